/*
 * Shows a non-cancelable dialog with two fixed lists of four numbered instruction lines, each
 * bound to its own list view through a MyPopDirectDeseAdapter1, and sized to a fraction of the
 * screen. An image toggles the isCheck flag. Pressing the OK text saves that flag to shared
 * preferences unless the check row is hidden, then calls the listener's onOk. HideCheck may run
 * before or after the dialog is created: it always records the flag, and onCreate applies it once
 * the views exist.
 */
package com.renrenex.florist.tempactivity.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.adapter.MyPopDirectDeseAdapter1;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyOrderListview;

import java.util.ArrayList;
import java.util.List;

public class PopDialogDirectDesc extends Dialog {
    private TextView pop_direct_ok;
    private MyOrderListview pop_direct_list1, pop_direct_list2;
    private Context context;
    private List<String> list, list2;
    private  RelativeLayout direct_dialog_layout;
    private LinearLayout direct_dialog_check_layout;
    private ImageView  direct_dialog_check_next;
    /**
     * Starts false and flips on each tap of the check image; this is the value written to
     * preferences when OK is pressed.
     */
    private boolean isCheck = false;
    /**
     * When true, the check row is gone and the OK handler skips the preference write.
     */
    private boolean isHide = false;
    private Bitmap image;
    /**
     * Both lists are filled here so they already exist when onCreate calls initData to bind them.
     */
    public PopDialogDirectDesc(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        list = new ArrayList<>();
        list.add("1、与客服进行电话沟通，确认交易等相关信息");
        list.add("2、在商品展示页提交购买需求(全国大中小城市我们均可发货)");
        list.add("3、客户与我们在确认无误后，按照产生的费用进行打款");
        list.add("4、由工作人员确认收款后，按照买卖双方商定的发货时间与数量履行订单等操作");
        list2=new ArrayList<>();
        list2.add("1、装箱规格：箱子100CM*60cm*50cm 花材品类不同，箱内扎数按照商品展示为准");
        list2.add("2、价格：按照商品当天展示价格为准");
        list2.add("3、运送方式：空运与冷链运送，我们会根据您的实际情况与您协商具体的配送方式。");
        list2.add("4、支付方式：暂时需要进行线下进行打款操作，提交购买订单后，由工作人员与您确认并取得联系后，支付到相应的收款账号即可。");

    }

    /**
     * The views are null until onCreate has run, so the guard; the stored flag is applied there
     * later.
     */
    public void HideCheck(boolean isHide) {
        this.isHide = isHide;
        if(direct_dialog_check_layout!=null){
            if(isHide){
                direct_dialog_check_layout.setVisibility(View.GONE);
            }else{
                direct_dialog_check_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pop_direct_dialog);
        this.setCanceledOnTouchOutside(false);
        direct_dialog_layout=(RelativeLayout) this.findViewById(R.id.direct_dialog_layout);
        direct_dialog_check_layout = (LinearLayout) this.findViewById(R.id.direct_dialog_check_layout);
        direct_dialog_check_next = (ImageView) this.findViewById(R.id.direct_dialog_check_next);
        pop_direct_ok = (TextView) this.findViewById(R.id.pop_direct_ok);
        pop_direct_list1 = (MyOrderListview) this.findViewById(R.id.pop_direct_list1);
        pop_direct_list2 = (MyOrderListview) this.findViewById(R.id.pop_direct_list2);
        initData();
        // Each side is the screen size divided by 1.3 and truncated, e.g. a 1920-pixel height
        // gives 1476 and a 1080-pixel width gives 830.
        int bannerW = (int) (DensityUtil.getHeight(context)/1.3f);
        int valueW= (int) (DensityUtil.getWidth(context)/1.3f);
        direct_dialog_layout.getLayoutParams().height=bannerW;
        direct_dialog_layout.getLayoutParams().width=valueW;
        pop_direct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written only while the check row is visible.
                if (!isHide) {
                    SharedPrefHelper.getInstance().setDirectShowDialogCheck(isCheck);
                }
                if (itemCheck != null) {
                    itemCheck.onOk();
                }
            }
        });
        // Applies the isHide flag here because a HideCheck call made before the dialog was created
        // could not reach the views.
        if(isHide){
            direct_dialog_check_layout.setVisibility(View.GONE);
        }else{
            direct_dialog_check_layout.setVisibility(View.VISIBLE);
        }
        direct_dialog_check_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawrr = null;
                // The image is picked from the state before the flip: if isCheck was true, the
                // normal image is shown and isCheck becomes false.
                if (isCheck) {
                    drawrr = ContextCompat.getDrawable(context, R.drawable.checkbox_normal);
                } else {
                    drawrr = ContextCompat.getDrawable(context, R.drawable.checkbox_pressed);
                }
                direct_dialog_check_next.setBackground(drawrr);
                isCheck = !isCheck;
            }
        });
       

    }

    public void initData() {
        // The two adapters differ only in their list and the boolean third argument.
        adapter1 = new MyPopDirectDeseAdapter1(context, list, true);
        pop_direct_list1.setAdapter(adapter1);
        adapter2=new MyPopDirectDeseAdapter1(context,list2,false);
        pop_direct_list2.setAdapter(adapter2);
    }

    private MyPopDirectDeseAdapter1 adapter1,adapter2;

    public interface onItemCheckListener {
        void onOk();
        void SelectCheck();

    }

    /**
     * Public and may stay null; the OK handler checks for null before calling onOk.
     */
    public onItemCheckListener itemCheck;

    public void setOnItemCheckListener(onItemCheckListener itemCheck) {
        this.itemCheck = itemCheck;
    }
   
}
