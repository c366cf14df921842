/*
 * Loads every teacher from the server once, when the view is created, and lists them under a name
 * filter that works on the downloaded copy without further requests. onCreateView shows the
 * loading dialog and calls getData. The POST reply replaces list and installs a
 * TeacherDetailAdapter; the search row stays hidden until at least one teacher arrives. Each
 * keystroke builds a new filtered list from list and swaps in a new adapter. mView is created and
 * shown here, not in getData, so getData expects the dialog to be up already.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Activity.TeacherProfileActivity;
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
 * The teacher list, filtered by name as the user types, as DriverDetailsFragment lists drivers
 * (same layouts). Tapping a row opens TeacherProfileActivity for that teacher.
 */
public class TeacherDetailsFragment extends Fragment {
    View v;

    EditText et_searchbox;
    ListView listview;
    /**
     * Starts empty, so a filter run before the reply finds nothing; each reply replaces it with a
     * fresh list, which the search scans.
     */
    ArrayList<TeacherPogo> list = new ArrayList<TeacherPogo>();
    LinearLayout ll_search;
    TextView tv_error;
    CatLoadingView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_driver_details, container, false);
        getActivity().setTitle("Teacher Details");
        // setCancelable(false) keeps the dialog up until the reply or the error handler dismisses
        // it.
        mView = new CatLoadingView();
        mView.setCancelable(false);
        mView.show(getFragmentManager(), "Loading");
        et_searchbox = v.findViewById(R.id.et_searchbox);
        tv_error = v.findViewById(R.id.tv_error);
        listview = v.findViewById(R.id.listview);
        ll_search = v.findViewById(R.id.ll_search);
        // Hidden until a reply shows there is something to search.
        ll_search.setVisibility(View.GONE);
        getData();

        et_searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Case-insensitive substring match of the box's whole text against each full name.
                // An empty box matches every name, so clearing it restores the full list; typing
                // "AN" keeps any name containing "an", at the start or in the middle.
                ArrayList<TeacherPogo> searchlist = new ArrayList<TeacherPogo>();
                for (TeacherPogo pojo : list) {
                    if (pojo.teacher_full_name.toLowerCase().contains(et_searchbox.getText().toString().toLowerCase())) {
                        searchlist.add(pojo);
                    }
                }
                // A query that matches nothing removes the adapter and leaves the list blank;
                // tv_error is not changed here.
                if (searchlist.size() != 0) {
                    listview.setAdapter(new TeacherDetailAdapter(searchlist));
                } else
                    listview.setAdapter(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return v;
    }

    /**
     * Posts the fixed adminid and turns the "teacher_details" array into TeacherPogo entries.
     * Unlike the other fetches in these screens, it does not show the dialog itself; onCreateView
     * does that before calling it.
     */
    public void getData() {
        StringRequest senddata = new StringRequest(Request.Method.POST, ConnectionUtils.URI_getTeacherDeatisl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Replaced before parsing. If an entry lacks a key, the catch runs
                            // with list holding only the entries read so far, while the list view
                            // keeps its previous adapter.
                            list = new ArrayList<TeacherPogo>();

                            mView.dismiss();
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("teacher_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                TeacherPogo p = new TeacherPogo();
                                p.teacher_id = obj.getString("teacher_id");
                                p.teacher_full_name = obj.getString("teacher_full_name");
                                p.mobile_no = obj.getString("mobile_no");
                                p.email_id = obj.getString("email_id");
                                p.gender = obj.getString("gender");
                                p.address = obj.getString("address");
                                p.image = obj.getString("image");
                                list.add(p);
                            }
                            // An empty reply hides the list view and the search row and shows
                            // tv_error; a non-empty reply installs an adapter over the whole list
                            // and reveals the search row.
                            if (jsonArray.length() == 0) {
                                listview.setVisibility(View.GONE);
                                tv_error.setVisibility(View.VISIBLE);
                                ll_search.setVisibility(View.GONE);
                            } else {
                                listview.setAdapter(new TeacherDetailAdapter(list));
                                ll_search.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.dismiss();
                        // With no activity attached there is no context for the Toast, so only the
                        // dialog is closed.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }

                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> strings = new HashMap<String, String>();
                strings.put("adminid", "12");
                return strings;
            }

        };
        // A 60-second timeout with zero retries, and no Volley caching, so every load asks the
        // server.
        senddata.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        senddata.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(senddata);
    }

    /**
     * Binds name, mobile and gender; a tap opens the teacher's profile with the extras
     * TeacherProfileActivity reads.
     */
    public class TeacherDetailAdapter extends BaseAdapter {

        ArrayList<TeacherPogo> pojolist;

        public TeacherDetailAdapter(ArrayList<TeacherPogo> pojolist) {
            this.pojolist = pojolist;
        }

        @Override
        public int getCount() {
            return pojolist.size();
        }

        @Override
        public TeacherPogo getItem(int position) {
            return pojolist.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // The driver row layout is reused here; the teacher's name goes into its
                // drivername view.
                view = View.inflate(getActivity(), R.layout.layout_driver_details, null);
                new Holder(view);
            }

            final TeacherPogo p = pojolist.get(i);

            Holder h = (Holder) view.getTag();
            h.tv_mobile.setText(p.mobile_no);
            h.tv_gender.setText(p.gender);
            h.name.setText(p.teacher_full_name);

            // Set again on every bind because a recycled row may now show another teacher; p is
            // final, so the click uses this row's teacher.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TeacherProfileActivity.class);
                    // Several keys differ from the JSON ones: image goes as "profile_pic",
                    // teacher_full_name as "name", mobile_no as "mobile" and email_id as "email".
                    intent.putExtra("profile_pic", p.image);
                    intent.putExtra("name", p.teacher_full_name);
                    intent.putExtra("mobile", p.mobile_no);
                    intent.putExtra("email", p.email_id);
                    intent.putExtra("gender", p.gender);
                    intent.putExtra("address", p.address);
                    intent.putExtra("teacher_id", p.teacher_id);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Holds one row's three TextViews; the constructor stores it as the view's tag, which
         * getView reads back on every bind.
         */
        class Holder {
            TextView tv_mobile, tv_gender, name;

            public Holder(View view) {
                tv_mobile = view.findViewById(R.id.tv_mobile);
                tv_gender = view.findViewById(R.id.tv_gender);
                name = view.findViewById(R.id.drivername);
                view.setTag(this);
            }
        }
    }

    /**
     * One entry of teacher_details, as the strings getString returned.
     */
    class TeacherPogo {
        String teacher_id, teacher_full_name, mobile_no, email_id, gender, address, image;
    }
}
