/*
 * Runs a sign-up or password-reset flow in a pager that cannot be swiped, with a phone-and-captcha
 * step followed by a form step. The mode extra sets the title and picks which SMS request
 * submitPhoneStep sends after checking the phone and captcha. It also decides whether submitForm
 * ends in register or resetPassword: only REGISTER registers, and every other mode resets. The
 * captcha is keyed by a timestamp taken in onCreate, and a once-per-second countdown task runs
 * between onResume and onPause.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.receiver.vo.BasePushResponse;
import com.talbeto.view.CustomViewPager;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class RegOrForgetPwdActivity extends BaseActivity {

    /**
     * Must be present: onCreate and both submit methods call equals on it, so a missing extra
     * throws NullPointerException.
     */
    private String mode;

    EditText phoneInput;
    EditText captchaInput;
    EditText nicknameInput;
    EditText smsCodeInput;
    EditText passwordInput;

    Button submitButton;
    TextView sendCodeText;
    ImageView agreementCheck;

    private String phone;
    private String captcha;
    private String smsCode;
    private String password;
    private String nickname;
    /**
     * Set once in onCreate; refreshCaptcha and both SMS requests use this same value.
     */
    private Long captchaTimestamp;

    CustomViewPager pager;

    Handler handler;

    private Timer timer;
    private TimerTask timerTask;

    Long lastSendTime;
    static final Long countdownSeconds = 60L;

    public static void startRegOrForgetPwd(Context context, String mode) {
        Intent intent = new Intent(context, RegOrForgetPwdActivity.class);
        intent.putExtra("INTENT_RGISTER_OR_FORGET_PASSWORD", mode);
        context.startActivity(intent);
    }

    /**
     * 重新加载验证码图片
     */
    void refreshCaptcha(ImageView imageView) {
        // Reloads with the same timestamp rather than a new one, so the URL does not change
        // between reloads.
        ImageHelper.getInstance().loadImage(apiClient.getCaptchaUrl(captchaTimestamp), imageView);
    }

    @Override
    protected void onPushResponse(BasePushResponse message) {

    }

    /**
     * Shows the given toast and returns false for null or empty input; whitespace-only text
     * passes.
     */
    private boolean checkNotEmpty(String input, String message) {
        boolean valid = true;

        if (StringUtils.isEmpty(input)) {
            valid = false;
            showToast(message);
        }

        return valid;
    }

    /**
     * 格式验证
     *
     * @param phone 手机号码
     * @return 格式有效性
     */
    private boolean isValidPhone(String phone) {
        // Checks the trimmed length, but the untrimmed string is what gets sent, so ' 12345678901
        // ' passes. Blank input such as '   ' is not empty but trims to length 0 and fails; the
        // characters themselves are not checked to be digits.
        return !phone.isEmpty() && phone.trim().length() == 11;
    }

    private void startCountdown() {
        timer = new Timer();
        timerTask = new RegOrForgetPwdCountdownTimerTask(this);
        // scheduleAtFixedRate runs at once and then every 1000 ms measured from the start,
        // catching up if a run is late.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    private void stopCountdown() {
        // Both fields are nulled, so a second call, or a pause with no earlier start, does
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 提交手机号码和图形验证码
     */
    void submitPhoneStep() {
        phone = phoneInput.getText().toString();
        captcha = captchaInput.getText().toString();

        // The phone check runs before the captcha check, so at most one toast is shown per
        // attempt.
        if (!isValidPhone(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        if (!checkNotEmpty(captcha, "请输入图片中的字符")) {
            return;
        }

        showProgress(null);
        if (mode.equals("REGISTER")) {
            // REGISTER and the other modes use different SMS requests and callback classes; the
            // timestamp is sent as a string along with the typed captcha.
            apiClient.sendRegisterSmsCode(phone, String.valueOf(captchaTimestamp), captcha, new RegOrForgetPwdSendSmsCallback(this));
        } else {
            apiClient.sendResetSmsCode(phone, String.valueOf(captchaTimestamp), captcha, new RegOrForgetPwdResendSmsCallback(this));
        }
    }

    /**
     * 提交校验数据
     */
    void submitForm() {
        smsCode = smsCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        nickname = nicknameInput.getText().toString();

        // || stops at the first empty field, so the single toast names that field.
        if (!checkNotEmpty(smsCode, "请输入短信验证码") || !checkNotEmpty(password, "请输入密码") || !checkNotEmpty(nickname, "请输入昵称")) {
            return;
        }

        // The agreement counts as accepted only when its ImageView is in the selected state.
        if (!agreementCheck.isSelected()) {
            showToast("请先阅读用户协议");
            return;
        }

        // Both paths use the phone stored by submitPhoneStep; submitForm does not read phoneInput
        // itself.
        if (mode.equals("REGISTER")) {
            register();
        } else {
            resetPassword();
        }
    }

    public void register() {
        showProgress(null);
        apiClient.register(phone, nickname, password, smsCode, new RegisterCallback(this));
    }

    public void resetPassword() {
        showProgress(null);
        apiClient.resetPassword(phone, password, smsCode, new ResetPasswordCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_or_forget_password);

        handler = new Handler();

        Intent intent = getIntent();
        mode = intent.getStringExtra("INTENT_RGISTER_OR_FORGET_PASSWORD");

        captchaTimestamp = System.currentTimeMillis();

        // initBackButton returns the back view, which gets this screen's own listener.
        initBackButton().setOnClickListener(new RegOrForgetPwdBackClickListener(this));

        if (mode.equals("REGISTER")) {
            setTitleText("注册");
        } else if (mode.equals("FORGET_PASSWORD")) {
            setTitleText("找回密码");
        } else {
            setTitleText("修改密码");
        }

        pager = findViewById(R.id.pager);
        // Paging is off, so the user cannot swipe between steps; page 0 is shown first.
        pager.setPagingEnabled(false);
        RegOrForgetPwdPagerAdapter pagerAdapter = new RegOrForgetPwdPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and stopped on every pause, so a fresh Timer is built each time.
        startCountdown();
    }
}
