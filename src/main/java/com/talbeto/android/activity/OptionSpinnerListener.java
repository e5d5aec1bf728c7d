/*
 * Writes the string picked in an option's spinner into the option's strValue and clears the
 * option's red error mark.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.R;
import com.talbeto.android.adapter.StringListAdapter;
import com.talbeto.android.response.vo.ActivityOption;

class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final EnrollActivity enrollActivity;
    final ActivityOption activityOption;
    final StringListAdapter stringAdapter;

    OptionSpinnerListener(EnrollActivity enrollActivity, ActivityOption activityOption, StringListAdapter stringAdapter) {
        this.enrollActivity = enrollActivity;
        this.activityOption = activityOption;
        this.stringAdapter = stringAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The option's id doubles as its view id, the same ids that OrderCreateCallback paints red
        // when the server lists them as invalid.
        enrollActivity.findViewById(activityOption.id).setBackgroundColor(enrollActivity.getResources().getColor(R.color.white));
        // The cast holds only while StringListAdapter items are strings.
        activityOption.strValue = (String) stringAdapter.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
