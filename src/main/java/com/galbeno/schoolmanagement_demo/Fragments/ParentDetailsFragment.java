/*
 * Shows the fragment_parent_details layout as this fragment's view; it loads no data, sets no
 * listeners and only keeps the inflated view in v.
 */
package com.galbeno.schoolmanagement_demo.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.schoolmanagement_demo.R;

public class ParentDetailsFragment extends Fragment {

    View v;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.fragment_parent_details,container,false);
        return v;
    }
}
