/*
 * Confirms the date chosen in the picker dialog. The year, month and day pickers are read into the
 * enroll activity's shared calendar. The option stores the resulting time as a millisecond count
 * in text, and the field shows it as yyyy-MM-dd. The option's highlight is then cleared and the
 * dialog dismissed.
 */
package com.talbeto.android.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityOption;

import java.text.SimpleDateFormat;

class DateConfirmListener implements View.OnClickListener {
    final EnrollActivity enrollActivity;
    final ActivityOption activityOption;
    final TextView dateView;
    final Dialog dialog;

    DateConfirmListener(EnrollActivity enrollActivity, ActivityOption activityOption, TextView dateView, Dialog dialog) {
        this.enrollActivity = enrollActivity;
        this.activityOption = activityOption;
        this.dateView = dateView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Calendar months are zero-based while the month picker counts from 1, so a picked 3
        // becomes month index 2. Hour, minute and second keep whatever the shared calendar already
        // held.
        enrollActivity.calendar.set(enrollActivity.yearPicker.getValue(), enrollActivity.monthPicker.getValue() - 1, enrollActivity.dayPicker.getValue());
        // The stored value is the raw millisecond count as a decimal string, not the formatted
        // date shown in the field.
        activityOption.strValue = enrollActivity.calendar.getTime().getTime() + "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        dateView.setText(format.format(enrollActivity.calendar.getTime()));
        enrollActivity.findViewById(activityOption.id).setBackgroundColor(enrollActivity.getResources().getColor(R.color.white));
        dialog.dismiss();
    }
}
