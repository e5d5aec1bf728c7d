/*
 * Base of every response class passed to ApiRequest, which reads code to choose success or
 * failure.
 */
package com.talbeto.android.network;

import java.util.List;

/**
 * Fields every server reply carries: code 0 on success, else an error code with its message and,
 * for a rejected form, the ids of the invalid options.
 */
public class BaseResponse {

    public int code;

    public String message;

    public List<Integer> invalidIds;
}
