/*
 * Keeps the enroll activity's selected event in step with the event spinner and refreshes the
 * price text on every pick.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.adapter.EventAdapter;
import com.talbeto.android.response.vo.ActivityEvent;

class EventSelectListener implements AdapterView.OnItemSelectedListener {
    final EnrollActivity enrollActivity;
    final EventAdapter eventAdapter;

    EventSelectListener(EnrollActivity enrollActivity, EventAdapter eventAdapter) {
        this.enrollActivity = enrollActivity;
        this.eventAdapter = eventAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // The cast relies on EventAdapter items being ActivityEvent objects. The price refresh
        // comes after it so it reads the new selection.
        enrollActivity.selectedEvent = (ActivityEvent) eventAdapter.getItem(pos);
        enrollActivity.updatePriceText();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
