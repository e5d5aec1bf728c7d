package com.talbeto.util;

import android.widget.NumberPicker;

/**
 * Forwards each wheel change to DatePickerUtil.linkPickers, passing the pickers in year, month,
 * day order.
 */
final class PickerValueListener implements NumberPicker.OnValueChangeListener {

    // 选择器的约束级别
    final int kind;

    // 选择器的最小值
    final int minValue;

    // 年份选择器
    final NumberPicker firstPicker;

    // 月份选择器
    final NumberPicker secondPicker;

    // 日选择器
    final NumberPicker thirdPicker;

    // 选择器的最大值
    final int fixedMax;


    PickerValueListener(int level, int min, NumberPicker pickA, NumberPicker pickB, NumberPicker pickC, int max) {
        kind = level;
        minValue = min;
        firstPicker = pickA;
        secondPicker = pickB;
        thirdPicker = pickC;
        fixedMax = max;
    }

    @Override
    public void onValueChange(NumberPicker picker, int
            oldVal, int newVal) {

        // Level 2 recomputes its upper bound from the current year and month on every change, so
        // the wrap check follows the month's length. Other levels use the max fixed at binding.
        if (kind == 2) {
            // 约束级别为 2 时，上限取当前年月的天数
            DatePickerUtil.linkPickers(picker, minValue, DatePickerUtil.daysInMonth(firstPicker.getValue(), secondPicker.getValue()),
                    oldVal, newVal, kind, firstPicker, secondPicker, thirdPicker);
        } else {
            DatePickerUtil.linkPickers(picker, minValue, fixedMax, oldVal, newVal, kind, firstPicker, secondPicker, thirdPicker);
        }
    }

}
