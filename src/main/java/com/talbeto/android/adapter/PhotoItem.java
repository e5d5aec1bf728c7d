/*
 * Carries the image URL of one picked photo in OptionImageAdapter.
 */
package com.talbeto.android.adapter;

public class PhotoItem {
    public String url;
}
