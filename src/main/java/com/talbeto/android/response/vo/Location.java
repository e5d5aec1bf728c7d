/*
 * Location filter entry that adds latitude and longitude, both kept as text.
 */
package com.talbeto.android.response.vo;

public class Location extends ActivityFilter {

    public static final String LOCATION = "地点";
    public String latitude;
    public String longitude;
}
