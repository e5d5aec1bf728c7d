/*
 * Sends WeChat SDK requests. sendWxPay turns a server precreate response into a PayReq, after
 * checking that WeChat is installed and supports payment, and shows a toast when it does not.
 * shareWebpage posts a link card with a PNG thumbnail to a chat or to Moments, tagging it with an
 * id from createTransactionId.
 */
package com.talbeto.android.helper;

import android.graphics.Bitmap;

import com.talbeto.android.activity.BaseActivity;
import com.talbeto.android.response.WxPayPreCreateResponse;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxHelper {

	public static String createTransactionId(String tag) {
		if (tag == null) {
			// Uses milliseconds since the epoch, with the tag prefixed when one is given; tag
			// "webpage" gives "webpage" followed by the digits. Two calls with the same tag in the
			// same millisecond get the same id.
			return String.valueOf(System.currentTimeMillis());
		} else {
			return tag + System.currentTimeMillis();
		}
	}

	public static boolean sendWxPay(BaseActivity activity, WxPayPreCreateResponse wxPayPreCreateResponse) {
		boolean result = false;
		try {
			IWXAPI api = WXAPIFactory.createWXAPI(activity, AppUtils.getWxAppId(activity));
			// The app id from AppUtils is registered with the API before any request is sent.
			api.registerApp(AppUtils.getWxAppId(activity));
			if (!api.isWXAppInstalled()) {
				activity.showToast("您的手机没有安装微信");
			} else if (api.getWXAppSupportAPI() < 0x22000001) {
				activity.showToast("您安装的微信版本过低，无法进行支付");
			} else {
				// 发起微信支付
				PayReq req = new PayReq();
				req.appId = wxPayPreCreateResponse.getAppid();
				req.partnerId = wxPayPreCreateResponse.getPartnerid();
				req.prepayId = wxPayPreCreateResponse.getPrepayid();
				req.nonceStr = wxPayPreCreateResponse.getNoncestr();
				req.packageValue = wxPayPreCreateResponse.getPackageValue();
				// The numeric timestamp is turned into the string that PayReq expects.
				req.timeStamp = wxPayPreCreateResponse.getTimestamp() + "";
				req.sign = wxPayPreCreateResponse.getSign();
				req.extData = "";
				// true only means WeChat accepted the request for dispatch; the payment result is
				// not known here.
				result = api.sendReq(req);
				if (!result) {
					activity.showToast("支付失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("支付失败");
		}
		return result;
	}

	/**
	 * 分享网页链接
	 * 
	 * @param iwxapi
	 * @param webUrl
	 * @param isFriend
	 *            true为微信好友,false为朋友圈
	 * @return boolean
	 */
	public static boolean shareWebpage(IWXAPI iwxapi, String webUrl, boolean isFriend, Bitmap bitmap, String title,
			String description) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.thumbData = bitmapToBytes(bitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("webpage");
		req.message = msg;
		// isFriend true targets a chat session; false targets the Moments timeline.
		req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		return iwxapi.sendReq(req);
	}

	private static byte[] bitmapToBytes(Bitmap bmp) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect and the full bitmap is encoded.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] array = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

}
