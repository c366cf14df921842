/*
 * Covers the View Activity Videos screen. It waits for both fetches of the two seeded videos.
 * Tapping a row opens the player on that row's video, and the delete icon, once confirmed, drops
 * the row from the list and its record from the database.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.YouTubePlayActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewDailyVideoFragmentTest extends StandInTest {

    @Test
    public void viewActivityVideos() throws Exception {
        DrawerActivity drawer = startDrawer();
        final ListView rows = openLoadedTwice(drawer, drawer.getString(R.string.DailyActivity), "View Activity Videos",
                "getActivityVideoList.php").getView().findViewById(R.id.list_view);
        // Both seeded videos must be listed before rows are read.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View row = row(rows, 0);
        assertEquals("Science fair", text(row, R.id.tv_title));
        assertEquals("Annual day rehearsal", text(row(rows, 1), R.id.tv_title));

        // The whole row starts the player; the intent is read from the drawer, which hosts the
        // fragment.
        row.performClick();
        Intent play = shadowOf(drawer).getNextStartedActivity();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        YouTubePlayActivity player = Robolectric.buildActivity(YouTubePlayActivity.class, play).setup().get();
        ViewGroup screen = player.findViewById(R.id.player);
        // The player's first child shows the video id of row 0.
        assertEquals("Video sCiFair002y", ((TextView) screen.getChildAt(0)).getText().toString());

        // Deletes row 0, "Science fair", which is eventid 4 in the database.
        row.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        waitUntil(() -> "Activity Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirmed delete, only the other video is left, at index 0.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Annual day rehearsal", text(row(rows, 0), R.id.tv_title));
        assertEquals("0", web.value("SELECT COUNT(*) FROM daily_activities WHERE eventid = 4"));
    }
}
