/*
 * RecyclerView adapter that shows one text row per consume code, putting each entry's consumeCode
 * string into its holder's codeText. The list starts empty and is replaced only by a non-null,
 * non-empty list, either in the constructor or in setCodes.
 */
package com.talbeto.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ConsumeCode;

import java.util.ArrayList;
import java.util.List;

public class ConsumeCodeAdapter extends RecyclerView.Adapter<ConsumeCodeViewHolder> {

    private List<ConsumeCode> codes = new ArrayList<>();

    public ConsumeCodeAdapter(List<ConsumeCode> codes) {
        // A null or empty list keeps the initial empty list, so getItemCount returns 0 rather than
        // failing.
        if (codes != null && codes.size() > 0) {
            this.codes = codes;
        }
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    @Override
    public ConsumeCodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ConsumeCodeViewHolder viewHolder, int position) {
        bindCode(viewHolder, position);
    }

    public void bindCode(ConsumeCodeViewHolder viewHolder, int position) {
        viewHolder.getCodeText().setText(codes.get(position).consumeCode);
    }

    public void setCodes(List<ConsumeCode> codes) {
        if (codes != null && codes.size() > 0) {
            // The given list is held by reference, so later changes to it appear on the next bind.
            // A null or empty argument leaves the current codes in place.
            this.codes = codes;
        }
    }

    /**
     * 为消费码项创建 ViewHolder。
     */
    public ConsumeCodeViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_consume_code, null);

        return new ConsumeCodeViewHolder(this, view);
    }
}
