/*
 * Fetches the video activities and shows them through ViewDailyFragment's list views and
 * EventAdapter. getEventData overrides the parent's loader: it posts to URL_GET_ACTIVITY_VIDEO,
 * refills the parent's list field in place and sets a new VideoAdapter over it. VideoAdapter keeps
 * the parent's row building and only swaps the tap action, using the video id stored in each
 * EventPogo's image field.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.YouTubePlayActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewDailyFragment's list (its rows, viewers and delete) for the video activities that
 * CreateDailyVideoFragment adds, read from getActivityVideoList.php. A row tap plays the
 * activity's video in YouTubePlayActivity instead of opening the photo detail.
 */
public class ViewDailyVideoFragment extends ViewDailyFragment {

    @Override
    public void getEventData() {
        // Both listeners dismiss this dialog before doing anything else, so a response that fails
        // to parse still takes it down.
        progress_dailog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_GET_ACTIVITY_VIDEO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progress_dailog.dismiss();
                        try {
                            // Cleared in place before refilling, so a reload replaces the old rows
                            // rather than appending to them.
                            list.clear();
                            JSONArray jsonArray = new JSONObject(s).getJSONArray("event_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                EventPogo pogo = new EventPogo();
                                pogo.setEvent_title(object.getString("event_title"));
                                pogo.setCreated_on(object.getString("created_on"));
                                pogo.setDescription(object.getString("description"));
                                pogo.setEvent_Date(object.getString("event_date"));
                                pogo.setEventid(object.getString("eventid"));
                                // The YouTube id takes the place the photo list gives the image.
                                pogo.setImage_name(object.getString("video_url"));
                                list.add(pogo);
                            }
                            // An empty result shows txt_error and hides the list; any other result
                            // does the reverse. Both views are set on every load, so the state
                            // from one load doesn't stick after the next.
                            txt_error.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            list_view.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                            // A new adapter on every load, built over the refilled list.
                            list_view.setAdapter(new VideoAdapter(getActivity(), list));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progress_dailog.dismiss();
                        // The fragment may be detached by the time the request fails. Without an
                        // activity there is no context for the Toast, so the method stops there.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // teacher_id is posted as 0 for this list.
                params.put("teacher_id", "0");
                return params;
            }
        };
        // One attempt with a 60-second timeout; a failure goes straight to onErrorResponse with no
        // resend.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Uses the parent adapter's rows as they are and replaces only what a tap does.
     */
    class VideoAdapter extends EventAdapter {
        VideoAdapter(Context context, List<EventPogo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The parent builds or recycles the row first. The listener set next replaces any
            // click listener the parent put on the row view.
            view = super.getView(position, view, viewGroup);
            // Read at bind time and captured as final, so each row's listener plays the video of
            // its own position, even after the row is recycled.
            final String video = list.get(position).getImage_name();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YouTubePlayActivity.class);
                    // The video id travels under the imgUrl key.
                    intent.putExtra("imgUrl", video);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
