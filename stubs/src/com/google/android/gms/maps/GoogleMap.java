// Stand-in for Google Maps (com.google.android.gms.maps, artifact play-services-maps). That artifact
// is served, but it draws only through the Google Play services app on a device, which no host here
// has. Only the members the app calls.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one SupportMapFragment: it keeps the markers added and the camera position, and its
 * fragment's view draws them. getMarkers() is the stand-in's own, so that a test can read what the
 * app put on the map.
 */
public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private View view;

    GoogleMap() {
    }

    void setView(View view) {
        this.view = view;
    }

    /** The library answers a Marker; the app does not use it, so nothing is answered here. */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        redraw();
    }

    /** Without the animation: the camera is at once where the animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
