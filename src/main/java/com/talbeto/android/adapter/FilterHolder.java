/*
 * Caches a filter row's name view, kept as the row tag.
 */
package com.talbeto.android.adapter;

import android.widget.TextView;

class FilterHolder {
    TextView nameView;
}
