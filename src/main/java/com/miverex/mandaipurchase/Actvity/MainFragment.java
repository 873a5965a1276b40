/*
 * Shows one delivery date's purchase list in an expandable list grouped by category, with credit
 * and cash totals, all loaded from a server over Volley. onCreate reads the m_key from the
 * ServiceUser preferences and sets today as the date. When a connection exists it fetches at once.
 * The date field and the search icon let the user pick another date and fetch again. Each full
 * fetch parses the response into expandableListDetail and hands it to setupRecycler, and a True
 * response to getProductList also loads sellers into the session store. The fetch methods share
 * the list, map, Status and date_string fields, so each response rewrites what the previous one
 * left.
 */
package com.miverex.mandaipurchase.Actvity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mandaipurchase.Adapter.ExpandableListAdapter;
import com.miverex.mandaipurchase.Config.CustomProgressDialogue;
import com.miverex.mandaipurchase.Config.InternetChecking;
import com.miverex.mandaipurchase.Config.ModelQI_item;
import com.miverex.mandaipurchase.Config.NetworkUtil;
import com.miverex.mandaipurchase.Config.SessionManager;
import com.miverex.mandaipurchase.Config.URLs;
import com.miverex.mandaipurchase.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an activity, not a fragment: it extends AppCompatActivity and sets its own layout in
 * onCreate.
 */
public class MainFragment extends AppCompatActivity{
    private static final String TAG = "MainFragment";
    private Fragment selectedFragmentNav;
   TextView item_qty,item_rate,veg_name,item_count,cart_counter,credit,cash,versionTxt;
 ImageView search_date;
    LinearLayout checkoutButton,layout_new,proceed_to_cart;
    EditText date_select,filter;
    CustomProgressDialogue customProgressDialogue;
    /**
     * Every response handler in this class overwrites Status and Messages, getSeller included, so
     * they hold whichever response was handled last.
     */
    String Status,Messages;
    RelativeLayout counter_layout,nodata;
    /**
     * Holds the items of the category being parsed. After each category it is stored in the map
     * and replaced with a new list, so each map entry owns a separate list. It is null until
     * onCreate or the search icon starts the first fetch.
     */
    ArrayList<Model_get_order_list> list;
    ArrayList<Model_get_order_list> list_item;
    SQLiteDatabase database;
    SessionManager sessionManager;
    /**
     * date_string holds the request date as yyyy-MM-dd, while date_select shows the same day as
     * dd-MM-yyyy. updateLabel sets both from myCalendar so they name the same day.
     */
    String Client_id, MKey,version,date_string;
    /**
     * Each key is the category name and its item_count joined by a comma, so a category Leafy with
     * item_count 4 gives the key Leafy,4. Each value is that category's items. Two categories with
     * the same name and count share one key, and the later one replaces the earlier.
     */
    HashMap<String, ArrayList<Model_get_order_list>> expandableListDetail;
    /**
     * Group titles, rebuilt from the map keys each time setupRecycler runs.
     */
    ArrayList<String> expandableListTitle;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    String name_url;
    /**
     * Sellers from the last getSeller response. It is cleared at each call before the request goes
     * out.
     */
    ArrayList<ModelQI_item> sellerList;

    private SearchView search;
    Handler handler;
    private Toolbar mToolbar;
    ImageView titleBar;
    /**
     * Holds the date picked in the dialog. It starts at the current time and seeds the dialog with
     * its last value each time the dialog opens.
     */
    final Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        // Must run after setContentView, since it looks up views in the layout just set. The date
        // and version code below write to those views.
        findViewById();

        SharedPreferences pref = getSharedPreferences("ServiceUser", MODE_PRIVATE);

        expandableListDetail  = new HashMap<String, ArrayList<Model_get_order_list>>();
        expandableListTitle = new ArrayList<>();
        sellerList=new ArrayList<>();
        handler=new Handler();
        sessionManager= new SessionManager(this);
        int send_random=sessionManager.getRandom();
        customProgressDialogue=new CustomProgressDialogue(this, send_random);
        // Both keys default to an empty string when absent. MKey is then sent as the m_key
        // parameter in every request this class makes.
        Client_id = pref.getString("client_id","");
        MKey = pref.getString("M_KEY","");
        // A status of 0 is treated below as having no connection.
        int connectivity = NetworkUtil.getConnectivityStatus(this);

