/*
 * Wraps the app's HTTP API. The constructor builds three loopj clients that carry version and
 * device headers. Each endpoint method fills a RequestParams, joins its path to the base URL from
 * AppUtils, and passes both to a new ApiRequest together with the response class and the caller's
 * callback. Methods that start from createParams also send the session token, so
 * UserSession.initInstance must run before them. downloadUpdate queues the APK that an update
 * check points to. The two handleError methods turn a failed request's BaseException into toasts,
 * and one of them also logs the user out.
 */
package com.talbeto.android.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.ApiRequest;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.network.DownloadListener;
import com.talbeto.android.network.NetworkErrorType;
import com.talbeto.android.network.UploadCallback;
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

	/**
	 * Used for headers, the base URL, toasts and the download service. handleError casts it to
	 * Activity to open the login screen.
	 */
	private Context context;
	/**
	 * Serves almost every endpoint call, with 30-second connect and response timeouts.
	 */
	private AsyncHttpClient client;
	private SyncHttpClient jsonClient;
	/**
	 * Has five-minute timeouts (300000 ms). downloadFile goes through it, while uploadImage uses
	 * client.
	 */
	private AsyncHttpClient uploadClient;
	private String applicationId;

	public ApiClient(Context context) {
		this.context = context;
		client = new AsyncHttpClient();
		client.setConnectTimeout(30000);
		client.setResponseTimeout(30000);
		// client sends its version and device under the 6tt- header names; jsonClient and
		// uploadClient use the talbeto- names.
		client.addHeader("6tt-version", AppUtils.getVersionName(context));
		client.addHeader("6tt-device", "ANDROID");

		jsonClient = new SyncHttpClient();
		jsonClient.setConnectTimeout(30000);
		jsonClient.setResponseTimeout(30000);
		jsonClient.addHeader("talbeto-version", AppUtils.getVersionName(context));
		jsonClient.addHeader("talbeto-device", "ANDROID");

		uploadClient = new AsyncHttpClient();
		uploadClient.setConnectTimeout(300000);
		uploadClient.setResponseTimeout(300000);
		uploadClient.addHeader("talbeto-version", AppUtils.getVersionName(context));
		uploadClient.addHeader("talbeto-device", "ANDROID");

		// The package name, sent as applicationId by checkUpdate.
		applicationId = AppUtils.getPackageName(context);
	}

	public void setClientsLogging() {
		client.setLoggingEnabled(true);
		jsonClient.setLoggingEnabled(true);
		uploadClient.setLoggingEnabled(true);
	}

	/**
	 * @param relativeUrl relative url
	 * @return full url
	 */
	private String buildUrl(String relativeUrl) {
		// Plain string concatenation with no separator, so the base must end with a slash and
		// relative paths must not start with one. For example, a base ending in "api/" plus
		// "news/list" gives "...api/news/list".
		return AppUtils.getBaseUrl(context) + relativeUrl;
	}

	private RequestParams createParams() {
		// Starts every request that needs a login. When no token is stored, the key is left out
		// rather than sent empty.
		RequestParams params = new RequestParams();
		String currentToken = UserSession.getInstance().getToken();
		if (currentToken != null) {
			params.put("token", currentToken);
		}

		return params;
	}

	public String getCaptchaUrl(long time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", "" + time);
		String sign = SharedPrefsJson.md5Sign(params, "YOUR_SIGN_KEY");
		// The timestamp is signed with SharedPrefsJson.md5Sign, and both the timestamp and the
		// signature go into the query string. Each distinct time gives a distinct captcha URL.
		return buildUrl("user/captcha") + "?timestamp=" + time + "&sign=" + sign;
	}

	// activity

	public void getActivityDetail(int id, ApiCallback<ActivityDetailResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		// Each call wraps the shared client in a new ApiRequest. The class argument tells
		// ApiRequest which response type the callback receives.
		new ApiRequest<>(client, context).get(buildUrl("activity/detail"), params, ActivityDetailResponse.class,
				callback);
	}

	public void getActivityList(Integer locationId, Integer sportsTypeId, Integer activityTypeId, Integer pageNumber,
			Integer pageSize, ApiCallback<ActivityListResponse> callback) {
		// Built from a bare RequestParams, so this listing never carries the token.
		RequestParams params = new RequestParams();
		params.put("locationId", locationId);
		params.put("sportsTypeId", sportsTypeId);
		params.put("activityTypeId", activityTypeId);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		new ApiRequest<>(client, context).get(buildUrl("activity/list"), params, ActivityListResponse.class,
				callback);
	}

	public void getFilterLists(ApiCallback<FilterListsResponse> callback) {
		// No token is sent for filter lists.
		RequestParams params = new RequestParams();
		new ApiRequest<>(client, context).get(buildUrl("activity/filter/lists"), params, FilterListsResponse.class,
				callback);
	}

	// news

	public void getNewsTagList(ApiCallback<NewsTagResponse> callback) {
		// The news endpoints also send no token.
		RequestParams params = new RequestParams();
		new ApiRequest<>(client, context).get(buildUrl("news/tag/list"), params, NewsTagResponse.class, callback);
	}

	public void getNewsList(int newsTagId, int pageNumber, int pageSize, ApiCallback<NewsResponse> callback) {
		RequestParams params = new RequestParams();
		params.put("newsTagId", newsTagId);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		new ApiRequest<>(client, context).get(buildUrl("news/list"), params, NewsResponse.class, callback);
	}

	// order

	public void getUnpaidOrder(int activityId, ApiCallback<OrderDetailResponse> callback) {
		// Sends the token with the activity id to fetch that user's unpaid order for the activity.
		RequestParams params = createParams();
		params.put("activityId", activityId);
		new ApiRequest<>(client, context).get(buildUrl("order/unpaid"), params, OrderDetailResponse.class, callback);
	}

	public void getOrderList(Integer pageNumber, Integer pageSize, ApiCallback<OrderListResponse> callback) {
		RequestParams params = createParams();
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		new ApiRequest<>(client, context).get(buildUrl("order/list"), params, OrderListResponse.class, callback);
	}

	public void createOrder(Integer activityId, Integer activityEventId, Integer quantity, BigDecimal totalPrice,
			JSONArray orderOptions, boolean isNativePrice, ApiCallback<OrderCreateResponse> callback) {
		RequestParams params = createParams();
		params.put("activityId", activityId);
		params.put("activityEventId", activityEventId);
		params.put("quantity", quantity);
		params.put("totalPrice", totalPrice);
		params.put("isNativePrice", Boolean.valueOf(isNativePrice));
		params.put("orderOptions", orderOptions);
		// totalPrice and the isNativePrice flag go along with the option list, so the caller
		// computes the price before posting.
		new ApiRequest<>(client, context).post(buildUrl("order/create"), params, OrderCreateResponse.class, callback);
	}

	/**
	 * Takes the same inputs as createOrder, except that quantity is left out and the existing
	 * order id is added.
	 */
	public void updateOrder(Integer id, Integer activityId, Integer activityEventId, BigDecimal totalPrice,
			JSONArray orderOptions, boolean isNativePrice, ApiCallback<OrderCreateResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		params.put("activityId", activityId);
		params.put("activityEventId", activityEventId);
		params.put("totalPrice", totalPrice);
		params.put("isNativePrice", Boolean.valueOf(isNativePrice));
		params.put("orderOptions", orderOptions);
		new ApiRequest<>(client, context).post(buildUrl("order/update"), params, OrderCreateResponse.class, callback);
	}

	public void closeOrder(Integer id, ApiCallback<BaseResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		// Parsed as a plain BaseResponse, so the caller only learns success or failure.
		new ApiRequest<>(client, context).post(buildUrl("order/close"), params, BaseResponse.class, callback);
	}

	public void getOrderDetail(int id, ApiCallback<OrderDetailResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		new ApiRequest<>(client, context).get(buildUrl("order/detail"), params, OrderDetailResponse.class, callback);
	}

	public void confirmDelivery(int id, ApiCallback<OrderDetailResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		// Returns the order detail, which gives the caller the order's state after the
		// confirmation.
		new ApiRequest<>(client, context).post(buildUrl("order/delivery/confirm"), params, OrderDetailResponse.class,
				callback);
	}

	// alipay

	public void getAlipayPrecreate(int id, ApiCallback<AliPayPrecreateResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		// Takes the order id. The server response carries what the client-side Alipay step needs.
		new ApiRequest<>(client, context).post(buildUrl("payment/alipay/order/precreate"), params,
				AliPayPrecreateResponse.class, callback);
	}

	// wxpay

	public void getWxPayPrecreate(int id, ApiCallback<WxPayPreCreateResponse> callback) {
		RequestParams params = createParams();
		params.put("id", id);
		// The WxPayPreCreateResponse produced here is the input that WxHelper.sendWxPay turns into
		// a PayReq.
		new ApiRequest<>(client, context).post(buildUrl("payment/wxpay/order/precreate"), params,
				WxPayPreCreateResponse.class, callback);
	}

	// app upgrade

	public void checkUpdate(ApiCallback<UpdateCheckResponse> callback) {
		RequestParams params = createParams();
		// Sends the installed version code and package name, plus the token when one exists.
		params.put("versionCode", AppUtils.getVersionCode(context));
		params.put("applicationId", applicationId);
		new ApiRequest<>(client, context).get(buildUrl("user/android/update/check"), params, UpdateCheckResponse.class,
				callback);
	}

	public void downloadUpdate(UpdateCheckResponse updateCheckResponse) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateCheckResponse.downloadAddress));
		// Downloads only over Wi-Fi and never while roaming. A visible notification shows
		// progress, and the file is saved as talbeto.apk in the app's external Downloads
		// directory.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("下载");
		request.setDescription("正在更新...");
		request.setAllowedOverRoaming(false);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "talbeto.apk");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = manager.enqueue(request);

		// The enqueue id is saved through AppUtils so this download can be found again later.
		AppUtils.saveUpdateDownloadId(context, id);
	}

	// misc

	public void getAgreementUrl(ApiCallback<AgreementUrlResponse> callback) {
		RequestParams params = new RequestParams();
		new ApiRequest<>(client, context).get(buildUrl("user/agreement/url"), params, AgreementUrlResponse.class,
				callback);
	}

	// wechat

	public void getWechatShareInfo(int activityId, ApiCallback<WechatShareInfoResponse> callback) {
		RequestParams params = createParams();
		params.put("id", activityId);
		new ApiRequest<>(client, context).get(buildUrl("activity/share/info/wechat"), params,
				WechatShareInfoResponse.class, callback);
	}

	// weibo

	public void getWeiboShareInfo(int activityId, ApiCallback<WeiboShareInfoResponse> callback) {
		RequestParams params = createParams();
		params.put("id", activityId);
		new ApiRequest<>(client, context).get(buildUrl("activity/share/info/weibo"), params,
				WeiboShareInfoResponse.class, callback);
	}

	// user

	public void sendRegisterSmsCode(String mobile, String timestamp, String captcha, ApiCallback<BaseResponse> callback) {
		RequestParams params = createParams();
		params.put("mobile", mobile);
		params.put("timestamp", timestamp);
		params.put("captcha", captcha);
		new ApiRequest<>(client, context).post(buildUrl("user/register/smscode/send"), params, BaseResponse.class,
				callback);
	}

	public void sendResetSmsCode(String mobile, String timestamp, String captcha, ApiCallback<BaseResponse> callback) {
		RequestParams params = createParams();
		params.put("mobile", mobile);
		params.put("timestamp", timestamp);
		params.put("captcha", captcha);
		new ApiRequest<>(client, context).post(buildUrl("user/password/reset/smscode/send"), params, BaseResponse.class,
				callback);
	}

	public void register(String mobile, String name, String password, String smsCode, ApiCallback<UserInfoResponse> callback) {
		RequestParams params = createParams();
		params.put("mobile", mobile);
		params.put("name", name);
		params.put("password", password);
		params.put("smsCode", smsCode);
		new ApiRequest<>(client, context).post(buildUrl("user/register"), params, UserInfoResponse.class, callback);
	}

	public void resetPassword(String mobile, String newPassword, String smsCode, ApiCallback<BaseResponse> callback) {
		RequestParams params = createParams();
		params.put("mobile", mobile);
		params.put("newPassword", newPassword);
		params.put("smsCode", smsCode);
		new ApiRequest<>(client, context).post(buildUrl("user/password/reset"), params, BaseResponse.class, callback);
	}

	public void login(String mobile, String password, ApiCallback<UserInfoResponse> callback) {
		RequestParams params = createParams();
		params.put("mobile", mobile);
		params.put("password", password);
		new ApiRequest<>(client, context).post(buildUrl("user/login"), params, UserInfoResponse.class, callback);
	}

	public void updatePortrait(String portraitImgUrl, ApiCallback<UserInfoResponse> callback) {
		RequestParams params = createParams();
		// Sends only the new portrait URL; the updated user info comes back through the callback.
		params.put("portraitUrl", portraitImgUrl);
		new ApiRequest<>(client, context).post(buildUrl("user/info/update"), params, UserInfoResponse.class, callback);
	}

	public void uploadImage(String filePath, UploadCallback<ImgUploadResponse> callback) {
		RequestParams params = createParams();
		try {
			params.put("image", new File(filePath), "image/jpeg");
		} catch (FileNotFoundException e) {
			// A missing file is only printed, and the request is still sent without an image part.
			e.printStackTrace();
		}
		// Goes through client with its 30-second timeouts, not through uploadClient.
		new ApiRequest<>(client, context).upload(buildUrl("user/img/upload"), params, ImgUploadResponse.class, callback);
	}

	public void downloadFile(String url, String path, boolean rename, DownloadListener callback) {
		// Uses uploadClient, so the five-minute timeouts apply. url is used as given and is not
		// joined to the base URL.
		new ApiRequest<>(uploadClient, context).download(url, path, rename, callback);
	}

	// error handling

	public void handleError(BaseException e, Throwable t) {
		// Codes fall into three bands around the base value S of NETWORK_STATUS_EEROR. Below S
		// they are connection problems, and only the no-connection code shows its own message.
		// From S up to S+999 they are server status errors, so S+500 gets the generic server
		// toast. S+1000 and above are business errors that show the server message.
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
			// For codes 100101 and 100002, a second toast follows, the stored token is cleared
			// through saveToken(null), and LoginActivity is launched. context must be an Activity
			// here, or the cast throws ClassCastException.
			if (e.code == 100101 || e.code == 100002) {
				Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
				UserSession.getInstance().saveToken(null);
				LoginActivity.launch((Activity) context);
			}
		} else {
			Toast.makeText(context, "当前网络不可用，请检测网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the same code bands and toasts as handleError, but never clears the token or opens the
	 * login screen.
	 */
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
