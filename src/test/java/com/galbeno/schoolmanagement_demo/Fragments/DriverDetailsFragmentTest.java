/*
 * Tests the driver list screen. The row count is compared with the drivers table. The search box
 * then filters by name without regard to case, a row tap starts DriverLocMapsActivity with the
 * driver's id, and a search with no match leaves the list without an adapter. Two more tests cover
 * leaving while getDriverDetails.php is pending and recreating DrawerActivity with the screen
 * open.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galbeno.schoolmanagement_demo.Activity.DrawerActivity;
import com.galbeno.schoolmanagement_demo.Activity.DriverLocMapsActivity;
import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DriverDetailsFragmentTest extends StandInTest {

    @Test
    public void listsTheDriversFiltersByNameAndOpensTheBusMap() throws Exception {
        DrawerActivity drawer = startDrawer();
        Fragment screen = openDrawerEntry(drawer, drawer.getString(R.string.DriverDetails), null);
        final ListView list = screen.getView().findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(web.rows("SELECT driver_id FROM drivers").length(), list.getAdapter().getCount());

        EditText search = screen.getView().findViewById(R.id.et_searchbox);
        // This mixed-case fragment of one surname must match while ignoring case and matching
        // inside the name, leaving exactly one row.
        search.setText("mORe");
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Sunil More", text(row, R.id.drivername));
        row.performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(DriverLocMapsActivity.class.getName(), next.getComponent().getClassName());
        // The id travels under the extra key diverid, spelled as here, and must equal the
        // driver_id of the tapped row.
        assertEquals(web.value("SELECT driver_id FROM drivers WHERE full_name = ?", "Sunil More"), next.getStringExtra("diverid"));

        search.setText("Nobody");
        // No match removes the adapter entirely rather than leaving an empty one.
        assertNull(list.getAdapter());
    }

    @Test
    public void leavingBeforeTheListFailsDoesNotCrash() throws Exception {
        final DrawerActivity drawer = startDrawer();
        leaveBeforeReply(drawer, "getDriverDetails.php", true, () -> openDrawerEntry(drawer, drawer.getString(R.string.DriverDetails), null));
    }

    @Test
    public void theListComesBackWhenTheDrawerIsRecreated() throws Exception {
        // The activity is built through an ActivityController because recreate() is called on the
        // controller, not on the plain activity.
        signIn();
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        openDrawerEntry(controller.get(), controller.get().getString(R.string.DriverDetails), null);
        controller.recreate(); // the restored search box tells its watcher before the drivers arrive
        // The screen is looked up again after recreate, since the earlier views belonged to the
        // destroyed activity.
        final ListView list = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(web.rows("SELECT driver_id FROM drivers").length(), list.getAdapter().getCount());
    }
}
