/*
 * Opens the Standard wise view of the video screen, picks the first standard and section A, and
 * checks the video total, the marked calendar days and the result of tapping a marked day. It
 * reuses DAY_A, marked and tap from VideoTeacherWiseFragmentTest.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static com.galbeno.schoolmanagement_demo.Fragments.VideoTeacherWiseFragmentTest.DAY_A;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.ViewVideoActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;

import java.util.Collections;

public class VideoStandardWiseFragmentTest extends StandInTest {

    @Test
    public void standardWiseMarksTheDaysAndOpensADay() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.TeacherVideo), "Standard wise");
        final Spinner standards = screen.getView().findViewById(R.id.sp_standard);
        pick(standards, 1);
        final Spinner sections = screen.getView().findViewById(R.id.sp_section);
        // Sections load for the picked standard, so item 1 is read only once an adapter is set.
        waitUntil(() -> sections.getAdapter() != null);
        assertEquals("A", sections.getAdapter().getItem(1));
        pick(sections, 1);
        final TextView total = screen.getView().findViewById(R.id.total_assignment);
        waitUntil(() -> total.getText().toString().equals("Total Video: 2"));
        // Two videos with a single marked day means both videos fall on DAY_A.
        assertEquals(Collections.singletonList(DAY_A), VideoTeacherWiseFragmentTest.marked(drawer));

        Intent day = VideoTeacherWiseFragmentTest.tap(drawer, DAY_A);
        assertEquals(ViewVideoActivity.class.getName(), day.getComponent().getClassName());
        // The started activity must receive the tapped day as res_date.
        assertEquals(DAY_A, day.getStringExtra("res_date"));
    }
}
