/*
 * Adds to ShopDetailItemView one setter that passes a colour int, not a resource id, straight to
 * tv2's text colour.
 */
package com.renrenex.florist.logininfo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一行“标题：内容”的条目，内容的颜色可改（如“已上传”显示为绿色）
 */
public class ListItemView extends ShopDetailItemView {

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentTextColor(int color) {
        tv2.setTextColor(color);
    }
}
