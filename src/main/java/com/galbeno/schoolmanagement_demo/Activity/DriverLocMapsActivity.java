/*
 * Shows where a driver's bus is on a Google map. onCreate requests the map asynchronously and
 * reads the driver id from the "diverid" extra. onMapReady stores the map and only then calls
 * getDriverloc, so the POST request never runs before mMap is set. Each entry in the response's
 * driver_loc array becomes a bus marker, and the camera is centred on it and zoomed to level 15.
 * An empty array or any parse failure shows a blocking dialog whose OK button closes the activity,
 * while a network error only shows a toast.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverLocMapsActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Read once in onCreate and sent as the driverid form field by getParams.
     */
    String driverid;
    /**
     * Progress overlay built in onCreate. It is shown when the request starts and dismissed on the
     * success, parse-failure and network-error paths.
     */
    KProgressHUD hud;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_loc_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        hud = KProgressHUD.create(DriverLocMapsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        Bundle bundle = getIntent().getExtras();

        driverid = bundle.getString("diverid");

    }


    /**
     * Called once the map is available; loads the driver's bus location onto it.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        getDriverloc();


    }


    /**
     * Posts driverid and adminid to the driver-location endpoint and draws the result on mMap. It
     * relies on onMapReady having set mMap first.
     */
    public void getDriverloc() {
        hud.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URI_getDriverLoc,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("xxxx", response);
                            // The overlay is dismissed before parsing, so it goes away even when
                            // parsing throws.
                            hud.dismiss();

                            JSONObject jsonObject = new JSONObject(response);

                            JSONArray jsonArray = jsonObject.getJSONArray("driver_loc");
                            // Each entry adds its own marker and recentres the camera, so with
                            // several entries the view ends on the last one.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject location = jsonArray.getJSONObject(i);
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.bus);

                                // Add a marker at the bus location and move the camera there.
                                LatLng busLocation = new LatLng(Double.parseDouble(location.getString("lat")), Double.parseDouble(location.getString("long")));
                                // Coordinates arrive as strings in lat and long and are parsed to
                                // doubles. busno becomes the marker title and statuss the snippet
                                // shown when the marker is tapped.
                                mMap.addMarker(new MarkerOptions().position(busLocation)
                                        .title(location.getString("busno")).icon(icon).snippet(location.getString("statuss")));

                                mMap.moveCamera(CameraUpdateFactory.newLatLng(busLocation));

                                // The centre is built again from the same fields. zoomTo(15) is
                                // then animated, so the map settles centred on the bus at zoom
                                // level 15.
                                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(location.getString("lat")), Double.parseDouble(location.getString("long"))));
                                CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);

                                mMap.moveCamera(center);
                                mMap.animateCamera(zoom);

                            }
                            // An empty array adds no markers and is reported through the same
                            // alert as a failed parse.
                            if (jsonArray.length() == 0) {
                                noBusFound();
                            }

                        } catch (Exception e) {
                            // Any failure, such as a missing driver_loc key or an unparsable
                            // coordinate, falls back to the no-bus dialog after hiding the
                            // overlay.
                            e.printStackTrace();
                            Log.e("xxxx", e + "");
                            hud.dismiss();
                            noBusFound();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection or server errors only show a toast, and the activity stays
                        // open on an empty map.
                        hud.dismiss();
                        Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());


                    }
                }
        ) {
            // Form fields for the POST body, read when Volley sends the request. adminid is sent
            // as a fixed value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("driverid", driverid);
                params.put("adminid", "12");
                Log.e("driverid", driverid);


                return params;
            }
        };

        // add the request object to the queue to be executed
        int socketTimeout = 60000;
        // A 60-second socket timeout with zero retries gives one attempt before onErrorResponse
        // runs.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(retryPolicy);
        // Caching is off, so each opening fetches the current position instead of a stored
        // response.
        postRequest.setShouldCache(false);
        // The request runs on the app-wide queue held by MyApplication. Volley delivers the
        // listeners on the main thread, so they can touch the map and views directly.
        MyApplication.getInstance().addToReqQueue(postRequest);
    }

    /**
     * Shows a non-cancellable alert using the custom_dialog layout, with its logout button reused
     * as the single OK button. The isFinishing check stops a dialog being shown over an activity
     * that is already closing, which Android can reject.
     */
    public void noBusFound() {
        if (isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(DriverLocMapsActivity.this);
        dialog.setContentView(R.layout.custom_dialog);
        TextView tvsure = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        Button btnlogout = (Button) dialog.findViewById(R.id.btnlogout);

        // The cancel button is hidden, so its listener below cannot be reached from the screen and
        // OK is the only way out.
        btncancel.setVisibility(View.GONE);
        btnlogout.setText("Ok");
        tvsure.setText("Alert");
        tv_msg.setText("This Driver not assign to bus yet..");

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog.cancel();
                finish();
            }
        });
        // OK closes the activity along with the dialog, returning the user to the previous screen.
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                dialog.cancel();
                dialog.dismiss();

            }
        });
        // Not cancellable, so the back button and taps outside do not dismiss it and OK must be
        // pressed.
        dialog.setCancelable(false);
        dialog.show();
    }
}
