/*
 * One step in a shipment's tracking history, holding a time text and a description.
 */
package com.talbeto.android.response.vo;

public class ExpressTrace {

	public String time;
	public String info;
	
}
