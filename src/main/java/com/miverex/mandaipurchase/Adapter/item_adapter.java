/*
 * Lists the ModelQI_item rows for the day in date_String, binding each row's QI weight, rate and
 * total into the list_shown layout; delete controls appear only when that day is today. A delete
 * asks for confirmation, then posts m_key and the row's QI_id to URLs.DELETE_PURCHASE. If the
 * status is True, the row leaves productList and MainFragment is asked to refresh through a cast
 * of the context. onCreateViewHolder sets the session manager, dialogs and M_key that
 * deleteMaterial uses, and delete is reachable only from a bound row, so these are set before any
 * delete runs.
 */
package com.miverex.mandaipurchase.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class item_adapter extends RecyclerView.Adapter<item_adapter.ProductViewHolder> {


    private LayoutInflater inflater;
    private Context mCtx;
    ModelQI_item product;

    /**
     * productList is the list the adapter reads and removes from. The constructor keeps the
     * caller's list itself rather than a copy, so removals here also change the caller's list.
     */
    private List<ModelQI_item> productList = null;


    private List<ModelQI_item> filteredData = null;


    private ArrayList<String> filterTitle = null;



    String user_id,member_id;



    /**
     * The selected fragment menu.
     */
    private Fragment selectedFragmentNav;

    private ProgressDialog dialog;



    /**
     * filteredData is set to the same list object, so it sees every removal made through
     * productList. date_String is compared with today's date in onBindViewHolder, so it must not
     * be null.
     */
    public item_adapter(Context mCtx, List<ModelQI_item> productList,String date_String  ,
                        ArrayList<String> expandableListTitle,
                        HashMap<String, ArrayList<Model_get_order_list>> expandableListDetail,

                        int position,int ex_position) {

        this.mCtx = mCtx;
        this.productList = productList;
        this.filteredData = productList;
        this.date_String = date_String;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail       = expandableListDetail;
        this.position               = position;
        this.exposition             = ex_position;
        this.inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



    }

    /**
     * Each new holder re-creates the shared dialogs, session manager and progress dialogue, and
     * rereads M_key and user_id from ServiceUser. These adapter-wide fields therefore hold the
     * values of the latest creation.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        dialog = new ProgressDialog(mCtx);
        smalldialog = new Dialog(mCtx);
        progressDialog = new ProgressDialog(mCtx);
        sessionManager = new SessionManager(mCtx);
        final int send_random = sessionManager.getRandom();
        customProgressDialogue = new CustomProgressDialogue(mCtx,send_random);
        SharedPreferences pref = mCtx.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = pref.getString("M_KEY","");
        user_id = pref.getString("user_id","");
        View view = inflater.inflate(R.layout.list_shown, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Returns the row's material id string rather than the row object. A position outside 0 to
     * getItemCount() - 1 throws IndexOutOfBoundsException from the list.
     */
    public Object getItem(int position)
    {
        return productList.get(position).getQI_material_id();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // product is overwritten on every bind, so it holds the last row bound, not necessarily
        // the one a click refers to; the click handler reads productList by position instead.
        product = productList.get(position);

        holder.quantity.setText(productList.get(position).getQI_weight());
        holder.rate.setText(productList.get(position).getQI_rate());
        holder.total.setText(productList.get(position).getQI_total());

        // Today's date is recomputed for each bound row, so rows bound after midnight compare
        // against the new day.
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Getting date of current date
        String formattedDate = df.format(currentDate);

        // Delete controls show only when date_String matches today's date in yyyy-MM-dd with ASCII
        // digits, as MainFragment sends it, e.g. 2024-05-01 against 2024-05-01.
        if(date_String.equalsIgnoreCase(formattedDate)){
            holder.hide.setVisibility(View.VISIBLE);
            holder.hide2.setVisibility(View.VISIBLE);
        } else {
            holder.hide.setVisibility(View.GONE);
            holder.hide2.setVisibility(View.GONE);
        }



        // The listener captures the position this bind received. removeAt rebinds the rows after a
        // removal, which refreshes the captured position of every row that moved.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder alert = new AlertDialog.Builder(mCtx);

                alert.setTitle("Delete Item");
                alert.setMessage("Are you sure you want to delete?");

                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Confirming passes the row's QI_id as the id to delete, and its position for
                    // the local removal once the server agrees.
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete

                        deleteMaterial(productList.get(position).getQI_id(),position);

                    }
                });

                alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // close dialog
                        dialog.cancel();
                    }
                });

                alert.show();


            }
        });



    }


    /**
     * Removes the row locally after the server confirmed the delete. notifyItemRemoved animates
     * the gap, and notifyItemRangeChanged rebinds the rows from position onward so their click
     * handlers get new positions. For example, deleting index 1 from [A, B, C, D] leaves [A, C,
     * D], and C and D are rebound with positions 1 and 2.
     */
    public void removeAt(int position) {
        progressDialog.dismiss();
        productList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, productList.size());
    }




    @Override
    public int getItemCount() {

        return productList.size();
    }

    /**
     * Holds the views of one list_shown row; onBindViewHolder shows or hides hide and hide2
     * together to control the delete area.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView quantity,total,rate;
        ImageView delete;
        View hide;
        FrameLayout hide2;


        public ProductViewHolder(View itemView) {
            super(itemView);


            quantity = itemView.findViewById(R.id.add_quantitiy);
            total  = itemView.findViewById(R.id.add_total);
            rate = itemView.findViewById(R.id.add_rate);

            delete  = itemView.findViewById(R.id.delete);
            hide  = itemView.findViewById(R.id.hide);
            hide2  = itemView.findViewById(R.id.hide2);

        }


    }





    private ArrayList<String> expandableListTitle;
    private HashMap<String, ArrayList<Model_get_order_list>> expandableListDetail;
    private int position, exposition;
      String date_String;
    Dialog smalldialog;

    SessionManager sessionManager;

    ProgressDialog progressDialog;

    TextView material_name,material_weighting,material_comission,material_bharai,material_freight,material_porterage;
    TextView material_unit;
    EditText etmaterial_name,etmaterial_weighting,etmaterial_comission,etmaterial_bharai,etmaterial_freight,etmaterial_porterage;
    Button etCancel,etSubmit;

    String M_key;

    String Status, Messages;

    CustomProgressDialogue customProgressDialogue;


    /**
     * Shows a non-cancelable progress dialogue, then posts m_key and the QI_id passed as
     * material_id to DELETE_PURCHASE through a fresh queue. If the status is exactly True, it
     * shows the server message as a success toast, removes the row and calls
     * getProductListRefreshNew. That call needs mCtx to be a MainFragment, or the cast throws
     * ClassCastException. Any other status shows the message as an error toast and keeps the row.
     */
    public void deleteMaterial(String material_id ,final int position){

        final int send_random = sessionManager.getRandom();
         customProgressDialogue = new CustomProgressDialogue(mCtx,send_random);
        customProgressDialogue.show();
        // Both flags keep the user from dismissing the dialogue while the request is pending; only
        // the callbacks dismiss it.
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);



        RequestQueue queue = Volley.newRequestQueue(mCtx);
        String url = URLs.DELETE_PURCHASE;
