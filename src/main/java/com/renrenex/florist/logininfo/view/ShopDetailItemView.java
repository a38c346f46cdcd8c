/*
 * Inflates a two-text row into this LinearLayout. setTitle and setContent fill the first and
 * second text, getContentStr reads the second text back trimmed, and setNotClickColor turns the
 * second text gray.
 */
package com.renrenex.florist.logininfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

public class ShopDetailItemView extends LinearLayout {

    Context ctx;

    TextView tv1,tv2;

    public ShopDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;

        init();
    }

    public ShopDetailItemView(Context context) {
        super(context);
        this.ctx = context;

        init();
    }

    private void init() {
        // Inflated without a parent and then added, so the root's XML layout params are replaced
        // by this layout's defaults.
        View  view = View.inflate(ctx, R.layout.view_shop_detail_view,null);
        tv1 = (TextView) view.findViewById(R.id.shop_detail_txt1);
        tv2 = (TextView) view.findViewById(R.id.shop_detail_txt2);

        addView(view);
    }

    public void setTitle(String str) {
        tv1.setText(str);
    }

    public void setContent(String str) {
        tv2.setText(str);
    }

    public String getContentStr() {
        return tv2.getText().toString().trim();
    }

    public void setNotClickColor() {
        tv2.setTextColor(ctx.getResources().getColor(R.color.gray));
    }


}
