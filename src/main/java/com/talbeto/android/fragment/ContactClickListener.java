package com.talbeto.android.fragment;

import android.view.View;

import com.talbeto.android.activity.ContactActivity;

/**
 * Opens the contact screen from the tapped view's context, with no login check.
 */
class ContactClickListener implements View.OnClickListener {
    final MeFragment fragment;

    ContactClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ContactActivity.launch(v.getContext());
    }
}
