/*
 * Implemented by the screens' request callbacks; ApiRequest.upload also adapts one of these onto
 * an UploadCallback.
 */
package com.talbeto.android.network;

/**
 * Answer of one API call: the parsed response on success (code 0), else the error.
 */
public interface ApiCallback<T> {

    void onSuccess(T response);

    void onFailure(BaseException e, Throwable t);
}
