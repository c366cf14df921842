package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galbeno.schoolmanagement_demo.R;
import com.roomorama.caldroid.CaldroidFragment;

import hirondelle.date4j.DateTime;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

/** What a user sees and taps on the event screens' Caldroid calendars and date pickers. */
final class Calendars {
    private Calendars() {
    }

    /** The calendar that the screen in content_frame holds in calendar1. */
    private static CaldroidFragment calendar(FragmentActivity activity) {
        return (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentById(R.id.calendar1);
    }

    /** The days the calendar in calendar1 gives a background, as yyyy-MM-dd. */
    static Set<String> markedDays(FragmentActivity activity) {
        Set<String> days = new TreeSet<>();
        for (DateTime day : calendar(activity).getBackgroundForDateTimeMap().keySet()) {
            days.add(day.format("YYYY-MM-DD"));
        }
        return days;
    }

    /** The event_date values of stand-in rows. */
    static Set<String> days(JSONArray events) throws Exception {
        Set<String> days = new TreeSet<>();
        for (int i = 0; i < events.length(); i++) {
            days.add(events.getJSONObject(i).getString("event_date"));
        }
        return days;
    }

    /** Taps a day (yyyy-MM-dd) as the calendar reports it. */
    static void tap(FragmentActivity activity, String day) throws Exception {
        calendar(activity).getCaldroidListener().onSelectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day), null);
    }

    /** Taps a date field and sets the day so many days from today in its picker; answers it as yyyy-MM-dd. */
    static String pickDate(View field, int daysAhead) {
        field.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
