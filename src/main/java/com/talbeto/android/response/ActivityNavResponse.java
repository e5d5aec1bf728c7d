/*
 * Reply carrying a single activity navigation filter tag, alongside the BaseResponse fields.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.ActivityFilter;

public class ActivityNavResponse extends BaseResponse {

    public ActivityFilter activityNavTag;
}
