package com.renrenex.florist.view;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 输入法连接: lets only Chinese characters be committed to the field. Composing text (pinyin) passes
 * as it is; what the keyboard finally commits is filtered.
 */
public class mInputConnecttion extends InputConnectionWrapper {

    public mInputConnecttion(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        StringBuilder chinese = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                chinese.append(c);
            }
        }
        return super.commitText(chinese, newCursorPosition);
    }
}
