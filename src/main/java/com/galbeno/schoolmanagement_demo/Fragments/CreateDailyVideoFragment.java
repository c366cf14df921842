/*
 * Collects an activity's date, title, description and up to three video links, checks them on
 * button press, and posts them to the server with Volley. initView must run first because it binds
 * the form fields and the progress indicator that every later step uses. createEvent stores the
 * trimmed title in a field, shows the indicator and queues the POST. The form values are read only
 * when Volley builds the body in getParams. A reply whose "success" value is "1" clears the form,
 * shows a confirmation dialog and starts sendnotification, which posts the stored title to a
 * second endpoint.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDailyVideoFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; findViewById lookups in initView go through it.
     */
    View v;

    Button btn_create;
    EditText et_date, et_event_title, et_event_detail, et_videoone, et_videotwo, et_videothree;
    /**
     * event_title is written by createEvent and read in sendnotification's getParams, so the
     * notification always carries the title from the most recent createEvent call.
     */
    String img_Val, imone, intwo, imthree, event_title;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Last picked date in yyyy-MM-dd form; the same text is also put into et_date, which is what
     * gets sent.
     */
    String EventDate = "";
    /**
     * These hold only the last path segment of each link; getParams fills them and a successful
     * reply clears them.
     */
    String videoone = "", videotwo = "";
    String videothree = "";

    Uri selectedUri;
    private ArrayAdapter<String> adapter;

    Bitmap bitmap;

    /**
     * Progress indicator built in initView, shown by createEvent and dismissed in each reply path.
     */
    KProgressHUD hud;
    


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_add_activity_video, container, false);
        // This call must come before the listeners below, because it assigns et_date, btn_create
        // and hud.
        initView(v);


        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the date field opens a picker, whose result overwrites the field's text.
                dateFunction();

            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and the first empty one gets the error and focus,
                // so each tap reports at most one problem.
                if (et_date.getText().toString().length() == 0) {
                    et_date.setError(getString(R.string.date_error));
                    et_date.requestFocus();

                } else if (et_event_title.getText().toString().length() == 0) {
                    et_event_title.setError(getString(R.string.empty));
                    et_event_title.requestFocus();

                } else if (et_event_detail.getText().toString().length() == 0) {
                    et_event_detail.setError(getString(R.string.empty));
                    et_event_detail.requestFocus();

                } else if (et_videoone.getText().toString().length() == 0 & et_videotwo.getText().toString().length() == 0
                        & et_videothree.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Atlease One Video Url", Toast.LENGTH_LONG).show();

                } else {

                    // Reached only after date, title, description and at least one link are
                    // present.
                    createEvent();


                }
            }
        });

        return v;
    }

    /**
     * Opens a date picker preset to the current day and writes the chosen date back as yyyy-MM-dd.
     */
    public void dateFunction() {
        final Calendar c = Calendar.getInstance();
        int inyear = c.get(Calendar.YEAR);
        int inmonth = c.get(Calendar.MONTH);
        int inday = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. For example, day 5 of month
                        // index 2 gives "5/3/" plus the year, which is parsed with dd/MM/yyyy and
                        // then formatted with zero padding as year-03-05.
                        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date convertdate = null;
                        try {
                            convertdate = formatter.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        // The field shows the reformatted text, and that text is sent as
                        // event_date.
                        EventDate = formatter1.format(convertdate);
                        et_date.setText(EventDate);
                    }
                }, inyear, inmonth, inday);
        datePickerDialog.show();

    }

    /**
     * Posts only the stored title to the notification endpoint; a reply is only logged and errors
     * are ignored.
     */
    public void sendnotification() {
        StringRequest senddata = new StringRequest(Request.Method.POST, ConnectionUtils.URL_NOTI_ACTIVITY,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.v("gggggg", "hhhgggggggg");

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }

                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> strings = new HashMap<String, String>();
                strings.put("event_title", event_title);

                return strings;
            }

        };
        // 90-second timeout with zero retries, so the request is sent once.
        senddata.setRetryPolicy(new DefaultRetryPolicy(
                90 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so every call reaches the server.
        senddata.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(senddata);
    }

    /**
     * Takes the title for the later notification, shows the indicator and queues the create POST;
     * the form values themselves are read later, in getParams.
     */
    public void createEvent() {
        event_title = et_event_title.getText().toString().trim();
        hud.show();

        StringRequest senddata = new StringRequest(Request.Method.POST, ConnectionUtils.URL_CREATE_ACTIVITY_VIDEO,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The indicator is dismissed before the detach check so it cannot stay on
                        // screen after the fragment leaves.
                        hud.dismiss();
                        // If the fragment is detached there is no activity, so the toasts and
                        // dialog below are skipped.
                        if (getActivity() == null) {
                            return;
                        }

                        try {
                            JSONObject obk = new JSONObject(response);
                            Log.i("", "onResponse: " + obk.toString());
                            // The reply must be JSON with a "success" key. "1" means created and
                            // any other value shows "Server Error". A missing key or invalid JSON
                            // goes to the catch, which only logs.
                            if (obk.getString("success").equals("1")) {
                                et_date.setText("");
                                et_event_title.setText("");
                                et_event_detail.setText("");
                                et_videoone.setText("");
                                et_videotwo.setText("");
                                et_videothree.setText("");
                                // Cleared so the next submission starts from empty values;
                                // getParams recomputes them from the fields anyway.
                                videoone= "";
                                videotwo = "";
                                videothree ="";
                                OpenDialog("Success!", "Video Uploaded Successfully!");

                                // The thread only queues the notification request, which happens
                                // only after a confirmed create.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        sendnotification();
                                    }
                                }).start();


                            } else {
                                hud.dismiss();
                                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            hud.dismiss();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());

                    }

                }) {

            // Volley calls this when it builds the request body, so the field values are taken at
            // send time.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> strings = new HashMap<String, String>();
                videoone = et_videoone.getText().toString().trim();
                // Keeps the text after the last '/'. For example, "a/b/abc123" becomes "abc123".
                // Text with no slash is kept whole, since lastIndexOf gives -1 and so the
                // substring starts at 0, and an empty field stays empty.
                videoone = videoone.substring(videoone.lastIndexOf('/') + 1);
                videotwo = et_videotwo.getText().toString().trim();
                videotwo = videotwo.substring(videotwo.lastIndexOf('/') + 1);
                videothree = et_videothree.getText().toString().trim();
                videothree = videothree.substring(videothree.lastIndexOf('/') + 1);


                strings.put("event_date", et_date.getText().toString());
                // Single quotes are removed from the title and the description before sending.
                strings.put("event_title", et_event_title.getText().toString().replace("'", ""));
                strings.put("event_description", et_event_detail.getText().toString().replace("'", ""));
                // The teacher id and name are fixed values, not taken from the form.
                strings.put("teacher_id", "0");
                strings.put("teacher_name", "Admin");
                // The three link segments are sent under the encoded_string keys, in field order.
                strings.put("encoded_string", videoone);
                strings.put("encoded_stringOne", videotwo);
                strings.put("encoded_stringTwo", videothree);

                return strings;
            }

        };
        senddata.setRetryPolicy(new DefaultRetryPolicy(
                90 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        senddata.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(senddata);
    }


    /**
     * Builds the cancellable indicator, binds the form views, opens preferences and sets the
     * screen title.
     */
    public void initView(View v) {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        btn_create = (Button) v.findViewById(R.id.btn_create);
        et_event_title = (EditText) v.findViewById(R.id.et_Event_title);
        et_event_detail = (EditText) v.findViewById(R.id.et_Event_detail);
        et_videoone = (EditText) v.findViewById(R.id.et_video_one);
        et_videotwo = (EditText) v.findViewById(R.id.et_video_two);
        et_videothree = (EditText) v.findViewById(R.id.et_video_three);
        et_date = (EditText) v.findViewById(R.id.et_date);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        getActivity().setTitle("Create Activity");

    }



    /**
     * Shows a dialog with a check-mark image, the given title and the message. It cannot be
     * cancelled by back or by an outside touch.
     */
    public void OpenDialog(String title, String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final TextView tvsure = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tv_msg);
        ImageView ivalert = (ImageView) dialog.findViewById(R.id.ivalert);
        final Button btnok = (Button) dialog.findViewById(R.id.btn_ok);

        Glide.with(getActivity()).
                load(R.drawable.check_mark)
                .into(ivalert);
        tvsure.setText(title);
        tvmsg.setText(message);
        dialog.show();

        // The OK button is the only way to close the dialog.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
