/*
 * Edit text that hands the keyboard an mInputConnecttion wrapped around the connection
 * AppCompatEditText creates, built with false as its second argument.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * 仅允许输入中文
 */
public class OnlyInputChineseEditText extends AppCompatEditText {
	public OnlyInputChineseEditText(Context context) {
		super(context);
	}

	public OnlyInputChineseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlyInputChineseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The base call still fills outAttrs, so the keyboard settings come from the normal setup
		// before the connection is wrapped.
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		return new mInputConnecttion(connection, false);
	}


}
