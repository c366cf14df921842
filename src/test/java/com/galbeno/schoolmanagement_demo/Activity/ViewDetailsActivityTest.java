package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ViewDetailsActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static String text(ViewDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAssignmentShowsItsDetailsAndOpensItsViewers() {
        // the extras a ViewAssignmentActivity row puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)
                .putExtra("assignment_id", "1").putExtra("assignment_title", "Tables of 2 and 3")
                .putExtra("subject_name", "Maths").putExtra("assignment_date", "2026-12-05")
                .putExtra("assignment_detail", "Write the tables of 2 and 3 twice in your notebook.")
                .putExtra("teacher_id", "1").putExtra("imgUrl", "a1.png").putExtra("teacher_name", "Ravi Kumar")
                .putExtra("type", "assignment").putExtra("_image_one", "a2.png").putExtra("_image_two", "")
                .putExtra("standard", "First").putExtra("section", "A");
        ViewDetailsActivity activity = Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();

        assertEquals("View Assignment", activity.getTitle().toString());
        assertEquals("Tables of 2 and 3", text(activity, R.id.txtAssignmentTitle));
        assertEquals("2026-12-05", text(activity, R.id.txtAssignmentDate));
        assertEquals("Teacher Name : Ravi Kumar", text(activity, R.id.txtTeacherName));
        assertEquals("Subject : Maths", text(activity, R.id.txtSubjectName));
        assertEquals("Std : First \t\t Sec : A", text(activity, R.id.stdsec));
        assertEquals("Write the tables of 2 and 3 twice in your notebook.", text(activity, R.id.txtAssignmentDetails));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_Ass_Image_One).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_Ass_Image_Two).getVisibility());

        activity.findViewById(R.id.btnstudentview).performClick();
        Intent viewers = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentAssignmentViewActivity.class.getName(), viewers.getComponent().getClassName());
        assertEquals("1", viewers.getStringExtra("assignment_id"));
    }
}
