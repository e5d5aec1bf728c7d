/*
 * Second ResultWrapper of Object, identical in shape to ObjectResult.
 */
package com.talbeto.android.result;

public class ObjectResultAlt extends ResultWrapper<Object> {
}
