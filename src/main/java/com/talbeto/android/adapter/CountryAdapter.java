/*
 * ListView adapter that shows each CountryInfo's name in a single-text row. The list is kept as
 * passed in, and each position doubles as its item id.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.CountryInfo;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private List<CountryInfo> countries;
    private Context context;

    public CountryAdapter(Context context, List<CountryInfo> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.view_single_text, null);
        CountryInfo info = (CountryInfo) getItem(position);

        if (view != null) {
            TextView vc = view.findViewById(R.id.view_text);
            vc.setText(info.name);
        }

        return view;
    }
}
