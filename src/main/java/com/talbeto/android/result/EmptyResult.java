/*
 * Empty type with no fields, usable where a result carries no data.
 */
package com.talbeto.android.result;

public class EmptyResult {
}
