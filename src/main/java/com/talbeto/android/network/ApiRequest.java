/*
 * Runs GET, POST, upload and download requests on a shared AsyncHttpClient and turns every outcome
 * into a single callback call. Text replies go through ApiResponseHandler, which parses the body
 * into the requested response class and separates success from server errors. Transport failures
 * and error statuses pass through toException, for both text requests and downloads. upload reuses
 * the same handler by adapting its UploadCallback to an ApiCallback and adding progress.
 */
package com.talbeto.android.network;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

/**
 * One call to the server on android-async-http: the JSON reply is read with Gson into the response
 * class; code 0 is success, any other code a BaseException with the server's message.
 */
public class ApiRequest<T> {

    /**
     * One Gson instance serves every request, since a built Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    private final AsyncHttpClient client;
    /**
     * Passed with each request, so the client can cancel requests for this context.
     */
    private final Context context;

    public ApiRequest(AsyncHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    public <R extends BaseResponse> void get(String url, RequestParams params, Class<R> responseClass,
            ApiCallback<R> callback) {
        client.get(context, url, params, new ApiResponseHandler<>(responseClass, callback));
    }

    public <R extends BaseResponse> void post(String url, RequestParams params, Class<R> responseClass,
            ApiCallback<R> callback) {
        client.post(context, url, params, new ApiResponseHandler<>(responseClass, callback));
    }

    public <R extends BaseResponse> void upload(String url, RequestParams params, Class<R> responseClass,
            final UploadCallback<R> uploadCallback) {
        // The anonymous ApiCallback forwards success and failure unchanged, so uploads get the
        // same parsing and error codes as other calls.
        client.post(context, url, params, new ApiResponseHandler<R>(responseClass, new ApiCallback<R>() {
            @Override
            public void onSuccess(R response) {
                uploadCallback.onSuccess(response);
            }

            @Override
            public void onFailure(BaseException e, Throwable t) {
                uploadCallback.onError(e, t);
            }
        }) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Guards the division: an unknown or zero total gives no progress call, instead of
                // passing on infinity or NaN.
                if (totalSize > 0) {
                    uploadCallback.onProgress((float) bytesWritten / totalSize);
                }
            }
        });
    }

    /**
     * Writes the file at path; with rename it is written beside it first and renamed once complete.
     */
    public void download(String url, final String path, final boolean rename, final DownloadListener listener) {
        final File target = new File(path);
        // With rename, the bytes go to the path plus .download, so an interrupted download leaves
        // the file at the path itself untouched.
        File file = rename ? new File(path + ".download") : target;
        client.get(context, url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (totalSize > 0) {
                    listener.onProgress((float) bytesWritten / totalSize);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File written) {
                if (rename) {
                    written.renameTo(target);
                }
                listener.onSuccess(target);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File written) {
                listener.onFailure(toException(statusCode, throwable), throwable);
            }
        });
    }

    /**
     * A non-zero status is checked first: any HTTP error status, for example 404, becomes code
     * 1000 + 404 = 1404 with a generic server message. With no status, the cause decides: a
     * timeout gives the timeout code, any other IOException the no-connection code, and anything
     * else, including a null cause, the data-error code.
     */
    static BaseException toException(int statusCode, Throwable throwable) {
        if (statusCode > 0) {
            return new BaseException(NetworkErrorType.NETWORK_STATUS_EEROR.value + statusCode, "服务器出了点问题，请稍后再试");
        }
        // Timeouts are tested before IOException because both timeout types are IOExceptions as
        // well.
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            return new BaseException(NetworkErrorType.NETWORK_TIMEOUT.value, "网络连接超时");
        }
        if (throwable instanceof IOException) {
            return new BaseException(NetworkErrorType.NETWORK_NO_CONNECTION.value, "网络连接失败，请检查网络");
        }
        return new BaseException(NetworkErrorType.NETWORK_DATA_ERROR.value, "数据出错");
    }

    /**
     * Handles a text reply. Only replies with a success status reach onSuccess; any other status
     * goes to onFailure, and the body is ignored there.
     */
    static class ApiResponseHandler<R extends BaseResponse> extends TextHttpResponseHandler {
        final Class<R> responseClass;
        final ApiCallback<R> callback;

        ApiResponseHandler(Class<R> responseClass, ApiCallback<R> callback) {
            this.responseClass = responseClass;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            R response;
            try {
                // Malformed JSON throws a Gson runtime exception, which is reported as a data
                // error with the exception as its cause.
                response = GSON.fromJson(body, responseClass);
            } catch (RuntimeException e) {
                callback.onFailure(new BaseException(NetworkErrorType.NETWORK_DATA_ERROR.value, "数据出错"), e);
                return;
            }
            // Gson returns null for an empty body.
            if (response == null) {
                callback.onFailure(new BaseException(NetworkErrorType.NETWORK_DATA_ERROR.value, "数据出错"), null);
            } else if (response.code != 0) {
                // Server errors keep the server's own code, message and invalid ids, with no cause
                // attached.
                callback.onFailure(new BaseException(response.code, response.message, response.invalidIds), null);
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
            callback.onFailure(toException(statusCode, throwable), throwable);
        }
    }
}