// Post params to be sent to the server
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.e("person", String.valueOf(response));
                        queue.stop();

                        try {

                            customProgressDialogue.dismiss();
                            JSONObject json = new JSONObject(response);

                            Log.e("person", String.valueOf(json));

                            Status = json.getString("status");
                            Log.i("name", Status);
                            Messages = json.getString("messages");


                            if(Status.equals("True")) {

                                FancyToast.makeText(mCtx, Messages, FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                                // The full refresh is requested first; removeAt then drops the row
                                // and sends its own removal events.
                                item_adapter.this.notifyDataSetChanged();
                                removeAt(position);
                                ((MainFragment)mCtx).getProductListRefreshNew();


                            } else {
                                FancyToast.makeText(mCtx, Messages, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();


                            }

                        } catch (JSONException e) {
                            // An unparsable reply, or one missing status or messages, shows the
                            // literal text network_issue and leaves the row in place.
                            e.printStackTrace();
                            FancyToast.makeText(mCtx, "network_issue", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a timeout or HTTP failure the row stays and the dialogue is closed,
                        // so the user can try the delete again.
                        queue.stop();
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(mCtx, "network_issue", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // QI_id carries the id given to deleteMaterial, which comes from getQI_id of the
                // clicked row, next to the key read in onCreateViewHolder.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("QI_id", material_id);

                return params;
            }
        };
        // As in SplashActivity, the first try waits 10 seconds and the single default retry waits
        // 20 seconds.
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        queue.add(postRequest);

    }



}
