/*
 * Logs a user in with a mobile number and password, and skips the form when a school id is already
 * stored. onCreate binds the views, builds a progress HUD and checks the stored school id, then
 * gives the button a handler that checks both fields and posts them to the login endpoint through
 * the shared Volley queue. The response handler copies each returned record into Preference. It
 * opens DrawerActivity only when the "jsioninfo" array is non-empty. An empty array, a parse error
 * or a network error keeps the user here with a toast, and the HUD is dismissed on each of these
 * outcomes.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.Classes.Preference;
import com.galbeno.schoolmanagement_demo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{
    EditText etmobileno,etpassword;
    Button btn_login;
    /**
     * Cancellable, so the user can close the HUD with back while the request is still running.
     */
    KProgressHUD hud;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etmobileno=(EditText)findViewById(R.id.etmobileno);
        etpassword=(EditText)findViewById(R.id.etpassword);
        btn_login=(Button)findViewById(R.id.btn_login);
        hud = KProgressHUD.create(LoginActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        // A stored school id means the user is already logged in
        Preference preference=new Preference(getApplicationContext());
        String id=preference.getSchool_id();
        // Any value other than "0" counts as logged in. DrawerActivity opens and this activity
        // finishes, though the rest of onCreate still runs before it is destroyed.
        if (!id.equals("0"))
        {
            Intent intent=new Intent(getApplicationContext(),DrawerActivity.class);
            startActivity(intent);
            finish();
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each field is checked in turn, so only the first empty one is marked and no
                // request is sent.
                if (etmobileno.getText().toString().length()==0)
                {
                    etmobileno.setError("Not empty");
                    return;
                }
                if (etpassword.getText().toString().length()==0)
                {
                    etpassword.setError("Not empty");
                    return;
                }

                // Shown before queueing so it covers the whole round trip.
                hud.show();
                Log.v("xxxxxxxx","URI_GET_Login "+ConnectionUtils.URI_GET_Login);
                StringRequest stringRequest=new StringRequest(Request.Method.POST,ConnectionUtils.URI_GET_Login, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            Log.e("xxxx",response);
                            // Dismissed before parsing so the HUD closes even when JSONObject
                            // throws; the catch dismisses it again with no other effect.
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("jsioninfo");
                            // Every element writes to the same Preference store, so with several
                            // records the last one's values remain. A missing key throws
                            // JSONException and ends in the catch below.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Preference preference=new Preference(LoginActivity.this);
                                preference.setContact_no(object.getString("contact_no"));
                                preference.setEmail_id(object.getString("email_id"));
                                preference.setPrincipal_name(object.getString("principal_name"));
                                preference.setSchool_address(object.getString("school_address"));
                                preference.setSchool_id(object.getString("school_id"));
                                preference.setSchool_image(object.getString("school_image"));
                                preference.setSchool_name(object.getString("school_name"));
                                preference.setWebsite(object.getString("website"));
                            }
                            // An empty array is how the server reports that no account matched.
                            if (array.length()==0)
                            {
                                Toast.makeText(getApplicationContext(),"Mobile no and Password wrong",Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                startActivity(new Intent(getApplicationContext(),DrawerActivity.class));
                                finish();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // A malformed response is reported with the same message as wrong
                            // credentials.
                            Toast.makeText(getApplicationContext(),"Mobile no and Password wrong",Toast.LENGTH_LONG).show();
                            hud.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        hud.dismiss();
                        Toast.makeText(getApplicationContext(),"Could not connect",Toast.LENGTH_LONG).show();
                        Log.e("Volley",error.toString());

                    }
                }){
                    // Volley calls this when it builds the request body, so the text is read at
                    // send time rather than at click time.
                    @Override
                    protected Map<String, String> getParams() {
                        //Creating parameters
                        Map<String,String> params = new HashMap<String, String>();

                        //Adding parameters
                        params.put("password", etpassword.getText().toString());
                        params.put("mobile", etmobileno.getText().toString());
                        params.put("adminid","12");
                        return params;
                    }
                };
                // 60 second timeout with 0 retries, so a failed login POST is not sent twice; with
                // caching off, every tap reaches the server.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                stringRequest.setShouldCache(false);
                MyApplication.getInstance().addToReqQueue(stringRequest);
            }
        });

    }
}
