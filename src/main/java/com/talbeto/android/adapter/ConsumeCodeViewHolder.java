/*
 * Holds the code TextView of one consume-code row, looked up once when the holder is built, plus
 * the adapter that created it.
 */
package com.talbeto.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbeto.android.R;

class ConsumeCodeViewHolder extends RecyclerView.ViewHolder {

    final ConsumeCodeAdapter owner;
    private TextView codeText;

    public ConsumeCodeViewHolder(ConsumeCodeAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.codeText = itemView.findViewById(R.id.codeText);
    }

    public TextView getCodeText() {
        return codeText;
    }
}
