/*
 * Filter entry for a sports type, adding nothing to ActivityFilter.
 */
package com.talbeto.android.response.vo;

public class SportsType extends ActivityFilter {
}
