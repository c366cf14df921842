// Stand-in for Google Maps (com.google.android.gms.maps, artifact play-services-maps). That artifact
// is served, but it draws only through the Google Play services app on a device, which no host here
// has. Only the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map in a support Fragment. There are no map tiles: its view draws a plain ground with each
 * marker's icon and title where the camera (Web Mercator projection, 256 dp tiles) puts them.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new Surface(inflater.getContext(), map);
        map.setView(view);
        return view;
    }

    /** Calls back on the main thread with this fragment's map, as the library does once it is ready. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private static final class Surface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xEF, 0xE0));
            LatLng centre = map.getCameraPosition().target;
            double scale = 256 * Math.pow(2, map.getCameraPosition().zoom) * getResources().getDisplayMetrics().density;
            for (MarkerOptions marker : map.getMarkers()) {
                float x = getWidth() / 2f + (float) ((mercatorX(marker.getPosition()) - mercatorX(centre)) * scale);
                float y = getHeight() / 2f + (float) ((mercatorY(marker.getPosition()) - mercatorY(centre)) * scale);
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().toBitmap(getResources());
                if (icon != null) {
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
                }
                paint.setColor(Color.BLACK);
                if (marker.getTitle() != null) {
                    canvas.drawText(marker.getTitle(), x, y + paint.getTextSize(), paint);
                }
            }
        }

        private static double mercatorX(LatLng p) {
            return (p.longitude + 180) / 360;
        }

        private static double mercatorY(LatLng p) {
            double lat = Math.toRadians(p.latitude);
            return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
        }
    }
}
