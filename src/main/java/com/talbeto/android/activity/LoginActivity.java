/*
 * Phone-and-password login screen. The right header button opens registration, and the remaining
 * buttons each get their own listener holding this activity. login validates the inputs and hands
 * them to apiClient.login, whose callback handles the result.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.talbeto.android.R;
import com.talbeto.android.receiver.vo.BasePushResponse;
import com.talbeto.util.TextColorUtil;

public class LoginActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText passwordInput;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Overridden with an empty body, so push responses are ignored while this screen is in front.
     */
    @Override
    protected void onPushResponse(BasePushResponse pushResponse) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        showBackButton();
        setHeaderTitle("登录");
        getRightTextButton().setText("注册");
        TextColorUtil.setTextColorRes(getRightTextButton(), R.color.main_red);
        getRightTextButton().setOnClickListener(new LoginRegisterListener(this));

        phoneInput = findViewById(R.id.phoneInput);
        passwordInput = findViewById(R.id.passwordInput);
        // An editor action on the password field goes through LoginEditorActionListener rather
        // than only the login button.
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));


        findViewById(R.id.loginButton).setOnClickListener(new LoginSubmitClickListener(this));
        findViewById(R.id.forgetButton).setOnClickListener(new LoginForgetPasswordClickListener(this));
        findViewById(R.id.weChatLoginButton).setOnClickListener(new LoginRegisterClickListener(this));

        findViewById(R.id.kanRegisterAgreement).setOnClickListener(new LoginRegisterLinkClickListener(this));
    }

    /**
     * Checks run in order, phone then password, and only for emptiness: "  " counts as filled and
     * no phone format is checked. Progress is shown only once both checks pass.
     */
    final void login() {
        // The keyboard is hidden before any toast or progress so neither is covered.
        hideKeyboard();
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (phone.isEmpty()) {
            showToast("请输入正确的手机号码");
        } else if (password.isEmpty()) {
            showToast("请输入密码");
        } else {
            showProgress(null);
            apiClient.login(phone, password, new LoginUserInfoCallback(this));
        }
    }

    final void openRegister() {
        // The "REGISTER" mode string selects the registration flow of the shared
        // register/forgot-password screen.
        RegOrForgetPwdActivity.startRegOrForgetPwd(this, "REGISTER");
    }
}
