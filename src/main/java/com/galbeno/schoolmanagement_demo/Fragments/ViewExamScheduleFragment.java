/*
 * Shows the exam schedules posted under a fixed adminid and lets each one be deleted. onResume
 * runs getExamSchedule, so the list is fetched each time the fragment comes back into view, and
 * the response fills the list field that ExamAdapter reads. A row's delete icon opens DeleteAlert,
 * which calls deleteExam on confirm. A successful delete calls getExamSchedule again, so the
 * removed row drops out. Both requests share one loader: it is shown before each one and dismissed
 * in each of their listeners.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the exam schedules that ExamScheduleFragment sets. The delete icon asks for confirmation,
 * then posts the delete.
 */
public class ViewExamScheduleFragment extends Fragment {

    View v;
    ListView lv_listview;
    TextView tv_Error;
    CatLoadingView mView;
    /**
     * Rebuilt by each schedule response and read by ExamAdapter at draw time; it is null until the
     * first response arrives.
     */
    ArrayList<ExamPogo> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_exam_schedule, container, false);
        lv_listview = (ListView) v.findViewById(R.id.lv_listview);
        tv_Error = (TextView) v.findViewById(R.id.tv_Error);
        // Hidden until a load comes back empty or fails.
        tv_Error.setVisibility(View.GONE);
        mView = new CatLoadingView();
        // Not cancelable, so the user can't dismiss the loader while a request is running.
        mView.setCancelable(false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView reloads the list every time the fragment
        // resumes, for example after returning from another screen.
        getExamSchedule();
    }

    public void getExamSchedule() {
        // Resets the empty or error state first. The non-empty branch below only sets an adapter
        // and never restores these views, so a load that follows an empty one depends on this
        // reset.
        tv_Error.setVisibility(View.GONE);
        lv_listview.setVisibility(View.VISIBLE);
        mView.show(getFragmentManager(), "Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getExamPaper,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            list = new ArrayList<ExamPogo>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("exam_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ExamPogo pogo = new ExamPogo();
                                // Each entry needs all four keys. A missing key throws
                                // JSONException and sends the load to the catch.
                                pogo.exam_id = jsonArray.getJSONObject(i).getString("exam_id");
                                pogo.exam_name = jsonArray.getJSONObject(i).getString("exam_name");
                                pogo.fromdate = jsonArray.getJSONObject(i).getString("fromdate");
                                pogo.todate = jsonArray.getJSONObject(i).getString("todate");
                                list.add(pogo);
                            }
                            // Zero schedules show tv_Error in place of the list.
                            if (list.size() == 0) {
                                tv_Error.setVisibility(View.VISIBLE);
                                lv_listview.setVisibility(View.GONE);
                            } else {
                                lv_listview.setAdapter(new ExamAdapter());
                            }
                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // A failed fetch shows the same message as an empty result. These views belong to
                // the fragment's own layout, so they are set before the activity check.
                tv_Error.setVisibility(View.VISIBLE);
                lv_listview.setVisibility(View.GONE);
                // Only the Toast needs the activity, which is gone if the fragment was detached
                // while the request was pending.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // adminid is posted as a fixed value.
                params.put("adminid", "12");
                return params;
            }
        };
        // 60-second timeout and no retries: one attempt, then onErrorResponse.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not cached, so each resume and each reload after a delete asks the server again.
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

    /**
     * Not cancelable, so only the two buttons close it; only the confirm button sends the delete.
     */
    public void DeleteAlert(final ExamPogo pogo) {
        final Dialog dialog = new Dialog(getActivity());
        // Reuses the shared custom_dialog layout. The texts below turn it into a delete prompt,
        // including relabelling the button whose id is btnlogout.
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvsure = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btnlogout = (Button) dialog.findViewById(R.id.btnlogout);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        tvsure.setText("Delete?");
        tv_msg.setText("Are you sure do you want to delete? ");
        btnlogout.setText("Delete");
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the delete is sent for the exam this dialog was
                // opened with.
                dialog.dismiss();
                deleteExam(pogo);
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the row's exam_id to URL_deleteExamType. Only a success value of exactly the string
     * "1" counts as deleted, and that triggers a reload. Any other value, or a body that is not
     * JSON with a success key, shows Server Error and leaves the list as it is.
     */
    public void deleteExam(final ExamPogo pogo) {
        mView.show(getFragmentManager(), "Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_deleteExamType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mView.dismiss();
                        try {
                            if (new JSONObject(response).getString("success").equals("1")) {
                                Toast.makeText(getActivity(), "Exam Deleted!", Toast.LENGTH_SHORT).show();
                                getExamSchedule();
                            } else {
                                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // Same detach check as in getExamSchedule, because the Toast needs the activity.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("exam_id", pogo.exam_id);
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);
    }

    public class ExamAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the list field at call time. This adapter is set only after a non-empty
            // response, so the field is filled by then.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position as id, so ids shift after a delete and reload.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.exam_schedule_layout, null);
                // Holder attaches itself to the new row as its tag; recycled rows reuse that tag
                // below.
                new Holder(view);
            }
            final ExamPogo pogo = list.get(i);
            Holder holder = (Holder) view.getTag();
            holder.txtExamName.setText(pogo.exam_name);
            // Shown as "<fromdate> to <todate>" exactly as the server sent the two values, with no
            // parsing or reformatting.
            holder.txtExamDates.setText(pogo.fromdate + " to " + pogo.todate);
            // Rebound on every getView, so a recycled row's icon deletes the exam it shows now,
            // not the one it showed before.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteAlert(pogo);
                }
            });
            return view;
        }

        class Holder {
            TextView txtExamName, txtExamDates;
            ImageView iv_delete;

            public Holder(View v) {
                txtExamName = (TextView) v.findViewById(R.id.txtExamName);
                txtExamDates = (TextView) v.findViewById(R.id.txtExamDates);
                iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
                v.setTag(this);
            }
        }
    }

    /**
     * Holds one schedule row, with each field filled straight from the response key of the same
     * name.
     */
    class ExamPogo {
        String exam_id, exam_name, fromdate, todate;
    }
}
