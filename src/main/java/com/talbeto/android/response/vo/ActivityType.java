/*
 * Filter entry for an activity type, adding nothing to ActivityFilter.
 */
package com.talbeto.android.response.vo;

public class ActivityType extends ActivityFilter{
}
