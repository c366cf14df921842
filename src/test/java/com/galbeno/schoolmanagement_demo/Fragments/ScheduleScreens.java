package com.galbeno.schoolmanagement_demo.Fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.StandInTest;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the lesson-planning screens' tests share: picking a spinner item and reading list rows. */
abstract class ScheduleScreens extends StandInTest {

    /**
     * Picks item i once the spinner's list has arrived. The listener fires once, on layout, as a
     * tap in the drop-down does (Robolectric's setSelection(int) would also call it at once).
     */
    static void pick(final Spinner spinner, final int i) throws Exception {
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > i);
        spinner.setSelection(i, false);
        ShadowLooper.idleMainLooper();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of one TextView in every row; empty while the list has no adapter. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }
}
