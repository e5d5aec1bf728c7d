/*
 * Holds a single ticket number as text.
 */
package com.talbeto.android.response.vo;

public class Ticket {

	public String ticketNum;
	
}
