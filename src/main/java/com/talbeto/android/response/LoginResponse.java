/*
 * Reply carrying the user record returned after logging in.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.User;

public class LoginResponse extends BaseResponse {

    public User user;

}
