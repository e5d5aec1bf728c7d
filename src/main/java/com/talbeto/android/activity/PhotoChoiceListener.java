/*
 * Handles the item chosen in the dialog for adding images. Item 0 passes 1001 and a
 * SinglePhotoCallback to g.a. Item 1 passes 1002, an f value and a MultiPhotoCallback. Any other
 * item does nothing. Both callbacks keep this listener so they can reach the activity, adapter and
 * option.
 */
package com.talbeto.android.activity;

import android.content.DialogInterface;

import cn.finalteam.galleryfinal.f;
import cn.finalteam.galleryfinal.g;

import com.talbeto.android.adapter.OptionImageAdapter;
import com.talbeto.android.response.vo.ActivityOption;

class PhotoChoiceListener implements DialogInterface.OnClickListener {
    final EnrollActivity enrollActivity;
    final OptionImageAdapter imageAdapter;
    final ActivityOption activityOption;

    PhotoChoiceListener(EnrollActivity enrollActivity, OptionImageAdapter imageAdapter, ActivityOption activityOption) {
        this.enrollActivity = enrollActivity;
        this.imageAdapter = imageAdapter;
        this.activityOption = activityOption;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            g.a(1001, new SinglePhotoCallback(this));
        } else if (which == 1) {
            // When maxValue is nonzero, it is cast to int and given to f before building; with 0,
            // a plain f().a() is passed.
            g.a(1002, (activityOption.maxValue != 0) ? new f().a((int) activityOption.maxValue).a() : new f().a(), new MultiPhotoCallback(this));
        }
    }
}
