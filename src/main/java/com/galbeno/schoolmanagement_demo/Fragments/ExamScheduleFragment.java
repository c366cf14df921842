/*
 * Form that creates an exam from a name and a from/to date range. Tapping either date field opens
 * a picker that writes the chosen day as yyyy-MM-dd. The create button checks that all three
 * fields are filled and that the to date is after the from date, and then addExam posts the field
 * values. A success code of "1" clears the form and opens a confirmation dialog, while "2" and any
 * other code show a toast.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class ExamScheduleFragment extends Fragment {
View v;

    Button btn_create;
    EditText et_form_date, et_to_date, et_examtype;

    /**
     * The last dates picked, as written by dateFunction. The request itself reads the text fields,
     * not these.
     */
    String formdatel, todate;
    KProgressHUD hud;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_exam_schedule, container, false);

        btn_create = (Button) v.findViewById(R.id.btn_create);
        et_form_date = (EditText) v.findViewById(R.id.et_form_date);
        et_to_date = (EditText) v.findViewById(R.id.et_to_date);
        et_examtype = (EditText) v.findViewById(R.id.et_examtype);

        // One progress HUD is reused for every request. addExam shows it, and each reply path
        // dismisses it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        et_form_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFunction(1);
            }
        });

        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFunction(2);
            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Clearing all errors first means only the first failing check below leaves an
                // error on screen.
                et_examtype.setError(null);
                et_form_date.setError(null);
                et_to_date.setError(null);


                // Fields are checked in the order exam type, from date, to date, and only the
                // first empty one is flagged.
                if (et_examtype.getText().length() == 0) {
                    et_examtype.setError("not empty");

                } else if (et_form_date.getText().length() == 0) {
                    et_form_date.setError("not empty");

                } else if (et_to_date.getText().length() == 0) {
                    et_to_date.setError("not empty");

                } else {
                    String frmdate = et_form_date.getText().toString();
                    String endate = et_to_date.getText().toString();

                    // This is the same pattern dateFunction writes, so text set by the picker
                    // parses here.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date fromTime = null;
                    try {
                        fromTime = format.parse(frmdate);
                        System.out.println(fromTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date toTime = null;
                    try {
                        toTime = format.parse(endate);
                        System.out.println(toTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // after() is strict, so a range whose from and to dates are equal is rejected
                    // with the toast, as is a to date before the from date.
                    if (toTime.after(fromTime)) {
                        addExam();
                    } else {
                        Toast.makeText(getActivity(), "To Date is greater than form date", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        return v;
    }

    /**
     * Shows the HUD and posts exam_name, fromdate and todate. The reply's success field is
     * compared as a string.
     */
    public void addExam() {

        hud.show();

        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                ConnectionUtils.URL_setExamType, new Response.Listener<String>() {
            @Override
            public void onResponse(String responser) {
                hud.dismiss();
                try {
                    JSONObject object = new JSONObject(responser);
                    Log.i("", "onResponse: " + object.toString());
                    String success = object.getString("success");
                    if (success.equals("1")) {
                        // On success the form is emptied, so a second tap fails the empty check
                        // and does not send the same exam again.
                        et_form_date.setText("");
                        et_to_date.setText("");
                        et_examtype.setText("");
                        OpenDialog("Success!", "Exam added successfully!");
                    } else if (success.equals("2")) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), "You dont have authority to create Exam", Toast.LENGTH_SHORT).show();
                    } else {
                        hud.dismiss();
                        Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    hud.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                // Returns if the fragment is no longer attached, because the toast needs the
                // activity as its context.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();

                Log.e("Volley", error.toString());

            }
        }) {
            /**
             * Form parameters sent with the POST request
             */
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the body, so the values are the fields' text
                // at send time, already checked by the create button.
                HashMap<String, String> params = new HashMap<>();

                params.put("fromdate", et_form_date.getText().toString());
                params.put("todate", et_to_date.getText().toString());
                params.put("exam_name", et_examtype.getText().toString());


                return params;
            }

        };
        // 90-second timeout with no retries, so a slow create is not posted twice. Caching is off.
        int socketTimeout = 90000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
// Adding request to request queue
        MyApplication.getInstance().addToReqQueue(strReq);
    }

    /**
     * Success dialog with the given title and message. It can't be cancelled by back or outside
     * touch, and only OK closes it.
     */
    public void OpenDialog(String title, String message) {
        // Builds the dialog from custom_alert_dialog, loads the check mark image into it with
        // Glide, and sets the title and message views.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView txt_sure = (TextView) dialog.findViewById(R.id.tvsure);
        TextView txt_arenot = (TextView) dialog.findViewById(R.id.tv_msg);
        ImageView ivalert = (ImageView) dialog.findViewById(R.id.ivalert);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Glide.with(getActivity()).load(R.drawable.check_mark).into(ivalert);

        txt_sure.setText(title);
        txt_arenot.setText(message);
        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * field == 1 fills the from date, and any other value fills the to date. The picker opens on
     * today.
     */
    public void dateFunction(final int field) {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month counts from 0, so 1 is added. Day 7 with monthOfYear 0 gives
                // "7/1/<year>", which is parsed with dd/MM/yyyy and rewritten as "<year>-01-07".
                String date = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                Date pickedDate = null;
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    pickedDate = format.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                if (field == 1) {
                    formdatel = format1.format(pickedDate);
                    et_form_date.setText(formdatel);
                } else {
                    todate = format1.format(pickedDate);
                    et_to_date.setText(todate);
                }

            }
        }, yy, mm, dd);
        // The minimum date is now minus one second, so today stays selectable while earlier days
        // are blocked.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }
}
