/*
 * Chrome client for the WebView screen with two jobs, both of which write to the screen's fields.
 * Load progress drives progressBar. A file request stores filePathCallback and cameraImagePath on
 * the screen before the chooser starts, so both are in place when the result comes back.
 */
package com.talbeto.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

class WebViewProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewProgressClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Hide the bar at 100. Otherwise progress is scaled by 100, so 45 sets 4500.
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(100 * progress);
        }
    }

    /**
     * The page's file input: a chooser between the camera, which writes to cameraImagePath, and a
     * picked file. onActivityResult hands the answer to filePathCallback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Stored before anything else, so it is set even when the camera file cannot be created. A
        // later file request overwrites it.
        activity.filePathCallback = filePathCallback;

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File imageFile = activity.createImageFile();
            // The file: prefix makes the stored path a URI string, while EXTRA_OUTPUT receives the
            // file URI itself.
            activity.cameraImagePath = "file:" + imageFile.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        } catch (IOException e) {
            // If the file cannot be created, the camera option is dropped and only the file picker
            // is offered.
            cameraIntent = null;
        }

        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, contentIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择文件");
        if (cameraIntent != null) {
            // The camera intent appears in the chooser as an extra entry beside the picker.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        // FragmentActivity.startActivityForResult takes only 16-bit request codes; for a top-level
        // screen this starts it the same way, with the 100001 that onActivityResult checks.
        activity.startActivityFromChild(activity, chooser, 100001);
        // Returning true tells the WebView that this request is handled and that filePathCallback
        // will be answered later.
        return true;
    }
}
