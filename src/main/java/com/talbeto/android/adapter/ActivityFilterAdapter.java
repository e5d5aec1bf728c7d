/*
 * Shows a list of ActivityFilter names and marks one chosen position with the primary color and a
 * trailing selected drawable. Every other row gets the content color and no drawable. setSelected
 * stores the chosen index and calls notifyDataSetChanged, so the list rebinds each visible row
 * through getView and bindView. Rows are recycled through a FilterHolder kept as the view tag.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityFilter;

import java.util.List;

public class ActivityFilterAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityFilter> filters;
    /**
     * Position of the highlighted row; it starts at 0, so the first filter shows as selected
     * before any call to setSelected.
     */
    private int selectedIndex = 0;

    public ActivityFilterAdapter(Context context, List<ActivityFilter> filters) {
        super();
        this.context = context;
        this.filters = filters;
    }

    private void bindView(final int position, FilterHolder holder) {

        ActivityFilter item = filters.get(position);
        holder.nameView.setText(item.name);

        // A value of -1 leaves the text color and drawable untouched; any other value either
        // highlights a row or resets it, which keeps recycled rows from carrying an old highlight.
        if (selectedIndex != -1) {
            if (selectedIndex == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.primary_color));
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.filter_selected), null);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.content_color));
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    public void setSelected(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the new filters appear only
     * on a later redraw, such as one triggered by setSelected.
     */
    public void setFilters(List<ActivityFilter> filters) {
        this.filters = filters;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int i) {
        return filters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        FilterHolder viewHolder;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.content_activity_filter_item, null);

            viewHolder = new FilterHolder();
            rowView.setTag(viewHolder);
            viewHolder.nameView = rowView.findViewById(R.id.activity_filter_item_name);
        } else {
            viewHolder = (FilterHolder) rowView.getTag();
        }

        bindView(position, viewHolder);

        return rowView;
    }
}
