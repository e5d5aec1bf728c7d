/*
 * Copies a text option's field into the option's strValue after every edit and clears the option's
 * red error mark.
 */
package com.talbeto.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talbeto.android.R;
import com.talbeto.android.response.vo.ActivityOption;

class TextInputWatcher implements TextWatcher {
    final EnrollActivity enrollActivity;
    final ActivityOption activityOption;
    final EditText editText;

    TextInputWatcher(EnrollActivity enrollActivity, ActivityOption activityOption, EditText editText) {
        this.enrollActivity = enrollActivity;
        this.activityOption = activityOption;
        this.editText = editText;
    }

    /**
     * Only afterTextChanged does any work; this hook and onTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        enrollActivity.findViewById(activityOption.id).setBackgroundColor(enrollActivity.getResources().getColor(R.color.white));
        // An emptied field stores an empty string, not null.
        activityOption.strValue = editText.getText().toString();
    }
}
