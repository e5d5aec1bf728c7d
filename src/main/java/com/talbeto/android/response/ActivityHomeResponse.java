/*
 * Reply for the activity home screen: one list of activity summaries with a total count, plus the
 * filter lists for activity type, sports type and location, all alongside the BaseResponse fields.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.android.response.vo.ActivityType;
import com.talbeto.android.response.vo.Location;
import com.talbeto.android.response.vo.SportsType;

import java.util.List;

public class ActivityHomeResponse extends BaseResponse {

    public int totalCount;
    public List<ActivityBrief> activities;

    public List<ActivityType> activityTypes;
    public List<SportsType> sportsTypes;
    public List<Location> locations;

}
