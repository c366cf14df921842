/*
 * Lists complaints fetched from the server and opens one in ViewComplaintActivity when it is
 * tapped. Each onResume calls getComplaint, which resets list, posts for the complaints, turns
 * every JSON entry into a ComplaintPojo and then sets a new ComplaintAdapter on the ListView. The
 * adapter reads the fragment's list field directly, so it shows whatever that field holds at the
 * time. tv_Error takes the list's place when no complaints come back or the request fails, and the
 * CatLoadingView covers the wait.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galbeno.schoolmanagement_demo.Activity.ViewComplaintActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentComplaintFragment extends Fragment {

    View v;
    ListView lv_listview;
    CatLoadingView mView;

    /**
     * Shown in place of lv_listview when the reply has no complaints or the request fails; hidden
     * at creation and at the start of each fetch.
     */
    TextView tv_Error;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_parent_complaint, container, false);

        lv_listview = (ListView) v.findViewById(R.id.lv_listview);
        tv_Error = (TextView) v.findViewById(R.id.tv_Error);
        tv_Error.setVisibility(View.GONE);
        // Not cancelable, so the user cannot close it while the request runs; the reply and error
        // handlers close it.
        mView = new CatLoadingView();
        mView.setCancelable(false);
        return v;
    }

    /**
     * Backing data read by ComplaintAdapter through this field, not through a copy. getComplaint
     * swaps in a new, empty list before the request is sent and tells the shown adapter.
     */
    ArrayList<ComplaintPojo> list;

    /**
     * Loads all complaints for adminid "12" and rebuilds the list view from the reply; onResume
     * calls it, so it runs each time the screen comes back.
     */
    public void getComplaint() {
        list = new ArrayList<ComplaintPojo>();
        if (lv_listview.getAdapter() != null) {
            ((BaseAdapter) lv_listview.getAdapter()).notifyDataSetChanged();
        }
        // Undoes the error state of an earlier fetch, so a past failure does not stay on screen
        // while this request runs.
        tv_Error.setVisibility(View.GONE);
        lv_listview.setVisibility(View.VISIBLE);
        mView.show(getFragmentManager(), "Loading");
        StringRequest strRequest = new StringRequest(Request.Method.POST, ConnectionUtils.URL_getCompaint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            Log.v("xxxxxx", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("compaint_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ComplaintPojo pojo = new ComplaintPojo();
                                // Joins the three name parts with single spaces, so first "A",
                                // middle "" and last "B" give "A  B" with two spaces.
                                pojo.setFull_name(jsonArray.getJSONObject(i).getString("first_name") + " " +
                                        jsonArray.getJSONObject(i).getString("middle_name") + " " +
                                        jsonArray.getJSONObject(i).getString("last_name"));
                                pojo.setStandard(jsonArray.getJSONObject(i).getString("standard"));
                                pojo.setSection(jsonArray.getJSONObject(i).getString("section"));
                                pojo.setComapint(jsonArray.getJSONObject(i).getString("complaint"));
                                pojo.setCreate_date(jsonArray.getJSONObject(i).getString("create_date"));
                                pojo.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
                                pojo.setSrno(jsonArray.getJSONObject(i).getString("srno"));
                                pojo.setParent_id(jsonArray.getJSONObject(i).getString("parent_id"));
                                pojo.setView_check(jsonArray.getJSONObject(i).getString("view_check"));
                                // A missing key in any entry throws, ending the loop with only the
                                // rows read so far in list.
                                list.add(pojo);
                            }
                            // An empty array shows tv_Error in place of the list. On a parse error
                            // the shown adapter is told of the rows read so far.
                            if (list.size() == 0) {
                                tv_Error.setVisibility(View.VISIBLE);
                                lv_listview.setVisibility(View.GONE);
                            } else {
                                // A fresh adapter is set on every non-empty reply; it reads the
                                // same list field that was just filled.
                                lv_listview.setAdapter(new ComplaintAdapter());
                            }
                        } catch (Exception e) {
                            mView.dismiss();
                            e.printStackTrace();
                            Log.v("xxxxxx", "" + e.toString());
                            if (lv_listview.getAdapter() != null) {
                                ((BaseAdapter) lv_listview.getAdapter()).notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // The fragment may be detached when the request fails; returning here keeps a null
                // activity away from the toast.
                if (getActivity() == null) {
                    return;
                }
                Log.v("xxxxxx", "" + error);
                // On a network error the list is hidden even when list already holds rows.
                tv_Error.setVisibility(View.VISIBLE);
                lv_listview.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());

            }
        }
        ) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                return params;
            }
        };
        // One attempt with a 60000 ms timeout, after which the error listener runs.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(strRequest);

    }

    /**
     * Fetching here means that coming back from ViewComplaintActivity or any other screen reloads
     * the complaints and their view_check colours.
     */
    @Override
    public void onResume() {
        super.onResume();
        getComplaint();
    }

    /**
     * Reads the enclosing fragment's list field on every call, so its row count follows whatever
     * list holds at that moment.
     */
    public class ComplaintAdapter extends BaseAdapter {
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
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates only when no view is offered for reuse; the Holder constructor stores
            // itself as the view's tag, which the cast below reads back on later binds.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.complaint_layout, null);
                new Holder(view);
            }
            final ComplaintPojo item = list.get(i);
            final Holder holder = (Holder) view.getTag();
            // A view_check of "0" colours the complaint text green; every other value, "1" for
            // example, gives red.
            if (list.get(i).getView_check().equals("0")) {
                holder.txtComplaintDetails.setTextColor(getResources().getColor(R.color.green));
                holder.txtComplaintDetails.setText(list.get(i).getComapint());
            } else {
                holder.txtComplaintDetails.setTextColor(getResources().getColor(R.color.Red));
                holder.txtComplaintDetails.setText(list.get(i).getComapint());
            }
            holder.txtDate.setText(list.get(i).getCreate_date());
            holder.txtParentName.setText(list.get(i).getFull_name());
            holder.txtstandardsection.setText("Standard: " + list.get(i).getStandard() + "  Section:" + list.get(i).getSection());
            // The listener is set anew on each bind and captures this position's item, so a reused
            // row view opens the complaint it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ViewComplaintActivity.class);
                    intent.putExtra("srno", item.getSrno());
                    intent.putExtra("comapint", item.getComapint());
                    intent.putExtra("create_date", item.getCreate_date());
                    intent.putExtra("parent_name", item.getFull_name());
                    intent.putExtra("mobile", item.getMobile());
                    intent.putExtra("parent_id", item.getParent_id());
                    // Standard and section are joined with two spaces, for example "5  A".
                    intent.putExtra("standardsection", item.getStandard() + "  " + item.getSection());
                    startActivity(intent);
                }
            });
            return view;
        }


        /**
         * Keeps the four text views of one row so they are looked up once per inflated view rather
         * than on every bind.
         */
        class Holder {
            TextView txtComplaintDetails, txtDate, txtParentName, txtstandardsection;
            public Holder(View v) {
                txtDate = (TextView) v.findViewById(R.id.txtDate);
                txtParentName = (TextView) v.findViewById(R.id.txtParentName);
                txtComplaintDetails = (TextView) v.findViewById(R.id.txtComplaintDetails);
                txtstandardsection = (TextView) v.findViewById(R.id.txtStandardsection);
                v.setTag(this);
            }
        }
    }

    /**
     * One complaint as read from one JSON entry; every field keeps the string the server sent, and
     * view_check picks the text colour in ComplaintAdapter.
     */
    class ComplaintPojo {
        /**
         * full_name is built from three JSON fields; the others hold one field each, with comapint
         * holding the value of "complaint".
         */
        String full_name, standard, section, comapint, create_date, mobile, srno, parent_id;
        String view_check;

        public String getView_check() {
            return view_check;
        }

        public void setView_check(String view_check) {
            this.view_check = view_check;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String Name) {
            this.full_name = Name;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getSrno() {
            return srno;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setSrno(String srno) {
            this.srno = srno;
        }

        public String getComapint() {
            return comapint;
        }

        public void setComapint(String comapint) {
            this.comapint = comapint;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
