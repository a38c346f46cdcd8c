/*
 * Full-screen popup that fetches the gift list for one order id from the server and shows it in a
 * panel pinned to the bottom of the screen. The constructor inflates the views, sizes the panel,
 * sets up the window and then starts the request at once, so the caller only has to show the
 * popup. Both network callbacks arrive off the main thread and post their view changes through the
 * Activity. A touch above the panel, or a tap on the close image, dismisses the popup.
 */
package com.renrenex.florist.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.ComplementListAdapter;
import com.renrenex.florist.home.bean.ComplementListBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FailPaymentPopupComplement extends PopupWindow implements View.OnClickListener {

    Gson gson;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private View mMenuView;
    private RelativeLayout pop_progress, popLayout;
    private ImageView pop_complement_cancle;
    private ListView lv;
    /**
     * Holds the most recent parsed reply and is replaced on each successful response.
     */
    ComplementListBean complementListBean;
    private Context context;
    private String mId;
    private ComplementListAdapter adapter;
    /**
     * Stays null when the caller passes null, and is then handed to the request as null.
     */
    private String orderId;

    public FailPaymentPopupComplement(Context context, String orderId) {
        super(context);

        this.context = context;
        mId = mId;
        // The context must be an Activity, because it is cast here and later used to post UI work
        // and show toasts. Any other Context throws ClassCastException.
        mAct = (Activity) context;

        if (orderId != null) {
            this.orderId = orderId;
        }
        gson = new Gson();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView has to run first, because setLvHeight, setContentView and the touch listener
        // all use the views it looks up.
        initView(inflater);
        setLvHeight();
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A focusable PopupWindow receives key events, so the Back key closes it.
        this.setFocusable(true);

        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x01000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // top is the panel's top edge within its parent, and posDianJi is the touch y
                // within mMenuView. For example, if top is 853, a tap at y 400 dismisses the popup
                // and a tap at y 900 keeps it open.
                int top = popLayout.getTop();
                int posDianJi = (int) event.getY();
                LogUtil.i("----------------------  posdianji" + top + " " + posDianJi);
                if (posDianJi < top) {
                    dismiss();
                }
                // Returning true consumes every touch that reaches mMenuView, including touches
                // that do not dismiss.
                return true;
            }
        });
        // This runs last, after mAct and the views are set, because its callbacks use both.
        initData();
    }

    public void initData() {
        // The spinner stays visible until one of the callbacks hides it.
        pop_progress.setVisibility(View.VISIBLE);
        // OkHttp calls back on a background thread, so each branch below posts its view work to
        // the main thread.
        Http.fail_check_order_complement_list(HttpCoreUrl.fail_check_order_complement, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        Toast.makeText(mAct, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 支付尾款满赠商品列表  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json;
                try {
                    // Reading the body can still fail after the headers arrive. That case is
                    // routed to onFailure, so the spinner is hidden and the same failure toast
                    // shows.
                    json = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                LogUtil.i(" json === 支付尾款满赠商品列表   " + json);
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        // IsSuccess judges the raw text, and the reply is parsed into the bean
                        // only when it passes.
                        boolean isSuccess = IsSuccess.isSuccess(json, mAct);
                        if (isSuccess) {
                            complementListBean = gson.fromJson(json, ComplementListBean.class);
                            ComplementListBean.DataBean dataBean = complementListBean.getData();
                            // A successful reply with no data leaves the list unchanged and shows
                            // no message.
                            if (dataBean != null) {
                                fillData(dataBean);
                            }
                        } else {
                            // A reply that fails the check shows a toast instead of filling the
                            // list.
                            Toast.makeText(mAct, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void fillData(ComplementListBean.DataBean dataBean) {
        // The adapter is set only for a non-empty list, so a null or empty list adds no rows. Each
        // call builds a new adapter instead of updating the old one.
        List<ComplementListBean.DataBean.GiftListBean> giftListBeian = dataBean.getGiftList();
        if (giftListBeian != null) {
            if (giftListBeian.size() > 0) {
                adapter = new ComplementListAdapter(mAct, giftListBeian);
                lv.setAdapter(adapter);
            }
        }
    }

    private Activity mAct;

    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.popup_complement_list, null);
        pop_complement_cancle = (ImageView) mMenuView.findViewById(R.id.pop_complement_cancle);
        pop_progress = (RelativeLayout) mMenuView.findViewById(R.id.rl_loading);
        popLayout = (RelativeLayout) mMenuView.findViewById(R.id.complement_popLayout);
        lv = (ListView) mMenuView.findViewById(R.id.complement_lv);
        pop_complement_cancle.setOnClickListener(this);
    }

    private void setLvHeight() {
        int s = DensityUtil.getHeight(context);
        // Adding 0.5 before the int cast rounds to the nearest pixel. If getHeight returns 1920,
        // then 1920 / 1.8 = 1066.67, plus 0.5 gives 1067.17, and the panel is 1067 tall.
        double b = s / 1.8 + 0.5;
        int h_double = (int) b;
        RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h_double);
        // These params go on the panel, not the list. Aligning it to the parent's bottom leaves
        // the space above it as the tap-to-dismiss area, and the rule takes effect only inside a
        // RelativeLayout parent.
        paramsListView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popLayout.setLayoutParams(paramsListView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the close image is registered with this listener.
            case R.id.pop_complement_cancle:
                dismiss();
                break;
        }
    }
}
