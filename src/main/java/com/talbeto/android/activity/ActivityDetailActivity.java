/*
 * Shows one event's detail page in a WebView, with an enroll button styled by the event's enroll
 * status and a header button that opens a share sheet for WeChat chat, WeChat timeline or Weibo.
 * onCreate parses the event from the launching intent and builds the views. It then requests the
 * event's unpaid order if the user is logged in, or opens login otherwise. A later UserInfoWrapper
 * event runs the same request. The share dialog, its view, the thumbnail bitmap and the Weibo API
 * object live in fields, so that later callbacks can reach them.
 */
package com.talbeto.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeto.android.R;
import com.talbeto.android.helper.AppUtils;
import com.talbeto.android.helper.WxHelper;
import com.talbeto.android.response.WechatShareInfoResponse;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.Order;
import com.talbeto.android.result.UserInfoWrapper;
import com.talbeto.util.SharedPrefsJson;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Implementing IWeiboHandler.Response lets handleWeiboResponse in onNewIntent deliver Weibo share
 * results to onResponse.
 */
public class ActivityDetailActivity extends BaseActivity implements IWeiboHandler.Response {

    WebView webView;
    ProgressBar progressBar;

    TextView enrollButton;

    /**
     * Set in onCreate before setupViews and loadDetail run; both dereference it, so neither may be
     * called before parsing.
     */
    ActivityBrief activity;
    Order order;
    private Dialog shareDialog;
    /**
     * Decoded from a bundled drawable in showShareDialog and passed to WxHelper.shareWebpage as
     * the thumbnail, so it is null until the share dialog has been opened at least once.
     */
    Bitmap bitmap;
    private View shareDialogView;
    /**
     * Assigned only in shareToWeibo; onNewIntent reads it to route the Weibo client's reply.
     */
    private IWeiboShareAPI weiboApi;


