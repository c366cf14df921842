/*
 * Binds a list of events to rows of a list view and opens a detail screen when a row is tapped.
 * getView reuses recycled rows through a holder kept in each row's tag and fills three text fields
 * from the event at that position. A tap hands every event field, including the three image names,
 * to the detail activity as intent extras.
 */
package com.galbeno.schoolmanagement_demo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeno.schoolmanagement_demo.Activity.TeacherEventShowActivity;
import com.galbeno.schoolmanagement_demo.Classes.EventPojo;
import com.galbeno.schoolmanagement_demo.R;

import java.util.ArrayList;

public class TeacherEventAdapter extends BaseAdapter {
    Context context;
    ArrayList<EventPojo> list;

    public TeacherEventAdapter(ArrayList<EventPojo> list, Context context) {
        this.context = context;
        this.list = list;
    }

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
        // The position doubles as the id, so an id stays tied to an event only while the list is
        // not reordered.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (v == null) {
            v = View.inflate(context, R.layout.layout_teacher_event_list, null);
            // the holder attaches itself to the view as its tag
            mViewHolder = new ViewHolder(v);
        }
        // Runs for new and recycled rows alike: a recycled row already carries the holder set when
        // it was first inflated, so the text views are not looked up again.
        mViewHolder = (ViewHolder) v.getTag();

        final EventPojo pj = list.get(i);

        mViewHolder.txtEventDate.setText(pj.getEvent_date());
        mViewHolder.txtEventDetails.setText(pj.getEvent_desc());
        mViewHolder.txtEventTitle.setText(pj.getEvent_title());

        // A new listener is set on every bind, so a recycled row opens the event now at its
        // position rather than the one it showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TeacherEventShowActivity.class);
                intent.putExtra("date", pj.getEvent_date());
                intent.putExtra("details", pj.getEvent_desc());
                intent.putExtra("title", pj.getEvent_title());
                intent.putExtra("imgname", pj.getImage());
                intent.putExtra("imgname_one", pj.getImage_name_one());
                intent.putExtra("imgname_two", pj.getImage_name_two());
                // Starting an activity from a context that is not an activity requires this flag,
                // and the stored context is not known to be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return v;
    }

    class ViewHolder {
        TextView txtEventDate, txtEventDetails, txtEventTitle;

        protected ViewHolder(View v) {
            txtEventDetails = (TextView) v.findViewById(R.id.txtEventDetails);
            txtEventTitle = (TextView) v.findViewById(R.id.txtEventTitle);
            txtEventDate = (TextView) v.findViewById(R.id.txtEventDate);
            v.setTag(this);
        }
    }
}
