/*
 * Holds the latest push payload in one static field for the life of the process; the Context
 * parameters are ignored.
 */
package com.talbeto.android.helper;

import android.content.Context;

import com.talbeto.android.receiver.vo.BasePushResponse;

public class PushResponseHolder
{
	private static BasePushResponse pushResponse;

	public static BasePushResponse getPushResponse( Context context )
	{
		return pushResponse;
	}

	public static void setPushResponse( Context context, BasePushResponse pushResponse )
	{
		PushResponseHolder.pushResponse = pushResponse;
	}
}
