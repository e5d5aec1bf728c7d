/*
 * ResultWrapper specialised to hold any Object as its value.
 */
package com.talbeto.android.result;

public class ObjectResult extends ResultWrapper<Object> {
}
