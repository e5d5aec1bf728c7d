/*
 * Creates accounts on the test server through ApiClient, in the same order of steps the app uses.
 * It fetches a captcha image for a timestamp, reads that captcha from the server, requests the
 * registration SMS code, and registers with the code the server sent. Answer turns each
 * asynchronous callback into a blocking result for test code. freshMobile hands out numbers from
 * one shared counter so tests never reuse an account.
 */
package com.talbeto.android.activity;

import org.robolectric.RuntimeEnvironment;

import com.talbeto.android.TestSupport;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.helper.UserSession;
import com.talbeto.android.network.ApiCallback;
import com.talbeto.android.network.BaseException;
import com.talbeto.android.response.UserInfoResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users made through the stub server's real calls (captcha, SMS code, register), for the tests of
 * login, registration and the Me tab.
 */
public final class TestUsers {

    /**
     * Seeded from the clock and kept below 10^8 so it fits the eight digits after the prefix;
     * AtomicLong keeps the values distinct across threads.
     */
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private TestUsers() {
    }

    /** A mobile no test has used yet. */
    public static String freshMobile() {
        // Example: a counter at 12345678 increments to 12345679, giving "13912345679"; at 99999999
        // the modulo wraps to 0, and %08d pads it to "00000000", so the number always has 11
        // digits.
        return "139" + String.format("%08d", next.incrementAndGet() % 100000000L);
    }

    /** Answers of one call, filled on the main looper. */
    static final class Answer<T> implements ApiCallback<T> {
        /**
         * Holds whichever callback ran; await polls these two fields.
         */
        T value;
        BaseException error;

        @Override
        public void onSuccess(T response) {
            value = response;
        }

        @Override
        public void onFailure(BaseException e, Throwable t) {
            error = e;
        }

        /**
         * Waits until either callback has run. A failure becomes an AssertionError carrying the
         * server's message, so callers either get the value or fail. A success delivered with a
         * null response never satisfies the wait.
         */
        T await() {
            TestSupport.waitFor(() -> value != null || error != null);
            if (error != null) {
                throw new AssertionError(error.message);
            }
            return value;
        }
    }

    /** Registers a new user (name "测试用户") with the server. */
    public static UserInfoResponse register(String mobile, String password) throws Exception {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        // Starts the session with no token before any of the calls below.
        UserSession.initInstance(RuntimeEnvironment.getApplication()).saveToken(null);
        TestSupport.server();
        // One timestamp keys both the captcha image and the captchaFor lookup. The image is read
        // to the end before the lookup, so the server has already issued the captcha.
        long timestamp = System.currentTimeMillis();
        try (InputStream in = new URL(api.getCaptchaUrl(timestamp)).openStream()) {
            in.readAllBytes();
        }
        String captcha = TestSupport.server().captchaFor(String.valueOf(timestamp));
        Answer<com.talbeto.android.network.BaseResponse> sent = new Answer<>();
        api.sendRegisterSmsCode(mobile, String.valueOf(timestamp), captcha, sent);
        // The SMS send must finish before smsCodeFor is asked for the code, so register waits on
        // it.
        sent.await();
        Answer<UserInfoResponse> registered = new Answer<>();
        api.register(mobile, "测试用户", password, TestSupport.server().smsCodeFor(mobile), registered);
        return registered.await();
    }

    /** Registers a new user and stores it as the logged-in user. */
    public static UserInfoResponse loggedIn() throws Exception {
        UserInfoResponse user = register(freshMobile(), "secret1");
        // Storing the user info is the step that makes the session count as logged in; register
        // alone does not do it.
        UserSession.getInstance().saveUserInfo(user);
        return user;
    }
}
