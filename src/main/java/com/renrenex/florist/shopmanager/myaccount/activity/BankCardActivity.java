/*
 * Shows the user's bound bank card and lets them unbind it or start adding one. getData asks the
 * server for card info using the "userId" intent extra, then shows either the masked card panel
 * with a "..." menu or an "add card" row. It also records whether adding is allowed (enableAdd)
 * and the holder's name. The "..." menu opens a popup whose unbind item calls unBind, which asks
 * the server to unbind and then calls getData again. Tapping "add" opens AddBankCardActivity when
 * enableAdd is set and an authentication dialog otherwise. getData runs from both onCreate and
 * onResume, so the screen reloads whenever it comes back to the front.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.dialog.ToAuthenticationDialog;
import com.renrenex.florist.shopmanager.myaccount.bean.BankCardBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**银行卡管理
 */
public class BankCardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points to the activity itself and is used for toasts shown from the UI-thread runnables
     * inside the network callbacks.
     */
    private Context mContext = BankCardActivity.this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mToolView;
    private LinearLayout mLlAddCard;
    private LinearLayout mLlCard;
    private TextView mTvBankName;
    private TextView mTvBankCardNo;
    private TextView mTvPersonName;
    private TextView mTvLimitDate;
    private ImageView mIvBankLogo;
    /**
     * Set in getData and reused by unBind and as an extra for the add screen and the
     * authentication dialog.
     */
    private String mUserId;
    private RelativeLayout mRlLoading;
    /**
     * Starts false, so a tap on "add" before the first response arrives shows the authentication
     * dialog.
     */
    private boolean enableAdd;
    /**
     * Holder name from the last response; null until the server returns a non-empty username.
     */
    private String mPersonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);

        initFindVIew();

        getData();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mToolView = findViewById(R.id.toolbar_view);
        mLlAddCard = (LinearLayout) findViewById(R.id.back_card_ll_add);
        mLlCard = (LinearLayout) findViewById(R.id.back_card_ll_card);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mTvBankName = (TextView) findViewById(R.id.bank_card_tv_bank_name);
        mTvBankCardNo = (TextView) findViewById(R.id.bank_card_tv_cardno);
        mTvPersonName = (TextView) findViewById(R.id.bank_card_tv_person_name);
        mTvLimitDate = (TextView) findViewById(R.id.bank_card_tv_limit_date);
        mIvBankLogo = (ImageView) findViewById(R.id.bank_card_iv_bank_logo);

        mLlback.setOnClickListener(this);
        mLlAddCard.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        initToolbar();
    }

    /**
     * The right-hand "..." text, enlarged to size 20, works as the menu button for
     * showTipPopupWindow. getData hides it when there is no card.
     */
    private void initToolbar() {
        mToolView.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("银行卡");
        mTvRight.setTextColor(getResources().getColor(R.color.txt_title));
        mTvRight.setTextSize(20);
        mTvRight.setText("...");

    }

    private void getData() {
        // The loading overlay covers the screen while the request is pending, and both callbacks
        // hide it again.
        mRlLoading.setVisibility(View.VISIBLE);
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // This intent extra is the id the request uses. getStringExtra returns null if the caller
        // put no "userId" extra.
        mUserId = getIntent().getStringExtra("userId");
        LogUtil.i("获取银行卡信息url" + HttpCoreUrl.Bank_Card_Info+mUserId);
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Bank_Card_Info, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so toasts and view changes are posted
                // to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read completely here, off the main thread, because string() does
                // blocking I/O and the body can be consumed only once.
                final String string = response.body().string();
                LogUtil.i("获取银行卡信息" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // IsSuccess decides whether the reply counts as a success. Anything else
                        // only shows the generic failure toast.
                        if (IsSuccess.isSuccess(string, BankCardActivity.this)) {
                            BankCardBean bean = new Gson().fromJson(string, BankCardBean.class);
                            if (bean.getData() != null) {

                                // Only a true flag is copied, so after one response reports exsit
                                // as true, enableAdd stays true for this activity's lifetime.
                                if (bean.getData().getExsit()) {
                                    enableAdd = bean.getData().getExsit();
                                }

                                // A card counts as absent only when both bank name and card number
                                // are empty. If either one is present, the card panel and the
                                // "..." menu are shown.
                                if (TextUtils.isEmpty(bean.getData().getBankName())
                                        && TextUtils.isEmpty(bean.getData().getBankCard())) {   //无银行卡信息
                                    mTvRight.setVisibility(View.GONE);
                                    mLlCard.setVisibility(View.GONE);
                                    mLlAddCard.setVisibility(View.VISIBLE);

                                } else {    //有银行卡信息
                                    mLlCard.setVisibility(View.VISIBLE);
                                    mLlAddCard.setVisibility(View.GONE);
                                    mTvRight.setVisibility(View.VISIBLE);

                                }
                                // Each field is written only when its value is non-empty, so an
                                // empty value leaves the earlier text in place. The card number is
                                // passed through FormatUtils.hideCardNo before it is shown.
                                if (!TextUtils.isEmpty(bean.getData().getBankCard())) {
                                    mTvBankCardNo.setText(FormatUtils.hideCardNo(bean.getData().getBankCard()));
                                }
                                if (!TextUtils.isEmpty(bean.getData().getBankName())) {
                                    mTvBankName.setText(bean.getData().getBankName());
                                }
                                if (!TextUtils.isEmpty(bean.getData().getUsername())) {
                                    // Kept so the add screen receives the holder's name as the
                                    // "mPersonName" extra.
                                    mPersonName = bean.getData().getUsername();
                                    mTvPersonName.setText("持卡人：" + bean.getData().getUsername());
                                }

                            }

                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 点击菜单显示的popupWpindow
     *
     * @param v
     */
    public PopupWindow showTipPopupWindow(View v) {
        // The layout is inflated without a parent and measured with UNSPECIFIED specs, so the
        // popup takes the content's natural width and height.
        View popView = LayoutInflater.from(v.getContext()).inflate(R.layout.shop_bank_card_top_pop, null);
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(popView,
                popView.getMeasuredWidth(), popView.getMeasuredHeight(), false);

        // A tap anywhere on the popup outside the unbind item closes it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //解绑
        popView.findViewById(R.id.bank_card_tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // unBind only starts an asynchronous request, so the popup is dismissed at once
                // without waiting for the result.
                unBind();
                popupWindow.dismiss();
            }
        });

        // 点击外部消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Outside-touch dismissal needs a background drawable on the window, which is why the
        // empty ColorDrawable is set first. Because the popup is not focusable, key events such as
        // back still reach the activity.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);

        // Returning false means no touch is consumed here, so every event goes through the popup's
        // normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //设置好参数之后再show
        popupWindow.showAsDropDown(v);
        return popupWindow;
    }

    /**
     * 解绑银行卡
     */
    private void unBind() {
        // Same overlay pattern as getData: it is shown before the request and hidden in both
        // callbacks.
        mRlLoading.setVisibility(View.VISIBLE);
        // Reuses the same GET helper as getData, with the unbind URL and the same user id.
        Http.Get_Flower_Shop_Info(HttpCoreUrl.UnBind_Bank_Card, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("解绑银行卡" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, BankCardActivity.this)) {
                            BankCardBean bean = new Gson().fromJson(string, BankCardBean.class);
                            // The server's message is preferred when present; otherwise a default
                            // success text is shown.
                            if (!TextUtils.isEmpty(bean.getMsg())) {
                                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "解绑成功！", Toast.LENGTH_SHORT).show();
                            }
                            // Reloading makes the screen switch to the "add card" row once the
                            // server reports that no card is bound.
                            getData();
                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_card_ll_add: //添加银行卡
                // enableAdd comes from the last getData response. While it is false, the add
                // screen is not opened and the user is sent to authenticate.
                if (enableAdd) {
                    Intent intent = new Intent(BankCardActivity.this, AddBankCardActivity.class);
                    // mPersonName may still be null here if no username came back.
                    intent.putExtra("mPersonName",mPersonName);
                    intent.putExtra("mUserId",mUserId);
                    startActivity(intent);
                } else {
                    new ToAuthenticationDialog(BankCardActivity.this, mUserId, "提示", "为了您的账户安全，会先进行身份认证，这需要耽误您一点时间。", "去认证", true).show();
                }
                break;
            case R.id.toolbar_back: //返回
                finish();
                break;
            case R.id.toolbar_right://更多
                // The popup drops down under the "..." text that was tapped.
                showTipPopupWindow(mTvRight);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Android calls onResume right after onCreate, so a fresh start sends two info requests,
        // and each return to this screen (for example after adding a card) refreshes it.
        super.onResume();
        getData();
    }
}
