/*
 * Reuses the notice form of its parent to add a school event. onCreateView lets the parent build
 * the views, hides the standard picker and installs its own submit check. sendToServer posts the
 * fields through post, which also adds the title and sets a 15-minute timeout, and on success it
 * calls sendnotification and resets the form.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * AddSchoolNoticeFragment's form for a school event: a title, a description, a date and up to
 * three optional images sent as Base64 strings, with no standard. EventSchoolFragment lists what
 * it adds.
 */
public class AddSchoolEventFragment extends AddSchoolNoticeFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent inflates rootView and the inherited views used below, so this call has to
        // come first.
        super.onCreateView(inflater, container, savedInstanceState);
        sp_standard.setVisibility(View.GONE);
        et_date.setHint(R.string.event_date);
        btn_submit.setText(R.string.submit);

        // Replaces any click listener the parent set on the button.
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Fields are checked in the order title, description, date, and only the first
                // empty one gets an error; the request goes out only when all three have text.
                if(et_title.getText().toString().length() == 0)
                {
                    et_title.setError("Not empty");
                }
                else if(et_description.getText().toString().length() == 0)
                {
                    et_description.setError("Not empty");
                }
                else if(et_date.getText().toString().length() == 0)
                {
                    et_date.setError("Not empty");
                }
                else
                {
                    sendToServer();
                }
            }
        });
        return rootView;
    }

    /**
     * Follow-up after an event is saved; the response body is ignored.
     */
    @Override
    public void sendnotification(String stnd_id)
    {
        // The map is empty, but post adds the title, so the notification request carries only the
        // title; stnd_id is not used.
        post(ConnectionUtils.URI_AddSchoolEvent_notification, new HashMap<String, String>(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
            }
        });
    }

    @Override
    public void sendToServer()
    {
        mView.show(getFragmentManager(), "Loading");
        // Copied into the field because post's getParams reads title when Volley builds the body,
        // not at this point.
        title = et_title.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("description", et_description.getText().toString());
        params.put("event_date", et_date.getText().toString());
        // After a successful save these three are reset to empty strings, so an event without new
        // images sends empty values.
        params.put("encoded_string", encodedProfilePhotoString);
        params.put("encoded_stringOne", encodedProfilePhotoStringOne);
        params.put("encoded_stringTwo", encodedProfilePhotoStringTwo);

        post(ConnectionUtils.URI_AddSchoolEvent, params, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    mView.dismiss();
                    // Only success "1" counts; any other value gives the toast, and unparsable
                    // text or a missing key falls to the catch.
                    if(new JSONObject(response).getString("success").equals("1"))
                    {
                        // The notification goes out only after the event has been saved.
                        sendnotification("");
                        encodedProfilePhotoString = "";
                        encodedProfilePhotoStringOne = "";
                        encodedProfilePhotoStringTwo = "";
                        // Resets all three image slots and the three text fields so the form is
                        // ready for the next event.
                        iv_notice_image.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                        iv_notice_imageOne.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                        iv_notice_imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
                        et_title.setText("");
                        et_description.setText("");
                        et_date.setText("");
                        OpenDialog("Success!", "Event Added Successfully!");
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    mView.dismiss();
                    Toast.makeText(getActivity(), "Server error, try after some time", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /** Posts the title and the given fields; a failed connection dismisses the loader. */
    private void post(String url, final Map<String, String> params, Response.Listener<String> listener)
    {
        StringRequest strRequest = new StringRequest(Request.Method.POST, url, listener,
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        mView.dismiss();
                        // The fragment may be detached by the time the error arrives; the loader
                        // is still dismissed, but no toast is shown.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    // Adds the title to the caller's own map, overwriting any title key it already
                    // had.
                    params.put("title", title);
                    return params;
                }
            };
        // 15 × 60000 = 900000 ms; with zero retries the request is sent once and may wait that
        // long for an answer.
        int socketTimeout = 15 * 60000;// 15 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }
}
