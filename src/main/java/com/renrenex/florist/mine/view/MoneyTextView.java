/*
 * Overrides setText to draw the text from its last dot to the end at 80% size, and passes text
 * without a dot on unchanged.
 */
package com.renrenex.florist.mine.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示金额的 TextView：文字照调用方设置的显示（如 "￥ 12.50"），
 * 小数点和小数部分的字号缩小一些，和其他页面的价格显示一样整数部分更醒目。
 */
public class MoneyTextView extends TextView {

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // lastIndexOf picks the last dot, so in "1.234.50" only ".50" shrinks. For "￥ 12.50" the
        // dot is at index 4, and indices 4 to 7, ".50", get the span.
        int dot = text == null ? -1 : text.toString().lastIndexOf('.');
        if (dot >= 0) {
            SpannableString money = new SpannableString(text);
            money.setSpan(new RelativeSizeSpan(0.8f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span needs a spannable buffer, so the caller's BufferType is replaced here. Null
            // text never gets here; it takes the else branch.
            super.setText(money, BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }
}
