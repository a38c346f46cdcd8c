/*
 * Labelled row that inflates view_myinput into this LinearLayout and exposes two texts and an
 * arrow icon. Each constructor runs init, which finds the two text views and the arrow before any
 * setter can use them. getTxt2 reads the second text back.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

public class MyInputView extends LinearLayout {
    Context ctx;

    public MyInputView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        init();
    }

    public MyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init();
    }

    public MyInputView(Context context) {
        super(context);
        ctx = context;
        init();
    }

    View view;
    private TextView input_view_txt1;
    private TextView input_view_txt2;

    private void init() {
        view = View.inflate(ctx, R.layout.view_myinput, null);

        input_view_txt1 = (TextView) view.findViewById(R.id.input_view_txt1);
        input_view_txt2 = (TextView) view.findViewById(R.id.input_view_txt2);
        input_view_arrow = (ImageView) view.findViewById(R.id.input_view_arrow);

        addView(view);
    }

    public void setTxt1(String text) {
        input_view_txt1.setText(text);
    }

    public void setTxt2(String text) {
        input_view_txt2.setText(text);
    }

    private ImageView input_view_arrow;

    /**
     * Uses GONE rather than INVISIBLE, so a hidden arrow also gives up its space in the row.
     */
    public void showHindArrow(boolean showFlag) {
        if (showFlag) {
            input_view_arrow.setVisibility(VISIBLE);
        } else {
            input_view_arrow.setVisibility(GONE);
        }
    }
    public String getTxt2(){
        // Surrounding whitespace is dropped, so a value made only of spaces comes back as an empty
        // string.
        return input_view_txt2.getText().toString().trim();
    }
}
