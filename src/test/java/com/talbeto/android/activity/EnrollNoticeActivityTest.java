/*
 * Tests the notice screen shown before enrolment. A bare host activity calls
 * EnrollNoticeActivity.launch, and the intent that call starts is used to build the screen. The
 * page's JavaScript bridge is driven directly through the shadow WebView to tick or untick the
 * agreement. The tests then check the confirm button's selected state, the toast and whether the
 * enrol form was started. A second case shows that moving off the notice page resets the read
 * state.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.talbeto.android.response.vo.ActivityBrief;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnrollNoticeActivityTest {

    Application app;
    Activity host;
    EnrollNoticeActivity screen;
    ShadowWebView web;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityBrief brief = new ActivityBrief();
        brief.id = 2;
        brief.enrollNoticeUrl = "http://localhost:18080/page/notice/2";
        EnrollNoticeActivity.launch(host, brief);
        // launch only records the intent on the application shadow. Taking it here builds the
        // screen from the exact extras the app sent, and later calls to getNextStartedActivity see
        // only intents started after this point.
        screen = Robolectric.buildActivity(EnrollNoticeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        web = shadowOf(screen.webView);
    }

    @Test
    public void pageTickEnablesConfirmWhichOpensTheForm() {
        assertEquals("http://localhost:18080/page/notice/2", web.getLastLoadedUrl());
        screen.confirmButton.performClick();
        assertEquals("请阅读以上声明，并确认", ShadowToast.getTextOfLatestToast());
        // A null here proves the unticked click started nothing, because setUp already took the
        // launch intent.
        assertNull(shadowOf(app).getNextStartedActivity());

        check(true);
        assertTrue(screen.confirmButton.isSelected());
        screen.confirmButton.performClick();
        assertEquals(EnrollActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        check(false);
        assertFalse(screen.confirmButton.isSelected());
        // Unticking after a successful confirm also clears noticeRead, so an earlier confirmation
        // is not remembered.
        assertFalse(screen.noticeRead);
    }

    @Test
    public void laterPageCountsAsUnread() {
        check(true);
        web.pushEntryToHistory("http://localhost:18080/page/notice/2");
        web.pushEntryToHistory("http://localhost:18080/page/activity/2");
        // The test calls the page client itself to simulate navigating to a later page. With that
        // page on top of the history, the screen must drop the tick and make confirm unclickable,
        // not just unselected.
        web.getWebViewClient().onPageStarted(screen.webView, "http://localhost:18080/page/activity/2", null);
        assertFalse(screen.confirmButton.isSelected());
        assertFalse(screen.confirmButton.isClickable());
        assertFalse(screen.noticeRead);
    }

    /** The page's script calling JsToJava.check(checked). */
    void check(boolean checked) {
        ((NoticeJsBridge) web.getJavascriptInterface("JsToJava")).check(checked);
        // Idling the main looper for 100 ms runs whatever the bridge call posted, including short
        // delays, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
