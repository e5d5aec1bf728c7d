package com.talbeto.android.network;

import java.io.File;

/**
 * Answer of a file transfer: its progress as a fraction, then the written file or the error.
 */
public interface UploadListener {

    void onProgress(float progress);

    void onFailure(BaseException e, Throwable t);

    void onSuccess(File file);
}
