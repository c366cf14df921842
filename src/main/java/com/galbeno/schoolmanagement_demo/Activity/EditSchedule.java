/*
 * Lets the user edit one schedule row, changing the chapter and its from and to dates, while
 * standard, section, subject and teacher are shown read-only. All values arrive as intent extras.
 * The ids are kept in fields and posted back unchanged with the edited text when Update is
 * pressed. The Update handler checks that all three fields are filled and that the start date is
 * not after the end date, then updateData posts the form and finishes once the reply parses. Dates
 * are chosen through dateFunction, which writes them as dd-MM-yyyy, the same pattern the check
 * parses.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class EditSchedule extends AppCompatActivity {
    EditText et_chapter, et_from, et_to;
    TextView std, sec, sub, teacher;
    Button update;
    /**
     * Initial values from the intent, used only to prefill the edit fields. The request reads the
     * fields, not these strings.
     */
    String chapter, from, to;
    /**
     * Row and related ids from the intent. They are never shown, only posted back as srno,
     * standard_id, section_id, subject_id and teacher_id.
     */
    String srno, std_id, sec_id, sub_id, t_id;
    /**
     * Display names for the read-only labels.
     */
    String standard, section, subject, teacher_name;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Schedule Edit");
        et_chapter = (EditText) findViewById(R.id.et_chapter);
        et_from = (EditText) findViewById(R.id.et_startdate);
        et_to = (EditText) findViewById(R.id.et_enddate);
        std = (TextView) findViewById(R.id.tv_std);
        sec = (TextView) findViewById(R.id.tv_sec);
        sub = (TextView) findViewById(R.id.tv_sub);
        teacher = (TextView) findViewById(R.id.tv_teacher);
        update = (Button) findViewById(R.id.btn_update);
        srno = getIntent().getExtras().getString("srno");
        std_id = getIntent().getExtras().getString("std_id");
        sec_id = getIntent().getExtras().getString("sec_id");
        sub_id = getIntent().getExtras().getString("sub_id");
        standard = getIntent().getExtras().getString("std");
        section = getIntent().getExtras().getString("sec");
        subject = getIntent().getExtras().getString("sub");
        t_id = getIntent().getExtras().getString("t_id");
        teacher_name = getIntent().getExtras().getString("t_name");
        chapter = getIntent().getExtras().getString("chapter");
        from = getIntent().getExtras().getString("from");
        to = getIntent().getExtras().getString("to");
        hud = KProgressHUD.create(EditSchedule.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        std.setText(standard);
        sec.setText(section);
        sub.setText(subject);
        teacher.setText(teacher_name);
        et_chapter.setText(chapter);
        et_from.setText(from);
        et_to.setText(to);

        // Tapping either date field opens the picker, and the chosen date replaces that field's
        // text.
        et_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dateFunction(et_from);
            }
        });
        et_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dateFunction(et_to);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field, so only that one is
                // marked with an error.
                if (et_chapter.getText().toString().length() == 0) {
                    et_chapter.setError("Not empty");

                } else if (et_from.getText().toString().length() == 0) {
                    et_from.setError("Select Date");
                } else if (et_to.getText().toString().length() == 0) {
                    et_to.setError("Select Date");
                } else {
                    // Both dates default to the current time, and a parse failure is swallowed.
                    // Text not in dd-MM-yyyy form is therefore compared as "now" instead of being
                    // rejected.
                    Date strDate = new Date();
                    try {
                        strDate = new SimpleDateFormat("dd-MM-yyyy").parse(et_from.getText().toString());

                    } catch (Exception e) {

                    }
                    Date endDate = new Date();
                    try {
                        endDate = new SimpleDateFormat("dd-MM-yyyy").parse(et_to.getText().toString());

                    } catch (Exception e) {

                    }

                    // compareTo is positive only when the start is later than the end, so equal
                    // dates pass. A start one day after the end is refused with a toast, and only
                    // the To field is flagged.
                    if (strDate.compareTo(endDate) > 0) {
                        Toast.makeText(getApplicationContext(), "Check To date", Toast.LENGTH_SHORT).show();
                        et_to.setError("Check Date");
                    } else {
                        // Errors left on the date fields from an earlier failed attempt are
                        // cleared before sending.
                        et_from.setError(null);
                        et_to.setError(null);
                        updateData();
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts the edited row to URL_updatedata. A success value of "1" closes the screen, and any
     * other value shows an "error" toast and also closes it. The screen is therefore left either
     * way once the JSON parses.
     */
    public void updateData() {
        hud.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_updatedata,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so the overlay goes away whatever the parse outcome.
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("", "onResponse: " + jsonObject.toString());
                            Boolean success = jsonObject.getString("success").equals("1");
                            if (success) {
                                finish();
                            } else {
                                hud.dismiss();
                                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing success key only logs the stack trace.
                            // The screen stays open with the user's edits intact.
                            hud.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            // Built when Volley sends the request, so the chapter and dates are read from the
            // fields at that moment, not when Update was pressed.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("srno", srno);
                params.put("standard_id", std_id);
                params.put("section_id", sec_id);
                params.put("subject_id", sub_id);
                params.put("teacher_id", t_id);
                params.put("chapter", et_chapter.getText().toString());
                params.put("from_date", et_from.getText().toString());
                params.put("to_date", et_to.getText().toString());
                return params;
            }
        };

        // add the request object to the queue to be executed
        int socketTimeout = 30000;
        // A 30-second timeout with no retries means a slow update is not posted a second time.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(retryPolicy);
        postRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(postRequest);

    }

    /**
     * Opens a date picker starting on today and writes the chosen date into et_text as dd-MM-yyyy.
     * The parts are first joined as d/M/yyyy, parsed with dd/MM/yyyy and reformatted, which adds
     * leading zeros. For example, day 5 with month index 2 becomes "5/3/…" and then "05-03-…".
     */
    public void dateFunction(final EditText et_text) {
        int mYear;
        int mMonth;
        int mDay;

        final Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear counts from zero, hence the +1 before the month is placed in
                        // the string.
                        String myDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date myDateObj = null;
                        try {
                            myDateObj = sdf.parse(myDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
                        String finalDate = newFormat.format(myDateObj);
                        et_text.setText(finalDate);

                    }

                }, mYear, mMonth, mDay);
        // The minimum is one second before now, so today stays selectable but earlier days do not.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
