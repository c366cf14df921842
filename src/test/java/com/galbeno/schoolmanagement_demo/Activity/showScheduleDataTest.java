/*
 * Checks the reason thread of one schedule in showScheduleData and the reply the principal sends
 * into it. The activity is opened with the extras of schedule 2, and the test waits for the two
 * stored messages to appear as text lines in ll_msg. It then types and sends a reply and checks
 * both the new line and the schedule_messages row. Opening a second activity proves the reply is
 * read back from storage, not only added to the view.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class showScheduleDataTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    /** Opened with the extras a View Schedule row's card puts, for schedule 2. */
    private static showScheduleData open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), showScheduleData.class)
                .putExtra("pos", 1).putExtra("srno", "2").putExtra("std_id", "1").putExtra("sec_id", "1")
                .putExtra("sub_id", "1").putExtra("std", "First").putExtra("sec", "A").putExtra("sub", "Maths")
                .putExtra("t_id", "1").putExtra("t_name", "Ravi Kumar").putExtra("chapter", "Addition")
                .putExtra("from", "16-11-2026").putExtra("to", "27-11-2026");
        return Robolectric.buildActivity(showScheduleData.class, intent).setup().get();
    }

    /**
     * Casts child i of ll_msg to a TextView, so every child is expected to be one; each line reads
     * sender, colon, a tab, then the message.
     */
    private static String line(showScheduleData activity, int i) {
        return ((TextView) ((LinearLayout) activity.findViewById(R.id.ll_msg)).getChildAt(i)).getText().toString();
    }

    private static int lines(showScheduleData activity) {
        return ((LinearLayout) activity.findViewById(R.id.ll_msg)).getChildCount();
    }

    @Test
    public void showsTheReasonsAndSendsAReply() throws Exception {
        final showScheduleData activity = open();
        // Line counts serve as the wait condition because the messages arrive after setup; two
        // lines mean the stored thread has loaded.
        waitUntil(() -> lines(activity) == 2);
        assertEquals("Teacher :\tThe class went on the science trip for a week", line(activity, 0));
        assertEquals("Principal :\tNoted, add an extra period next time", line(activity, 1));

        ((EditText) activity.findViewById(R.id.ed_reply)).setText("Please plan the revision too");
        activity.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> lines(activity) == 3);
        assertEquals("Principal :\tPlease plan the revision too", line(activity, 2));
        // The reply is stored with sendby D and teacher id 1, and it is matched here by srno and
        // text.
        assertEquals("1", web.value("SELECT teacher_id FROM schedule_messages WHERE srno = ? AND sendby = ? AND msg = ?",
                "2", "D", "Please plan the revision too"));

        final showScheduleData again = open();
        // Three lines on a fresh activity mean the reply came back from storage, placed last after
        // the two older messages.
        waitUntil(() -> lines(again) == 3);
        assertEquals("Principal :\tPlease plan the revision too", line(again, 2));
    }
}
