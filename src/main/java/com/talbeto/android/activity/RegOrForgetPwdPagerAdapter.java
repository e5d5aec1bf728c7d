/*
 * Supplies the two pages of the register/forgot-password flow. Both are built once in the
 * constructor, where their inputs and buttons are stored in the activity's fields and wired to
 * listeners. Index 0 is the phone and captcha page and index 1 the SMS code and password page, the
 * indexes that the back listener and the SMS callbacks switch between. The pager attaches and
 * detaches these same views instead of inflating new ones.
 */
package com.talbeto.android.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talbeto.android.R;

import java.util.ArrayList;

class RegOrForgetPwdPagerAdapter extends PagerAdapter{
    final RegOrForgetPwdActivity activity;

    public RegOrForgetPwdPagerAdapter(RegOrForgetPwdActivity activity) {
        this.activity = activity;
        // Calling these from the constructor works because field initializers, including views,
        // run before the constructor body. The call order fixes the page indexes.
        createFirstPage();
        createSecondPage();
    }

    /**
     * The pages are built once and reused, so their input contents survive when a page is
     * detached.
     */
    private ArrayList<View> views = new ArrayList<View>();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition (Object object)   {
        // POSITION_NONE makes the pager treat every page as changed when the data set changes, so
        // it detaches and re-adds the views.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)   {
        // The pre-built view is added as is. A view attached to another parent would make addView
        // throw.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)   {
        // The view is only detached; it stays in the list for reuse.
        container.removeView((View) object);
    }

    private void createFirstPage() {
        // Inflating with a null parent gives the view no layout parameters until the pager adds
        // it.
        View firstPage = LayoutInflater.from(activity).inflate(R.layout.reg_or_forget_pwd_1, null);
        activity.phoneInput = firstPage.findViewById(R.id.et_phone);
        activity.captchaInput = firstPage.findViewById(R.id.et_captcha);
        activity.captchaInput.setOnKeyListener(new CaptchaKeyListener(this));

        ImageView captchaImage = firstPage.findViewById(R.id.img_captcha);
        // A captcha image is requested as soon as the first page is built.
        activity.refreshCaptcha(captchaImage);

        firstPage.findViewById(R.id.btn_next).setOnClickListener(new CaptchaNextClickListener(this));
        firstPage.findViewById(R.id.img_captcha).setOnClickListener(new CaptchaImageClickListener(this, captchaImage));

        firstPage.setOnTouchListener(new FirstPageTouchListener(this));

        views.add(firstPage);
    }

    private void createSecondPage() {
        View secondPage = LayoutInflater.from(activity).inflate(R.layout.reg_or_forget_pwd_2, null);

        activity.smsCodeInput = secondPage.findViewById(R.id.et_sms_code);

        activity.passwordInput = secondPage.findViewById(R.id.et_password);
        activity.passwordInput.setOnKeyListener(new PasswordKeyListener(this));

        activity.nicknameInput = secondPage.findViewById(R.id.et_nickname);
        activity.nicknameInput.setOnKeyListener(new NicknameKeyListener(this));

        activity.agreementCheck = secondPage.findViewById(R.id.img_agreement_check);
        activity.agreementCheck.setOnClickListener(new AgreementClickListener(this));

        activity.sendCodeText = secondPage.findViewById(R.id.txt_send_code);
        activity.sendCodeText.setOnClickListener(new SendCodeClickListener(this));

        // This button is the one the SMS countdown rewrites with the remaining seconds.
        activity.submitButton = secondPage.findViewById(R.id.btn_submit);
        activity.submitButton.setOnClickListener(new RegOrForgetPwdSubmitClickListener(this));

        // A second submit button in the layout gets its own listener.
        Button submitButton = secondPage.findViewById(R.id.btn_submit_2);
        submitButton.setOnClickListener(new SecondPageSubmitClickListener(this));

        secondPage.setOnTouchListener(new SecondPageTouchListener(this));

        views.add(secondPage);
    }
}
