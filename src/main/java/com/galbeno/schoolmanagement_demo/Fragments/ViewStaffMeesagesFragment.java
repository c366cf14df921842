/*
 * Shows staff messages filtered by staff type. A spinner offers three labels, and each selection
 * calls getTeacherMessage. That method starts a fresh list field, shows a CatLoadingView and posts
 * a Volley request that carries the label. The response handler parses the "message_details" array
 * into MsgPojo rows in that list. It then either attaches a new MessageAdapter that reads the
 * list, or, when no rows came back, hides the list view and shows tv_Error. The list field is the
 * state that the request callback and the adapter share.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewStaffMeesagesFragment extends Fragment {
    Spinner sp_staff_type;
    List<String> strlist;
    ListView list_view;
    TextView tv_Error;
    CatLoadingView mView;
    View v;
    /**
     * Backing rows for MessageAdapter. The field is replaced by a new empty list at the start of
     * every fetch, and the adapter reads whatever list the field holds at the moment it draws.
     */
    ArrayList<MsgPojo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_staff_meesages, container, false);
        sp_staff_type = (Spinner) v.findViewById(R.id.sp_staff_type);
        list_view = (ListView) v.findViewById(R.id.list_view);
        tv_Error = (TextView) v.findViewById(R.id.tv_Error);
        // The error text starts hidden, and a fetch that returns an empty array is the one path
        // that shows it.
        tv_Error.setVisibility(View.GONE);
        strlist = new ArrayList<>();
        // These three labels double as the request's "type" value, because the selected string is
        // passed unchanged to getTeacherMessage.
        strlist.add("All");
        strlist.add("Teaching");
        strlist.add("Non-teaching");
        mView = new CatLoadingView();
        // Not cancelable, so the loader stays up until a callback dismisses it. The response
        // handler, its catch and the error listener all call dismiss.
        mView.setCancelable(false);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strlist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_staff_type.setAdapter(adapter);

        sp_staff_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map one-to-one onto strlist. Because the spinner also reports its
                // initial selection, the first fetch uses "All" at position 0.
                getTeacherMessage(strlist.get(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // This only shows a toast; no fetch starts when the selection is cleared.
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }

    /**
     * Fetches messages for one staff type. It starts a new list before the request goes out and
     * clears the list view, since the adapter always reads the current field, so each fetch
     * replaces the rows rather than adding to them.
     */
    public void getTeacherMessage(final String name) {
        list = new ArrayList<>();
        list_view.setAdapter(null);
        // Shown before the request is queued. It is dismissed on the success, parse-failure and
        // connection-error paths alike.
        mView.show(getFragmentManager(), "Loading");
        StringRequest sr = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getStaffMessageData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mView.dismiss();
                    Log.v("xxxxxx", "" + response);
                    JSONObject jobj = new JSONObject(response);

                    // A missing "message_details" key throws. The catch only dismisses and logs;
                    // the list view stays cleared.
                    JSONArray jsonArray = jobj.getJSONArray("message_details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MsgPojo obj = new MsgPojo();

                        JSONObject jobj1 = jsonArray.getJSONObject(i);
                        obj.setCreate_date_time(jobj1.getString("create_date_time"));
                        obj.setMessages(jobj1.getString("messages"));
                        obj.setSrno(jobj1.getString("srno"));
                        obj.setStaff_type(jobj1.getString("staff_type"));
                        obj.setTeacher_full_name(jobj1.getString("teacher_full_name"));
                        obj.setTeacher_id(jobj1.getString("teacher_id"));
                        list.add(obj);
                    }

                    // An empty array leaves the new list empty, so the list view is hidden and
                    // tv_Error is shown in place of rows.
                    if (list.size() == 0) {
                        tv_Error.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                        list_view.setAdapter(null);
                    } else {
                        tv_Error.setVisibility(View.GONE);
                        list_view.setVisibility(View.VISIBLE);
                        // A fresh adapter is built each time and reads the list field filled
                        // above, so the rows shown come from this response only.
                        MessageAdapter messageAdapter = new MessageAdapter();
                        list_view.setAdapter(messageAdapter);
                    }
                } catch (Exception e) {
                    mView.dismiss();
                    e.printStackTrace();
                    Log.v("xxxxxx", "" + e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // The loader is dismissed before this check. The early return skips the toast when
                // the fragment no longer has an activity.
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", "" + error);
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These are the form parameters of the POST body: a fixed "adminid" of "12" and
                // the chosen staff-type label, for example "Teaching".
                params.put("adminid", "12");
                params.put("type", name);

                return params;
            }
        };
        // 60-second timeout with zero retries. Volley's cache is bypassed, so each selection goes
        // to the server.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(sr);
    }

    public class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View row = view;
            // A null view means no recycled row is available, so the layout is inflated and given
            // its Holder. A recycled row already carries its Holder in its tag.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.staff_msg_layout, null);
                // the holder attaches itself to the row as its tag
                new Holder(row);
            }

            final MsgPojo data = list.get(i);

            Holder tag = (Holder) row.getTag();

            tag.msg.setText("Msg : " + data.getMessages());

            // The recipient line defaults to the staff type, and any type other than "All"
            // replaces it with the teacher's name. So a row of type "All" reads "To: All", while a
            // "Teaching" row reads "To: " followed by teacher_full_name.
            tag.parentname.setText("To: " + data.getStaff_type());
            if (!data.getStaff_type().equals("All")) {
                tag.parentname.setText("To: " + data.getTeacher_full_name());
            }

            String input = data.getCreate_date_time();
            // The input is a 24-hour time, so a stored "14:30:00" is read as 2:30 PM. It then
            // displays as "02:30 PM" under the "MMM dd, yyyy hh:mm aa" pattern, with month names
            // from the default locale.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = parseFormat.parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
            // A time that does not parse is shown as it was stored.
            String output = date == null ? input : displayFormat.format(date);

            tag.txtDate.setText(output);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return row;
        }

        /**
         * Caches the row's three TextViews so recycled rows skip the findViewById lookups.
         * parentname holds the "To:" line taken from R.id.teachrname.
         */
        class Holder {
            TextView msg;
            TextView txtDate;
            TextView parentname;

            public Holder(View v) {
                msg = (TextView) v.findViewById(R.id.msg);
                txtDate = (TextView) v.findViewById(R.id.txtDate);
                parentname = (TextView) v.findViewById(R.id.teachrname);
                v.setTag(this);
            }
        }
    }

    /**
     * One message row as parsed from the response. Every field is a String read with
     * JSONObject.getString, which throws on a missing key rather than returning null.
     */
    class MsgPojo {
        String srno, messages, teacher_id, staff_type, create_date_time, teacher_full_name;

        public String getSrno() {
            return srno;
        }

        public void setSrno(String srno) {
            this.srno = srno;
        }

        public String getMessages() {
            return messages;
        }

        public void setMessages(String messages) {
            this.messages = messages;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getStaff_type() {
            return staff_type;
        }

        public void setStaff_type(String staff_type) {
            this.staff_type = staff_type;
        }

        public String getCreate_date_time() {
            return create_date_time;
        }

        public void setCreate_date_time(String create_date_time) {
            this.create_date_time = create_date_time;
        }

        public String getTeacher_full_name() {
            return teacher_full_name;
        }

        public void setTeacher_full_name(String teacher_full_name) {
            this.teacher_full_name = teacher_full_name;
        }
    }
}
