/*
 * Full record of one activity: times for the activity and for enrollment, links, events with their
 * prices, a contact number, accepted payment types as PAYMENT_TYPE codes, enrollment and review
 * state, a country list and the form options an order fills in.
 */
package com.talbeto.android.response.vo;

import java.util.ArrayList;
import java.util.List;

public class ActivityVO {
	
	public static final byte PAYMENT_TYPE_ALIPAY = 1;
	public static final byte PAYMENT_TYPE_WEIXINPAY = 2;

	public int id;
	public String title;
	public String imgUrl;
	public String address;
	public long activityStartTime;
	public long activityStopTime;
	public long enrollStartTime;
	public long enrollStopTime;
	public String detailUrl;
	public String enrollNoticeUrl;
	public List<ActivityEvent> activityEvents;
	//contact_number
	public String contactNumber;
	//payment_type
	public ArrayList<Byte> paymentTypes;
	//enroll_status
	public byte enrollStatus;
	//success_message
    public String successMessage;
    public byte status;
    public boolean reviewRequired;
    public List<CountryInfo> countryInfoList;
    public ArrayList<ActivityOption> activityOptions;
}
