/*
 * Logs the purchaser in by posting the mobile number and password to the login URL with Volley.
 * The button's listener checks both fields locally, and only when both are filled does it call
 * login(), which shows the progress dialog and queues one POST request. The response listener
 * parses the JSON answer: on status "True" it stores the key and user id through SessionManager
 * and swaps this screen for MainFragment; otherwise it shows the server's message. Network and
 * parse failures both close the dialog and show "network_issue".
 */
package com.miverex.mandaipurchase.Actvity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mandaipurchase.Config.CustomProgressDialogue;
import com.miverex.mandaipurchase.Config.SessionManager;
import com.miverex.mandaipurchase.Config.URLs;
import com.miverex.mandaipurchase.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: sends the mobile number and password to the server and, when it accepts them,
 * stores the key and user id in the session and opens the day's list.
 */
public class LoginActivity extends AppCompatActivity {

    EditText mobile_number, password;
    Button login;
    /**
     * Written only by the response listener, from the latest answer's "status" and "messages"
     * fields.
     */
    String Status, Messages;
    SessionManager sessionManager;
    CustomProgressDialogue customProgressDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobile_number = findViewById(R.id.mobile_number);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        sessionManager = new SessionManager(this);
        // One dialog is built per screen and reused for every login attempt.
        customProgressDialogue = new CustomProgressDialogue(this, sessionManager.getRandom());

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is trimmed and the password is not, so a password of only
                // spaces passes this check and is sent as typed; an empty field sends nothing and
                // shows no dialog.
                if (mobile_number.getText().toString().trim().equals("") || password.getText().toString().equals("")) {
                    FancyToast.makeText(LoginActivity.this, "Enter mobile number and password", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        // Shown before the request is queued; both the response and the error listener dismiss it.
        customProgressDialogue.show();

        // A new queue is made for each attempt, and each callback stops it once an answer or an
        // error has arrived.
        RequestQueue queue = Volley.newRequestQueue(LoginActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.LOGIN,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.e("person", String.valueOf(response));
                        queue.stop();

                        try {

                            // Dismissed before parsing, so a malformed body still closes the
                            // dialog before the catch shows its toast.
                            customProgressDialogue.dismiss();
                            JSONObject json = new JSONObject(response);
                            // getString throws JSONException when a key is missing, which lands in
                            // the catch and shows "network_issue" instead of a server message.
                            Status = json.getString("status");
                            Messages = json.getString("messages");

                            // Only the exact string "True" counts as success; "False", "true" or
                            // anything else shows the server's message and stays here.
                            if(Status.equals("True")) {
                                // Saved under "M_KEY" in the "ServiceUser" preferences, where
                                // ExpandableListAdapter reads the key back for its own requests.
                                sessionManager.M_KEY(json.getString("m_key"), json.getString("user_id"));
                                Intent mainIntent = new Intent(LoginActivity.this, MainFragment.class);
                                startActivity(mainIntent);
                                // Finishing after starting the list keeps the login screen off the
                                // back stack.
                                finish();
                            } else {
                                FancyToast.makeText(LoginActivity.this, Messages, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FancyToast.makeText(LoginActivity.this, "network_issue", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        queue.stop();
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(LoginActivity.this, "network_issue", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley asks for these values when it builds the body, after the click, and trims
                // them the same way as the check above.
                params.put("mobile_number", mobile_number.getText().toString().trim());
                params.put("password", password.getText().toString());
                return params;
            }
        };
        // Each attempt waits up to ten seconds, with Volley's default retry count and backoff, so
        // a silent server fails only after its retries too.
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        queue.add(postRequest);
    }
}
