/*
 * Receives the result of a single-photo pick started by PhotoChoiceListener. The first returned
 * photo is added to the image option's grid and imageMap, unless that would exceed the option's
 * maxValue. An error result, a null list or an empty list shows a failure toast.
 */
package com.talbeto.android.activity;

import cn.finalteam.galleryfinal.b.b;
import cn.finalteam.galleryfinal.h;

import com.talbeto.android.R;

import java.util.List;

class SinglePhotoCallback implements h {
    final PhotoChoiceListener choiceListener;

    SinglePhotoCallback(PhotoChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * requestCode is not read; this failure shows the same toast as an empty result.
     */
    @Override
    public void a(int requestCode, String errorMessage) {
        choiceListener.enrollActivity.showToast("获取照片失败");
    }

    @Override
    public void a(int requestCode, List<b> list) {
        if (list != null && list.size() > 0) {
            // One photo is being added, so the test is count plus one. With maxValue 3 and 3
            // images, 4 > 3 and the pick is refused. maxValue 0 means no limit.
            if (choiceListener.activityOption.maxValue != 0 && choiceListener.imageAdapter.getItemCount() + 1 > choiceListener.activityOption.maxValue) {
                choiceListener.enrollActivity.showToast("最多只能上传" + choiceListener.activityOption.maxValue + "张图片");
            } else {
                // Clears the option's red error mark, since the option now has an image.
                choiceListener.enrollActivity.findViewById(choiceListener.activityOption.id).setBackgroundColor(choiceListener.enrollActivity.getResources().getColor(R.color.white));
                // Only the first list entry is used, even if more were returned.
                choiceListener.imageAdapter.addItem(list.get(0).a());
                // The entry goes into imageMap with a null value until an upload supplies its url.
                choiceListener.activityOption.imageMap.put(list.get(0).a(), null);
            }
        } else {
            choiceListener.enrollActivity.showToast("获取照片失败");
        }
    }
}
