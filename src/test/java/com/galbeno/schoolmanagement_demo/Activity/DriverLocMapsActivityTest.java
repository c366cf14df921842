/*
 * Drives the driver-location map screen through Robolectric with two seeded drivers. The first is
 * linked to a bus, and its map must gain a marker with that bus's number and a fixed snippet, with
 * the camera centred on it. The second has no bus and gets an alert dialog, and that dialog's OK
 * button must finish the screen. Each test signs in first, opens the screen with the intent built
 * by open, and then waits on the asynchronous result before asserting.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;
import com.galbeno.schoolmanagement_demo.StandInTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DriverLocMapsActivityTest extends StandInTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen below is started only after signIn.
        signIn();
    }

    // As DriverDetailsFragment starts it for a driver row.
    private static DriverLocMapsActivity open(String driverId) {
        // The extra key must match, letter for letter, the one the screen reads, so it is kept
        // exactly as spelled here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverLocMapsActivity.class).putExtra("diverid", driverId);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(DriverLocMapsActivity.class, intent).setup().get();
    }

    @Test
    public void aDriverWithABusGetsItsMarker() throws Exception {
        DriverLocMapsActivity activity = open("1");
        // A one-element array lets the callback lambda store the map, since a lambda can only
        // capture effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map arrives through a callback and the marker only after the server answers, so both
        // are awaited together; the null check comes first so getMarkers is never called while
        // map[0] is still empty.
        waitUntil(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        MarkerOptions marker = map[0].getMarkers().get(0);
        // The expected title is read from the seeded data through web.value, so the test follows
        // the stored bus number rather than a fixed string.
        assertEquals(web.value("SELECT bus_no FROM buses WHERE driver_id = ?", "1"), marker.getTitle());
        assertEquals("On the way to school", marker.getSnippet());
        // Only the latitude of the camera target is checked, to within a tolerance of 1e-9.
        assertEquals(18.5204, map[0].getCameraPosition().target.latitude, 1e-9);
        // A tolerance of zero means the zoom level must be exactly 15.
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void aDriverWithNoBusGetsTheAlertWhoseOkCloses() throws Exception {
        // Driver 2 is the seeded driver with no bus.
        DriverLocMapsActivity activity = open("2");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null); // the answer's dialog follows the loading one
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This Driver not assign to bus yet..", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // btnlogout is the alert's OK button here, and clicking it must finish the screen.
        dialog.findViewById(R.id.btnlogout).performClick();
        assertTrue(activity.isFinishing());
    }
}
