/*
 * Binds the purchase screen's expandable list, with one group per category and one child row per
 * material. Each row shows the material's order figures and image, and owns a RecyclerView of that
 * date's purchases; the item_adapter for each material id is cached and filled by a single
 * getMaterial request. When the chosen date is today, the row also shows a form whose button sends
 * addMaterial, and on a "True" answer the host MainFragment reloads the whole list. The key from
 * the session and the chosen date are read once at construction and sent with every request.
 */
package com.miverex.mandaipurchase.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.Actvity.Model_get_order_list;
import com.miverex.mandaipurchase.Config.CustomProgressDialogue;
import com.miverex.mandaipurchase.Config.ModelQI_item;
import com.miverex.mandaipurchase.Config.SessionManager;
import com.miverex.mandaipurchase.Config.URLs;
import com.miverex.mandaipurchase.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups are the categories of the chosen date, keyed "category_name,item_count"; each child is a
 * material with its fields, its purchases on that date through item_adapter and, on today's date
 * only, a form that adds a purchase.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group keys in display order; each must also be a key of expandableListDetail and contain a
     * comma, or the lookups and the split in getGroupView fail.
     */
    private ArrayList<String> expandableListTitle;
    /**
     * Materials per group key; the same map is handed to every item_adapter this class creates.
     */
    private HashMap<String, ArrayList<Model_get_order_list>> expandableListDetail;
    /**
     * One purchase adapter per material id, loaded once per adapter, so that rebinding a row
     * neither asks the server again nor resets its list.
     */
    private HashMap<String, item_adapter> purchaseAdapters = new HashMap<>();
    /**
     * date_string is in yyyy-MM-dd form and goes out as QI_date; M_key is read once in the
     * constructor.
     */
    String date_string, M_key;
    /** Purchases are added only on today's date, as item_adapter shows its delete control. */
    boolean today;
    /**
     * Hold the status and message of the latest addMaterial answer.
     */
    String Status, Messages;
    SessionManager sessionManager;
    /**
     * Replaced by a new dialog on each addMaterial call, so the listeners dismiss the dialog of
     * the latest call.
     */
    CustomProgressDialogue customProgressDialogue;

    public ExpandableListAdapter(Context context, ArrayList<String> expandableListTitle,
                                 HashMap<String, ArrayList<Model_get_order_list>> expandableListDetail,
                                 String date_string) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.date_string = date_string;
        // Compared with the device's date in the same yyyy-MM-dd form, using Locale.US so the
        // digits match. It is computed once, so an adapter built before midnight keeps showing the
        // form after it.
        today = date_string.equalsIgnoreCase(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        sessionManager = new SessionManager(context);
        // Read from the same "ServiceUser" preferences that the login stores its key in; it is
        // empty when nobody has logged in.
        SharedPreferences pref = context.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = pref.getString("M_KEY", "");
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks the children up by the group's key, so a key missing from the map gives null here
        // instead of a count.
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle; otherwise the old view is rebound as
            // it is.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        // The item count follows the last comma of the key; the category name is before it.
        String title = expandableListTitle.get(groupPosition);
        // The last comma splits the key, so "Vegetables,2" shows "Vegetables" and "2", and a name
        // that itself holds commas keeps them.
        int comma = title.lastIndexOf(',');
        ((TextView) convertView.findViewById(R.id.veg_name)).setText(title.substring(0, comma));
        ((TextView) convertView.findViewById(R.id.item_count)).setText(title.substring(comma + 1));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The seller spinner gets its adapter only when the row is first inflated, so the
            // session's seller list is read once per row view and not on each rebind.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
            // The same sellers serve every row.
            ((Spinner) convertView.findViewById(R.id.seller)).setAdapter(new ArrayAdapter<ModelQI_item>(context,
                    android.R.layout.simple_spinner_dropdown_item, sessionManager.getArrayListSeller("seller_list")));
        }
        // Every field below is set again on each bind, because a recycled view still shows the
        // previous material's values.
        final Model_get_order_list material = (Model_get_order_list) getChild(groupPosition, childPosition);

        ((TextView) convertView.findViewById(R.id.material_name)).setText(material.getMaterial_name());
        ((TextView) convertView.findViewById(R.id.material_name_marathi)).setText(material.getMaterial_name_marathi());
        ((TextView) convertView.findViewById(R.id.material_unit)).setText(material.getUnit_code());
        ((TextView) convertView.findViewById(R.id.material_quantity)).setText("Ordered: " + material.getMaterial_quantity());
        ((TextView) convertView.findViewById(R.id.pur_quantity)).setText("Purchased: " + material.getPur_quantity());
        ((TextView) convertView.findViewById(R.id.material_rate)).setText("Rate: ₹ " + material.getMaterial_rate());
        ((TextView) convertView.findViewById(R.id.material_max_rate)).setText("Max rate: ₹ " + material.getMaterial_max_rate());
        ((TextView) convertView.findViewById(R.id.heading_name)).setText("Last purchase: " + material.getLast_pur_date());
        ((TextView) convertView.findViewById(R.id.heading_rate)).setText("Last rate: ₹ " + material.getLast_pur_rate());
        ImageView image = convertView.findViewById(R.id.material_image);
        // The placeholder shows until Glide has loaded the small image, and also on a recycled
        // view until then.
        Glide.with(context).load(material.getMaterial_image_small()).placeholder(R.drawable.image_placeholder).into(image);

        // The cache is keyed by material id, not by position, so a row keeps its purchases when it
        // scrolls away and comes back.
        item_adapter adapter = purchaseAdapters.get(material.getMaterial_id());
        if (adapter == null) {
            ArrayList<ModelQI_item> purchases = new ArrayList<>();
            // The item_adapter receives the group and child positions of the first bind only,
            // because later binds reuse the cached adapter.
            adapter = new item_adapter(context, purchases, date_string, expandableListTitle, expandableListDetail, childPosition, groupPosition);
            // Cached before the request is sent, so a rebind while the answer is still pending
            // reuses this adapter instead of asking again.
            purchaseAdapters.put(material.getMaterial_id(), adapter);
            // The answer is appended to the same list the adapter already holds.
            getMaterial(material.getMaterial_id(), purchases, adapter);
        }
        RecyclerView recyclerView = convertView.findViewById(R.id.recycler_purchase);
        // The layout manager is set once per row view and kept across rebinds.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // The adapter is swapped only when the row now shows another material, so rebinding the
        // same row keeps the list's state.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }

        View add_layout = convertView.findViewById(R.id.add_layout);
        // On any other date the form is hidden and no click listener is set; today is fixed per
        // adapter, so every row takes the same branch.
        if (!today) {
            add_layout.setVisibility(View.GONE);
            return convertView;
        }
        add_layout.setVisibility(View.VISIBLE);
        final Spinner seller = convertView.findViewById(R.id.seller);
        final EditText weight = convertView.findViewById(R.id.weight);
        final EditText rate = convertView.findViewById(R.id.rate);
        final RadioGroup cash_credit = convertView.findViewById(R.id.cash_credit);
        // The listener is replaced on every bind so that it captures this bind's material; a
        // recycled view would otherwise add to the material it showed before.
        convertView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blanks are checked here: a rate such as "20,5" passes and is left to the
                // server's answer.
                if (seller.getSelectedItem() == null || weight.getText().toString().trim().equals("")
                        || rate.getText().toString().trim().equals("")) {
                    FancyToast.makeText(context, "Enter seller, weight and rate", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                } else {
                    addMaterial(material.getMaterial_id(), ((ModelQI_item) seller.getSelectedItem()).getUser_id(),
                            weight.getText().toString().trim(), rate.getText().toString().trim(),
                            cash_credit.getCheckedRadioButtonId() == R.id.credit ? "Credit" : "Cash");
                }
            }
        });
        return convertView;
    }

    /**
     * Loads this purchaser's purchases of one material on the chosen date into the list; a "False"
     * answer leaves it empty.
     */
    private void getMaterial(final String material_id, final List<ModelQI_item> purchases, final item_adapter adapter) {
        // Each material's request gets its own queue, which is stopped in either callback.
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.PURCHASE_GET_MATERIAL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any status other than "True" leaves the list empty, and a JSON error
                            // is only printed, with no toast.
                            if (json.getString("status").equals("True")) {
                                // ModelQI_item's fields carry the server's QI_ names.
                                purchases.addAll(new Gson().<List<ModelQI_item>>fromJson(json.getJSONArray("data").toString(),
                                        new TypeToken<List<ModelQI_item>>() {}.getType()));
                                // The list object is the adapter's own, so a notify is all that is
                                // needed for the rows to appear.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // A failure is only logged: the row shows no purchases, and there is no
                        // toast or retry.
                        Log.e("getMaterial", String.valueOf(error));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The same key and date go with every material; only the id differs.
                params.put("m_key", M_key);
                params.put("QI_material_id", material_id);
                params.put("QI_date", date_string);
                return params;
            }
        };
        // Ten seconds per attempt, with Volley's default retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Sends one purchase; on a True status the host screen reloads the list and its totals.
     */
    public void addMaterial(final String material_id, final String seller_id, final String weight,
                            final String rate, final String cash_credit) {
        // A new dialog for each purchase; the old field is overwritten, so the listeners close
        // only this one.
        customProgressDialogue = new CustomProgressDialogue(context, sessionManager.getRandom());
        customProgressDialogue.show();
        // It can't be cancelled by the user, so it stays up until one of the callbacks dismisses
        // it.
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.ADD_PURCHASE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            // Dismissed before parsing, so a malformed answer still closes it.
                            customProgressDialogue.dismiss();
                            JSONObject json = new JSONObject(response);
                            Status = json.getString("status");
                            Messages = json.getString("messages");
                            // On "True" the host is cast to MainFragment to reload the list and
                            // totals, so this adapter must be created with that activity as its
                            // context.
                            if (Status.equals("True")) {
                                FancyToast.makeText(context, Messages, FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                                ((MainFragment) context).getProductListRefreshNew();
                            } else {
                                // A refusal shows the server's own message, and the form keeps
                                // what was typed.
                                FancyToast.makeText(context, Messages, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed or incomplete answer shows the same text as a network
                            // failure.
                            FancyToast.makeText(context, "network_issue", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(context, "network_issue", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // QI_user_id carries the chosen seller's user id, and QI_cash_credit carries
                // "Cash" or "Credit" from the radio group.
                params.put("m_key", M_key);
                params.put("QI_material_id", material_id);
                params.put("QI_user_id", seller_id);
                params.put("QI_weight", weight);
                params.put("QI_rate", rate);
                params.put("QI_cash_credit", cash_credit);
                params.put("QI_date", date_string);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }
}
