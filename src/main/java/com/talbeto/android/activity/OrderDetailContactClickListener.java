/*
 * Lets the user contact the activity organiser, either by opening the dialer with the activity's
 * number or, when no number is set, by opening the contact screen.
 */
package com.talbeto.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OrderDetailContactClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailContactClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // A null number and an empty string are both treated as missing.
        if (activity.order.activity.contactNumber == null || activity.order.activity.contactNumber.equals("")) {
            ContactActivity.launch(activity);
        } else {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + activity.order.activity.contactNumber));
            activity.startActivity(intent);
        }
    }
}
