/*
 * Tests the web page screens through Robolectric's ShadowWebView: the header back button walking
 * WebView history before it closes the screen, the file chooser round trip back to the page, and
 * NewsDetailActivity's back button. setUp launches WebViewActivity from a plain host activity
 * through its own start helper, then builds the screen from the intent that helper started. The
 * extras under test are therefore the ones the real launch code sets.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.NewsBrief;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    Application app;
    Activity host;
    WebViewActivity screen;
    ShadowWebView web;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, "http://localhost:18080/page/agreement", "用户协议");
        // The started intent is taken from the application's shadow and used to build the screen,
        // so title and URL come from start's extras.
        screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        web = shadowOf(screen.webView);
    }

    @Test
    public void headerBackStepsThroughHistoryThenCloses() {
        assertEquals("用户协议", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("http://localhost:18080/page/agreement", web.getLastLoadedUrl());
        // With three history entries, back can step back twice (activity/2 to activity/1 to
        // agreement). The third click finds no history left and finishes the screen.
        web.pushEntryToHistory("http://localhost:18080/page/agreement");
        web.pushEntryToHistory("http://localhost:18080/page/activity/1");
        web.pushEntryToHistory("http://localhost:18080/page/activity/2");

        View back = screen.findViewById(R.id.title_bar_back);
        back.performClick();
        back.performClick();
        // The shadow counts goBack calls, so two clicks that stepped back show up as exactly 2.
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        // A one-element array lets the lambda store the Uri[] that the chooser callback receives.
        Uri[][] answer = new Uri[1][];
        // Passes null for the chooser parameters, so the screen builds its chooser without any
        // page-supplied options.
        web.getWebChromeClient().onShowFileChooser(screen.webView, value -> answer[0] = value, null);

        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The result must come back with this request code for the screen to route it to the
        // stored callback.
        assertEquals(100001, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser offers the camera capture intent as its first initial intent.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult sends the result to onActivityResult under the chooser's request code,
        // carrying the picked URI as data.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);
        // The callback is cleared once it has been answered, so a later result cannot be delivered
        // to the page twice.
        assertNull(screen.filePathCallback);
        screen.onActivityResult(7, Activity.RESULT_CANCELED, null); // no chooser is waiting now
    }

    @Test
    public void newsDetailBackStepsThroughHistoryOnceThePageHasIt() {
        NewsBrief news = new NewsBrief();
        news.title = "新手跑步的十个建议";
        news.detailUrl = "http://localhost:18080/page/news/16";
        // Launches the detail screen the way the app does, from a NewsBrief whose detailUrl is the
        // page to show.
        NewsDetailActivity.launch(host, news);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView newsWeb = shadowOf(detail.webView);
        newsWeb.pushEntryToHistory(news.detailUrl);
        newsWeb.pushEntryToHistory("http://localhost:18080/page/news/17");
        // Two history entries plus a reported page start for the second one. One back click then
        // steps back once, and the next click, with history used up, finishes the screen.
        newsWeb.getWebViewClient().onPageStarted(detail.webView, "http://localhost:18080/page/news/17", null);

        View back = detail.findViewById(R.id.title_bar_back);
        back.performClick();
        assertEquals(1, newsWeb.getGoBackInvocations());
        assertFalse(detail.isFinishing());
        back.performClick();
        assertTrue(detail.isFinishing());
    }
}
