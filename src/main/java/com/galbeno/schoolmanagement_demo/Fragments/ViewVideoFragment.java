/*
 * Lists a teacher's videos and lets the user open, play or delete each one. onCreateView calls
 * initView, which builds the progress HUD, the shared list and the single AssignmentAdapter. It
 * then calls getAssignment, which posts a Volley request, refills the list from the
 * "assignment_details" array and attaches the adapter. onResume clears the list and fetches again.
 * In each row, the view and play buttons start StudentVideoViewActivity or YouTubePlayActivity
 * with the item's id, and the delete button opens a confirmation dialog whose positive button
 * posts a delete request; on success the item is dropped from the list and the adapter refreshed.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.schoolmanagement_demo.Activity.StudentVideoViewActivity;
import com.galbeno.schoolmanagement_demo.Activity.YouTubePlayActivity;
import com.galbeno.schoolmanagement_demo.Classes.AssignmentListPojo;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewVideoFragment extends Fragment {
    View v;
    ListView lv_assignment;
    ProgressBar p_bar;
    /**
     * Backing rows for the adapter. The list is created once in initView and is cleared and
     * refilled in place, so the same object is shared by the adapter and both request handlers.
     */
    List<AssignmentListPojo> list;
    /**
     * Built once and reattached after each fetch; it reads list on every call.
     */
    AssignmentAdapter adapter;
    TextView txt_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_video, container, false);
        txt_error = (TextView) v.findViewById(R.id.txt_error);
        txt_error.setVisibility(View.GONE);
        // initView has to run before getAssignment, because getAssignment shows hud and uses p_bar
        // and list, which are all set up there.
        initView(v);
        getAssignment();
        return v;
    }

    KProgressHUD hud;
    /**
     * Assigned from getActivity in getAssignment. The adapter inflates rows and builds intents and
     * dialogs with it. That works because the adapter is attached only in that request's response,
     * after the assignment.
     */
    Context context;

    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so a fetch starts here on first display as well as on
        // every later resume. Detaching the adapter right after clearing keeps the list view from
        // holding a row count that no longer matches the list.
        list.clear();
        lv_assignment.setAdapter(null);
        getAssignment();

    }

    public void initView(View v) {
        // A cancellable HUD with a 0.5 dim, shown by getAssignment and dismissed by both of its
        // callbacks.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDetailsLabel("Please wait...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        lv_assignment = (ListView) v.findViewById(R.id.lv_assignment);
        p_bar = (ProgressBar) v.findViewById(R.id.p_bar);
        list = new ArrayList<>();
        adapter = new AssignmentAdapter();
    }

    public class AssignmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public AssignmentListPojo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public int getItemViewType(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup parent) {
            View row = v;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.row_video_list, null);
                // the holder attaches itself to the row as its tag
                new Holder(row);
            }

            final AssignmentListPojo item = list.get(pos);
            final Holder mHolder = (Holder) row.getTag();

            mHolder.tv_date.setText("" + item.getAssignment_date());
            mHolder.tv_assignment_name.setText(item.getAssignment_title());
            mHolder.tv_std.setText("Std: " + item.getStandard());


            // Each bind sets new listeners that capture this position's item, so a recycled row
            // always acts on the item it currently shows.
            mHolder.iv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, StudentVideoViewActivity.class);
                    in.putExtra("assignment_id", item.getAssignment_id());
                    startActivity(in);
                }
            });

            mHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // pos is the position at bind time. deleteAssignment later removes the item
                    // with this id from the list.
                    DeleteAlert(item.getAssignment_id(), pos);
                }
            });


            mHolder.btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, YouTubePlayActivity.class);
                    in.putExtra("assignment_id", item.getAssignment_id());
                    in.putExtra("imgUrl", item.getAssignment_image());
                    startActivity(in);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return row;
        }

        /**
         * A non-cancelable confirmation. Only "Sure" calls deleteAssignment, and both buttons
         * close the dialog with cancel.
         */
        private void DeleteAlert(final String assignment_id, final int pos) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Delete Video?");

            builder.setCancelable(false);

            builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int id) {
                    deleteAssignment(assignment_id, pos);
                    dialog.cancel();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            // Button styling is done in the show listener because getButton returns the dialog's
            // buttons only once the dialog has been shown.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onShow(DialogInterface arg0) {

                    AlertDialog dialog1 = (AlertDialog) arg0;

                    Button btn_neg = dialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
                    Button btn_pos = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                    final int colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
                    final int colorAccent = getResources().getColor(R.color.colorAccent);
                    int White = getResources().getColor(R.color.White);
                    int black = getResources().getColor(R.color.black);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        btn_pos.setBackgroundColor(colorPrimaryDark);
                        btn_neg.setBackgroundColor(colorAccent);
                        btn_pos.setTextColor(White);
                        btn_neg.setTextColor(black);
                    } else {
                        btn_pos.setBackgroundColor(colorPrimaryDark);
                        btn_neg.setBackgroundColor(colorAccent);
                        btn_pos.setTextColor(White);
                        btn_neg.setTextColor(black);
                    }
                    btn_neg.invalidate();
                    btn_pos.invalidate();
                }
            });
            alert.show();
        }

        /**
         * Posts the id to the delete endpoint while p_bar is showing. The list changes only after
         * the server answers with "success" equal to the string "1"; any other value toasts
         * "Server Error". A body that is not JSON or lacks "success" goes to the catch, which only
         * hides the bar.
         */
        public void deleteAssignment(final String Assignment_id, final int pos) {
            p_bar.setVisibility(View.VISIBLE);
            StringRequest sr = new StringRequest(Request.Method.POST, ConnectionUtils.URL_DELETE_VIDEO, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        p_bar.setVisibility(View.GONE);
                        Log.i("", "SendAssignment: " + response);
                        JSONObject json = new JSONObject(response);
                        Log.i("", "SendAssignment1: " + json.toString());
                        if (json.getString("success").equals("1")) {
                            // Removes the video with the deleted id, wherever it now stands
                            // (a reload refills the list with new items), and refreshes the
                            // adapter. No re-fetch follows.
                            for (AssignmentListPojo row : list) {
                                if (row.getAssignment_id().equals(Assignment_id)) {
                                    list.remove(row);
                                    // Breaking right after remove stops the for-each before its
                                    // iterator advances, which would otherwise throw
                                    // ConcurrentModificationException. Only the first match is
                                    // removed.
                                    break;
                                }
                            }
                            Toast.makeText(getActivity(), "Video Deleted!", Toast.LENGTH_SHORT).show();
                            AssignmentAdapter.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        p_bar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    p_bar.setVisibility(View.GONE);
                    // p_bar is hidden before the check, so it goes away even when the fragment has
                    // no activity; in that case the toast is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                    Log.e("Volley", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("assignment_id", Assignment_id);
                    return params;
                }
            };
            // 30-second timeout, no retries, and the response is not cached.
            sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            sr.setShouldCache(false);
            MyApplication.getInstance().addToReqQueue(sr);
        }

        /**
         * Looks up the row's views once and stores itself as the row's tag, which getView reads
         * back for recycled rows.
         */
        class Holder {
            TextView tv_date, tv_assignment_name, tv_std;
            ImageView iv_view, iv_delete;
            Button btn_play;

            public Holder(View v) {
                tv_date = (TextView) v.findViewById(R.id.tv_date);
                tv_std = (TextView) v.findViewById(R.id.tv_std);
                tv_assignment_name = (TextView) v.findViewById(R.id.tv_assignment_name);
                iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
                iv_view = (ImageView) v.findViewById(R.id.iv_view);
                btn_play = (Button) v.findViewById(R.id.btn_play);
                v.setTag(this);
            }

        }
    }

    /**
     * Shows both the HUD and p_bar, sets the activity title and captures context, then posts the
     * request. Each callback dismisses the HUD first.
     */
    public void getAssignment() {
        hud.show();
        getActivity().setTitle("Video List");
        context = getActivity();
        p_bar.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, ConnectionUtils.URL_GET_VIDEO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    // Clearing here, and not only in onResume, means overlapping fetches never
                    // stack rows. Each response empties the list before filling it, so the last
                    // response to arrive decides the contents.
                    list.clear();
                    p_bar.setVisibility(View.GONE);
                    JSONObject json = new JSONObject(response);
                    // A missing "assignment_details" key or any missing field below throws. The
                    // catch then shows the rows read so far.
                    JSONArray j_assignment = json.getJSONArray("assignment_details");
                    for (int i = 0; i < j_assignment.length(); i++) {
                        JSONObject j_item = j_assignment.getJSONObject(i);
                        AssignmentListPojo item = new AssignmentListPojo();
                        item.setAssignment_id(j_item.getString("assignment_id"));
                        item.setStandard_id(j_item.getString("standard_id"));
                        item.setSection_id(j_item.getString("section_id"));
                        item.setSection_name(j_item.getString("section_name"));
                        item.setSubject_id(j_item.getString("subject_id"));
                        item.setSubject_name(j_item.getString("subject_name"));
                        item.setAssignment_date(j_item.getString("assignment_date"));
                        item.setAssignment_detail(j_item.getString("assignment_detail"));
                        item.setStandard(j_item.getString("standard"));
                        String assignment_title = j_item.getString("assignment_title");
                        String video_url = j_item.getString("video_url");
                        item.setAssignment_title(assignment_title);
                        // The video URL is stored in the image field, and the play button later
                        // sends it to YouTubePlayActivity as the "imgUrl" extra.
                        item.setAssignment_image(video_url);
                        item.setAssignment_imageOne(j_item.getString("assignment_imageOne"));
                        item.setAssignment_imageTwo(j_item.getString("assignment_imageTwo"));
                        list.add(item);
                    }
                    // An empty array hides the list and shows txt_error; any other shows the list.
                    if (j_assignment.length() == 0) {
                        lv_assignment.setVisibility(View.GONE);
                        txt_error.setVisibility(View.VISIBLE);
                    } else {
                        lv_assignment.setVisibility(View.VISIBLE);
                        txt_error.setVisibility(View.GONE);
                    }
                    // The same adapter is reattached on each success, which makes the list view
                    // re-read the refilled list and its new count.
                    lv_assignment.setAdapter(adapter);
                } catch (Exception e) {
                    p_bar.setVisibility(View.GONE);
                    e.printStackTrace();
                    lv_assignment.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                // The HUD is dismissed before this check, but p_bar stays as it is when the
                // fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                p_bar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only form parameter is a fixed teacher_id of "1", so every fetch asks for
                // the same teacher's videos.
                params.put("teacher_id", "1");
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(sr);
    }

}
