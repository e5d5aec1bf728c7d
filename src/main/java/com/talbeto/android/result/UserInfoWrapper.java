/*
 * Concrete ResultWrapper subtype whose value field holds a UserInfoResponse.
 */
package com.talbeto.android.result;

import com.talbeto.android.response.UserInfoResponse;

public class UserInfoWrapper extends ResultWrapper<UserInfoResponse> {
}
