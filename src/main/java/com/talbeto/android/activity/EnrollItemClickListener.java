/*
 * Routes taps in an image option's grid. A tap on the trailing add entry opens the image picker.
 * Any other tap asks for confirmation before deleting that image, handing the tapped position to
 * ImageDeleteListener.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.adapter.OptionImageAdapter;
import com.talbeto.android.response.vo.ActivityOption;

class EnrollItemClickListener implements AdapterView.OnItemClickListener {
    final EnrollActivity enrollActivity;
    final OptionImageAdapter imageAdapter;
    final ActivityOption activityOption;

    EnrollItemClickListener(EnrollActivity enrollActivity, OptionImageAdapter adapter, ActivityOption activityOption) {
        this.enrollActivity = enrollActivity;
        this.imageAdapter = adapter;
        this.activityOption = activityOption;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The last cell counts as the add entry unless the grid is full of real images. maxValue 0
        // means no limit, so the last cell is then always the add entry. With maxValue 3 and three
        // cells, the last cell is deleted only if its entry is non-null.
        if ((imageAdapter.getCount() - 1 == position) && (activityOption.maxValue == 0 || imageAdapter.getCount() != activityOption.maxValue || imageAdapter.getEntry(position) == null)) {
            // the add entry is clicked
            enrollActivity.showImagePicker(imageAdapter, activityOption);
        } else {
            enrollActivity.showConfirmDialog("删除图片？", new ImageDeleteListener(this, position), null);
        }
    }
}
