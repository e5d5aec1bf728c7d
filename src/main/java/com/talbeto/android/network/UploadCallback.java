/*
 * Filled by ApiRequest.upload: onProgress fires only when the total is known, and onSuccess only
 * for code 0.
 */
package com.talbeto.android.network;

/**
 * Answer of a multipart upload: its progress as a fraction, then the parsed response or the error.
 */
public interface UploadCallback<T> {

    void onProgress(float progress);

    void onError(BaseException e, Throwable t);

    void onSuccess(T response);
}
