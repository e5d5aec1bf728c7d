/*
 * Implemented by download callers; ApiRequest.download calls onProgress only when the total size
 * is known.
 */
package com.talbeto.android.network;

import java.io.File;

/**
 * Answer of a file download: its progress as a fraction, then the written file or the error.
 */
public interface DownloadListener {

    void onProgress(float progress);

    void onFailure(BaseException e, Throwable t);

    void onSuccess(File file);
}
