/*
 * Shows a list of strings in a focusable popup whose list area is sized by the caller, and passes
 * the tapped string to a registered listener. The constructor inflates the layout and sizes the
 * list in initView, installs it as the popup content, then initData builds or refreshes the
 * adapter. The adapter's click callback reads itemClick only when a row is tapped, so
 * setOnSelectItemClick can be called before or after construction.
 */
package com.renrenex.florist.tempactivity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.adapter.DirectCotegoryListAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class DirectGoodcartFreightPop extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private List<String> typeOfTraffic;
    private Activity act;
    private Context context;
    private int width;
    private int ViewHeight;
    onSelectItemClick itemClick;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    private ListView direct_pop_list_lv;
    private DirectCotegoryListAdapter adapter;

    /**
     * The context is cast to Activity, so it must be one or the constructor throws. Width sizes
     * both the popup and the list, while height sizes only the list; the popup itself wraps its
     * content.
     */
    public DirectGoodcartFreightPop(final Context context, List<String> typeOfTraffic, int width,
                                    int height) {
        super(context);
        this.context = context;
        this.act = (Activity) context;
        this.width = width;
        this.ViewHeight = height;
        this.typeOfTraffic = typeOfTraffic;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before setContentView and initData, because it creates mMenuView and
        // direct_pop_list_lv, which both of them use.
        initView(inflater);
        this.setContentView(mMenuView);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background drawable is what lets a focusable PopupWindow close on an outside
        // touch or the back key on older platform versions.
        ColorDrawable clrdrawable = new ColorDrawable(0x11000000);
        this.setBackgroundDrawable(clrdrawable);
        // Consume all touches on the content view
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return true;

            }
        });

        initData();

    }

    /**
     * With a null or empty list this does nothing, and the ListView keeps whatever adapter it had,
     * or none. The adapter is created once; later calls hand it the new list through setNewData.
     */
    private void initData() {
        if (typeOfTraffic != null && typeOfTraffic.size() > 0) {
            if (adapter == null) {
                adapter = new DirectCotegoryListAdapter(act, typeOfTraffic);
                direct_pop_list_lv.setAdapter(adapter);
            } else {
                adapter.setNewData(typeOfTraffic);
            }
            adapter.setonTxtClickItem(new DirectCotegoryListAdapter.onTxtClickItem() {
                @Override
                public void choseItem(String selBean) {
                    // A tap while no listener is registered is dropped.
                    if (itemClick != null) {
                        itemClick.itemSelect(selBean);
                    }
                }
            });
        }
    }

    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.direct_pop_list_view, null);
        direct_pop_list_lv = (ListView) mMenuView.findViewById(R.id.direct_pop_list_lv);
        // Uses the width and height stored by the constructor, which is why they are assigned
        // before initView is called.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewHeight);
        direct_pop_list_lv.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setOnSelectItemClick(onSelectItemClick mOnItemClick) {
        itemClick = mOnItemClick;
    }


    public interface onSelectItemClick {
        void itemSelect(String selBean);
    }
}
