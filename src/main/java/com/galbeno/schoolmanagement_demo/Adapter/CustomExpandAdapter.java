/*
 * Adapts a list of SampleTO groups and a title-keyed map of child strings to an
 * ExpandableListView. Every child lookup goes through the group's title, so the map must hold a
 * list for each title shown. Group and child rows are inflated only when no recycled view is
 * given, and then only their icon and text are rebound.
 */
package com.galbeno.schoolmanagement_demo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.R;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer menu: each group's icon and title, and under it the child labels kept for that title.
 */
public class CustomExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<SampleTO> groups;
    /**
     * Keyed by group title, so two groups with equal titles show the same children, and a title
     * missing from the map makes getChildrenCount and getChild throw a NullPointerException.
     */
    private HashMap<String, List<String>> children;

    public CustomExpandAdapter(Context context, List<SampleTO> groups, HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(getGroup(groupPosition).getTitle()).size();
    }

    @Override
    public SampleTO getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(getGroup(groupPosition).getTitle()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is non-null when the list recycles a row; only then is inflation skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_group_item, parent, false);
        }
        SampleTO group = getGroup(groupPosition);
        ((ImageView) convertView.findViewById(R.id.iv_group_icon)).setImageResource(group.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(group.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_child_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child_title)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list's child-click listener receives taps on them.
        return true;
    }
}
