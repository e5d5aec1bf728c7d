/*
 * Drives the login screen through its fields and buttons against the stub server. Empty fields get
 * local validation toasts, and a wrong password is rejected. A correct password saves the session
 * and finishes the screen. The links open the register or forgotten-password screen, with the mode
 * passed as an intent extra. UserSession is a singleton that outlives each test, so its token is
 * cleared in setup and again after registering.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.helper.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // The stub server is started before the activity exists, so every request the screen sends
        // has somewhere to go.
        TestSupport.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This clears any token an earlier test left in the shared session.
        UserSession.getInstance().saveToken(null);
    }

    private void submit(String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneInput)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void wrongThenRightPasswordLogsIn() throws Exception {
        String mobile = TestUsers.freshMobile();
        TestUsers.register(mobile, "right1");
        // Registering may leave a token behind. Clearing it means the later isLoggedIn check
        // proves the login itself worked.
        UserSession.getInstance().saveToken(null);

        submit(mobile, "wrong1");
        // The rejection arrives from the server, so the test polls for the toast instead of
        // reading it at once.
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        submit(mobile, "right1");
        // Finishing is the screen's sign of success. Only after it are the toast and the saved
        // user checked.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(mobile, UserSession.getInstance().getUserInfo().user.mobile);
    }

    @Test
    public void emptyFieldsShowTheirToastAndSendNothing() {
        submit("", "secret");
        // The phone number is validated before the password, so an empty phone yields its own
        // toast even with a password given.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        submit("13900000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No screen was started by either rejected submit.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegisterOrForgottenPassword() {
        // All three of these views must open the same register mode.
        int[] registerViews = {R.id.title_bar_right_text, R.id.kanRegisterAgreement, R.id.weChatLoginButton};
        for (int id : registerViews) {
            activity.findViewById(id).performClick();
            // Each getNextStartedActivity call takes one intent, so every click's intent is
            // checked on its own.
            assertEquals("REGISTER", modeOf(shadowOf(activity).getNextStartedActivity()));
        }
        activity.findViewById(R.id.forgetButton).performClick();
        assertEquals("FORGET_PASSWORD", modeOf(shadowOf(activity).getNextStartedActivity()));
    }

    private static String modeOf(Intent intent) {
        assertEquals(RegOrForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        // This key must match, character for character, the one the screen puts in the intent.
        return intent.getStringExtra("INTENT_RGISTER_OR_FORGET_PASSWORD");
    }
}
