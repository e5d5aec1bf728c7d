/*
 * Reply carrying one user record, alongside the BaseResponse fields.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.User;

public class UserInfoResponse extends BaseResponse {

    public User user;

}
