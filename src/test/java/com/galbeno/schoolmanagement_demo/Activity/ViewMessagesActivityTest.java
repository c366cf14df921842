/*
 * Checks that ViewMessagesActivity, opened with the extras of one teacher, parent and student
 * conversation, shows the parent heading and lists each stored message of that conversation in
 * order of creation. After signing in, the test builds the activity from an Intent and waits for
 * the list adapter to appear. It then compares the rows with the messages read back through web,
 * including how 24-hour stored times are shown in 12-hour form.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ViewMessagesActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTheConversationWithNoonAsPm() throws Exception {
        // The extras a TeacherMessageFragment row puts for Ravi Kumar's conversation about Asha
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMessagesActivity.class)
                .putExtra("teachername", "Ravi Kumar").putExtra("parentname", "Suresh Patil")
                .putExtra("studentname", "Asha Patil").putExtra("parentid", "1")
                .putExtra("teacherid", "1").putExtra("studentid", "1");
        ViewMessagesActivity activity = Robolectric.buildActivity(ViewMessagesActivity.class, intent).setup().get();
        final ListView listview = activity.findViewById(R.id.listview);
        // The adapter is set later than setup, so the list is polled until it exists; reading the
        // count earlier would find no adapter.
        waitUntil(() -> listview.getAdapter() != null);

        // The heading joins the two names as parent(student), with no space before the bracket.
        assertEquals("Suresh Patil(Asha Patil)", ((TextView) activity.findViewById(R.id.parentname)).getText().toString());
        JSONArray stored = web.rows("SELECT message FROM teacher_messages WHERE teacher_id = ? AND parent_id = ? AND student_id = ?"
                + " ORDER BY created_on", "1", "1", "1");
        assertEquals(2, stored.length());
        // Each stored message must give exactly one list row, so a dropped or repeated message
        // fails here before the text loop runs.
        assertEquals(stored.length(), listview.getAdapter().getCount());
        for (int i = 0; i < stored.length(); i++) {
            assertEquals("Msg : " + stored.getJSONObject(i).getString("message"), text(row(listview, i), R.id.msg));
        }
        // stored as 12:15:00 and 18:40:00
        assertEquals("Nov 05, 2026 12:15 PM", text(row(listview, 0), R.id.txtDate));
        // 18:40 becomes 06:40 PM: twelve is taken off the hour and the result is zero-padded,
        // while 12:15 stays at 12 and gets PM.
        assertEquals("Nov 05, 2026 06:40 PM", text(row(listview, 1), R.id.txtDate));
    }
}
