/*
 * Hands a date option's tap to the enroll activity's showDatePicker, passing the option and its
 * text view. DateConfirmListener takes the same pair plus a dialog and fills both.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.TextView;

import com.talbeto.android.response.vo.ActivityOption;

class DatePickerClickListener implements View.OnClickListener {
    final EnrollActivity enrollActivity;
    final ActivityOption activityOption;
    final TextView dateView;

    DatePickerClickListener(EnrollActivity enrollActivity, ActivityOption activityOption, TextView dateView) {
        this.enrollActivity = enrollActivity;
        this.activityOption = activityOption;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        enrollActivity.showDatePicker(activityOption, dateView);
    }
}
