/*
 * Named filter entry with an id and a status; the string constants name the three filter groups.
 */
package com.talbeto.android.response.vo;

public class ActivityFilter {

    public static final String ACTIVITY_TYPE = "活动类型";

    public static final String SPORTS_TYPE = "运动种类";

    public static final String LOCATION = "地点";


    public Integer id;

    public String name;

    /**
     * 表示活动导航标签状态位。
     */
    public int status;
}
