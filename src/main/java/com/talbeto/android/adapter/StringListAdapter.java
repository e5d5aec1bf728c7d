/*
 * Shows a list of plain strings, one sub-item row per entry, with the position used as the item
 * id. getView inflates a new row on each call instead of reusing convertView, so no holder is
 * needed.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeto.android.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View rowView = null;

        // Inflating with a null root drops the layout params of the XML root, so the list supplies
        // the row's params.
        rowView = LayoutInflater.from(context).inflate(R.layout.content_option_select_sub_item, null);

        String option = (String) getItem(position);

        if (rowView != null) {
            TextView tv = rowView.findViewById(R.id.sub_item_text);
            tv.setText(option);
        }

        return rowView;
    }
}
