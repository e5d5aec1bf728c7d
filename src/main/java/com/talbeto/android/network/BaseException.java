/*
 * Carries a failed call's code and message to the callbacks. The message is also the Throwable
 * message, and invalidIds is null unless the server reply listed some.
 */
package com.talbeto.android.network;

import java.util.List;

/**
 * A failed call: a NetworkErrorType value (plus the HTTP status for status errors) or the server's
 * own error code, with its message.
 */
public class BaseException extends Exception {

    public int code;

    public String message;

    public List<Integer> invalidIds;

    public BaseException(int code, String message) {
        this(code, message, null);
    }

    public BaseException(int code, String message, List<Integer> invalidIds) {
        super(message);
        this.code = code;
        this.message = message;
        this.invalidIds = invalidIds;
    }
}
