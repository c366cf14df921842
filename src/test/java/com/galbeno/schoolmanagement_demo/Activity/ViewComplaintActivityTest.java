/*
 * Drives the complaint view for complaint 1. A reply typed and sent must show a success toast,
 * clear the box and be stored with its trailing space trimmed. Deleting, confirmed through the
 * alert's positive button, must then finish the screen and remove the complaint row. Both steps
 * run in sequence on the same screen.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewComplaintActivityTest extends StandInTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void aReplyIsKeptAndDeleteRemovesTheComplaint() throws Exception {
        // the extras a ParentComplaintFragment row puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewComplaintActivity.class)
                .putExtra("srno", "1").putExtra("comapint", "The school bus came 20 minutes late this week.")
                .putExtra("create_date", "2026-12-01").putExtra("parent_name", "Suresh Ramesh Patil")
                .putExtra("mobile", "9833333333").putExtra("parent_id", "1").putExtra("standardsection", "First  A");
        final ViewComplaintActivity activity = Robolectric.buildActivity(ViewComplaintActivity.class, intent).setup().get();
        // The label puts a fixed prefix before the standardsection extra, which keeps its two
        // spaces.
        assertEquals("Standard&Section: First  A", ((TextView) activity.findViewById(R.id.txtstandardsection)).getText().toString());

        final EditText reply = (EditText) activity.findViewById(R.id.Replyhere);
        // The reply ends in a space that the stored value below lacks, so sending must trim it.
        reply.setText("We will talk to the transport office. ");
        activity.findViewById(R.id.Reply).performClick();
        // The expected toast keeps its trailing space, because equals needs the exact string.
        waitUntil(() -> "Message Sent Successfully ".equals(ShadowToast.getTextOfLatestToast()));
        // The reply box must be emptied once the reply has been sent.
        assertEquals("", reply.getText().toString());
        assertEquals("We will talk to the transport office.",
                web.value("SELECT reply FROM complaint_replies WHERE srno = ? AND parent_id = ? ORDER BY reply_id DESC", "1", "1"));

        activity.findViewById(R.id.delete_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Delete complaint successfully", ShadowToast.getTextOfLatestToast());
        // The count is compared with the text "0", the form in which web.value gives it.
        assertEquals("0", web.value("SELECT COUNT(*) FROM complaints WHERE srno = ?", "1"));
    }
}
