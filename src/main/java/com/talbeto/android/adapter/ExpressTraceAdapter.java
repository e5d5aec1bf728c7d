/*
 * RecyclerView adapter for a list of express traces that shows each trace's info and time.
 * Position 0 is styled as the latest step, with a selected icon, main_light text and a hidden
 * divider. Every other row is reset to an unselected icon, secondary text colour and a visible
 * divider, so a recycled holder never keeps the first-row styling. The constructor accepts any
 * non-null list, while setTraces replaces it only with a non-empty one.
 */
package com.talbeto.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ExpressTrace;
import com.talbeto.util.TextColorUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressTraceAdapter extends RecyclerView.Adapter<ExpressTraceViewHolder> {

    private List<ExpressTrace> traces = new ArrayList<>();

    public ExpressTraceAdapter(List<ExpressTrace> traces) {
        // A null list keeps the initial empty list, so getItemCount returns 0. An empty list is
        // accepted here, unlike in setTraces.
        if (traces != null) {
            this.traces = traces;
        }
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    @Override
    public ExpressTraceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ExpressTraceViewHolder holder, int position) {

        ImageView iconView = holder.getIconView();
        TextView infoText = holder.getInfoText();
        TextView timeText = holder.getTimeText();

        infoText.setText(traces.get(position).info);
        timeText.setText(traces.get(position).time);
        // Both branches set icon state, both text colours and divider visibility, so a holder
        // moved between position 0 and another position is fully restyled.
        if (position == 0) {
            iconView.setSelected(true);
            TextColorUtil.setTextColorRes(infoText, R.color.main_light);
            TextColorUtil.setTextColorRes(timeText, R.color.main_light);
            // INVISIBLE hides the divider but keeps its space, so the first row's layout matches
            // the others.
            holder.divider.setVisibility(View.INVISIBLE);
        }
        else {
            iconView.setSelected(false);
            TextColorUtil.setTextColorRes(infoText, R.color.textColorSecondary);
            TextColorUtil.setTextColorRes(timeText, R.color.textColorSecondary);
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public void setTraces(List<ExpressTrace> traces) {
        if (traces != null && traces.size() > 0) {
            this.traces = traces;
        }
    }

    /**
     * 为物流追踪项创建 ViewHolder。
     */
    public ExpressTraceViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with the parent but attachToRoot false returns the view unattached, for
        // RecyclerView to add itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_express_trace, viewGroup, false);
        // Full width, height from content; these replace the params set during inflation.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        return new ExpressTraceViewHolder(this, view);
    }
}
