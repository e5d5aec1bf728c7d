/*
 * Mirrors a toggle onto its activity option, setting both isChecked and boolValue. The linked
 * layout is shown only while the toggle is checked.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talbeto.android.response.vo.ActivityOption;

class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EnrollActivity enrollActivity;
    final ActivityOption activityOption;
    final LinearLayout layout;

    OptionCheckedListener(EnrollActivity enrollActivity, ActivityOption activityOption, LinearLayout layout) {
        this.enrollActivity = enrollActivity;
        this.activityOption = activityOption;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activityOption.isChecked = isChecked;
        activityOption.boolValue = isChecked;
        // The layout follows every change in both directions, so unchecking hides it again.
        if (isChecked) {
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes no space in the form.
            layout.setVisibility(View.GONE);
        }
    }
}
