/*
 * Verifies a school code and stores the base URL that the server returns, then moves on to
 * LoginActivity. When preferences already hold "appurl", it goes straight to login. Otherwise the
 * button checks that the code is non-empty and calls getAppurl, which posts the code. Each
 * "baseurl" entry is written to ConnectionUtils.data and to preferences, then setval rebuilds
 * ConnectionUtils from the stored value before login opens. An empty array gives a wrong-code
 * toast and a network error gives a connection toast, while a parse error is only logged.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolVerificationActivity extends AppCompatActivity
{
    EditText etschoolcode;
    Button btn_login;
    /**
     * The default shared preferences file, which setval also reads through the application
     * instance.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_verification);
        etschoolcode=(EditText)findViewById(R.id.etschoolcode);
        btn_login=(Button)findViewById(R.id.btn_login);
        preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor=preferences.edit();
        // A stored app url means the school was already verified
        String appurl=preferences.getString("appurl","0");
        // "0" is the default that marks no stored URL; any other value skips verification.
        if (!appurl.equals("0"))
        {
            Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
            finish();
            Log.v("xxxxxx","url "+appurl);
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (etschoolcode.getText().toString().length()==0)
                {
                    etschoolcode.setError("Not empty");
                    return;
                }
                getAppurl();
            }
        });
    }
    public void getAppurl()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_GETAPPURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.e("xxxx", response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("baseurl");
                    // Each element overwrites both the field and the preference, so the last entry
                    // wins. commit() writes synchronously, so setval can read the value back
                    // straight away.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ConnectionUtils.data=object.getString("base_url");
                        editor.putString("appurl",""+object.getString("base_url")).commit();
                    }
                    if (array.length() == 0)
                    {
                        Toast.makeText(getApplicationContext(), "School code wrong ", Toast.LENGTH_LONG).show();
                    } else
                    {
                        // Reached only for a non-empty array, so ConnectionUtils is rebuilt only
                        // after a URL has actually been stored.
                        setval();
                        Toast.makeText(getApplicationContext(), "Verify user ", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception ee)
                {
                    // Parse failures are only logged; the user gets no toast and stays on this
                    // screen.
                    Log.v("xxxxxxxx",""+ee);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Could not connect",Toast.LENGTH_LONG).show();
                Log.e("Volley",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String,String> params = new HashMap<String, String>();
                params.put("schoolcode", etschoolcode.getText().toString());
                params.put("adminid", "12");
                return params;
            }
        };
        // 60 second timeout with no retry, and no caching, so each tap sends a fresh request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
    /**
     * Reads "appurl" back, or "" when it is absent, and passes it to the ConnectionUtils
     * constructor. The new instance is not kept, so only the constructor's own effects matter.
     */
    public void setval()
    {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        String url=preferences.getString("appurl","");
        new ConnectionUtils(url);
    }
}
