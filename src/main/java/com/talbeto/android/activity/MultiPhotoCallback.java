/*
 * Receives the result of a multi-photo pick started by PhotoChoiceListener. The chosen photos are
 * added to the image option's grid and imageMap, unless that would push the count past the
 * option's maxValue. An error result, a null list or an empty list shows a failure toast instead.
 */
package com.talbeto.android.activity;

import cn.finalteam.galleryfinal.b.b;
import cn.finalteam.galleryfinal.h;

import com.talbeto.android.R;

import java.util.List;

class MultiPhotoCallback implements h {
    final PhotoChoiceListener choiceListener;

    MultiPhotoCallback(PhotoChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * Neither handler reads requestCode; both failure paths show the same toast.
     */
    @Override
    public void a(int requestCode, String errorMessage) {
        choiceListener.enrollActivity.showToast("获取照片失败");
    }

    @Override
    public void a(int requestCode, List<b> list) {
        if (list != null && list.size() > 0) {
            // The whole batch is refused if it would overflow. With maxValue 5, 3 images and 3
            // picked, 6 > 5, so nothing is added. maxValue 0 means no limit.
            if (choiceListener.activityOption.maxValue != 0 && choiceListener.imageAdapter.getItemCount() + list.size() > choiceListener.activityOption.maxValue) {
                // The toast names maxValue as the limit.
                choiceListener.enrollActivity.showToast("最多只能上传" + choiceListener.activityOption.maxValue + "张图片");
            } else {
                // Clears the option's red error mark, since the option now has images.
                choiceListener.enrollActivity.findViewById(choiceListener.activityOption.id).setBackgroundColor(choiceListener.enrollActivity.getResources().getColor(R.color.white));
                for (b photo:list) {
                    choiceListener.imageAdapter.addItem(photo.a());
                    // Each photo enters imageMap with a null value; ImageUploadCallback later puts
                    // file urls into imageMap.
                    choiceListener.activityOption.imageMap.put(photo.a(), null);
                }
            }
        } else {
            choiceListener.enrollActivity.showToast("获取照片失败");
        }
    }
}
