/*
 * Lets an admin post a video entry for one class standard: it loads the standards from the server
 * into a spinner, collects a title, video URL, detail and date, checks them, then POSTs them
 * through the shared Volley queue held by MyApplication. getStandard runs as the view is built and
 * fills two parallel lists, listStandards for display and listStandards_id for ids; the spinner
 * listener turns the picked index into sta_id. The submit handler calls sendToServer only when
 * sta_id holds a real id. On a success reply, sendnotification sends a second request that reads
 * the title field stored by sendToServer, and a confirmation dialog opens. The CatLoadingView
 * mView is shown before each upload-facing request and dismissed in its callbacks.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for adding a school video; all state lives in the fields below and is shared between the
 * view listeners and the Volley callbacks.
 */
public class AddVideoFragment extends Fragment {
    LinearLayout ll_standard;
    Spinner sp_standard;
    EditText et_date,et_assignment_title,et_assignment_detail,et_assignment_url;
    Button btn_submit;
    CatLoadingView mView;
    /**
     * sta_id is the id of the picked standard, empty or "0" when none is picked. title is set in
     * sendToServer and read later by sendnotification.
     */
    String formdatel = "",sta_id="",title= "";
    View rootView;
    /**
     * Both lists are rebuilt together in getStandard and stay index-aligned, so position i in the
     * spinner maps to listStandards_id.get(i).
     */
    List<String> listStandards,listStandards_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_add_school_video, container, false);

        mView = new CatLoadingView();
        // The loading view cannot be cancelled by the user, so it stays up until a callback below
        // dismisses it.
        mView.setCancelable(false);

        et_assignment_detail = rootView.findViewById(R.id.et_assignment_detail);
        et_assignment_url = rootView.findViewById(R.id.et_assignment_url);
        et_assignment_title = rootView.findViewById(R.id.et_assignment_title);
        et_date = rootView.findViewById(R.id.et_date);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        sp_standard = rootView.findViewById(R.id.sp_standard);

        //////////////--- get list of standard----///////////////
        getStandard();
        //////////////--- on standard selected remember its id----///////////////////

        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener only fires once the adapter is set in getStandard's response, so
                // the lists are filled by then. Index 0 is the placeholder and clears sta_id;
                // index 1 gives sta_id "All".
                if(!listStandards.get(i).equals("Select Standard"))
                {
                    // Dismiss runs on both branches, so a loading view still showing when the
                    // first selection is reported is closed.
                    mView.dismiss();

                    sta_id = listStandards_id.get(i);
                }else{
                    mView.dismiss();
                    sta_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(),"Select Standard First",Toast.LENGTH_SHORT).show();
            }
        });

        ///////////////---Date picker calling----//////////////////
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();
            }
        });

        ////////////////--Calling Upload method----/////////////
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first empty field, which gets the error
                // mark. Only length is tested, so text made of spaces passes.
                if(et_assignment_title.getText().toString().length()== 0){
                    et_assignment_title.setError("Not empty");
                }else if(et_assignment_url.getText().toString().length()== 0){
                    et_assignment_url.setError("Not empty");
                }else if(et_assignment_detail.getText().toString().length()== 0){
                    et_assignment_detail.setError("Not empty");
                }else if(et_date.getText().toString().length()== 0){
                    et_date.setError("Not empty");
                }else if(sta_id.length()== 0 || sta_id.equals("0")){
                    Toast.makeText(getActivity(),"Select Standard",Toast.LENGTH_LONG).show();
                }else{
                    sendToServer();
                }

            }
        });
        return rootView;
    }
