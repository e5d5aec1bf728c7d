/*
 * A RelativeLayout that adds no behaviour of its own: both constructors only pass their arguments
 * on to RelativeLayout.
 */
package com.talbeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of one drop-down filter list, shown by DropDownMenu as a tab's popup view.
 */
public class FilterListContainer extends RelativeLayout {

    public FilterListContainer(Context context) {
        super(context);
    }

    public FilterListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
