/*
 * Reply with three filter lists (activity types, sports types and locations), each holding plain
 * ActivityFilter entries.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.ActivityFilter;

import java.util.List;

public class FilterListsResponse extends BaseResponse {

    public List<ActivityFilter> activityTypes;
    public List<ActivityFilter> sportsTypes;
    public List<ActivityFilter> locations;

}