//---------------Code for get list of Standard Start heres-------------//
        public void getStandard() {

        //////////----To show loading dialog----////////
        mView.show(getFragmentManager(), "Loading");

        // The standards are requested by POST with the params from getParams below.
        final String URL = ConnectionUtils.URI_getStandards;

        // Post params to be sent to the server
        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            // Fresh lists on every reply, with two fixed entries first, so the
                            // server's entry j lands at spinner index j+2; for example the first
                            // server standard sits at index 2.
                            listStandards = new ArrayList<>();
                            listStandards_id = new ArrayList<>();

                            listStandards.add(0,"Select Standard");
                            listStandards_id.add(0,"0");

                            /////--for add all standard---//////
                            listStandards.add(1,"All");
                            listStandards_id.add(1,"All");

                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws if "standard_details" is missing, which lands in
                            // the catch and only dismisses the loading view.
                            JSONArray jsonArray = jsonObject.getJSONArray("standard_details");

                            Log.v("xxxxx", "onResponse: "+response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                listStandards.add(jsonArray.getJSONObject(i).getString("standard"));
                                listStandards_id.add(jsonArray.getJSONObject(i).getString("standard_id"));
                            }

                            // The adapter is set only when the server sent at least one standard;
                            // with an empty array the spinner keeps no items and sta_id stays
                            // empty, so submit keeps failing.
                            if (jsonArray.length() != 0) {

                                ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listStandards);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_standard.setAdapter(dataAdapter);
                            }

                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error in response
                mView.dismiss();

                // Skips the Toast once the fragment is no longer attached, since there is no
                // activity to show it in.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("adminid", "12");

                return params;
            }
        };

        // Adding request to request queue
        // Timeout is 1 min = 1000*60 milli seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(1*60*1000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each call fetches the current list.
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }

    //-----------------To calling datepicker dialog----------------//
    public void dateFunction(){

        // Today's date becomes the dialog's initial selection.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        // Create a DatePickerDialog that writes the chosen date as yyyy-MM-dd
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // onDateSet gives a zero-based month, so one is added before formatting.
                        // For example dayOfMonth=5, monthOfYear=2, year=Y builds "5/3/Y", which is parsed as dd/MM/yyyy
                        // and shown as "Y-03-05".
                        String dateselected = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

                        // Numeric fields are parsed without a fixed width here, so single-digit
                        // values such as "5/3" are read as day 5 and month 3.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");

                        Date selectedDate = null;
                        try {
                            selectedDate = inputFormat.parse(dateselected);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        formdatel = outputFormat.format(selectedDate);
                        et_date.setText(formdatel);

                    }
                },
                year, month, day);
        // The minimum is now minus one second, so today can still be picked but earlier days
        // cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }

    //--------------------send notification when send data to server---------------//
    public void sendnotification(final String staid){

        // Posts the standard id and stored title to the notification endpoint; the reply body is
        // not used.
        final String URL = ConnectionUtils.URI_AddSchoolVideo_notification;

        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors only show a Toast if the fragment is still attached.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // staid is the id captured in sendToServer, and title is the field set there, not
                // a fresh read of the text box.
                params.put("std_id", staid);
                params.put("assignment_title",title);
                return params;
            }
        };

        // 15*60*1000 = 900000 ms timeout with no retries.
        req.setRetryPolicy(new DefaultRetryPolicy(15*60*1000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }

    //--------------------sent data to server---------------//
    public void sendToServer(){

        //////////----To show loading dialog----////////
        mView.show(getFragmentManager(), "Loading");
        // The displayed name of the selected spinner item is sent as std_name beside the id.
        final String standard  = sp_standard.getSelectedItem().toString();
        // Copied into final locals so getParams and the notification thread can use them after
        // this method returns.
        final String standard_id = sta_id;
        // Stored in the field so sendnotification sends the trimmed title.
        title = et_assignment_title.getText().toString().trim();

        // The date text is already in yyyy-MM-dd form, as written by dateFunction.
        final String notice_date = et_date.getText().toString();

        final String URL = ConnectionUtils.URI_UploadVideo;

        StringRequest req = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be JSON with a "success" string; getString throws if
                            // it is missing, which falls to the catch and shows a server error.
                            String success = jsonObject.getString("success");

                            // Only the exact string "1" counts as success; any other value shows
                            // an error, dismisses the loading view and returns before the form is
                            // cleared.
                            if(success.equals("1")){

                                // The new thread only adds the notification request to the Volley
                                // queue, which does the network work.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendnotification(standard_id);
                                    }
                                });
                                t.start();

                            }else{
                                Toast.makeText(getActivity(),"Server error",Toast.LENGTH_LONG).show();
                                mView.dismiss();
                                return;
                            }

                            // The text fields are cleared only after success; the spinner and
                            // sta_id keep their values for a next upload.
                            et_assignment_title.setText("");
                            et_assignment_detail.setText("");
                            et_assignment_url.setText("");
                            et_date.setText("");

                            // The confirmation dialog opens before the loading view is dismissed.
                            OpenDialog("Success!" , "Video Send Successfully!");
                            mView.dismiss();

                        } catch (Exception e) {
                            // Any exception while parsing or handling the reply closes the loading
                            // view and shows a generic server error.
                            mView.dismiss();
                            Toast.makeText(getActivity(),"Server error, try after some time",Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error in response
                mView.dismiss();

                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the request body, so the text boxes are read
                // at that point, not when sendToServer was called.
                params.put("std_name", standard);
                params.put("std_id", standard_id);
                // title is the trimmed text, while assignment_title below is the untrimmed text
                // with every apostrophe removed, so the two can differ.
                params.put("title", et_assignment_title.getText().toString().trim());
                params.put("notice_date", notice_date);
                params.put("assignment_detail", et_assignment_detail.getText().toString().replace("'",""));
                params.put("assignment_title", et_assignment_title.getText().toString().replace("'",""));
                params.put("teacher_name", "School Admin");

                // Only the part after the last '/' of the URL is sent as the video id
                String vid_url = et_assignment_url.getText().toString();
                // For "a/b/XYZ" the last '/' is at index 3, so "XYZ" is sent. Text with no '/'
                // gives -1, and substring(0) sends the whole string.
                int index = vid_url.lastIndexOf("/");
                String video_id =vid_url.substring(index+1);

                params.put("video_url", video_id);

                return params;
            }
        };

        // Adding request to request queue
        req.setRetryPolicy(new DefaultRetryPolicy(15*60*1000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(req);
    }

 ///----open success dialog after the video is sent
    public void OpenDialog(String title, String msg) {

        // A custom-layout dialog that the user can close only with its OK button, since both
        // cancel paths are turned off below.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        ImageView iv_alert = (ImageView) dialog.findViewById(R.id.ivalert);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        // Glide loads the check mark drawable into the dialog's image view.
        Glide.with(getActivity()).load(R.drawable.check_mark).into(iv_alert);

        tv_title.setText(title);
        tv_msg.setText(msg);

        dialog.show();

        // The OK button is the single way to close the dialog.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
