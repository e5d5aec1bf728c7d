/*
 * Holds one gallery cell's image view and the adapter that built it.
 */
package com.talbeto.android.adapter;

import android.widget.ImageView;

class PhotoHolder {

    final OptionImageAdapter owner;
    ImageView image;

    PhotoHolder(final OptionImageAdapter owner) {
        this.owner = owner;
    }
}
