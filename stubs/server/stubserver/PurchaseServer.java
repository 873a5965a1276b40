// Stand-in for the purchase server that the app talks to, for the tests and the start only: it
// serves the endpoints that Config/URLs names on the data of purchase-server.json beside it (days
// given from today), keeps purchases in memory and listens on 127.0.0.1 only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PurchaseServer {
    private final JsonObject data;
    /** Keys handed out at login, each to its purchaser's user_id. */
    private final Map<String, String> keys = new HashMap<>();
    /** Purchases as the API gives them, with their QI_ fields. */
    private final List<JsonObject> purchases = new ArrayList<>();
    private int nextId = 1;
    private final HttpServer server;

    private PurchaseServer(int port) throws IOException {
        data = new Gson().fromJson(new InputStreamReader(
                PurchaseServer.class.getResourceAsStream("purchase-server.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("purchases")) {
            JsonObject p = e.getAsJsonObject();
            add(p.get("purchaser_id").getAsString(), p.get("material_id").getAsString(), p.get("seller_id").getAsString(),
                    p.get("weight").getAsDouble(), p.get("rate").getAsDouble(), p.get("cash_credit").getAsString(),
                    day(p.get("days_from_today").getAsInt()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PurchaseServer start(int port) throws IOException {
        return new PurchaseServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Takes every seller away, so that the seller list answers "False" until the next start. */
    public synchronized void dropSellers() {
        data.add("sellers", new JsonArray());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String purchaser = keys.get(p.get("m_key"));
        JsonObject answer;
        if (endpoint.equals("purchaser_login")) {
            answer = login(p);
        } else if (purchaser == null) {
            answer = answer(false, "Invalid key");
        } else if (endpoint.equals("purchaser_check_key")) {
            answer = answer(true, "Valid key");
        } else if (endpoint.equals("purchaser_list")) {
            answer = list(purchaser, p.get("UO_delivery_date"));
        } else if (endpoint.equals("get_seller_list")) {
            JsonArray sellers = data.getAsJsonArray("sellers");
            answer = answer(sellers.size() > 0, sellers.size() > 0 ? "Sellers" : "No sellers");
            answer.add("data", sellers);
        } else if (endpoint.equals("purchaser_get_material")) {
            answer = material(purchaser, p.get("QI_material_id"), p.get("QI_date"));
        } else if (endpoint.equals("purchaser_add_material")) {
            answer = add(purchaser, p);
        } else if (endpoint.equals("purchaser_delete_material")) {
            boolean deleted = purchases.removeIf(q -> q.get("QI_id").getAsString().equals(p.get("QI_id"))
                    && q.get("QI_purchaser_id").getAsString().equals(purchaser));
            answer = answer(deleted, deleted ? "Purchase deleted" : "No such purchase");
        } else {
            answer = answer(false, "Unknown endpoint");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("purchasers")) {
            JsonObject purchaser = e.getAsJsonObject();
            if (purchaser.get("mobile_number").getAsString().equals(p.get("mobile_number"))
                    && purchaser.get("password").getAsString().equals(p.get("password"))) {
                String key = UUID.randomUUID().toString().replace("-", "");
                keys.put(key, purchaser.get("user_id").getAsString());
                JsonObject answer = answer(true, "Login successful");
                answer.addProperty("m_key", key);
                answer.add("user_id", purchaser.get("user_id"));
                return answer;
            }
        }
        return answer(false, "Invalid mobile number or password");
    }

    private JsonObject list(String purchaser, String date) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonArray items = new JsonArray();
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("materials")) {
                JsonObject item = m.getAsJsonObject().deepCopy();
                String id = item.get("material_id").getAsString();
                double quantity = 0;
                boolean ordered = false;
                for (JsonElement o : data.getAsJsonArray("orders")) {
                    JsonObject order = o.getAsJsonObject();
                    if (order.get("material_id").getAsString().equals(id) && day(order.get("days_from_today").getAsInt()).equals(date)) {
                        quantity += order.get("quantity").getAsDouble();
                        ordered = true;
                    }
                }
                if (!ordered) {
                    continue;
                }
                double bought = 0;
                JsonObject last = null;
                for (JsonObject q : purchases) {
                    if (!q.get("QI_purchaser_id").getAsString().equals(purchaser) || !q.get("QI_material_id").getAsString().equals(id)) {
                        continue;
                    }
                    String qDate = q.get("QI_date").getAsString();
                    if (qDate.equals(date)) {
                        bought += q.get("QI_weight").getAsDouble();
                    } else if (qDate.compareTo(date) < 0 && (last == null || qDate.compareTo(last.get("QI_date").getAsString()) >= 0)) {
                        last = q;
                    }
                }
                item.addProperty("quantity", money(quantity));
                item.addProperty("pur_quantity", money(bought));
                item.addProperty("last_pur_date", last == null ? "" : last.get("QI_date").getAsString());
                item.addProperty("last_pur_rate", last == null ? "" : last.get("QI_rate").getAsString());
                items.add(item);
            }
            if (items.size() > 0) {
                JsonObject category = new JsonObject();
                category.add("category_name", c.getAsJsonObject().get("category_name"));
                category.addProperty("item_count", String.valueOf(items.size()));
                category.add("item_data", items);
                categories.add(category);
            }
        }
        if (categories.size() == 0) {
            return answer(false, "No orders for this date");
        }
        JsonObject answer = answer(true, "Orders");
        answer.add("credit", total(purchaser, date, "Credit"));
        answer.add("cash", total(purchaser, date, "Cash"));
        answer.add("data", categories);
        return answer;
    }

    /** The sum of QI_total for one way of paying, or JSON null where there is none, as SQL's SUM. */
    private JsonElement total(String purchaser, String date, String cashCredit) {
        Double sum = null;
        for (JsonObject q : purchases) {
            if (q.get("QI_purchaser_id").getAsString().equals(purchaser) && q.get("QI_date").getAsString().equals(date)
                    && q.get("QI_cash_credit").getAsString().equals(cashCredit)) {
                sum = (sum == null ? 0 : sum) + q.get("QI_total").getAsDouble();
            }
        }
        return sum == null ? JsonNull.INSTANCE : new Gson().toJsonTree(money(sum));
    }

    private JsonObject material(String purchaser, String materialId, String date) {
        JsonArray found = new JsonArray();
        for (JsonObject q : purchases) {
            if (q.get("QI_purchaser_id").getAsString().equals(purchaser) && q.get("QI_material_id").getAsString().equals(materialId)
                    && q.get("QI_date").getAsString().equals(date)) {
                found.add(q);
            }
        }
        JsonObject answer = answer(found.size() > 0, found.size() > 0 ? "Purchases" : "No purchases");
        answer.add("data", found);
        return answer;
    }

    private JsonObject add(String purchaser, Map<String, String> p) {
        double weight, rate;
        try {
            weight = Double.parseDouble(p.get("QI_weight"));
            rate = Double.parseDouble(p.get("QI_rate"));
        } catch (NumberFormatException | NullPointerException e) {
            return answer(false, "Weight and rate must be numbers");
        }
        add(purchaser, p.get("QI_material_id"), p.get("QI_user_id"), weight, rate, p.get("QI_cash_credit"), p.get("QI_date"));
        return answer(true, "Purchase added");
    }

    private void add(String purchaser, String materialId, String seller, double weight, double rate, String cashCredit, String date) {
        JsonObject q = new JsonObject();
        q.addProperty("QI_id", String.valueOf(nextId++));
        q.addProperty("QI_timestamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        q.addProperty("QI_date", date);
        q.addProperty("QI_user_id", seller);
        q.addProperty("QI_material_id", materialId);
        q.addProperty("QI_weight", money(weight));
        q.addProperty("QI_rate", money(rate));
        q.addProperty("QI_total", money(weight * rate));
        q.addProperty("QI_cash_credit", cashCredit);
        q.addProperty("QI_purchaser_id", purchaser);
        purchases.add(q);
    }

    private static JsonObject answer(boolean ok, String messages) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok ? "True" : "False");
        answer.addProperty("messages", messages);
        return answer;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String day(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).toString();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
