/*
 * Checks under Robolectric how ApiClient.handleError reacts to each kind of BaseException: which
 * toast text it shows, and that code 100101 also logs the user out and opens LoginActivity. setUp
 * builds a fresh MainActivity and takes its ApiClient, and toastFor passes one error through it
 * and reads the latest toast.
 */
package com.talbeto.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talbeto.android.activity.LoginActivity;
import com.talbeto.android.activity.MainActivity;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.NetworkErrorType;
import com.talbeto.android.response.UserInfoResponse;
import com.talbeto.android.response.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiClientHandleErrorTest {

    private MainActivity activity;
    private ApiClient apiClient;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        apiClient = activity.getApiClient();
    }

    /**
     * If handleError shows no toast, the previous toast's text comes back, so each assertion
     * depends on its own call showing one.
     */
    private String toastFor(int code, String message) {
        apiClient.handleError(new BaseException(code, message), null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void networkAndServerErrorsShowTheirToasts() {
        assertEquals("当前没有网络", toastFor(NetworkErrorType.NETWORK_NO_CONNECTION.value, "当前没有网络"));
        // The timeout and status-error cases expect fixed texts rather than the passed message,
        // and the 500 case even passes a null message.
        assertEquals("当前网络不可用，请检测网络设置", toastFor(NetworkErrorType.NETWORK_TIMEOUT.value, "超时"));
        assertEquals("服务器出了点问题，请稍后再试", toastFor(NetworkErrorType.NETWORK_STATUS_EEROR.value + 500, null));
        assertEquals("活动已结束", toastFor(100300, "活动已结束"));
        // getNextStartedActivity gives null when nothing was started, so none of the four errors
        // above opened another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredLoginClearsTheTokenAndOpensLogin() {
        UserInfoResponse info = new UserInfoResponse();
        info.user = new User();
        info.user.token = "old-token";
        // A saved user with a token gives the logout check below a logged-in state to start from.
        UserSession.getInstance().saveUserInfo(info);

        assertEquals("登录已过期，请重新登录", toastFor(100101, "token无效"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
