/*
 * Reply holding a list of activity summaries and a total count, alongside the BaseResponse fields.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.ActivityBrief;

import java.util.List;

public class ActivityListResponse extends BaseResponse {

    public int totalCount;
    public List<ActivityBrief> activities;

}
