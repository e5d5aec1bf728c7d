/*
 * Reacts to a country picked in the enroll form's spinner. It clears the option's error highlight
 * and stores the chosen country on the enroll activity. It then refreshes the price text and
 * records the country's name and native flag.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.R;
import com.talbeto.android.adapter.CountryAdapter;
import com.talbeto.android.response.vo.ActivityOption;
import com.talbeto.android.response.vo.CountryInfo;

class CountrySelectListener implements AdapterView.OnItemSelectedListener {
    final EnrollActivity enrollActivity;
    final ActivityOption activityOption;
    final CountryAdapter countryAdapter;

    CountrySelectListener(EnrollActivity enrollActivity, ActivityOption activityOption, CountryAdapter countryAdapter) {
        this.enrollActivity = enrollActivity;
        this.activityOption = activityOption;
        this.countryAdapter = countryAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Resets the option's view to white, undoing the red mark that a failed order create
        // paints on each view id the server reports as invalid.
        enrollActivity.findViewById(activityOption.id).setBackgroundColor(enrollActivity.getResources().getColor(R.color.white));
        // The cast holds only while CountryAdapter items are CountryInfo objects.
        enrollActivity.country = (CountryInfo) countryAdapter.getItem(position);
        // Runs after country is assigned, so the refresh sees the newly picked country.
        enrollActivity.updatePriceText();
        activityOption.strValue = enrollActivity.country.name;
        enrollActivity.nativePrice = enrollActivity.country.isNative;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