    /**
     * The activity is passed as a JSON string under "INTENT_ACTIVITY", and onCreate reads it back
     * with fromJson, so both sides must use the same key.
     */
    public static void launch(Context context, ActivityBrief activity) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("INTENT_ACTIVITY", SharedPrefsJson.toJson(activity));
        context.startActivity(intent);
    }

    /**
     * Reads title, detailUrl and enrollStatus from the parsed event, so activity must be non-null
     * here.
     */
    private void setupViews() {

        setHeaderTitle(activity.title);

        showBackButton();
        getRightImageButton().setImageResource(R.drawable.ic_fangxiang);
        getRightImageButton().setOnClickListener(new ActivityDetailShareClickListener(this));


        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        webView.setWebChromeClient(new ActivityDetailWebChromeClient(this));
        webView.setWebViewClient(new ActivityDetailWebViewClient(this));

        // Wide viewport plus overview mode fit the page to the screen width; JavaScript and DOM
        // storage are on for the page's scripts.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocusFromTouch();
        // Loaded after every setting is applied so the first load already uses them.
        webView.loadUrl(activity.detailUrl);

        enrollButton = findViewById(R.id.enroll_button);
        // 报名状态：1 即将开始，2 可报名，3 已结束，4 人数已满，其他不显示按钮

        if (activity.enrollStatus == ActivityBrief.ENROLL_STATUS_CURRENT) {
            enrollButton.setVisibility(View.VISIBLE);
            enrollButton.setOnClickListener(new ActivityDetailEnrollClickListener(this));
        } else if (activity.enrollStatus == ActivityBrief.ENROLL_STATUS_UPCOMING) {
            enrollButton.setVisibility(View.VISIBLE);
            enrollButton.setClickable(false);
            enrollButton.setBackgroundResource(R.color.bg_gray);
            enrollButton.setText("报名即将开始");
        } else if (activity.enrollStatus == ActivityBrief.ENROLL_STATUS_FINISHED) {
            enrollButton.setVisibility(View.VISIBLE);
            enrollButton.setClickable(false);
            enrollButton.setBackgroundResource(R.color.bg_gray);
            enrollButton.setText("报名已结束");
        } else if (activity.enrollStatus == ActivityBrief.ENROLL_STATUS_FULL) {
            enrollButton.setVisibility(View.VISIBLE);
            enrollButton.setClickable(false);
            enrollButton.setBackgroundResource(R.color.bg_gray);
            enrollButton.setText("报名人数已满");
        } else {
            enrollButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Must run before setupViews, which reads fields of the parsed event; the key matches the
        // one written in launch.
        activity = SharedPrefsJson.fromJson(getIntent().getStringExtra("INTENT_ACTIVITY"), ActivityBrief.class);


        setupViews();

        // When not logged in, no order request is made here; onEventMainThread triggers it once a
        // UserInfoWrapper event arrives.
        if (BaseActivity.isLoggedIn()) {
            loadDetail();
        } else {
            LoginActivity.launch(this);
        }
    }

    /**
     * Named for EventBus's main-thread delivery, so it runs on the UI thread. It re-runs
     * loadDetail for any UserInfoWrapper event.
     */
    public void onEventMainThread(UserInfoWrapper event) {
        loadDetail();
    }

    private void loadDetail() {
        // The progress indicator is shown before the asynchronous request; DetailCallback receives
        // this activity to handle the result.
        showProgress(null);
        apiClient.getUnpaidOrder(activity.id, new DetailCallback(this));
    }

    /**
     * Each call builds a fresh WeChat API instance, bitmap and dialog. The app id is registered
     * before the click listeners can use the API.
     */
    public void showShareDialog() {

        final IWXAPI api = WXAPIFactory.createWXAPI(this, AppUtils.getWxAppId(this));

        api.registerApp(AppUtils.getWxAppId(this));


        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiaotu);

        shareDialogView = getLayoutInflater().inflate(R.layout.dialog_share, null);

        shareDialog = new Dialog(this, R.style.AlertDialogStyle);

        shareDialog.setContentView(shareDialogView);
        // The window is adjusted after show(). Zero decor padding, MATCH_PARENT width and BOTTOM
        // gravity turn the dialog into a full-width sheet at the bottom of the screen.
        shareDialog.show();

        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);


        ImageView imgSessionClick = shareDialogView.findViewById(R.id.imgSession);
        ImageView imgTimelineClick = shareDialogView.findViewById(R.id.imgTimeline);
        ImageView imgSinaClick = shareDialogView.findViewById(R.id.imgSina);

        // Both WeChat targets share the same registered API instance; the listener class alone
        // decides chat versus timeline.
        imgSessionClick.setOnClickListener(new WechatSessionClickListener(this, api));
        imgTimelineClick.setOnClickListener(new WechatTimelineClickListener(this, api));
        imgSinaClick.setOnClickListener(new WeiboClickListener(this));


        // A tap on the sheet's root view, outside the three share icons, closes the dialog.
        shareDialogView.setOnClickListener(new DismissListener(this));
    }


    /**
     * Each field is checked and then nulled, so repeated calls do nothing and the next
     * showShareDialog starts from fresh objects.
     */
    public void dismissShareDialog() {
        if (shareDialogView != null) {
            shareDialogView.setVisibility(View.GONE);
            shareDialogView = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Any progress indicator is hidden first. An image download is then started, and the webpage
     * share to WeChat runs right away with the bundled bitmap; it does not wait for the download.
     * friend is passed through to WxHelper unchanged.
     */
    void shareToWechat(WechatShareInfoResponse response, IWXAPI api, boolean friend) {

        hideProgress();

        try {
            File imageFile = new File(response.imgUrl);
            // The local name is the last path segment of imgUrl; for an imgUrl ending in
            // "/a/b.png", File.getName gives "b.png", which is appended to the share directory.
            // Any exception here is swallowed so the WeChat share still runs.
            String localPath = AppUtils.getSharePath() + imageFile.getName();
            apiClient.downloadFile(response.imgUrl, localPath, false, new DownloadCallback(this, localPath));
        } catch (Exception ignored) {
        }

        // A false result from WxHelper.shareWebpage shows a long toast instead of sharing.
        if (!WxHelper.shareWebpage(api, response.url, friend, bitmap, response.title, response
                .desc)) {
            Toast.makeText(this, "你的手机暂不支持分享", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Creates a new Weibo API object on each call and keeps it in weiboApi, so onNewIntent can
     * pass the returning result to it. If the Weibo app is missing, a toast is shown and no
     * request is sent.
     */
    void shareToWeibo(String url, String content, Bitmap bmp) {

        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        if (!weiboApi.isWeiboAppInstalled()) {
            showToast("请安装微博客户端");
        } else {

            // 注册微博到微博开放平台
            weiboApi.registerApp();

            // 创建网页分享对象
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID(); // 用于唯一标示这个内容
            mediaObject.description = content; // 描述

            // The thumbnail comes from the caller's bitmap; the title and default text are fixed
            // strings, not taken from the event.
            mediaObject.setThumbImage(bmp);

            mediaObject.actionUrl = url; // 点击会跳转url
            mediaObject.title = "示例应用";
            mediaObject.defaultText = "Webpage 默认文案";

            // 初始化微博消息
            WeiboMultiMessage mMessage = new WeiboMultiMessage();
            mMessage.mediaObject = mediaObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = mMessage;
            weiboApi.sendRequest(this, request);
        }
    }

    /**
     * The Weibo client returns its result as a new intent. Because weiboApi is assigned only in
     * shareToWeibo, this expects a Weibo share to have been started earlier in this instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }

    /**
     * Only OK, cancel and fail codes produce a toast; any other error code is ignored without
     * feedback.
     */
    @Override
    public void onResponse(BaseResponse response) {
        switch (response.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                showToast("分享成功");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                showToast("取消分享");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                showToast("分享失败:" + response.errMsg);
                break;
        }
    }

}
