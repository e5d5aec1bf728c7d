/*
 * Shows an event's enroll notice page in a WebView, with a confirm button below it that starts out
 * marked not clickable. The event arrives as JSON under the same intent key used by the detail
 * screen. The page can call into the app through the JsToJava bridge. noticeRead and the button's
 * clickable and selected states form the page's read state, which resetPageState clears.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.util.SharedPrefsJson;

public class EnrollNoticeActivity extends BaseActivity {

    Button confirmButton;
    ActivityBrief activity;

    WebView webView;
    ProgressBar progressBar;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper.
     */
    Handler handler;
    /**
     * Cleared by resetPageState together with the button's clickable and selected flags.
     */
    boolean noticeRead;

    public static void launch(Context context, ActivityBrief activity) {
        Intent intent = new Intent(context, EnrollNoticeActivity.class);
        intent.putExtra("INTENT_ACTIVITY", SharedPrefsJson.toJson(activity));
        context.startActivity(intent);
    }

    private void setupWebView() {

        webView = findViewById(R.id.notice_webview);
        progressBar = findViewById(R.id.notice_progressBar);
        webView.setWebChromeClient(new NoticeWebChromeClient(this));
        webView.setWebViewClient(new NoticeWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        // 支持Js调用Java
        webView.addJavascriptInterface(new NoticeJsBridge(this), "JsToJava");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access from the page is off, as are cross-origin and same-origin reads from file
        // URLs; the detail and news screens instead allow plain file access.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDomStorageEnabled(true);

        webView.requestFocusFromTouch();
        // Loaded only after settings, clients and the bridge are in place, so the first page
        // already sees them.
        webView.loadUrl(activity.enrollNoticeUrl);

        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setClickable(false);
        confirmButton.setOnClickListener(new NoticeConfirmListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_notice);

        // Must be parsed before setupWebView, which reads enrollNoticeUrl from it.
        activity = SharedPrefsJson.fromJson(getIntent().getStringExtra(
                "INTENT_ACTIVITY"), ActivityBrief.class);

        showBackButton();
        setHeaderTitle("参赛说明");

        handler = new Handler();

        setupWebView();

    }

    /**
     * A later page counts as unread: the confirm button goes back to its disabled state.
     */
    void resetPageState() {
        noticeRead = false;
        confirmButton.setClickable(false);
        confirmButton.setSelected(false);
    }
}
