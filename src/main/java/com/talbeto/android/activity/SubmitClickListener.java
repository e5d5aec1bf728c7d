/*
 * Starts submission from the enroll form's button by delegating to uploadImagesAndSubmit;
 * ImageUploadCallback calls submit after the last upload.
 */
package com.talbeto.android.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final EnrollActivity enrollActivity;

    SubmitClickListener(EnrollActivity enrollActivity) {
        this.enrollActivity = enrollActivity;
    }

    @Override
    public void onClick(View v) {
        enrollActivity.uploadImagesAndSubmit();
    }
}
