package com.talbeto.util;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 动态改变 TextView 文本颜色的工具函数。
 * <p>
 *     当前支持：对指定字符串位置的文本颜色更改；对相同文本颜色的设置。
 * 
 */
public class TextColorUtil {

    /*
     * 设置 TextView 文本颜色函数。
     * 在 SDK Marshmallow 及以后版本使用带 Theme 参数的 Resources#getColor。
     */
    @SuppressWarnings("deprecation")
    public static void setTextColorRes(TextView view, int colorId) {
        Context context = view.getContext();
        // The overload that takes a Theme exists only from Marshmallow on; older versions use the
        // deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextColor(context.getResources().getColor(colorId, context.getTheme()));
        }
        else {
            view.setTextColor(context.getResources().getColor(colorId));
        }
    }

    /**
     * 对 TextView 文本的特定切片文本进行颜色处理函数。
     * 只对 content 中第一次出现的 targetStr 设定颜色；不存在时按默认配色显示全文。
     * 
     * @param content       TextView 的文本内容
     * @param targetStr     要设置为某一特定颜色的文本字符串
     * @param colorId       拟设置成的颜色资源 id（在 colors 中）
     */
    public static void setSpanColor(TextView view, String content, String targetStr, int colorId) {
        // An empty targetStr counts as contained and yields a zero-length span. A null content or
        // targetStr throws.
        if (!content.contains(targetStr)) {
            System.out.println("要变色的文字不存在，将按默认配色");
            view.setText(content);
        }
        else {
            int startInd = content.indexOf(targetStr);
            int endInd = startInd + targetStr.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            int resultColor = view.getContext().getResources().getColor(colorId);
            // With EXCLUSIVE_INCLUSIVE, text inserted right after the span takes its color, while
            // text inserted before it does not.
            builder.setSpan(new ForegroundColorSpan(resultColor), startInd, endInd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(builder);
        }
    }
}
