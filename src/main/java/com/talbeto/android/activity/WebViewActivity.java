/*
 * Shows a web page in an in-app WebView, with the url and header title passed as intent extras by
 * start. onCreate wires up the back button, header, progress bar and two WebView clients, and
 * enables JavaScript, DOM storage, zoom and file access while blocking script access from file
 * URLs. It then loads the url. The back key walks the WebView history before leaving the screen.
 * onActivityResult hands a file chooser result with request code 100001 to the pending callback
 * that matches the Android version. createImageFile makes a temporary jpg in the public Pictures
 * folder.
 */
package com.talbeto.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talbeto.android.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebViewActivity extends BaseActivity {
    static final String TAG = WebViewActivity.class.getSimpleName();

    String title;
    WebView webView;
    ProgressBar progressBar;

    private String url;

    /**
     * onCreate reads both extras back under the same keys; a missing extra comes back as null.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("INTENT_WEB_URL", url);
        intent.putExtra("INTENT_TITLE", title);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, otherwise the window throws.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_webview);

        url = getIntent().getStringExtra("INTENT_WEB_URL");
        title = getIntent().getStringExtra("INTENT_TITLE");

        initBackButton();
        // The back button's clicks go to BackClickListener, built with this activity.
        initBackButton().setOnClickListener(new BackClickListener(this));
        setHeaderTitle(title);
        progressBar = findViewById(R.id.progressBar);

        webView = findViewById(R.id.webView);
        // Both clients receive this activity; progressBar is already looked up by then and before
        // loadUrl starts a load.
        webView.setWebViewClient(new WebViewNavigationClient(this));
        webView.setWebChromeClient(new WebViewProgressClient(this));
        WebSettings settings = webView.getSettings();
        // A wide viewport plus overview mode lays the page out at its viewport width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // Lets scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access stays on for file URLs themselves. From API 16, pages loaded from file URLs
        // may not read other files or other origins; those setters exist only from Jelly Bean,
        // hence the version check.
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);

        // Takes focus even in touch mode, so the page can receive key input from the start.
        webView.requestFocusFromTouch();
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press goes one page back while history exists and consumes the key. On the first
        // page, or for any other key, the superclass handling runs.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            }
        }
        return  super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a chooser result, with a chooser waiting, is handed on.
            if (requestCode != 100001 || null == filePathCallback) {
                return;
            }
            // results stays null for a cancelled or empty pick, and null is still delivered so the
            // WebView's pending chooser gets an answer.
            Uri[] results = null;
            //Check if response is positive
            if (resultCode== RESULT_OK) {
                if (requestCode== 100001) {
                    if (intent == null) {
                        //Capture Photo if no image available
                        if (cameraImagePath != null) {
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    }else{
                        // A picked file arrives as the intent's data string; if that is null,
                        // results stays null.
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            // Clearing the field after delivery makes any later result return early at the check
            // above, so each chooser is answered once.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }else {
            //5.0以下
            if(requestCode != 100001){
                return;
            }
            // Before 5.0 the WebView waits on a single-Uri callback, answered once and then
            // cleared, just like the array callback above.
            if(legacyFilePathCallback == null){
                return;
            }
            Uri result = null;
            // A cancelled pick or a null intent delivers null.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            legacyFilePathCallback.onReceiveValue(result);
            legacyFilePathCallback = null;
        }
    }

    /**
     * legacyFilePathCallback serves pre-5.0 WebViews with one Uri; filePathCallback serves 5.0 and
     * later with an array. Each is cleared once its answer is delivered.
     */
    private ValueCallback<Uri> legacyFilePathCallback;
    /**
     * Parsed into the result when a 5.0+ chooser returns OK with no intent; if it is null, that
     * case delivers null.
     */
    String cameraImagePath;
    ValueCallback<Uri[]> filePathCallback;

    /**
     * The name is img_ plus the local time as yyyyMMdd_HHmmss plus an underscore. createTempFile
     * then adds a unique number and .jpg, so two calls in the same second still get distinct
     * files. It throws IOException if the Pictures folder is missing or cannot be written.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }

}
