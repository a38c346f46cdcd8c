/*
 * Row view that inflates layout_item_goto into itself and lets callers set its centre and right
 * texts. Every constructor stores the context and runs init, so both text views exist before any
 * setter is called.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

public class ItemGotoView extends RelativeLayout {
    private TextView gt_center_txt;
    private TextView gt_right_txt;
    private Context ctx;

    public ItemGotoView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        init();
    }

    public ItemGotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init();
    }

    public ItemGotoView(Context context) {
        super(context);
        ctx = context;
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then attached with addView, so it becomes a
        // child of this RelativeLayout.
        View view = View.inflate(ctx, R.layout.layout_item_goto, null);

        gt_center_txt = (TextView) view.findViewById(R.id.gt_center_txt);
        gt_right_txt = (TextView) view.findViewById(R.id.gt_right_txt);

        addView(view);
    }
    public void setCenterText(String text){
        gt_center_txt.setText(text);
    }

    public void setRightText(String text){
        gt_right_txt.setText(text);
    }
}
