/*
 * Helpers that keep a year, a month and a day NumberPicker consistent with each other. bindPickers
 * sets a picker's range and value and installs a PickerValueListener. On each change, linkPickers
 * stores the new value, and if the picker wrapped from its top value to its bottom value or back,
 * it steps the next picker in the chain by one (day, then month, then year). Each chain ends at
 * level 4, where the day picker's maximum is recomputed for the selected year and month.
 */
package com.talbeto.util;

import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 对日期选择器进行约束的工具函数。
 * <p>
 *     目前，具有的约束规则：日期合法性校验、日期联动；状态环绕。
 * 
 */
public class DatePickerUtil {
    
    public static int daysInMonth(int year, int month) {
        Calendar calendar=Calendar.getInstance();
        // Day 1 keeps a short month from rolling into the next one when today is the 29th-31st.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, hence month-1. For example, (2023, 2) is February with 28
        // days and (2024, 2) gives 29.
        calendar.set(Calendar.MONTH, month-1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 环绕取值：超过上限一位时回到下限，低于下限一位时回到上限。
     */
    public static int nextValidValue(int lowValue, int highValue, int value) {
        // Only values exactly one step past a bound wrap: (1, 12, 13) gives 1 and (1, 12, 0) gives
        // 12, while 14 is returned unchanged.
        int nextValue = value;
        if (value == highValue+1) {
            nextValue = lowValue;
        }
        else if (value == lowValue-1) {
            nextValue = highValue;
        }
        return nextValue;
    }
    
    /**
     * 初始化设置选择器的数据。
     * <p>
     *     在创建选择器时调用，即可为选择器赋上初值、上下限等。
     * 
     * @param picker    数字选择器
     * @param min       选择器最小值
     * @param max       选择器最大值
     * @param value     选择器初始值
     */
    public static void setupPicker(NumberPicker picker, int min, int max, int value) {
    
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // Only values above max are clamped. For example, keeping day 31 while the maximum drops
        // to 30 sets 30.
        picker.setValue(value > max ? max : value); // 选择器合法赋值
    }

    /**
     * 选择器动态约束。
     * 
     * @param picker           选择器
     * @param level             选择器的约束级别
     */
    public static void linkPickers(NumberPicker picker, int lowValue, int highValue,
                                   int oldValue, int newValue, int level,
                                   NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker) {
        
        // 设置传入的选中值
        picker.setValue(newValue);
        
        // 根据用户操作，对约束关联的选择器进行重新约束
        NumberPicker linkedPicker = null;
        int linkedMin = 0;
        int linkedMax = 0;
        
        // Level 1 links to the day picker, level 2 to the month picker and level 3 to the year
        // picker. Level 4 only refreshes the day range and ends the chain.
        switch (level) {
            case 1:
                // day
                linkedMin = 1;
                linkedMax = DatePickerUtil.daysInMonth(yearPicker.getValue(), monthPicker.getValue());
                linkedPicker = dayPicker;
                break;
            case 2:
                // month
                linkedMin = 1;
                linkedMax = 12;
                linkedPicker = monthPicker;
                break;
            case 3:
                // year
                linkedMin = 1800;
                linkedMax = 2200;
                linkedPicker = yearPicker;
                break;
            case 4:
                // 用于设置最大天数
                DatePickerUtil.setupPicker(dayPicker, 1,
                        DatePickerUtil.daysInMonth(yearPicker.getValue(), monthPicker.getValue()), dayPicker.getValue());
                break;
            default:
                break;
        }
        
        // 对关联选择器的最大最小值等进行重新设置
        if (level <= 3) {
            // Forward wrap: for example, the day picker going from 31 to 1 in January steps the
            // month from 1 to 2, and the chain then limits the day to February's length.
            if ((newValue == lowValue) && (oldValue == highValue)) {
                linkPickers(linkedPicker, linkedMin, linkedMax, linkedPicker.getValue(),
                        DatePickerUtil.nextValidValue(linkedMin, linkedMax, linkedPicker.getValue()+1), level+1,
                        yearPicker, monthPicker, dayPicker);
            }
            else if ((oldValue == lowValue) && (newValue == highValue)) {
                linkPickers(linkedPicker, linkedMin, linkedMax, linkedPicker.getValue(),
                        DatePickerUtil.nextValidValue(linkedMin, linkedMax, linkedPicker.getValue()-1), level+1,
                        yearPicker, monthPicker, dayPicker);
            }
            else {
                linkPickers(linkedPicker, linkedMin, linkedMax, linkedPicker.getValue(), linkedPicker.getValue(), level+1,
                        yearPicker, monthPicker, dayPicker);
            }
        }
    }
    
    /**
     * 对选择器进行动态约束时的初始设置函数。
     * 
     * @param picker       选择器。
     * @param min           选择器最小值
     * @param max           选择器最大值
     * @param level         选择器的约束级别，决定值环绕时在约束链上联动哪个选择器。
     */
    public static void bindPickers(NumberPicker picker, int min, int max, int value, int level,
                                   NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker) {
        
        setupPicker(picker, min, max, value);
        picker.setOnValueChangedListener(new PickerValueListener(level, min, yearPicker, monthPicker, dayPicker, max));
        // Wrapping lets a scroll past either end produce the high-to-low or low-to-high change
        // that linkPickers checks for.
        picker.setWrapSelectorWheel(true);
    }
}
