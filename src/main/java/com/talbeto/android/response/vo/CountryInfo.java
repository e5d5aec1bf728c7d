/*
 * Country entry holding a name and whether it counts as native.
 */
package com.talbeto.android.response.vo;

public class CountryInfo {

    public String name;

    /**
     * 对于国内国家，其值为true。
     */
    public boolean isNative;
}
