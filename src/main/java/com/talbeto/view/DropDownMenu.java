/*
 * Builds its children when setDropDownMenu is called: a white tab row, then a body that stacks the
 * content, the dimming mask and a box holding every popup view. Tab i and popup view i share index
 * i, which openMenu, closeMenu and setTabText use to find them. openTab records the open tab, or
 * -1 for none. setDropDownMenu must run once before any tab is tapped, with at least as many popup
 * views as tab texts.
 */
package com.talbeto.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeto.android.R;

import java.util.List;

/**
 * A row of tabs over a content view. Tapping a tab opens its popup view over the dimmed content;
 * tapping the same tab again, or the dimmed area, closes it.
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabRow;
    private FrameLayout popupBox;
    private View mask;
    private int openTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // 12 dp of vertical padding for each tab, converted with the screen density.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tabRow = new LinearLayout(getContext());
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(getContext());
        // Height 0 with weight 1 gives the body all the height below the tab row.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        body.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(getContext());
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The order of adding sets the stacking: the mask covers the content, and the popups,
        // added last, sit above the mask, so taps on a popup do not close the menu.
        body.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupBox = new FrameLayout(getContext());
        // Wrap-content height keeps the popup at the top of the body, leaving the mask visible and
        // tappable below it.
        body.addView(popupBox, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(getResources().getColor(R.color.content_color));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openTab == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            // Equal weights split the row width evenly between the tabs.
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Popups start hidden; only openMenu shows one.
            popupViews.get(i).setVisibility(GONE);
            popupBox.addView(popupViews.get(i), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void openMenu(int index) {
        // Closing first resets the previous tab's colour and hides its popup, so at most one popup
        // is ever open.
        closeMenu();
        openTab = index;
        ((TextView) tabRow.getChildAt(index)).setTextColor(getResources().getColor(R.color.primary_color));
        popupBox.getChildAt(index).setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    /**
     * Changes only the open tab's text; with no tab open it does nothing.
     */
    public void setTabText(String text) {
        if (openTab != -1) {
            ((TextView) tabRow.getChildAt(openTab)).setText(text);
        }
    }

    /**
     * Does nothing when no tab is open, so the mask click and openMenu can call it at any time.
     */
    public void closeMenu() {
        if (openTab != -1) {
            ((TextView) tabRow.getChildAt(openTab)).setTextColor(getResources().getColor(R.color.content_color));
            popupBox.getChildAt(openTab).setVisibility(GONE);
            mask.setVisibility(GONE);
            openTab = -1;
        }
    }
}
