/*
 * Reply carrying the full details of one activity, in addition to the BaseResponse fields.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.ActivityVO;

public class ActivityDetailResponse extends BaseResponse {

    public ActivityVO activity;

}
