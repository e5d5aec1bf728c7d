/*
 * Deletes one image from an image option after the user confirms. It drops the entry's url key
 * from the option's imageMap and removes the cell from the adapter.
 */
package com.talbeto.android.activity;

import android.view.View;

class ImageDeleteListener implements View.OnClickListener {
    final EnrollItemClickListener parentListener;
    final int position;

    ImageDeleteListener(EnrollItemClickListener parentListener, int position) {
        this.parentListener = parentListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The url is read before removeItem, because afterwards the same position can point at a
        // different entry.
        String key = parentListener.imageAdapter.getEntry(position).url;
        parentListener.activityOption.imageMap.remove(key);
        parentListener.imageAdapter.removeItem(position);
    }
}
