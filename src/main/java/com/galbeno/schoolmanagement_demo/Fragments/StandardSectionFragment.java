/*
 * Provides the standard-then-section picker that subclasses use by calling setSpinners with their
 * root view from onCreateView. setSpinners creates the shared loader, hides the section row and
 * requests the standards. Choosing a standard calls onNoSection, stores sta_id and requests that
 * standard's sections. Choosing a section stores sec_id and calls onSectionSelected, while its
 * placeholder sets sec_id to "0" and calls onNoSection. Name and id lists run in parallel, with
 * the placeholder at index 0 carrying id "0".
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.schoolmanagement_demo.Classes.ConnectionUtils;
import com.galbeno.schoolmanagement_demo.Classes.MyApplication;
import com.galbeno.schoolmanagement_demo.R;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The standard and section spinners (sp_standard, and sp_section inside ll_section) of
 * StudnetDetailsFragment and AttendenceFragment, filled as TestReportFragment fills them. The
 * subclass hears when a section is chosen (sta_id and sec_id are then set) and when the choice
 * goes back to a placeholder.
 */
public abstract class StandardSectionFragment extends Fragment {
    /**
     * One loading dialog shared by both requests here and by the subclasses' own requests; it is
     * created in setSpinners, so that must run before any request.
     */
    CatLoadingView mView;
    LinearLayout ll_section;
    Spinner sp_section, sp_standard;
    /**
     * Parallel lists: the name at index i belongs to the id at index i, and index 0 is always the
     * placeholder with id "0".
     */
    List<String> listSection, listStandards, listSection_id, listStandards_id;
    /**
     * Read by subclasses when they query. sta_id goes back to "" on the standard placeholder,
     * while sec_id becomes "0" on the section placeholder.
     */
    String sta_id = "", sec_id = "";

    /**
     * Called only after sec_id holds the id of a real section.
     */
    abstract void onSectionSelected();

    /**
     * Called on every standard selection, before any new sections load, and whenever the section
     * returns to its placeholder.
     */
    abstract void onNoSection();

    /**
     * The given view must contain ll_section, sp_standard and sp_section. The listeners are
     * attached after the request is queued; the spinner gets its list only when the reply arrives.
     */
    void setSpinners(View v) {
        mView = new CatLoadingView();
        mView.setCancelable(false);
        ll_section = (LinearLayout) v.findViewById(R.id.ll_section);
        sp_standard = (Spinner) v.findViewById(R.id.sp_standard);
        sp_section = (Spinner) v.findViewById(R.id.sp_section);
        ll_section.setVisibility(View.GONE);
        getStandard();
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Dismisses the loader in case a request is still showing it when the user changes
                // selection.
                mView.dismiss();
                // The subclass clears its data first, so nothing from the previous standard stays
                // while the new sections load.
                onNoSection();
                // The placeholder is recognised by its label; any other row gives its id from the
                // parallel list at the same index.
                if (!listStandards.get(i).equals("Select Standard")) {
                    ll_section.setVisibility(View.VISIBLE);
                    sta_id = listStandards_id.get(i);
                    getSections(sta_id);
                } else {
                    // Back on the placeholder the section row is hidden again; sec_id is left as
                    // it was.
                    sta_id = "";
                    ll_section.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });
        sp_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                mView.dismiss();
                if (!listSection.get(i).equals("Select Section")) {
                    sec_id = listSection_id.get(i);
                    onSectionSelected();
                } else {
                    // The placeholder's id "0" is stored rather than "".
                    sec_id = "0";
                    onNoSection();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getActivity(), "Select Standard First", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getStandard() {
        // Shows the loader, then queues the fixed adminid "12" to URI_getStandards. The reply
        // rebuilds both standard lists and the spinner adapter.
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URI_getStandards,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            listStandards = new ArrayList<>();
                            listStandards_id = new ArrayList<>();
                            mView.dismiss();
                            listStandards.add(0, "Select Standard");
                            listStandards_id.add(0, "0");
                            // A reply that is not JSON or lacks standard_details throws here. The
                            // catch dismisses the loader, and the spinner keeps the adapter it
                            // had.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("standard_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listStandards.add(jsonArray.getJSONObject(i).getString("standard"));
                                listStandards_id.add(jsonArray.getJSONObject(i).getString("standard_id"));
                            }
                            // The adapter is set only for a non-empty array; with no standards the
                            // spinner keeps whatever it showed before.
                            if (jsonArray.length() != 0) {
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, listStandards);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_standard.setAdapter(dataAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.dismiss();
                // The fragment may be detached by the time Volley answers, and the Toast needs an
                // activity.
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
                params.put("adminid", "12");
                return params;
            }
        };
        // 60-second timeout, zero retries and caching off, the same as the subclasses' requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    public void getSections(final String standardid) {
        // Queues the same kind of request for the chosen standard's sections. It is rebuilt from
        // the reply the same way, with "Select Section" at index 0.
        mView.show(getFragmentManager(), "Loading");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, ConnectionUtils.URI_getSections,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            mView.dismiss();
                            listSection = new ArrayList<>();
                            listSection_id = new ArrayList<>();
                            // With the placeholder inserted first, a spinner position is a direct
                            // index into both listSection and listSection_id.
                            listSection.add(0, "Select Section");
                            listSection_id.add(0, "0");
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("section_details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject section = jsonArray.getJSONObject(i);
                                listSection.add(section.getString("section_name"));
                                listSection_id.add(section.getString("section_id"));
                            }
                            // An empty section list leaves sp_section with the adapter it already
                            // had.
                            if (jsonArray.length() != 0) {
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, listSection);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_section.setAdapter(dataAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.dismiss();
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", "12");
                // The id of the standard chosen in sp_standard, passed in from its listener.
                params.put("standard_id", standardid);
                return params;
            }
        };
        // Same timeout, retry and cache settings as getStandard.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }
}
