/*
 * Lists the two seeded exam schedules, checks the first one's name and date range, then deletes it
 * through the confirm dialog. The row must leave the list and the exam_types table.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ViewExamScheduleFragmentTest extends StandInTest {

    @Test
    public void listsTheExamsAndDeletesOneOnceConfirmed() throws Exception {
        DrawerActivity drawer = startDrawer();
        final ListView list = openDrawerEntry(drawer, drawer.getString(R.string.Examtype), "View Exam Schedule")
                .getView().findViewById(R.id.lv_listview);
        // The adapter appears once the exam list reply has been handled.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("First Term", text(first, R.id.txtExamName));
        assertEquals("2027-01-11 to 2027-01-16", text(first, R.id.txtExamDates));

        first.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Reads the button label from the dialog's content view to check it is the Delete
        // confirmation.
        assertEquals("Delete", text(confirm.findViewById(android.R.id.content), R.id.btnlogout));
        confirm.findViewById(R.id.btnlogout).performClick();
        // The list shrinks to one row only after the delete reply is handled.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Final Exam", text(row(list, 0), R.id.txtExamName));
        assertEquals("0", web.value("SELECT COUNT(*) FROM exam_types WHERE exam_name = ?", "First Term"));
    }
}
