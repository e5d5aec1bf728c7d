/*
 * Receives the raw key-value result map of one payment attempt.
 */
package com.talbeto.android.helper;

import java.util.Map;

public interface PayCallback {
    void onResult(Map<String, String> result);
}
