/*
 * Caches the four row views of a news item plus the adapter that created it.
 */
package com.talbeto.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsBriefHolder {

    final NewsBriefAdapter owner;

    NewsBriefHolder(final NewsBriefAdapter owner) {
        this.owner = owner;
    }

    public ImageView thumbnail;
    public TextView source;
    public TextView title;
    public TextView time;
}
