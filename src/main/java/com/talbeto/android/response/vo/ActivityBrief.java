/*
 * Summary of one activity as used in activity lists: title, image, enrollment count, start and
 * stop times for the activity and for enrollment, links, enrollment status and a hot flag.
 */
package com.talbeto.android.response.vo;

public class ActivityBrief {

	public static final byte ENROLL_STATUS_UPCOMING = 1;
	public static final byte ENROLL_STATUS_CURRENT = 2;
	public static final byte ENROLL_STATUS_FINISHED = 3;
	public static final byte ENROLL_STATUS_FULL = 4;
	
	public int id;
	public String title;
	public String imgUrl;
	public int enrollCount;
	public long activityStartTime;
	public long activityStopTime;
	public long enrollStartTime;
	public long enrollStopTime;
	public String detailUrl;
	public String enrollNoticeUrl;
	/**
	 * Holds one of the ENROLL_STATUS constants above, ranging from 1 for upcoming to 4 for full.
	 */
	public byte enrollStatus;
	public boolean isHot;
	
}
