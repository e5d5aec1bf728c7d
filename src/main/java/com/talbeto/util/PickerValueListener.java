/*
 * Change listener installed by DatePickerUtil.bindPickers. It forwards every NumberPicker change
 * to DatePickerUtil.linkPickers, along with the bound picker's level, its range and all three date
 * pickers.
 */
package com.talbeto.util;

import android.widget.NumberPicker;

final class PickerValueListener implements NumberPicker.OnValueChangeListener {

    // 选择器的约束级别
    final int level;

    // 选择器的最小值
    final int minValue;

    // 年份选择器
    final NumberPicker yearPicker;

    // 月份选择器
    final NumberPicker monthPicker;

    // 日选择器
    final NumberPicker dayPicker;

    // 选择器的最大值
    final int maxValue;


    PickerValueListener(int level, int min, NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, int max) {
        this.level = level;
        minValue = min;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        maxValue = max;
    }

    @Override
    public void onValueChange(NumberPicker picker, int
            oldVal, int newVal) {

        // At level 2 the stored maxValue is ignored and the upper bound is the current month's
        // length, so in February 2023 a move from 28 to 1 counts as a wrap.
        if (level == 2) {
            // 约束级别为 2 时，上限取当前年月的天数
            DatePickerUtil.linkPickers(picker, minValue, DatePickerUtil.daysInMonth(yearPicker.getValue(), monthPicker.getValue()),
                    oldVal, newVal, level, yearPicker, monthPicker, dayPicker);
        } else {
            DatePickerUtil.linkPickers(picker, minValue, maxValue, oldVal, newVal, level, yearPicker, monthPicker, dayPicker);
        }
    }

}
