package com.talbeto.android.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.talbeto.android.activity.LoginActivity;

/**
 * Handles taps on the profile avatar: logged-out users go to login, logged-in users pick a new
 * picture source.
 */
class AvatarClickListener implements View.OnClickListener {
    final MeFragment fragment;

    AvatarClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.userSession.isLoggedIn()) {
            LoginActivity.launch(v.getContext());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // The two items read "take photo" and "choose from album"; PhotoSourceListener
            // receives this listener.
            builder.setItems(new String[]{"拍照", "从相册中选择"},
                    new PhotoSourceListener(this)
            );
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
