/*
 * Shows a news article's detail page in a WebView. The article arrives as JSON under INTENT_NEWS
 * and supplies both the header title and the URL. The chrome and view clients receive this
 * activity together with the ProgressBar field. updateNavigation can later swap the header back
 * button's handler.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.NewsBrief;
import com.talbeto.util.SharedPrefsJson;

public class NewsDetailActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;

    private NewsBrief news;

    public static void launch(Context context, NewsBrief news) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("INTENT_NEWS", SharedPrefsJson.toJson(news));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // Parsed first because setHeaderTitle and loadUrl both read it.
        news = SharedPrefsJson.fromJson(getIntent().getStringExtra(
                "INTENT_NEWS"), NewsBrief.class);
        setHeaderTitle(news.title);

        showBackButton();

        webView = findViewById(R.id.news_webview);
        progressBar = findViewById(R.id.news_progressBar);
        webView.setWebChromeClient(new NewsDetailChromeClient(this));
        webView.setWebViewClient(new NewsDetailWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);


        webSettings.setDomStorageEnabled(true);
        // SINGLE_COLUMN layout reflows the page into one column to fit the screen width, on top of
        // the wide viewport and overview settings above.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.requestFocusFromTouch();
        // Loaded last so every setting and client is already in place.
        webView.loadUrl(news.detailUrl);
    }

    /**
     * Once the page has history, the header's back steps back through it before closing.
     */
    void updateNavigation() {
        // Replaces any existing back-button handler with NewsDetailBackClickListener; calling it
        // again only sets a new listener instance.
        initBackButton().setOnClickListener(new NewsDetailBackClickListener(this));
    }
}
