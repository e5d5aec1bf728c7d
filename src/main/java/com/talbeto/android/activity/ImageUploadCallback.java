/*
 * Tracks one image upload in a batch started by the enroll activity. The enroll activity's
 * uploadCount is shared by every callback in the batch, and progress is shown as uploadCount over
 * totalCount. An error hides the progress and goes to the API client's error handling. Each
 * success records the returned file url on the option under the key. The success that finds
 * uploadCount at totalCount submits the options.
 */
package com.talbeto.android.activity;

import com.talbeto.android.network.BaseException;
import com.talbeto.android.network.UploadCallback;
import com.talbeto.android.response.ImgUploadResponse;
import com.talbeto.android.response.vo.ActivityOption;

import java.util.List;
import java.util.Map;

class ImageUploadCallback implements UploadCallback<ImgUploadResponse> {
    final EnrollActivity enrollActivity;
    final int totalCount;
    final Map<String, ActivityOption> optionMap;
    final String key;
    final List<ActivityOption> options;

    ImageUploadCallback(EnrollActivity enrollActivity, int totalCount, Map<String, ActivityOption> optionMap, String key, List<ActivityOption> options) {
        this.enrollActivity = enrollActivity;
        this.totalCount = totalCount;
        this.optionMap = optionMap;
        this.key = key;
        this.options = options;
    }

    @Override
    public void onProgress(float v) {
        // The shown fraction ignores the per-file value v; with uploadCount 2 and totalCount 4 the
        // bar gets 0.5.
        enrollActivity.updateProgress((float) enrollActivity.uploadCount / totalCount);
    }

    @Override
    public void onError(BaseException e, Throwable throwable) {
        enrollActivity.hideUploadProgress();
        enrollActivity.apiClient.handleError(e, throwable);
    }

    @Override
    public void onSuccess(ImgUploadResponse imageResponse) {
        // The same key looks up the option in optionMap and indexes the url in that option's
        // imageMap.
        optionMap.get(key).strListValue.add(imageResponse.fileUrl);
        optionMap.get(key).imageMap.put(key, imageResponse.fileUrl);
        // The check runs before the increment. Example: with totalCount 2 and uploadCount at 1,
        // the first success sees 1 and only increments; the second sees 2 and submits.
        if (enrollActivity.uploadCount >= totalCount) {
            enrollActivity.hideUploadProgress();
            enrollActivity.submit(options);
        }
        enrollActivity.uploadCount++;
    }
}
