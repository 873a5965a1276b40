/*
 * Routes the app at launch. The splash screen reads the saved M_KEY and waits half a second on a
 * background thread. It then opens LoginActivity at once when the stored key is empty or absent,
 * and otherwise posts the key to URLs.CHECK_KEY. The JSON reply picks the next screen: a status of
 * exactly True opens MainFragment, while any other status, an unparsable reply or a network error
 * opens LoginActivity. Every route that starts a screen also calls finish, and onPause finishes
 * too, so the splash does not stay on the back stack.
 */
package com.miverex.mandaipurchase.Actvity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.miverex.mandaipurchase.Config.CustomProgressDialogue;
import com.miverex.mandaipurchase.Config.URLs;
import com.miverex.mandaipurchase.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    String M_key;
    String Status, Messages;
    CustomProgressDialogue customProgressDialogue;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final int send_random = getRandom();
        customProgressDialogue = new CustomProgressDialogue(SplashActivity.this,send_random);
        // ServiceUser is the same preferences file that item_adapter reads M_KEY and user_id from,
        // so the key saved there is what both screens send as m_key.
        SharedPreferences pref = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = pref.getString("M_KEY", "");

        // The finally block routes whether sleep completes or is interrupted, so an interruption
        // only shortens the wait.
        Thread mSplash =   new Thread() {
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    if(M_key.equals("")){
                        Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    } else {

                        // checkKey runs on this background thread but only builds and enqueues the
                        // request. Volley delivers the listener callbacks on the main thread.
                        checkKey();
                    }

                }
            }
        };

        mSplash.start();

    }
    /**
     * nextInt(5) yields 0..4, one value per animation of CustomProgressDialogue.
     */
    public int getRandom() {
        Random random = new Random();
        return random.nextInt(5);
    }

    /**
     * Builds a fresh RequestQueue for this single check and posts m_key as a form field. The queue
     * is stopped in both callbacks once the answer or failure arrives.
     */
    private void checkKey() {



        RequestQueue queue = Volley.newRequestQueue(SplashActivity.this);
        String url = URLs.CHECK_KEY;
// Post params to be sent to the server
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.e("person", String.valueOf(response));
                        // The queue served this one request; its threads end here.
                        queue.stop();

                        try {

                            customProgressDialogue.dismiss();
                            // Parsing fails with JSONException on a non-JSON body, and getString
                            // fails the same way if status or messages is absent; either case
                            // sends the user to login.
                            JSONObject json = new JSONObject(response);

                            Log.e("person", String.valueOf(json));

                            Status = json.getString("status");
                            Log.i("name", Status);

                            Messages = json.getString("messages");


                            // The match is exact and case-sensitive, so a status of true or TRUE
                            // is treated like a rejected key and opens LoginActivity.
                            if(Status.equals("True")) {
                                Intent mainIntent = new Intent(SplashActivity.this,MainFragment.class);

                                startActivity(mainIntent);
                                finish();
                            } else {
                                Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        queue.stop();
                        customProgressDialogue.dismiss();
                        // A key that could not be checked is not trusted: the user logs in again.
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // StringRequest sends these params form-encoded in the POST body. M_key is the
                // value read from preferences in onCreate.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("m_key", M_key);


                return params;
            }
        };
        // A 10 second timeout, doubled for the one retry (backoff multiplier 1.0).
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        queue.add(postRequest);

    };

    /**
     * Finishing on pause removes the splash once the next screen starts or the app goes to the
     * background, so Back from MainFragment or LoginActivity does not come back here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
