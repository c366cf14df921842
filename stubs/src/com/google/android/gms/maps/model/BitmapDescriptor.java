// Stand-in for Google Maps (com.google.android.gms.maps, artifact play-services-maps). That artifact
// is served, but it draws only through the Google Play services app on a device, which no host here
// has. Only the members the app calls.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A marker icon from a drawable resource. toBitmap() is the stand-in's own, for drawing it. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public Bitmap toBitmap(Resources resources) {
        return BitmapFactory.decodeResource(resources, resourceId);
    }
}
