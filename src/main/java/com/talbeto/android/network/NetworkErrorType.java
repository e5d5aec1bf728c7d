/*
 * Names the client-side error codes that ApiRequest.toException puts into a BaseException, read
 * through value.
 */
package com.talbeto.android.network;

/**
 * Error codes below NETWORK_STATUS_EEROR mean the request got no answer; NETWORK_STATUS_EEROR plus
 * the HTTP status means the server answered with an error status. Server error codes are larger.
 */
public enum NetworkErrorType {
    NETWORK_NO_CONNECTION(1),
    NETWORK_TIMEOUT(2),
    NETWORK_DATA_ERROR(3),
    /**
     * Base for status errors: 1000 + 500 gives 1500.
     */
    NETWORK_STATUS_EEROR(1000);

    public final int value;

    NetworkErrorType(int value) {
        this.value = value;
    }
}
