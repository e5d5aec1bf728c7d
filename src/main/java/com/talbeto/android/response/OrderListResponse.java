/*
 * Reply holding order summaries, each an ActivityOrderBrief, with a total count beside the list.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.ActivityOrderBrief;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    public int totalCount;
    public List<ActivityOrderBrief> orders;
}
