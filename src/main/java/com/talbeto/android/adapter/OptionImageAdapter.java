/*
 * Backs a photo grid for an activity option. Each picked photo URL becomes one cell loaded with
 * Glide, followed by an add-picture cell while fewer than option.maxValue photos are held.
 * getEntry maps that extra trailing position to null, which getView turns into the add icon.
 * addItem and removeItem change the list and redraw.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityOption;

import java.util.ArrayList;

public class OptionImageAdapter extends BaseAdapter {

    private ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
    private LayoutInflater inflater;
    private Context context;
    private ActivityOption option;

    public OptionImageAdapter(Context context, ActivityOption option) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.option = option;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void removeItem(int index) {
        this.items.remove(index);
        this.notifyDataSetChanged();
    }

    public synchronized void addItem(String url) {

        PhotoItem item = new PhotoItem();
        item.url = url;
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    public PhotoItem getEntry(int index) {
        // The position equal to the photo count is the add cell, so null marks it; larger indexes
        // reach the list and throw.
        if (index == this.items.size()) {
            return null;
        }
        return this.items.get(index);
    }


    @Override
    public int getCount() {
        // Adds the trailing add cell only while it fits within maxValue: with maxValue 3, two
        // photos give 3 cells with the last as the add cell, and three photos give 3 cells with
        // none.
        return this.items.size() + 1 <= option.maxValue ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        PhotoItem entry = getEntry(position);

        // A new holder and row are built on every call, ignoring convertView, so no state from
        // another position is reused.
        PhotoHolder holder = new PhotoHolder(this);

        View rowView = inflater.inflate(R.layout.photo_gallery_item, viewGroup, false);
        holder.image = rowView.findViewById(R.id.gallery_image);
        rowView.setTag(holder);

        if (entry == null) {
            // 响应到添加图片的size指示符
            holder.image.setImageResource(R.drawable.addpic);
        } else {
            // The placeholder and error images are both the add icon, so a failed load looks like
            // the add cell.
            Glide.with(context)
                    .load(entry.url)
                    .placeholder(R.drawable.addpic)
                    .error(R.drawable.addpic)
                    .centerCrop()
                    .crossFade()
                    .into(holder.image);
        }

        return rowView;
    }
}
