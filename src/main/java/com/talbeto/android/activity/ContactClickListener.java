/*
 * Click handler that opens the dialer prefilled with the number shown in the contact screen's
 * contactView.
 */
package com.talbeto.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The text is read at click time. ACTION_DIAL only fills in the number and places no call.
        intent.setData(Uri.parse("tel:" + activity.contactView.getText()));
        activity.startActivity(intent);
    }
}
