/*
 * Modal dialog for changing an order's price. The constructor sets the layout and window style.
 * onCreate wires the views, shows the original total, mirrors the typed goods price into the total
 * label, and on confirm sends the new price with the stored user id and the order id through
 * Http.Fix_OrderPrice. OkHttp calls back off the main thread, so both outcomes switch to
 * mActivity's UI thread before toasting or dismissing. On success the dialog closes and the
 * RefreshDataListener is told to reload, so a listener must be set before the user confirms.
 */
package com.renrenex.florist.shopmanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 修改订单价格弹出框
 */


public class OrderFixPriceDialog extends Dialog {
    private View mView;
    private Activity mActivity;
    private Context mContext;
    private Double mTotalPrice;
    private String mOrderId;
    private String mUserId;
    private ImageView mIvDelect;
    private EditText mEtGoodsPrice, mEtFreight;
    private TextView mTvAllPrice, mTvOriginalPrice;
    private Button mBtn;
    /**
     * Called after a successful price change; must be non-null by then.
     */
    private RefreshDataListener mRefreshDataListener;

    public RefreshDataListener getmRefreshDataListener() {
        return mRefreshDataListener;
    }

    public void setmRefreshDataListener(RefreshDataListener mRefreshDataListener) {
        this.mRefreshDataListener = mRefreshDataListener;
    }

    /**
     * activity is used only for runOnUiThread. context is used for resources and toasts, and is
     * also cast to Activity when checking the reply, so it must itself be an Activity. The layout
     * is set here so the lookups in onCreate find their views.
     */
    public OrderFixPriceDialog(Activity activity, Context context, Double totalPrice, String orderId) {
        super(context);
        mActivity = activity;
        mContext = context;
        mTotalPrice = totalPrice;
        mOrderId = orderId;
        setContentView(R.layout.fix_price_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);

        // If the title divider is absent, findViewById yields null and the resulting exception is
        // caught and printed, leaving the dialog unchanged.
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            //取消每个Dialog的那条线
            View divider = this.findViewById(dividerID);
            divider.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back key or a tap outside closes the dialog without sending anything.
        this.setCanceledOnTouchOutside(true); //click screen close
        this.setCancelable(true);//click screen close

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvDelect = (ImageView) findViewById(R.id.fix_price_iv_delect);
        mEtGoodsPrice = (EditText) findViewById(R.id.fix_price_et_goods_price);
        mEtFreight = (EditText) findViewById(R.id.fix_price_et_freight);
        mTvAllPrice = (TextView) findViewById(R.id.fix_price_tv_all_price);
        mTvOriginalPrice = (TextView) findViewById(R.id.fix_price_tv_original_price);
        mBtn = (Button) findViewById(R.id.fix_price_btn);

        // Only onTextChanged acts; the total label follows the goods price field as the user
        // types.
        mEtGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text leaves the label showing its last value. Text that fails to parse,
                // such as "1.2.3", throws NumberFormatException, which is caught, so the label
                // keeps its previous amount.
                if (s.toString().length() > 0) {
                    try {
                        Double aDouble = Double.valueOf(s.toString().trim());
                        mTvAllPrice.setText("¥" + FormatUtils.formatTosepara(aDouble));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The original total is shown once, when the dialog is first created.
        mTvOriginalPrice.setText("¥" + FormatUtils.formatTosepara(mTotalPrice));

        mIvDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the trimmed text is sent as typed, without parsing
                // it.
                String originalPrice = mEtGoodsPrice.getText().toString().trim();
                if (TextUtils.isEmpty(originalPrice)) {
                    Toast.makeText(mContext, "请输入修改价格！", Toast.LENGTH_SHORT).show();
                } else {
                    fixPrice(originalPrice);
                }
            }
        });
    }

    /*
    * 修改总价
    * */
    private void fixPrice(String originalPrice) {
        // The user id is read at send time rather than at construction.
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance();
        mUserId = sharedPrefHelper.getUserId();
        Http.Fix_OrderPrice(HttpCoreUrl.Fix_Order_Price, mUserId, mOrderId, originalPrice, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures only toast; the dialog stays open so the user can retry.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching, because string() does
                // blocking I/O and can be consumed only once.
                final String string = response.body().string();
                LogUtil.i("操作订单" + string);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is judged by IsSuccess; on a false result the dialog stays
                        // open.
                        if (IsSuccess.isSuccess(string, (Activity) mContext)) {
                            dismiss();
                            Toast.makeText(mContext, "修改成功！", Toast.LENGTH_SHORT).show();
                            // Runs after dismiss, so the host reloads its data once the dialog is
                            // gone.
                            mRefreshDataListener.refreshData();
                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Implemented by the host screen to reload data after a successful price change.
     */
    public interface RefreshDataListener{
        void refreshData();
    }
}
