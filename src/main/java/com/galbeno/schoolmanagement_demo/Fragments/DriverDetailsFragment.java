/*
 * Loads the driver list from the server, shows it in a list view and filters it by name as the
 * user types. getData posts the request, parses the "driver_info" array into DriverPogo objects
 * and stores them in list. The search watcher reads that same field, and the search bar appears
 * only once at least one driver has loaded. A loading view shown at creation is dismissed in each
 * reply path. Tapping a row opens the map screen with that driver's id.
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
import com.galbeno.schoolmanagement_demo.Activity.DriverLocMapsActivity;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverDetailsFragment extends Fragment {
    View v;

    EditText et_searchbox;
    ListView listview;
    /**
     * Full result of the last successful load, replaced on each reply; it starts empty, so typing
     * before data arrives matches nothing.
     */
    ArrayList<DriverPogo> list = new ArrayList<DriverPogo>();
    /**
     * Rebuilt on every text change from list.
     */
    ArrayList<DriverPogo> searchlist;
    LinearLayout ll_search;
    TextView tv_error;
    /**
     * Loading view shown at creation and closed by getData's listeners.
     */
    CatLoadingView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_driver_details, container, false);
        getActivity().setTitle("Driver Details");
        mView = new CatLoadingView();
        mView.setCancelable(false);
        // Shown before getData so it covers the whole request.
        mView.show(getFragmentManager(), "Loading");
        et_searchbox = v.findViewById(R.id.et_searchbox);
        tv_error = v.findViewById(R.id.tv_error);
        listview = v.findViewById(R.id.listview);
        ll_search = v.findViewById(R.id.ll_search);
        // Hidden until a reply contains at least one driver.
        ll_search.setVisibility(View.GONE);
        getData();

        et_searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Case-insensitive substring match on the full name. Entries with a null name are
                // skipped, and an empty query matches every named driver.
                searchlist = new ArrayList<DriverPogo>();
                for (DriverPogo pojo : list)

                {
                    if (pojo.getFull_name() != null) {

                        final String text =
                                pojo.getFull_name().toLowerCase();

                        if (text.contains(et_searchbox.getText().toString().toLowerCase()))

                        {
                            searchlist.add(pojo);
                        }


                    }
                }
                // With no matches the adapter is removed and the list shows nothing; the error
                // text is not shown in this case.
                if (searchlist.size() != 0) {
                    DriverDetailAdapter locadapter = new DriverDetailAdapter(searchlist);

                    listview.setAdapter(locadapter);
                    locadapter.notifyDataSetChanged();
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
     * Posts a fixed admin parameter and turns each "driver_info" element into a DriverPogo in
     * list.
     */
    public void getData() {
        StringRequest senddata = new StringRequest(Request.Method.POST, ConnectionUtils.URI_GET_DRIVER_details,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A fresh list replaces the old one; an adapter already set keeps the
                            // list it was given.
                            list = new ArrayList<DriverPogo>();

                            // Dismissed before parsing, so it closes even if the JSON is bad; the
                            // catch dismisses it as well.
                            mView.dismiss();
                            JSONObject json = new JSONObject(response);
                            // A missing key throws into the catch. Drivers parsed before the bad
                            // entry stay in list, but no adapter is set for them.
                            JSONArray jsonArray = json.getJSONArray("driver_info");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                DriverPogo p = new DriverPogo();
                                p.setAddress(obj.getString("address"));
                                p.setAdhar_card(obj.getString("adhar_card"));
                                p.setDriver_id(obj.getString("driver_id"));
                                p.setEmail(obj.getString("email"));
                                p.setFirebase_token(obj.getString("firebase_token"));
                                p.setFull_name(obj.getString("full_name"));
                                p.setMobile(obj.getString("mobile"));
                                p.setLicense_no(obj.getString("license_no"));
                                p.setGender(obj.getString("gender"));
                                list.add(p);


                            }
                            // An empty array shows the error text and hides both the list and the
                            // search bar.
                            if (jsonArray.length() == 0) {

                                listview.setVisibility(View.GONE);

                                tv_error.setVisibility(View.VISIBLE);
                                ll_search.setVisibility(View.GONE);

                            } else {
                                DriverDetailAdapter detailadapter = new DriverDetailAdapter(list);
                                listview.setAdapter(detailadapter);
                                ll_search.setVisibility(View.VISIBLE);

                            }


                        } catch (Exception e) {

                            // Parse failures are only logged; the user sees no message.
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before the detach check so the loading view always closes.
                        mView.dismiss();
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
                // Sent as a fixed value.
                strings.put("adminid", "12");

                return strings;
            }

        };
        // 60-second timeout with no retries.
        senddata.setRetryPolicy(new DefaultRetryPolicy(
                60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        senddata.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(senddata);
    }

    /**
     * Binds one row per driver in the list it is given, showing mobile, gender and name; positions
     * index directly into that list.
     */
    public class DriverDetailAdapter extends BaseAdapter {

        ArrayList<DriverPogo> pojolist;


        public DriverDetailAdapter(ArrayList<DriverPogo> pojolist) {
            this.pojolist = pojolist;


        }

        @Override
        public int getCount() {
            return pojolist.size();
        }

        @Override
        public DriverPogo getItem(int position) {
            return pojolist.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row view is inflated only when none is recycled. Holder stores itself as the
            // view's tag, so getTag works for both new and reused views.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.layout_driver_details, null);
                new Holder(view);

            }

            final DriverPogo p = pojolist.get(i);

            Holder h = (Holder) view.getTag();
            h.tv_mobile.setText(p.getMobile());
            h.tv_gender.setText(p.getGender());
            h.drivername.setText(p.getFull_name());

            // The listener is set again on every bind so a reused view opens the driver now shown
            // in it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(getActivity(), DriverLocMapsActivity.class);
                    // Only the driver id is passed to the map screen, under the extra key
                    // "diverid".
                    intent.putExtra("diverid", p.getDriver_id());
                    startActivity(intent);


                }
            });


            return view;
        }

        /**
         * Caches the three row TextViews and attaches itself to the row as its tag.
         */
        class Holder {
            TextView tv_mobile, tv_gender, drivername;

            public Holder(View view) {
                tv_mobile = view.findViewById(R.id.tv_mobile);
                tv_gender = view.findViewById(R.id.tv_gender);
                drivername = view.findViewById(R.id.drivername);

                view.setTag(this);
            }
        }


    }

    /**
     * One driver's fields, taken as strings from the JSON. Only the id, name, mobile and gender
     * are read in this file.
     */
    class DriverPogo {
        String driver_id;
        String full_name;
        String mobile;
        String gender;
        String email;
        String address;
        String adhar_card;
        String license_no;
        String firebase_token;


        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAdhar_card() {
            return adhar_card;
        }

        public void setAdhar_card(String adhar_card) {
            this.adhar_card = adhar_card;
        }

        public String getLicense_no() {
            return license_no;
        }

        public void setLicense_no(String license_no) {
            this.license_no = license_no;
        }

        public String getFirebase_token() {
            return firebase_token;
        }

        public void setFirebase_token(String firebase_token) {
            this.firebase_token = firebase_token;
        }

    }

}
