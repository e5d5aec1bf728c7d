/*
 * Process-wide login state. initInstance creates the single instance and must run first, or
 * getInstance returns null. The token and user info are cached in memory and mirrored to the
 * com_talbeto_android preferences, so getToken and getUserInfo reload them after a restart.
 * saveUserInfo also posts the new info on the event bus.
 */
package com.talbeto.android.helper;

import android.content.Context;

import com.talbeto.android.result.UserInfoWrapper;
import com.talbeto.android.response.UserInfoResponse;
import com.talbeto.util.SharedPrefsJson;

public class UserSession {
	private static UserSession instance;

	private String token;
	private UserInfoResponse userInfo;
	private Context context;

	private UserSession(Context context) {
		this.context = context;
	}

	public static UserSession getInstance() {
		return instance;
	}

	public static UserSession initInstance(Context context) {
		if (instance == null) {
			synchronized (UserSession.class) {
				if (instance == null) {
					instance = new UserSession(context);
				}
			}
		}
		// The context is replaced on every call, so preference access uses whichever context was
		// passed in last.
		instance.context = context;
		return instance;
	}

	public void savePayingOrderId(int orderId) {
		SharedPrefsJson.putPrefsInt(context, "com_talbeto_android", "PAYING_ORDER_ID", orderId);
	}

	public void saveUserInfo(UserInfoResponse userInfo) {
		this.userInfo = userInfo;
		SharedPrefsJson.putPrefsObject(context, "com_talbeto_android", "USER_INFO", userInfo);
		// The token is taken from the user info, so saving a null userInfo also clears the token.
		saveToken(userInfo);

		// notify all others
		EventBusHolder.getInstance().post(new UserInfoWrapper().setValue(userInfo));
	}

	public void updatePortraitUrl(String portraitUrl) {
		UserInfoResponse userInfo = getUserInfo();
		if (userInfo != null) {
			// Changes the cached object in place and persists it, but posts no event, unlike
			// saveUserInfo.
			userInfo.user.portraitUrl = portraitUrl;
			SharedPrefsJson.putPrefsObject(context, "com_talbeto_android", "USER_INFO", userInfo);
		}
	}

	public UserInfoResponse getUserInfo() {
		if (userInfo == null) {
			userInfo = SharedPrefsJson.getPrefsObject(context, "com_talbeto_android", "USER_INFO",
					UserInfoResponse.class);
		}
		return userInfo;
	}

	public void saveToken(UserInfoResponse userInfo) {
		if (userInfo == null) {
			this.token = null;
		} else {
			this.token = userInfo.user.token;
		}
		SharedPrefsJson.putPrefsString(context, "com_talbeto_android", "USER_TOKEN", this.token);
	}

	public String getToken() {
		if (token == null) {
			// While the token is null, every call reads preferences again, so a logged-out session
			// hits storage on each check.
			token = SharedPrefsJson.getPrefsString(context, "com_talbeto_android", "USER_TOKEN");
		}
		return token;
	}

	public boolean isLoggedIn() {
		return getToken() != null;
	}
}
