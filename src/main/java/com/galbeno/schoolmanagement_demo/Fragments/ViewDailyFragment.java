/*
 * Shows a list of activities fetched by POST in a ListView through EventAdapter, with an
 * empty-state text when none come back. Each row opens a detail screen when tapped, a view screen
 * through its view icon, and a confirm dialog through its delete icon. Confirming posts a delete
 * request and, on success, removes the row locally. The fragment and every adapter it creates
 * share the same list object, which getEventData clears and refills. The fetch runs both when the
 * view is created and on each onResume, so the first display sends two requests.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Activity.DailyDetailActivity;
import com.galbeno.schoolmanagement_demo.Activity.StudentDailyViewActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewDailyFragment extends Fragment {
    View v;
    ListView list_view;
    /**
     * Passed by reference to each EventAdapter, so rows removed by deleteEvent also leave this
     * list, and the next fetch clears the adapter's rows too.
     */
    List<EventPogo> list;
    TextView txt_error;
    /**
     * Built once in onCreateView and shared by the fetch and delete requests, which show it and
     * dismiss it.
     */
    KProgressHUD progress_dailog;


    /**
     * Refreshes the list each time the fragment returns to the foreground, so deletions or edits
     * made in opened screens appear after going back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Activity List");
        getEventData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_activity, container, false);
        list = new ArrayList<>();
        list_view = (ListView)v.findViewById(R.id.list_view);
        txt_error = (TextView) v.findViewById(R.id.txt_error);
        txt_error.setVisibility(View.GONE);
        // onResume uses this dialog, so it must be built here before the first getEventData call.
        progress_dailog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        getEventData();

        return v;
    }

    /**
     * POSTs for the activity list, rebuilds the shared list from event_details, toggles the
     * empty-state text and sets a new adapter. A failed request only dismisses the dialog and
     * shows a toast, leaving the old rows on screen.
     */
    public void getEventData() {
        progress_dailog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_GET_ACTIVITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progress_dailog.dismiss();
                        try {
                            // Cleared before parsing so a reload replaces the rows instead of
                            // appending to them.
                            list.clear();
                            Log.v("xxxxxxxxxx", s);
                            JSONObject jsonResponse1 = new JSONObject(s);
                            JSONArray jsonArray = jsonResponse1.getJSONArray("event_details");
                            // A missing key throws. The remaining rows are then skipped, and the
                            // catch shows the rows read so far.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                EventPogo pogo = new EventPogo();
                                pogo.setEvent_title(object.getString("event_title"));
                                pogo.setCreated_on(object.getString("created_on"));
                                pogo.setDescription(object.getString("description"));
                                pogo.setEvent_Date(object.getString("event_date"));
                                pogo.setEventid(object.getString("eventid"));
                                pogo.setImage_name(object.getString("image_name"));
                                list.add(pogo);
                            }
                            // The empty state follows the length of the JSON array, not the list
                            // size.
                            if (jsonArray.length() == 0) {
                                txt_error.setVisibility(View.VISIBLE);
                                list_view.setVisibility(View.GONE);
                            } else {
                                txt_error.setVisibility(View.GONE);
                                list_view.setVisibility(View.VISIBLE);
                            }
                            EventAdapter adapter = new EventAdapter(getActivity(), list);
                            list_view.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            list_view.setAdapter(new EventAdapter(getActivity(), list));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progress_dailog.dismiss();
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
                // teacher_id is always sent as "0" by this screen.
                params.put("teacher_id", "0");
                return params;
            }
        };
        // 30000 ms timeout with 0 retries, so a failure is reported once, after at most 30
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Holds one event_details row, with every field kept as the string the server sent.
     */
    class EventPogo {
        String eventid;
        String event_title;
        String event_Date;
        String created_on;
        String image_name;
        String description;

        public String getEventid() {
            return eventid;
        }

        public void setEventid(String eventid) {
            this.eventid = eventid;
        }

        public String getEvent_title() {
            return event_title;
        }

        public void setEvent_title(String event_title) {
            this.event_title = event_title;
        }

        public String getEvent_Date() {
            return event_Date;
        }

        public void setEvent_Date(String event_Date) {
            this.event_Date = event_Date;
        }

        public String getCreated_on() {
            return created_on;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Binds the shared list to rows of row_activity_list and owns the delete flow: DeleteAlert
     * asks for confirmation and deleteEvent posts the request and updates the list.
     */
    class EventAdapter extends BaseAdapter {
        Context context;
        List<EventPogo> list;

        public EventAdapter(Context context, List<EventPogo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so an id changes when an earlier row is deleted.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_activity_list, null);
                holder = new ViewHolder();
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_section = (TextView) view.findViewById(R.id.tv_section);
                holder.tv_standard = (TextView) view.findViewById(R.id.tv_standard);
                holder.iv_view = (ImageView) view.findViewById(R.id.iv_view);
                holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final EventPogo pogo = list.get(position);
            holder.tv_date.setText(pogo.getEvent_Date());
            holder.tv_title.setText(pogo.getEvent_title());
            // Kept on the holder so the delete listener reads the id of the row's current binding
            // at click time, not the one from when the listener was made.
            holder.EventID = pogo.getEventid();
            holder.iv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StudentDailyViewActivity.class);
                    intent.putExtra("dailyactivity_id", pogo.getEventid());
                    startActivity(intent);
                }
            });
            // The anonymous listener can only capture a final variable, so the holder is copied
            // into one.
            final ViewHolder finalHolder = holder;
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("ooooooo", "" + finalHolder.EventID);
                    DeleteAlert(finalHolder.EventID, position);
                }


            });
            // A tap on the whole row opens DailyDetailActivity with the row's text and image name,
            // tagged with type "event". The view icon above opens a different screen and passes
            // only the id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DailyDetailActivity.class);
                    intent.putExtra("notice_date", pogo.getEvent_Date());
                    intent.putExtra("title", pogo.getEvent_title());
                    intent.putExtra("desc", pogo.getDescription());
                    intent.putExtra("image", pogo.getImage_name());
                    intent.putExtra("type", "event");
                    startActivity(intent);
                }
            });
            return view;

        }

        /**
         * Shows a confirm dialog that cannot be cancelled by back or by an outside touch, so only
         * its two buttons close it. Confirming closes the dialog before deleteEvent starts.
         */
        public void DeleteAlert(final String EventID, final int position) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView dialogButtonlogout = (TextView) dialog.findViewById(R.id.tvsure);
            TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
            ImageView iv = (ImageView) dialog.findViewById(R.id.ivalert);
            Button btnlogout = (Button) dialog.findViewById(R.id.btnlogout);
            Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
            Glide.with(context).load(R.drawable.remove).into(iv);
            dialogButtonlogout.setText("Delete?");
            tv_msg.setText("Are you sure do you want to delete? ");
            dialog.show();

            btnlogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteEvent(EventID, position);
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * POSTs the event_id. On success "1" it removes the matching row from the shared list and
         * redraws; any other reply or a parse error shows "Server Error" and keeps the row.
         */
        public void deleteEvent(final String eventId, final int position) {
            progress_dailog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_DELETE_ACTIVITY,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            progress_dailog.dismiss();
                            // Checked before any Toast, because the reply can arrive after the
                            // fragment has been detached.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                Log.i("", "SendAssignment: " + s);
                                JSONObject jsonResponse1 = new JSONObject(s);
                                Log.i("", "SendAssignment1: " + jsonResponse1.toString());
                                if (jsonResponse1.getString("success").equals("1")) {
                                    // Removes the row with the deleted id, wherever it now stands
                                    // (a reload refills the list with new rows).
                                    for (EventPogo row : list) {
                                        if (row.getEventid().equals(eventId)) {
                                            list.remove(row);
                                            // Leaving the loop right after removing avoids
                                            // continuing a for-each over a list that has just
                                            // changed, which would throw.
                                            break;
                                        }
                                    }
                                    Toast.makeText(getActivity(), "Activity Deleted!", Toast.LENGTH_SHORT).show();
                                    // Redraws this adapter; since its list is the fragment's list,
                                    // the removed row is gone in both.
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                                progress_dailog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progress_dailog.dismiss();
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
                    params.put("event_id", eventId);
                    return params;
                }
            };
            // Same 30-second, no-retry policy as the list fetch.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            MyApplication.getInstance().addToReqQueue(stringRequest);
        }


        /**
         * Caches the row's views and the event id bound to it, so scrolling does not repeat the
         * findViewById lookups.
         */
        class ViewHolder {
            TextView tv_date, tv_title, tv_section, tv_standard;
            ImageView iv_view, iv_edit, iv_delete;
            String EventID;
        }
    }

}
