/*
 * Binds news briefs to list rows that show the title, the source, the formatted creation time and
 * a thumbnail. Recycled rows are reused through a NewsBriefHolder stored as the view tag. A
 * thumbnail loads through ImageHelper only when its URL passes a length check; otherwise the
 * default image is set.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talbeto.android.R;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.response.vo.NewsBrief;
import com.talbeto.util.TimeFormatter;

import java.util.List;

public class NewsBriefAdapter extends ArrayAdapter<NewsBrief> {

    private LayoutInflater inflater;

    public NewsBriefAdapter(Context context, int resource,
                            List<NewsBrief> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsBriefHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_news, null);
            holder = new NewsBriefHolder(this);
            convertView.setTag(holder);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);
            holder.title = convertView.findViewById(R.id.news_title);
            holder.source = convertView.findViewById(R.id.source_title);
            holder.time = convertView.findViewById(R.id.news_time);
        } else {
            holder = (NewsBriefHolder) convertView.getTag();
        }

        NewsBrief item = getItem(position);
        holder.title.setText(item.title);
        holder.source.setText(item.source);
        holder.time.setText(TimeFormatter.formatCreateTime(item.createTime));

        // After trimming, a URL must be longer than 4 characters: " a.png " (5) loads, while "abc"
        // or an empty string gets the default image. Setting the default also clears a thumbnail
        // left on a recycled row.
        if (item.imgUrl != null && item.imgUrl.trim().length() > 4) {
            ImageHelper.getInstance().displayThumbnail(item.imgUrl, holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.thumbnail_default);
        }

        return convertView;
    }
}
