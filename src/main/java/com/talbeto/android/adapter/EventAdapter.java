/*
 * ListView adapter that puts each ActivityEvent's name into a single-text row. It reads the list
 * passed to the constructor directly and uses positions as item ids.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityEvent;

import java.util.List;

public class EventAdapter extends BaseAdapter {

    private List<ActivityEvent> events;
    private Context context;

    public EventAdapter(Context context, List<ActivityEvent> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order, not the events themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row rather than recycling convertView, which keeps rows
        // independent of earlier positions.
        View view = LayoutInflater.from(context).inflate(R.layout.view_single_text, null);
        ActivityEvent event = (ActivityEvent) getItem(position);

        if (view != null) {
            TextView vc = view.findViewById(R.id.view_text);
            vc.setText(event.name);
        }

        return view;
    }
}
