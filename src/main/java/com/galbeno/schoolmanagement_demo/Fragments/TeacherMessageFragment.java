/*
 * Fetches the teacher–parent conversations from the server when the view is created and shows one
 * row per entry: the teacher's name, then the parent with the student in brackets. getMessageInfo
 * posts the request and, on a reply, rebuilds the list field and installs a ConversationAdapter.
 * That adapter reads the field directly rather than holding its own copy. A tap forwards the row's
 * three names and three ids to ViewMessagesActivity. An empty reply and a failed request both show
 * tv_Error in place of the list.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.ViewMessagesActivity;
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
 * Lists the teacher-parent conversations, one row per teacher, parent and student. Tapping a row
 * opens ViewMessagesActivity with that conversation's messages.
 */
public class TeacherMessageFragment extends Fragment {
    View v;
    ListView listview;
    TextView tv_Error;
    CatLoadingView mView;
    /**
     * Shared by the reply handler and ConversationAdapter; the adapter reads it on every call, so
     * it shows whatever list this field holds at that moment.
     */
    ArrayList<ConversationPogo> list;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public TeacherMessageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_teacher_message, container, false);
        getActivity().setTitle("Teacher Messages");
        listview = (ListView) v.findViewById(R.id.listview);
        tv_Error = (TextView) v.findViewById(R.id.tv_Error);
        // The dialog must exist before getMessageInfo, whose first line shows it.
        mView = new CatLoadingView();
        mView.setCancelable(false);
        getMessageInfo();
        return v;
    }

    /**
     * Posts the fixed adminid and reads the "messges_info" array, six string fields per entry. A
     * missing key makes getString throw; the catch only closes the dialog, so the visibility of
     * the list and tv_Error is left as it was.
     */
    public void getMessageInfo() {
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URl_getMessgaeInfo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            // A new list is assigned before any adapter is created, and the
                            // adapter reads this field, not a copy.
                            list = new ArrayList<>();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("messges_info");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ConversationPogo pogo = new ConversationPogo();
                                pogo.teachername = object.getString("teachername");
                                pogo.parentname = object.getString("parentname");
                                pogo.studentname = object.getString("studentname");
                                pogo.teacherid = object.getString("teacherid");
                                pogo.parentid = object.getString("parentid");
                                pogo.studentid = object.getString("studentid");
                                list.add(pogo);
                            }
                            // Example: zero entries hide the list and show tv_Error; two entries
                            // show two rows and hide tv_Error, undoing an earlier empty or failed
                            // load.
                            if (list.size() == 0) {
                                listview.setVisibility(View.GONE);
                                tv_Error.setVisibility(View.VISIBLE);
                            } else {
                                tv_Error.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                                listview.setAdapter(new ConversationAdapter());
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
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
                // Unlike a parse failure, a failed request also hides the list and shows tv_Error.
                tv_Error.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Takes no list argument: getCount and getItem go to the outer list field, which the reply
     * handler fills before setting this adapter.
     */
    public class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ConversationPogo getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only a missing row is inflated; Holder tags itself onto the view so recycled rows
            // skip the lookups.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.teacher_message_layout, null);
                new Holder(view);
            }
            final ConversationPogo item = getItem(i);
            Holder holder = (Holder) view.getTag();
            holder.tv_teachername.setText(item.teachername);
            // Parent and student are joined with no space: parent P and student S show as "P(S)".
            holder.parentname.setText(item.parentname + "(" + item.studentname + ")");
            // Replaced on every bind because a recycled row may now hold another conversation;
            // item is final, so the tap uses this row's entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All six fields are passed under the same keys they had in the JSON.
                    Intent intent = new Intent(getActivity(), ViewMessagesActivity.class);
                    intent.putExtra("teachername", item.teachername);
                    intent.putExtra("parentname", item.parentname);
                    intent.putExtra("studentname", item.studentname);
                    intent.putExtra("parentid", item.parentid);
                    intent.putExtra("teacherid", item.teacherid);
                    intent.putExtra("studentid", item.studentid);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds the row's two TextViews; the constructor stores it as the view's tag, which
         * getView reads back.
         */
        class Holder {
            TextView tv_teachername, parentname;

            public Holder(View view) {
                tv_teachername = (TextView) view.findViewById(R.id.tv_teachername);
                parentname = (TextView) view.findViewById(R.id.parentname);
                view.setTag(this);
            }
        }
    }

    /**
     * One conversation: the teacher, the parent and the student it is about, as received.
     */
    class ConversationPogo {
        String teachername, parentname, studentname, teacherid, parentid, studentid;
    }
}
