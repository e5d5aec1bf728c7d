/*
 * Drives the register and forgot-password screen against the test server. Each test opens the
 * activity in one mode and reads the captcha the server issued for the screen's captcha timestamp.
 * It submits page one to get an SMS code, then fills and submits page two. The helpers share the
 * activity and captchaTimestamp fields, so open must run before sendCode, and sendCode must run
 * before any fillForm meant to reach the server. Results are checked through toasts, the next
 * started activity and UserSession.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;
import com.talbeto.android.helper.UserSession;
import com.talbeto.android.response.UserInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegOrForgetPwdActivityTest {

    private RegOrForgetPwdActivity activity;
    /**
     * The activity's captcha timestamp as a string, the key that captchaFor looks up on the
     * server; set by open and read by sendCode.
     */
    private String captchaTimestamp;

    @Before
    public void setUp() {
        // Touches the shared test server before any activity is built, since every test here talks
        // to it.
        TestSupport.server();
    }

    private void open(String mode) {
        // The mode string picks the flow the screen runs; the tests pass REGISTER or
        // FORGET_PASSWORD.
        Intent intent = new Intent().putExtra("INTENT_RGISTER_OR_FORGET_PASSWORD", mode);
        activity = Robolectric.buildActivity(RegOrForgetPwdActivity.class, intent).setup().get();
        // Clears any token left by an earlier test, so the logged-in checks after registration and
        // reset start from a logged-out session.
        UserSession.getInstance().saveToken(null);
        // The field is read by reflection and arrives as a Long; String.valueOf turns it into the
        // key form captchaFor expects.
        captchaTimestamp = String.valueOf((Long) ReflectionHelpers.getField(activity, "captchaTimestamp"));
        // The server only has a captcha for this timestamp once the screen has fetched its image,
        // so this waits for it; without the wait, sendCode could type null into the captcha field.
        TestSupport.waitFor(() -> TestSupport.server().captchaFor(captchaTimestamp) != null);
    }

    /** Page 1 with the shown captcha, then waits for page 2. */
    private void sendCode(String mobile) {
        activity.phoneInput.setText(mobile);
        activity.captchaInput.setText(TestSupport.server().captchaFor(captchaTimestamp));
        // Submitting page one sends the SMS code; the pager moving to item 1 is the sign that the
        // request succeeded.
        activity.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor(() -> activity.pager.getCurrentItem() == 1);
        assertEquals("短信发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills page two and submits it. The agreement box is first set to the opposite of the wanted
     * state, so the single click, which toggles selection, always leaves it equal to ticked:
     * ticked=true gives setSelected(false), and the click makes it selected.
     */
    private void fillForm(String code, String password, String nickname, boolean ticked) {
        activity.smsCodeInput.setText(code);
        activity.passwordInput.setText(password);
        activity.nicknameInput.setText(nickname);
        activity.agreementCheck.setSelected(!ticked);
        activity.agreementCheck.performClick();
        activity.findViewById(R.id.btn_submit_2).performClick();
    }

    /**
     * Passes only if the flow ended by starting LoginActivity and finishing this screen.
     */
    private void assertOpenedLogin() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registersFromCaptchaToAccount() {
        open("REGISTER");
        String mobile = TestUsers.freshMobile();
        sendCode(mobile);

        // A wrong SMS code gets the server's rejection toast and leaves the screen on page two, so
        // the same form can be submitted again with the real code.
        fillForm("wrong", "pw1234", "新用户", true);
        TestSupport.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The real code is read from the server by mobile number, so it matches what was sent for
        // this fresh number.
        fillForm(TestSupport.server().smsCodeFor(mobile), "pw1234", "新用户", true);
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertOpenedLogin();
        // Unlike the reset flow, registration leaves the new user stored and the session logged
        // in.
        assertEquals("新用户", UserSession.getInstance().getUserInfo().user.name);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordResetsAndAsksToLogInAgain() throws Exception {
        String mobile = TestUsers.freshMobile();
        // The account has to exist before its password can be reset, so it is created through the
        // same API calls first.
        TestUsers.register(mobile, "old123");
        open("FORGET_PASSWORD");
        sendCode(mobile);

        fillForm(TestSupport.server().smsCodeFor(mobile), "new456", "任意", true);
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertOpenedLogin();
        // A reset ends logged out, which is why the screen hands over to login.
        assertFalse(UserSession.getInstance().isLoggedIn());

        TestUsers.Answer<UserInfoResponse> login = new TestUsers.Answer<>();
        // Logging in with the new password shows the reset reached the server; await turns a
        // failed login into an AssertionError with the server's message.
        activity.getApiClient().login(mobile, "new456", login);
        assertEquals(mobile, login.await().user.mobile);
    }

    @Test
    public void phoneAndFormChecksStopWithTheirToast() {
        open("REGISTER");
        // The phone check runs before the captcha check: a 7-digit number fails even with a
        // captcha typed, and an 11-digit number with an empty captcha fails on the captcha.
        activity.captchaInput.setText("1234");
        activity.phoneInput.setText("1390000");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        activity.phoneInput.setText("13900000000");
        activity.captchaInput.setText("");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入图片中的字符", ShadowToast.getTextOfLatestToast());
        // Still on page 0, so neither failed check sent a request.
        assertEquals(0, activity.pager.getCurrentItem());

        // Each row leaves one field empty, in the order the form checks them: SMS code, then
        // password, then nickname, each with its own toast.
        String[][] cases = {
                {"", "pw", "nick", "请输入短信验证码"},
                {"123456", "", "nick", "请输入密码"},
                {"123456", "pw", "", "请输入昵称"},
        };
        for (String[] c : cases) {
            fillForm(c[0], c[1], c[2], true);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With every field filled but the agreement unticked, the agreement toast stops the submit
        // and the screen stays open.
        fillForm("123456", "pw", "nick", false);
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countdownLabelsTheCodeButtonThenOffersResend() throws Exception {
        open("REGISTER");
        sendCode(TestUsers.freshMobile());
        // Either 60s or 59s is accepted, because a tick may already have run before the first
        // check.
        TestSupport.waitFor(() -> activity.submitButton.getText().toString().matches("(60|59)s"));
        assertFalse(activity.submitButton.isClickable());

        // Backdating the last send by 61 s makes the next tick see the 60-second window as over.
        activity.lastSendTime = System.currentTimeMillis() - 61000;
        Thread.sleep(2100); // the timer queues two ticks past the end before the looper runs
        TestSupport.waitFor(() -> "重新获取".contentEquals(activity.submitButton.getText()));
        assertTrue(activity.submitButton.isClickable());
        // When the countdown ends, lastSendTime goes back to null and the button reads as a resend
        // button again.
        assertNull(activity.lastSendTime);
        activity.submitButton.performClick();
        // Clicking resend sets lastSendTime again, showing that a new send started.
        TestSupport.waitFor(() -> activity.lastSendTime != null);
    }
}
