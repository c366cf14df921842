/*
 * Shows the school's profile on the home screen: it inflates fragment_home, sets the activity
 * title and fills six text views from the matching Preference getters.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Classes.Preference;
import com.galbeno.schoolmanagement_demo.R;

public class HomeFragment extends Fragment {

    View v;
    TextView tv_schoolname, tv_website, tv_address, tv_principal, tv_mail, tv_mobile_no;
    Preference pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here too would add it twice.
        v = inflater.inflate(R.layout.fragment_home, container, false);

        getActivity().setTitle("Home");



        tv_schoolname = (TextView) v.findViewById(R.id.tv_name);
        tv_website = (TextView) v.findViewById(R.id.tv_website);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        tv_principal = (TextView) v.findViewById(R.id.tv_principal);
        tv_mail = (TextView) v.findViewById(R.id.tv_mail);
        tv_mobile_no = (TextView) v.findViewById(R.id.tv_mobile_no);

        // A new Preference is built from the host activity on every onCreateView, so the texts
        // show whatever the getters return each time the view is recreated.
        pref=new Preference(getActivity());

        tv_schoolname.setText(pref.getSchool_name());
        tv_website.setText(pref.getWebsite());
        tv_address.setText(pref.getSchool_address());
        tv_principal.setText(pref.getPrincipal_name());
        tv_mail.setText(pref.getEmail_id());
        tv_mobile_no.setText(pref.getContact_no());

        return v;
    }
}
