package com.talbeto.android.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.ag;
import com.b.a.a.an;
import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.ApiRequest;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.network.NetworkErrorType;
import com.talbeto.android.network.UploadCallback;
import com.talbeto.android.network.UploadListener;
import com.talbeto.android.response.ActivityDetailResponse;
import com.talbeto.android.response.ActivityListResponse;
import com.talbeto.android.response.AgreementUrlResponse;
import com.talbeto.android.response.AliPayPrecreateResponse;
import com.talbeto.android.response.FilterListsResponse;
import com.talbeto.android.response.ImgUploadResponse;
import com.talbeto.android.response.NewsResponse;
import com.talbeto.android.response.NewsTagResponse;
import com.talbeto.android.response.OrderCreateResponse;
import com.talbeto.android.response.OrderDetailResponse;
import com.talbeto.android.response.OrderListResponse;
import com.talbeto.android.response.UpdateCheckResponse;
import com.talbeto.android.response.UserInfoResponse;
import com.talbeto.android.response.WechatShareInfoResponse;
import com.talbeto.android.response.WeiboShareInfoResponse;
import com.talbeto.android.response.WxPayPreCreateResponse;
import com.talbeto.util.SharedPrefsJson;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ApiClient {

	private Context context;
	private a_2 client;
	private an jsonClient;
	private a_2 uploadClient;
	private String applicationId;

	public ApiClient(Context context) {
		this.context = context;
		client = new a_2();
		client.a(30000);
		client.b(30000);
		client.a("6tt-version", AppUtils.getVersionName(context));
		client.a("6tt-device", "ANDROID");

		jsonClient = new an();
		jsonClient.a(30000);
		jsonClient.b(30000);
		jsonClient.a("talbeto-version", AppUtils.getVersionName(context));
		jsonClient.a("talbeto-device", "ANDROID");

		uploadClient = new a_2();
		uploadClient.a(300000);
		uploadClient.b(300000);
		uploadClient.a("talbeto-version", AppUtils.getVersionName(context));
		uploadClient.a("talbeto-device", "ANDROID");

		applicationId = AppUtils.getPackageName(context);
	}

	public void setClientsLogging() {
		client.a(true);
		jsonClient.a(true);
		uploadClient.a(true);
	}

	/**
	 * @param relativeUrl relative url
	 * @return full url
	 */
	private String buildUrl(String relativeUrl) {
		return AppUtils.getBaseUrl(context) + relativeUrl;
	}

	private ag createParams() {
		ag params = new ag();
		String currentToken = UserSession.getInstance().getToken();
		if (currentToken != null) {
			params.a("token", currentToken);
		}

		return params;
	}

	public String getCaptchaUrl(long time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", "" + time);
		String sign = SharedPrefsJson.md5Sign(params, "YOUR_SIGN_KEY");
		return buildUrl("user/captcha") + "?timestamp=" + time + "&sign=" + sign;
	}

	// activity

	public void getActivityDetail(int id, ApiCallback<ActivityDetailResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		new ApiRequest<>(client, context).get(buildUrl("activity/detail"), params, ActivityDetailResponse.class,
				callback);
	}

	public void getActivityList(Integer locationId, Integer sportsTypeId, Integer activityTypeId, Integer pageNumber,
			Integer pageSize, ApiCallback<ActivityListResponse> callback) {
		ag params = new ag();
		params.a("locationId", locationId);
		params.a("sportsTypeId", sportsTypeId);
		params.a("activityTypeId", activityTypeId);
		params.a("pageNumber", pageNumber);
		params.a("pageSize", pageSize);
		new ApiRequest<>(client, context).get(buildUrl("activity/list"), params, ActivityListResponse.class,
				callback);
	}

	public void getFilterLists(ApiCallback<FilterListsResponse> callback) {
		ag params = new ag();
		new ApiRequest<>(client, context).get(buildUrl("activity/filter/lists"), params, FilterListsResponse.class,
				callback);
	}

	// news

	public void getNewsTagList(ApiCallback<NewsTagResponse> callback) {
		ag params = new ag();
		new ApiRequest<>(client, context).get(buildUrl("news/tag/list"), params, NewsTagResponse.class, callback);
	}

	public void getNewsList(int newsTagId, int pageNumber, int pageSize, ApiCallback<NewsResponse> callback) {
		ag params = new ag();
		params.a("newsTagId", newsTagId);
		params.a("pageNumber", pageNumber);
		params.a("pageSize", pageSize);
		new ApiRequest<>(client, context).get(buildUrl("news/list"), params, NewsResponse.class, callback);
	}

	// order

	public void getUnpaidOrder(int activityId, ApiCallback<OrderDetailResponse> callback) {
		ag params = createParams();
		params.a("activityId", activityId);
		new ApiRequest<>(client, context).get(buildUrl("order/unpaid"), params, OrderDetailResponse.class, callback);
	}

	public void getOrderList(Integer pageNumber, Integer pageSize, ApiCallback<OrderListResponse> callback) {
		ag params = createParams();
		params.a("pageNumber", pageNumber);
		params.a("pageSize", pageSize);
		new ApiRequest<>(client, context).get(buildUrl("order/list"), params, OrderListResponse.class, callback);
	}

	public void createOrder(Integer activityId, Integer activityEventId, Integer quantity, BigDecimal totalPrice,
			JSONArray orderOptions, boolean isNativePrice, ApiCallback<OrderCreateResponse> callback) {
		ag params = createParams();
		params.a("activityId", activityId);
		params.a("activityEventId", activityEventId);
		params.a("quantity", quantity);
		params.a("totalPrice", totalPrice);
		params.a("isNativePrice", Boolean.valueOf(isNativePrice));
		params.a("orderOptions", orderOptions);
		new ApiRequest<>(client, context).post(buildUrl("order/create"), params, OrderCreateResponse.class, callback);
	}

	public void updateOrder(Integer id, Integer activityId, Integer activityEventId, BigDecimal totalPrice,
			JSONArray orderOptions, boolean isNativePrice, ApiCallback<OrderCreateResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		params.a("activityId", activityId);
		params.a("activityEventId", activityEventId);
		params.a("totalPrice", totalPrice);
		params.a("isNativePrice", Boolean.valueOf(isNativePrice));
		params.a("orderOptions", orderOptions);
		new ApiRequest<>(client, context).post(buildUrl("order/update"), params, OrderCreateResponse.class, callback);
	}

	public void closeOrder(Integer id, ApiCallback<BaseResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		new ApiRequest<>(client, context).post(buildUrl("order/close"), params, BaseResponse.class, callback);
	}

	public void getOrderDetail(int id, ApiCallback<OrderDetailResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		new ApiRequest<>(client, context).get(buildUrl("order/detail"), params, OrderDetailResponse.class, callback);
	}

	public void confirmDelivery(int id, ApiCallback<OrderDetailResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		new ApiRequest<>(client, context).post(buildUrl("order/delivery/confirm"), params, OrderDetailResponse.class,
				callback);
	}

	// alipay

	public void getAlipayPrecreate(int id, ApiCallback<AliPayPrecreateResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		new ApiRequest<>(client, context).post(buildUrl("payment/alipay/order/precreate"), params,
				AliPayPrecreateResponse.class, callback);
	}

	// wxpay

	public void getWxPayPrecreate(int id, ApiCallback<WxPayPreCreateResponse> callback) {
		ag params = createParams();
		params.a("id", id);
		new ApiRequest<>(client, context).post(buildUrl("payment/wxpay/order/precreate"), params,
				WxPayPreCreateResponse.class, callback);
	}

	// app upgrade

	public void checkUpdate(ApiCallback<UpdateCheckResponse> callback) {
		ag params = createParams();
		params.a("versionCode", AppUtils.getVersionCode(context));
		params.a("applicationId", applicationId);
		new ApiRequest<>(client, context).get(buildUrl("user/android/update/check"), params, UpdateCheckResponse.class,
				callback);
	}

	public void downloadUpdate(UpdateCheckResponse updateCheckResponse) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateCheckResponse.downloadAddress));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("下载");
		request.setDescription("正在更新...");
		request.setAllowedOverRoaming(false);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "talbeto.apk");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = manager.enqueue(request);

		AppUtils.saveUpdateDownloadId(context, id);
	}

	// misc

	public void getAgreementUrl(ApiCallback<AgreementUrlResponse> callback) {
		ag params = new ag();
		new ApiRequest<>(client, context).get(buildUrl("user/agreement/url"), params, AgreementUrlResponse.class,
				callback);
	}

	// wechat

	public void getWechatShareInfo(int activityId, ApiCallback<WechatShareInfoResponse> callback) {
		ag params = createParams();
		params.a("id", activityId);
		new ApiRequest<>(client, context).get(buildUrl("activity/share/info/wechat"), params,
				WechatShareInfoResponse.class, callback);
	}

	// weibo

	public void getWeiboShareInfo(int activityId, ApiCallback<WeiboShareInfoResponse> callback) {
		ag params = createParams();
		params.a("id", activityId);
		new ApiRequest<>(client, context).get(buildUrl("activity/share/info/weibo"), params,
				WeiboShareInfoResponse.class, callback);
	}

	// user

	public void sendRegisterSmsCode(String mobile, String timestamp, String captcha, ApiCallback<BaseResponse> callback) {
		ag params = createParams();
		params.a("mobile", mobile);
		params.a("timestamp", timestamp);
		params.a("captcha", captcha);
		new ApiRequest<>(client, context).post(buildUrl("user/register/smscode/send"), params, BaseResponse.class,
				callback);
	}

	public void sendResetSmsCode(String mobile, String timestamp, String captcha, ApiCallback<BaseResponse> callback) {
		ag params = createParams();
		params.a("mobile", mobile);
		params.a("timestamp", timestamp);
		params.a("captcha", captcha);
		new ApiRequest<>(client, context).post(buildUrl("user/password/reset/smscode/send"), params, BaseResponse.class,
				callback);
	}

	public void register(String mobile, String name, String password, String smsCode, ApiCallback<UserInfoResponse> callback) {
		ag params = createParams();
		params.a("mobile", mobile);
		params.a("name", name);
		params.a("password", password);
		params.a("smsCode", smsCode);
		new ApiRequest<>(client, context).post(buildUrl("user/register"), params, UserInfoResponse.class, callback);
	}

	public void resetPassword(String mobile, String newPassword, String smsCode, ApiCallback<BaseResponse> callback) {
		ag params = createParams();
		params.a("mobile", mobile);
		params.a("newPassword", newPassword);
		params.a("smsCode", smsCode);
		new ApiRequest<>(client, context).post(buildUrl("user/password/reset"), params, BaseResponse.class, callback);
	}

	public void login(String mobile, String password, ApiCallback<UserInfoResponse> callback) {
		ag params = createParams();
		params.a("mobile", mobile);
		params.a("password", password);
		new ApiRequest<>(client, context).post(buildUrl("user/login"), params, UserInfoResponse.class, callback);
	}

	public void updatePortrait(String portraitImgUrl, ApiCallback<UserInfoResponse> callback) {
		ag params = createParams();
		params.a("portraitUrl", portraitImgUrl);
		new ApiRequest<>(client, context).post(buildUrl("user/info/update"), params, UserInfoResponse.class, callback);
	}

	public void uploadImage(String filePath, UploadCallback<ImgUploadResponse> callback) {
		ag params = createParams();
		try {
			params.a("image", new File(filePath), "image/jpeg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new ApiRequest<>(client, context).upload(buildUrl("user/img/upload"), params, ImgUploadResponse.class, callback);
	}

	public void downloadFile(String url, String tag, boolean rename, UploadListener callback) {
		new ApiRequest<>(uploadClient, context).download(url, tag, rename, callback);
	}

	// error handling

	public void handleError(BaseException e, Throwable t) {
		if (e.code < NetworkErrorType.NETWORK_STATUS_EEROR.value) {
			if (e.code == NetworkErrorType.NETWORK_NO_CONNECTION.value) {
				Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "当前网络不可用，请检测网络设置", Toast.LENGTH_SHORT).show();
			}
		} else if (e.code < NetworkErrorType.NETWORK_STATUS_EEROR.value + 1000) {
			Toast.makeText(context, "服务器出了点问题，请稍后再试", Toast.LENGTH_SHORT).show();
		} else if (e != null && e.message != null) {
			Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
			if (e.code == 100101 || e.code == 100002) {
				Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
				UserSession.getInstance().saveToken(null);
				LoginActivity.launch((Activity) context);
			}
		} else {
			Toast.makeText(context, "当前网络不可用，请检测网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	public void handleErrorNoRedirect(BaseException e, Throwable t) {
		if (e.code < NetworkErrorType.NETWORK_STATUS_EEROR.value) {
			if (e.code == NetworkErrorType.NETWORK_NO_CONNECTION.value) {
				Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "当前网络不可用，请检测网络设置", Toast.LENGTH_SHORT).show();
			}
		} else if (e.code < NetworkErrorType.NETWORK_STATUS_EEROR.value + 1000) {
			Toast.makeText(context, "服务器出了点问题，请稍后再试", Toast.LENGTH_SHORT).show();
		} else if (e != null && e.message != null) {
			Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "当前网络不可用，请检测网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
