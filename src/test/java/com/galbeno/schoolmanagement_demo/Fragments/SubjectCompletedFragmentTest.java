/*
 * Checks the incomplete-chapter list, first unfiltered and then narrowed by standard, section and
 * subject. A second test checks that leaving before the standards request fails does not crash.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;

import java.util.Arrays;

public class SubjectCompletedFragmentTest extends StandInTest {

    @Test
    public void listsTheIncompleteChaptersAndNarrowsBySubject() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.LessonPlann), "Incomplete Subject Schedule");
        final ListView list = screen.getView().findViewById(R.id.listview);
        // column collects the tv_chapter text of each row in order, so the wait also fixes the
        // order of all four chapters.
        waitUntil(() -> column(list, R.id.tv_chapter).equals(Arrays.asList("Subtraction", "Shapes", "Rhymes", "Plants")));

        pick((Spinner) screen.getView().findViewById(R.id.sp_standard), 1);
        pick((Spinner) screen.getView().findViewById(R.id.sp_section), 1);
        pick((Spinner) screen.getView().findViewById(R.id.sp_subject), 1);
        // Narrowing to index 1 of each spinner leaves the two chapters of that subject.
        waitUntil(() -> column(list, R.id.tv_chapter).equals(Arrays.asList("Subtraction", "Shapes")));
        View subtraction = row(list, 0);
        // Every column of the first narrowed row is compared at once, so a mismatch prints both
        // full lists.
        assertEquals(Arrays.asList("First", "A", "Maths", "30-11-2026", "11-12-2026", "Ravi Kumar"), Arrays.asList(
                text(subtraction, R.id.tv_std), text(subtraction, R.id.tv_sec), text(subtraction, R.id.tv_sub),
                text(subtraction, R.id.tv_fromdate), text(subtraction, R.id.tv_todate), text(subtraction, R.id.tv_teacher_name)));
    }

    @Test
    public void leavingBeforeTheStandardsFailDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getStandards.php", true,
                () -> openDrawerEntry(drawer, drawer.getString(R.string.LessonPlann), "Incomplete Subject Schedule"));
    }
}
