/*
 * Turns the choice in the avatar source dialog into an activity request started from the fragment,
 * so the result comes back to that fragment under one of two request codes.
 */
package com.talbeto.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talbeto.android.helper.ImageHelper;

import java.io.File;

/**
 * Item 0 takes a photo into the raw image path, item 1 picks one from the album; the fragment's
 * onActivityResult receives either.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
    final AvatarClickListener parent;

    PhotoSourceListener(AvatarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any item other than 0 falls through to the album picker.
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its image to ImageHelper's raw path, which is the same file on
            // every capture, so each new photo replaces the last one.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageHelper.getInstance().getRawImagePath())));
            parent.fragment.startActivityForResult(intent, 99001);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            parent.fragment.startActivityForResult(intent, 99002);
        }
    }
}
