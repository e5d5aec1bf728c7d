/*
 * Tests ActivityDetailActivity against the stub server. open() builds a brief for activity 2,
 * launches the screen from a bare host activity and records its controller; each test then drives
 * the started screen. Every test begins logged out, because setUp clears the saved token, and logs
 * in through TestUsers where it needs to. The share tests open the dialog from the title bar's
 * right button and compare the requests recorded by the WeChat and Weibo classes. They wait for a
 * changed last request, because sending completes after the click.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.helper.UserSession;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.Order;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    /**
     * Root of the stub server; the brief's URLs are built on it.
     */
    static final String BASE = "http://localhost:" + TestSupport.PORT + "/";

    Application app;
    Activity host;
    List<ActivityController<ActivityDetailActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // A bare activity from which launch() starts the screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the token makes each test start logged out, whatever the previous test did.
        UserSession.initInstance(app).saveToken(null);
    }

    /** Destroyed screens leave the event bus, so later logins don't reach them. */
    @After
    public void tearDown() {
        screens.forEach(ActivityController::destroy);
    }

    @Test
    public void loggedOutOpensLoginThenEnrollWithoutOrderOpensNotice() throws Exception {
        // Opening while logged out still loads the detail page, and sends the user to
        // LoginActivity at once.
        ActivityDetailActivity screen = open(ActivityBrief.ENROLL_STATUS_CURRENT).get();
        assertEquals(BASE + "page/activity/2", shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestUsers.loggedIn();
        // Waits for the latest dialog to close, so the screen has finished reacting to the login
        // before order is read.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(screen.order);
        // With no order, tapping enroll opens the enrollment notice.
        screen.enrollButton.performClick();
        assertEquals(EnrollNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enrollWithUnpaidOrderOpensItsDetail() throws Exception {
        TestUsers.loggedIn();
        // The unpaid order exists before the screen opens, so the screen can find it while
        // loading.
        int orderId = OrderTestSupport.order(2, Order.STATUS_NEED_TO_PAY);

        ActivityDetailActivity screen = open(ActivityBrief.ENROLL_STATUS_CURRENT).get();
        // The order arrives asynchronously; a click before that would take the no-order path.
        TestSupport.waitFor(() -> screen.order != null);
        screen.enrollButton.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // 0 is only the default, so a missing extra fails the comparison.
        assertEquals(orderId, next.getIntExtra("INTENT_ORDER_ID", 0));
    }

    @Test
    public void wechatShareSendsTheServersWebpageToFriendOrTimeline() throws Exception {
        TestUsers.loggedIn();
        ActivityDetailActivity screen = open(ActivityBrief.ENROLL_STATUS_CURRENT).get();
        // scenes[i] is the WeChat scene that the icon at icons[i] must send.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        int[] icons = {R.id.imgSession, R.id.imgTimeline};
        for (int i = 0; i < 2; i++) {
            Dialog dialog = openShareDialog(screen);
            // Kept so the wait below compares by identity and passes only on a new request.
            BaseReq before = WXAPIFactory.getLastRequest();
            dialog.findViewById(icons[i]).performClick();
            // The dialog closes at the tap, before the request is sent.
            assertFalse(dialog.isShowing());
            TestSupport.waitFor(() -> WXAPIFactory.getLastRequest() != before);
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
            assertEquals(scenes[i], req.scene);
            assertEquals("上海环湖骑行赛", req.message.title);
            // The shared link is the brief's detailUrl.
            assertEquals(BASE + "page/activity/2", req.message.mediaObject.webpageUrl);
        }

        // A fresh dialog is then closed by tapping the view two levels above the session icon.
        Dialog dialog = openShareDialog(screen);
        ((View) dialog.findViewById(R.id.imgSession).getParent().getParent()).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weiboShareSendsTheServersLinkAndToastsItsAnswer() throws Exception {
        TestUsers.loggedIn();
        ActivityController<ActivityDetailActivity> controller = open(ActivityBrief.ENROLL_STATUS_CURRENT);
        Dialog dialog = openShareDialog(controller.get());
        SendMultiMessageToWeiboRequest before = WeiboShareSDK.getLastRequest();
        // Primes the Weibo stub to answer the next share with ERR_OK.
        WeiboShareSDK.setNextResponse(WBConstants.ErrorCode.ERR_OK, null);
        dialog.findViewById(R.id.imgSina).performClick();
        TestSupport.waitFor(() -> WeiboShareSDK.getLastRequest() != before);
        assertEquals(BASE + "page/activity/2", WeiboShareSDK.getLastRequest().multiMessage.mediaObject.actionUrl);

        // The share's answer comes back as the intent started after the share. Handing it to
        // newIntent delivers it to the open screen, which toasts the outcome.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enrollButtonFollowsEnrollStatus() {
        // Expected label for each status from 0 to 4; null entries skip the text check.
        String[] texts = {null, "报名即将开始", null, "报名已结束", "报名人数已满"};
        for (int status = 0; status <= 4; status++) {
            TextView button = open(status).get().enrollButton;
            // Status 0 hides the button entirely.
            if (status == 0) {
                assertEquals(View.GONE, button.getVisibility());
                continue;
            }
            assertEquals(View.VISIBLE, button.getVisibility());
            // Only the current status makes the button clickable.
            assertEquals(status == ActivityBrief.ENROLL_STATUS_CURRENT, button.isClickable());
            if (texts[status] != null) {
                assertEquals(texts[status], button.getText().toString());
            }
        }
    }

    /**
     * Each call starts a new screen. The controllers are kept so that tearDown can destroy them.
     */
    ActivityController<ActivityDetailActivity> open(int enrollStatus) {
        ActivityBrief brief = new ActivityBrief();
        brief.id = 2;
        brief.title = "上海环湖骑行赛";
        // Cast because the field is a byte; statuses 0 to 4 fit.
        brief.enrollStatus = (byte) enrollStatus;
        brief.detailUrl = BASE + "page/activity/2";
        brief.enrollNoticeUrl = BASE + "page/notice/2";
        // launch() only records an intent under Robolectric, so the screen is built from that
        // intent here.
        ActivityDetailActivity.launch(host, brief);
        screens.add(Robolectric.buildActivity(ActivityDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        return screens.get(screens.size() - 1);
    }

    Dialog openShareDialog(ActivityDetailActivity screen) {
        // The title bar's right image button opens the share dialog.
        screen.getRightImageButton().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