        // Locale.US as in updateLabel, so the request date has ASCII digits. Both strings start from
        // the current time, so the field and the request date match at startup.
        SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date_string = requestFormat.format(new Date());

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat fieldFormat = new SimpleDateFormat(myFormat, Locale.US);
        // The field shows the calendar's current day as dd-MM-yyyy, the same day that date_string
        // holds as yyyy-MM-dd.
        date_select.setText(fieldFormat.format(myCalendar.getTime()));
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is. Picking
                // day 5 of March gives monthOfYear 2. updateLabel then writes 05-03 followed by
                // the year to the field, and the year followed by -03-05 to date_string.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the lookup of this app's own package fails, the exception is only printed and the
            // version text keeps whatever the layout gave it.
            version = pInfo.versionName;
            versionTxt.setText("V-"+version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        date_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens on the day held in myCalendar, so it reopens on the last picked
                // date. Picking a date only updates the labels and does not fetch; the search icon
                // does that.
                new DatePickerDialog(MainFragment.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        search_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is needed before getProductList, which clears list first and would
                // throw on a null field.
                list = new ArrayList<>();
                getProductList();
            }
        });

        // With a connection, the first fetch uses today's date. Without one, the InternetChecking
        // screen is opened with unique_id 11, an error toast is shown and no fetch is made.
        if(connectivity!=0){
            list = new ArrayList<>();
            getProductList();
        }else{
            Intent intent = new Intent(MainFragment.this, InternetChecking.class);
            intent.putExtra("unique_id", "11");
            startActivity(intent);
            FancyToast.makeText(MainFragment.this,"Internet  Connection not available",Toast.LENGTH_SHORT,FancyToast.ERROR,false).show();
        }

}
    /**
     * Called from the picker after myCalendar is set. It formats the same instant twice, once for
     * display and once for the request, both with Locale.US.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        String myFormat1 = "yyyy-MM-dd";
        SimpleDateFormat fieldFormat = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat requestFormat = new SimpleDateFormat(myFormat1, Locale.US);
        date_select.setText(fieldFormat.format(myCalendar.getTime()));
        date_string = requestFormat.format(myCalendar.getTime());
    }


    /**
     * Resolves the layout views into fields. This no-argument method does not clash with the
     * framework's findViewById(int), which each line calls. The no-data panel starts hidden until
     * a response reports False.
     */
    public void findViewById() {
        item_qty = findViewById(R.id.item_quantity);
        versionTxt = findViewById(R.id.version);
        credit = findViewById(R.id.credit_rupees);
        cash = findViewById(R.id.cash_rupees);
        layout_new = findViewById(R.id.layout_new);
        filter = findViewById(R.id.filter);
        veg_name = findViewById(R.id.veg_name);
        item_count = findViewById(R.id.item_count);
        expandableListView = findViewById(R.id.expandableListView);
        proceed_to_cart = findViewById(R.id.checkout_button);
        item_rate = findViewById(R.id.item_price);
        date_select = findViewById(R.id.date_select);
        search_date = findViewById(R.id.search);
        nodata=findViewById(R.id.relative_nodata);
        nodata.setVisibility(View.GONE);
    }


    /**
     * Full reload for date_string. It clears the old groups, shows the progress dialog and
     * requests the purchase list. On True it rebuilds the expandable list and starts getSeller.
     * The caller must have created list first.
     */
    public void getProductList() {
        list.clear();
        expandableListTitle.clear();
        expandableListDetail.clear();
        // The check keeps show from being called on a dialog already on screen. Making it
        // non-cancelable keeps it up until a response or an error dismisses it.
        if (!customProgressDialogue.isShowing()) {
            customProgressDialogue.show();
            customProgressDialogue.setCancelable(false);
            customProgressDialogue.setCanceledOnTouchOutside(false);
        }

        // Each call creates its own request queue, which its callbacks stop once the request ends.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The logged URL leaves out m_key; the URL actually requested below carries m_key before
        // the date.
        Log.d(TAG, "getProductList: " + URLs.PURCHASE_LIST + "?UO_delivery_date="+date_string);
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                URLs.PURCHASE_LIST + "?m_key=" + MKey+"&UO_delivery_date="+date_string,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            // The dialog is dismissed after the body parses. A body that is not
                            // JSON goes straight to the catch below, which dismisses it too.
                            JSONObject json = new JSONObject(response);

                            customProgressDialogue.dismiss();
                            Log.e("person", String.valueOf(json));
                            // A missing status or messages key throws JSONException and ends in
                            // the catch below.
                            Status = json.getString("status");
                            Log.i("name", Status);
                            Messages = json.getString("messages");
                            // True must match exactly, while False is compared ignoring case. Any
                            // other status leaves the list and panel as they were, with the dialog
                            // already dismissed.
                            if (Status.equals("True")) {
                                nodata.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                                customProgressDialogue.dismiss();
                                // Android's getString returns a JSON null as the text null, so the
                                // label reads ₹ null and is replaced with ₹ 0.00. Any other value
                                // is set again unchanged.
                                credit.setText("₹ "+json.getString("credit"));
                                cash.setText("₹ "+json.getString("cash"));

                                if(credit.getText().toString().equalsIgnoreCase("₹ null")){
                                    credit.setText("₹ 0.00");
                                }
                                else{
                                    credit.setText("₹ "+json.getString("credit"));
                                }
                                if(cash.getText().toString().equalsIgnoreCase("₹ null")){
                                    cash.setText("₹ 0.00");
                                }
                                else{
                                    cash.setText("₹ "+json.getString("cash"));
                                }

                                // Seller loading starts only after a successful product response
                                // and runs alongside the parsing below.
                                getSeller();
                                // A missing data or item_data key, or a missing field in any item,
                                // throws JSONException and abandons the whole parse. setupRecycler
                                // is then not reached, even for categories already parsed.
                                JSONArray categories = json.getJSONArray("data");

                                for (int i = 0; i < categories.length(); i++) {
                                    JSONObject category = categories.getJSONObject(i);

                                    JSONArray items = category.getJSONArray("item_data");
                                    try {
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject item = items.getJSONObject(j);
                                            Model_get_order_list material = new Model_get_order_list();

                                            Log.e("jsonArray",item.toString());

                                            // Every field is read with getString, so each key must
                                            // be present in every item. Numbers and JSON nulls
                                            // arrive as their text.
                                            material.setMaterial_id(item.getString("material_id"));
                                            material.setMaterial_image_small(item.getString("material_image_small"));
                                            material.setMaterial_image_big(item.getString("material_image_big"));
                                            material.setMaterial_name(item.getString("material_name"));
                                            material.setMaterial_name_marathi(item.getString("material_name_marathi"));
                                            material.setMaterial_rate(item.getString("material_rate"));
                                            material.setUnit_code(item.getString("code"));
                                            material.setMaterial_tag(item.getString("material_tag"));
                                            material.setMaterial_quantity(item.getString("quantity"));
                                            material.setMaterial_max_rate(item.getString("max_purchase_rate"));
                                            material.setLast_pur_date(item.getString("last_pur_date"));
                                            material.setLast_pur_rate(item.getString("last_pur_rate"));
                                            material.setPur_quantity(item.getString("pur_quantity"));
                                            material.setStatus(item.getString("status"));
                                            list.add(material);
                                        }
                                        // The filled list goes into the map under name,count. A
                                        // new list is then made so the next category does not add
                                        // to this one.
                                        expandableListDetail.put(category.getString("category_name")+","+category.getString("item_count"),list);
                                        list=new ArrayList<>();

                                    }
                                    catch (NullPointerException npe) {
                                        npe.printStackTrace();
                                    }
                                }
                                // Runs once after all categories are parsed, so an empty data
                                // array gives an adapter with no groups.
                                setupRecycler();
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                nodata.setVisibility(View.VISIBLE);
                                expandableListView.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this once the retry is used up. The queue is stopped, the
                        // dialog is dismissed and a short network_issue toast is shown.
                        queue.stop();
                        customProgressDialogue.dismiss();
                        Toast.makeText(MainFragment.this, "network_issue", Toast.LENGTH_SHORT).show();

                    }
                }
        );
        // A 10 second timeout with one retry and a backoff multiplier of 1.0, which doubles it for
        // the retry. The same policy is used for every request in this class.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley sends the request off the main thread and delivers both callbacks on the main
        // thread, so they can update views directly.
        queue.add(postRequest);
    }


    /**
     * Refreshes only the credit and cash totals and the no-data state for date_string. It neither
     * clears nor rebuilds the groups, and it shows no progress dialog. A parse failure is only
     * printed and dismisses nothing.
     */
    public void getProductListRefresh() {

        RequestQueue queue = Volley.newRequestQueue(this);
        Log.d(TAG, "getProductList: " + URLs.PURCHASE_LIST + "?UO_delivery_date="+date_string);
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                URLs.PURCHASE_LIST + "?m_key=" + MKey+"&UO_delivery_date="+date_string,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            JSONObject json = new JSONObject(response);

                            Log.e("person", String.valueOf(json));
                            Status = json.getString("status");
                            Log.i("name", Status);
                            Messages = json.getString("messages");
                            // On True the expandable list is left as the last full load built it.
                            if (Status.equals("True")) {
                                nodata.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                                credit.setText("₹ "+json.getString("credit"));
                                cash.setText("₹ "+json.getString("cash"));

                                if(credit.getText().toString().equalsIgnoreCase("₹ null")){
                                    credit.setText("₹ 0.00");
                                }
                                else{
                                    credit.setText("₹ "+json.getString("credit"));
                                }
                                if(cash.getText().toString().equalsIgnoreCase("₹ null")){
                                    cash.setText("₹ 0.00");
                                }
                                else{
                                    cash.setText("₹ "+json.getString("cash"));
                                }
                            } else if (Status.equalsIgnoreCase("False")) {
                               customProgressDialogue.dismiss();
                                nodata.setVisibility(View.VISIBLE);
                                expandableListView.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        customProgressDialogue.dismiss();
                        Toast.makeText(MainFragment.this, "network_issue", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Parses the same way as getProductList but shows no progress dialog and does not call
     * getSeller, so the list is rebuilt without a loading overlay. It clears list first, so list
     * must already exist.
     */
    public void getProductListRefreshNew() {
        list.clear();
        expandableListTitle.clear();
        expandableListDetail.clear();

        RequestQueue queue = Volley.newRequestQueue(this);
        Log.d(TAG, "getProductList: " + URLs.PURCHASE_LIST + "?UO_delivery_date="+date_string);
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                URLs.PURCHASE_LIST + "?m_key=" + MKey+"&UO_delivery_date="+date_string,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            JSONObject json = new JSONObject(response);


                            Log.e("person", String.valueOf(json));
                            Status = json.getString("status");
                            Log.i("name", Status);
                            Messages = json.getString("messages");
                            if (Status.equals("True")) {
                                nodata.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                                credit.setText("₹ "+json.getString("credit"));
                                cash.setText("₹ "+json.getString("cash"));

                                if(credit.getText().toString().equalsIgnoreCase("₹ null")){
                                    credit.setText("₹ 0.00");
                                }
                                else{
                                    credit.setText("₹ "+json.getString("credit"));
                                }
                                if(cash.getText().toString().equalsIgnoreCase("₹ null")){
                                    cash.setText("₹ 0.00");
                                }
                                else{
                                    cash.setText("₹ "+json.getString("cash"));
                                }



                                JSONArray categories = json.getJSONArray("data");

                                for (int i = 0; i < categories.length(); i++) {
                                    JSONObject category = categories.getJSONObject(i);

                                    JSONArray items = category.getJSONArray("item_data");
                                    try {
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject item = items.getJSONObject(j);
                                            Model_get_order_list material = new Model_get_order_list();

                                            Log.e("jsonArray",item.toString());

                                            material.setMaterial_id(item.getString("material_id"));
                                            material.setMaterial_image_small(item.getString("material_image_small"));
                                            material.setMaterial_image_big(item.getString("material_image_big"));
                                            material.setMaterial_name(item.getString("material_name"));
                                            material.setMaterial_name_marathi(item.getString("material_name_marathi"));
                                            material.setMaterial_rate(item.getString("material_rate"));
                                            material.setUnit_code(item.getString("code"));
                                            material.setMaterial_tag(item.getString("material_tag"));
                                            material.setMaterial_quantity(item.getString("quantity"));
                                            material.setMaterial_max_rate(item.getString("max_purchase_rate"));
                                            material.setLast_pur_date(item.getString("last_pur_date"));
                                            material.setLast_pur_rate(item.getString("last_pur_rate"));
                                            material.setPur_quantity(item.getString("pur_quantity"));
                                            material.setStatus(item.getString("status"));
                                            list.add(material);
                                        }
                                        expandableListDetail.put(category.getString("category_name")+","+category.getString("item_count"),list);
                                        list=new ArrayList<>();

                                    }
                                    catch (NullPointerException npe) {
                                        npe.printStackTrace();
                                    }
                                }
                                // Replaces the adapter with one built over the newly filled map.
                                setupRecycler();
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                nodata.setVisibility(View.VISIBLE);
                                expandableListView.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            // Unlike getProductList, a parse failure here dismisses nothing, since
                            // this method showed no dialog.
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        customProgressDialogue.dismiss();
                        Toast.makeText(MainFragment.this, "network_issue", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }




    /**
     * Builds the group titles from the map keys, whose order follows HashMap iteration rather than
     * the order in the response. It then binds a new adapter that also receives the current
     * date_string.
     */
    private void setupRecycler() {
        expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        expandableListAdapter = new ExpandableListAdapter(this, expandableListTitle, expandableListDetail,date_string);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Returning false leaves the child click unhandled here, so the list's default click
        // handling still runs. The expand and collapse listeners above do nothing.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }

    /**
     * Loads the sellers for m_key. On True it saves the whole list in the session under
     * seller_list, replacing what was saved there before.
     */
    public void getSeller() {
        // Clearing before the request leaves the in-memory list empty until a True response fills
        // it. On an error or a False response nothing is saved, so the session keeps its last
        // saved list.
        sellerList.clear();
        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest postRequest = new StringRequest(Request.Method.GET,
                URLs.GET_SELLER_PURCHASE + "?m_key=" + MKey,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("person", String.valueOf(json));
                            Status = json.getString("status");
                            Log.i("name", Status);
                            Messages = json.getString("messages");
                            if (Status.equals("True")) {
                                // A missing key in any seller throws JSONException, so nothing
                                // from that response is saved.
                                JSONArray sellers = json.getJSONArray("data");
                                for (int i = 0; i < sellers.length(); i++) {
                                    JSONObject sellerJson = sellers.getJSONObject(i);
                                    ModelQI_item seller = new ModelQI_item();
                                    seller.setUser_id(sellerJson.getString("user_id"));
                                    seller.setUser_mobile_number(sellerJson.getString("user_mobile_number"));
                                    seller.setUser_name(sellerJson.getString("user_name"));
                                    sellerList.add(seller);
                                }
                                // Runs only after every seller has parsed, so the saved list is
                                // never partial.
                                sessionManager.saveArrayListSeller(sellerList,"seller_list");

                            } else if (Status.equalsIgnoreCase("False")) {
                                // The product list on screen stays as it is.
                                customProgressDialogue.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        // A seller failure shows the same network_issue toast as the product
                        // requests, though the product list itself has already loaded.
                        customProgressDialogue.dismiss();
                        Toast.makeText(MainFragment.this, "network_issue", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }
}
