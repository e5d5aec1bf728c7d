/*
 * Holds the views of one express-trace row, each found by id once when the holder is built, so
 * binding only sets values on cached views. ExpressTraceAdapter reads the icon, info and time
 * views through getters and toggles the divider directly through its package-visible field.
 */
package com.talbeto.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;

class ExpressTraceViewHolder extends RecyclerView.ViewHolder {

    final ExpressTraceAdapter owner;
    private ImageView iconView;
    private TextView infoText;
    private TextView timeText;
    private View lineView;
    /**
     * Package-private so ExpressTraceAdapter can change its visibility without a getter.
     */
    View divider;
    private View extraView;

    public ExpressTraceViewHolder(ExpressTraceAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.iconView = itemView.findViewById(R.id.express_just_icon);
        this.infoText = itemView.findViewById(R.id.info);
        this.timeText = itemView.findViewById(R.id.time);
        this.lineView = itemView.findViewById(R.id.express_trace_line);
        this.divider = itemView.findViewById(R.id.express_divider);
        this.extraView = itemView.findViewById(R.id.note_to_dianping);
    }

    public TextView getTimeText() {
        return timeText;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getInfoText() {
        return infoText;
    }
}
