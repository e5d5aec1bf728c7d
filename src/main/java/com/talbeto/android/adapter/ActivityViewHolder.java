/*
 * Holds the child views of one activity row, looked up once when ActivityAdapter inflates the row
 * and read back from the view's tag on reuse, along with the adapter that created it.
 */
package com.talbeto.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ActivityViewHolder {

    final ActivityAdapter adapter;

    public ImageView cover;
    public TextView statusText;
    public TextView titleText;
    public TextView hotTag;
    View enrollTimeBox;
    public TextView enrollTimeText;
    public View countdownBox;
    public TextView countdownLabel;
    public TextView dayText;
    public TextView hourText;
    public TextView minuteText;

    ActivityViewHolder(ActivityAdapter adapter) {
        this.adapter = adapter;
    }

}
