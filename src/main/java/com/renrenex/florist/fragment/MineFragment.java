/*
 * Shows the signed-in florist's profile page (name, phone, member level, coupon count, balance,
 * avatar and order-status badges) and routes each tile tap to another screen. onCreateView
 * inflates the layout, and initView binds the widgets and registers this fragment as their click
 * listener. Every onResume calls resetPageState. When the login flag in SharedPrefHelper is set,
 * it calls initData, which sends the profile request; the OkHttp callbacks hop back to the main
 * thread, Gson parses the reply into personInfoBean, and paserData fills the views. paserData also
 * stores userId, bindWechat and floristId, which onClick later passes as extras. Most taps go
 * through ActivityUtils.isLogin before starting an activity and recording a statistics event.
 */
package com.renrenex.florist.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MessageActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.CommonBuyListActivity;
import com.renrenex.florist.mine.activity.DeliveryAddressActivity;
import com.renrenex.florist.mine.activity.EvaluateCenterActivity;
import com.renrenex.florist.mine.activity.FeedbackActivity;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.activity.PersonInfoActivity;
import com.renrenex.florist.mine.activity.SettingActivity;
import com.renrenex.florist.mine.activity.ShareFunActivity;
import com.renrenex.florist.mine.activity.ShoppingHelpActivity;
import com.renrenex.florist.mine.bean.PersonInfoBean;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 我的
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";

    // 右上角消息、设置图标
    private RelativeLayout iv_mineFragment_message, iv_mineFragment_setting;

    // 花店头像
    private ImageView piv_mineFragment_headPic;

    // 优惠券
    private LinearLayout  mine_coupon_txt;
    /**
     * Plain integer text of the coupon count; paserData writes the number from the profile and
     * resetPageState writes "0" when logged out.
     */
    private TextView  mine_coupon_count_txt;

    // 分享
    private RelativeLayout rl_mineFragment_share;

    // 爱币，钱包
    private TextView mine_emoney_price;
    /**
     * Tapping the wallet row opens the wallet screen after the login check; the balance text next
     * to it is formatted with decimalFormats in paserData.
     */
    private LinearLayout ll_mineFragment_wallet;

    // 快速进货、配送地址
    private RelativeLayout rl_mineFragment_quickReplenishment, rl_mineFragment_shoppingAddress;

    // 待付款、待收货、已取消、待评价、售后的个数、点击进入
    private RelativeLayout rl_AllOrderFrom, ll_mineFragment_waitPayment, ll_mineFragment_waitTakeDelivery, ll_mineFragment_canceled, ll_mineFragment_waitEvaluate, ll_mineFragment_afterSale;
    /**
     * Badge texts for the order tiles; paserData hides each badge whose count is zero, and
     * resetPageState hides all of them when logged out.
     */
    private TextView mine_need_pay_count, mine_need_take_count, mine_finish_count, mine_afterservice_count, mTvEvaluateNum;

    // 购物帮助、反馈、关注
    private RelativeLayout  rl_mineFragment_chat, rl_mineFragment_feedback,rl_mineFragment_shippingAddress;

    // 用户名、手机、等级
    private TextView mTvName, mTvLevel, mTvPhone;

    // 个人主页信息完成页面
    private RelativeLayout mRlEntryInfo;

    // 提示
    private LinearLayout mine_net_fail_layout;
    /**
     * Retry text inside the failure layout; tapping it calls initData again to repeat the request.
     */
    private TextView flower_common_notdata_txt;

    private LinearLayout mLlToolbar;
    // 金额格式
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    /**
     * Root view inflated in onCreateView; initView finds every widget in it, so initView must run
     * after inflation and before any data is written to the fields.
     */
    View view = null;

    // loading
    private RelativeLayout loading_page_detail;

    /**
     * Stays 0 until the first successful profile load and is then forwarded to SettingActivity.
     * initData uses a separate local String of the same name, read from shared preferences, as the
     * request parameter.
     */
    int userId = 0;
    /**
     * Last successfully parsed profile response; it is replaced on every accepted reply and read
     * only by paserData.
     */
    PersonInfoBean personInfoBean;

    /**
     * False until a profile is loaded, then taken from the response and passed to SettingActivity
     * as the "bindWechat" extra.
     */
    private boolean bindWechat;

    /**
     * Inflates the layout without a parent, so nothing is attached here and the fragment manager
     * adds the returned view to the container. The widgets are bound before returning so that
     * onResume can use them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        initView();
        return view;
    }

    /**
     * Looks up each widget once and sets this fragment as listener on the tappable ones; the
     * avatar and the value texts get no listener and are display only.
     */
    protected void initView() {
        // Loading overlay, shown while the profile request is running and hidden by both
        // callbacks.
        loading_page_detail = (RelativeLayout) view.findViewById(R.id.rl_loading);

        // 分享
        rl_mineFragment_share = (RelativeLayout)view.findViewById(R.id.rl_mineFragment_share);
        rl_mineFragment_share.setOnClickListener(this);

        // 设置
        iv_mineFragment_setting = (RelativeLayout)view.findViewById(R.id.iv_mineFragment_setting);
        iv_mineFragment_setting.setOnClickListener(this);

        // 购物帮助
        rl_mineFragment_chat = (RelativeLayout)view.findViewById(R.id.rl_mineFragment_chat);
        rl_mineFragment_chat.setOnClickListener(this);

        // 反馈
        rl_mineFragment_feedback = (RelativeLayout)view.findViewById(R.id.rl_mineFragment_feedback);
        rl_mineFragment_feedback.setOnClickListener(this);

        // 关注
        rl_mineFragment_shippingAddress = (RelativeLayout) view.findViewById(R.id.rl_mineFragment_shippingAddress);
        rl_mineFragment_shippingAddress.setOnClickListener(this);

        // 头像
        piv_mineFragment_headPic = (ImageView) view.findViewById(R.id.piv_mineFragment_headPic);

        // 优惠券
        mine_coupon_count_txt = (TextView) view.findViewById(R.id.mine_coupon_count_txt);
        // Balance text, filled from the profile amount with two decimals.
        mine_emoney_price = (TextView) view.findViewById(R.id.mine_emoney_price);

        ll_mineFragment_wallet = (LinearLayout)view.findViewById(R.id.ll_mineFragment_wallet);
        ll_mineFragment_wallet.setOnClickListener(this);

        // 快速进货 配送地址
        rl_mineFragment_quickReplenishment = (RelativeLayout)view.findViewById(R.id.rl_mineFragment_quickReplenishment);
        rl_mineFragment_quickReplenishment.setOnClickListener(this);
        rl_mineFragment_shoppingAddress = (RelativeLayout)view.findViewById(R.id.rl_mineFragment_shoppingAddress);
        rl_mineFragment_shoppingAddress.setOnClickListener(this);

        // 信息
        iv_mineFragment_message = (RelativeLayout)view.findViewById(R.id.iv_mineFragment_message);
        iv_mineFragment_message.setOnClickListener(this);


        // 全部订单
        rl_AllOrderFrom = (RelativeLayout)view.findViewById(R.id.rl_AllOrderFrom);
        rl_AllOrderFrom.setOnClickListener(this);

        // 优惠券
        mine_coupon_txt = (LinearLayout) view.findViewById(R.id.mine_coupon_txt);
        mine_coupon_txt.setOnClickListener(this);

        // 待付款、待收货、已取消、待评价、售后
        mine_need_pay_count = (TextView) view.findViewById(R.id.mine_need_pay_count);
        mine_need_take_count = (TextView) view.findViewById(R.id.mine_need_take_count);
        mine_finish_count = (TextView) view.findViewById(R.id.mine_finish_count);
        mine_afterservice_count = (TextView) view.findViewById(R.id.mine_afterservice_count);
        mTvEvaluateNum = (TextView) view.findViewById(R.id.mine_evaluate_count);
        ll_mineFragment_waitPayment = (RelativeLayout) view.findViewById(R.id.ll_mineFragment_waitPayment);
        ll_mineFragment_waitTakeDelivery = (RelativeLayout) view.findViewById(R.id.ll_mineFragment_waitTakeDelivery);
        ll_mineFragment_canceled = (RelativeLayout) view.findViewById(R.id.ll_mineFragment_canceled);
        ll_mineFragment_waitEvaluate = (RelativeLayout) view.findViewById(R.id.ll_mineFragment_waitEvaluate);
        ll_mineFragment_afterSale = (RelativeLayout) view.findViewById(R.id.ll_mineFragment_afterSale);
        ll_mineFragment_waitPayment.setOnClickListener(this);
        ll_mineFragment_waitTakeDelivery.setOnClickListener(this);
        ll_mineFragment_waitEvaluate.setOnClickListener(this);
        ll_mineFragment_canceled.setOnClickListener(this);
        ll_mineFragment_afterSale.setOnClickListener(this);

        // 提示
        mine_net_fail_layout = (LinearLayout) view.findViewById(R.id.mine_net_fail_layout);
        flower_common_notdata_txt = (TextView) view.findViewById(R.id.flower_common_notdata_txt);
        flower_common_notdata_txt.setOnClickListener(this);

        // 信息
        mTvName = (TextView) view.findViewById(R.id.mine_user_name);
        mTvLevel = (TextView) view.findViewById(R.id.mine_user_level);
        mTvPhone = (TextView) view.findViewById(R.id.mine_user_phone);
        mRlEntryInfo = (RelativeLayout) view.findViewById(R.id.mine_rl_entry_info);
        // Opens the personal info screen with the florist id stored by paserData.
        mRlEntryInfo.setOnClickListener(this);


    }

    /**
     * Builds the fragment with its plain constructor and no arguments bundle; all data comes from
     * SharedPrefHelper and the network.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    /**
     * Sends the profile request only when the login flag is set, after hiding the failure layout
     * and showing the loading overlay; otherwise it shows the logged-out name and level texts. The
     * request is asynchronous, so the views keep their old values until a reply arrives.
     */
    public void initData() {
        // User id string from shared preferences, sent as the request parameter; it is logged for
        // debugging.
        String userId = SharedPrefHelper.getInstance().getUserId();
        LogUtil.i("userId===" + userId);
        if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
            mine_net_fail_layout.setVisibility(View.GONE);
            loading_page_detail.setVisibility(View.VISIBLE);
            // Views may only be changed on the main thread, so both callbacks wrap their UI work
            // in runOnUiThread.
            Http.get_MINE_INFO(HttpCoreUrl.get_person_info_mine, userId, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // getActivity() is null once the fragment is detached; a failure arriving then
                    // is dropped without touching the views.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                mine_net_fail_layout.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 个人中心信息  请求失败 ");
                            }
                        });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read here on the callback thread, since an OkHttp body can be
                    // consumed only once; the resulting string is then captured by the Runnable.
                    final String string = response.body().string();
                    LogUtil.i(" json === 个人中心信息   " + string);
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mine_net_fail_layout.setVisibility(View.GONE);
                                loading_page_detail.setVisibility(View.GONE);
                                // Only a reply that IsSuccess.isSuccess accepts is parsed. For any
                                // other reply both overlays are still hidden and the old values
                                // stay on screen.
                                if (IsSuccess.isSuccess(string, getActivity())) {
                                    Gson gson = new Gson();
                                    // Gson maps the JSON fields onto PersonInfoBean; paserData
                                    // must run after this assignment because it reads the field.
                                    personInfoBean = gson.fromJson(string, PersonInfoBean.class);
                                    paserData();
                                }
                            }
                        });
                }
            });

        } else {
            // 用户名、手机、等级
            mTvName.setText("请登录");
            mTvLevel.setText("登录／注册");
            mTvPhone.setVisibility(View.GONE);
        }

        // 用户名、手机、等级
        if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
            mTvPhone.setVisibility(View.VISIBLE);
        } else {
            // 用户名、手机、等级
            mTvName.setText("请登录");
            mTvLevel.setText("登录／注册");
            mTvPhone.setVisibility(View.GONE);
        }
    }


    private String floristId;

    /**
     * Copies personInfoBean into the views and fields and must run on the main thread after a
     * successful parse. Empty strings and unknown levels leave the current text unchanged, and
     * zero counts hide their badges.
     */
    private void paserData() {
        // Kept for the settings tap, together with userId from the next line.
        bindWechat = personInfoBean.getData().isBindWechat();
        
        userId = personInfoBean.getData().getUserId();
        // 用户名
        if (!TextUtils.isEmpty(personInfoBean.getData().getFloristName())) {
            mTvName.setText(personInfoBean.getData().getFloristName());
        }
        // 手机
        mTvPhone.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(personInfoBean.getData().getLogin())) {
            mTvPhone.setText(personInfoBean.getData().getLogin());
        }
        // 等级
        int member = personInfoBean.getData().getMember();
        String levelName = null;
        if (member == 1) {
            levelName = "V1 普通会员";
        } else if (member == 2) {
            levelName = "V2 青铜会员";
        } else if (member == 3) {
            levelName = "V3 白银会员";
        } else if (member == 4) {
            levelName = "V4 黄金会员";
        } else if (member == 5) {
            levelName = "V5 钻石会员";
        } else if (member == 6) {
            levelName = "V6 皇冠会员";
        }
        if (!TextUtils.isEmpty(levelName)) {
            mTvLevel.setText(levelName);
        }

        // String concatenation turns the count into decimal text, e.g. 5 becomes "5", and 0 is
        // shown as "0" rather than hidden.
        String couponCountText = "" + personInfoBean.getData().getCouponCount();
        mine_coupon_count_txt.setText(couponCountText);

        // 待付款个数
        int count = personInfoBean.getData().getObligationOrderCount();
        // A zero count hides the badge; a count of 3, for example, shows the badge with the text
        // "3".
        if (count == 0) {
            mine_need_pay_count.setVisibility(View.GONE);
        } else {
            mine_need_pay_count.setVisibility(View.VISIBLE);
            mine_need_pay_count.setText(count + "");
        }

        // 待收货个数
        int count1 = personInfoBean.getData().getWfrOrderCount();
        if (count1 == 0) {
            mine_need_take_count.setVisibility(View.GONE);
        } else {
            mine_need_take_count.setVisibility(View.VISIBLE);
            mine_need_take_count.setText(count1 + "");
        }

        // 已完成的个数
        int count2 = personInfoBean.getData().getOtsOrderCount();
        if (count2 == 0) {
            mine_finish_count.setVisibility(View.GONE);
        } else {
            mine_finish_count.setVisibility(View.GONE);
        }

        // 售后个数
        int count3 = personInfoBean.getData().getAfOrderCount();
        if (count3 == 0) {
            mine_afterservice_count.setVisibility(View.GONE);
        } else {
            mine_afterservice_count.setVisibility(View.VISIBLE);
            mine_afterservice_count.setText(count3 + "");
        }

        // 待评价个数
        int toBeEvaluatedCount = personInfoBean.getData().getToBeEvaluatedCount();
        if (toBeEvaluatedCount == 0) {
            mTvEvaluateNum.setVisibility(View.GONE);
        } else {
            mTvEvaluateNum.setVisibility(View.VISIBLE);
            mTvEvaluateNum.setText(toBeEvaluatedCount + "");
        }

        // Block that stores the florist id, loads the avatar and shows the balance.
        PersonInfoBean.DataBean data = personInfoBean.getData();
        if (data != null) {
            // 提交给 PersonInfoActivity.class
            floristId = personInfoBean.getData().getFloristId() + "";
            LogUtil.show("存储前的id"+floristId);
            SharedPrefHelper.getInstance().setFloristId(personInfoBean.getData().getFloristId() + "");
            // 原图
            Glide.with(getActivity()).load(HttpCoreUrl.WEBIP + personInfoBean.getData().getHanderIamge()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().
                    into(new BitmapImageViewTarget(piv_mineFragment_headPic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the loaded bitmap in a RoundedBitmapDrawable set to circular,
                            // so the avatar is drawn as a circle instead of the square bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            piv_mineFragment_headPic.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // decimalFormats keeps two decimals and at least one integer digit, e.g. 12.5 becomes
            // "12.50" and 0 becomes "0.00".
            double amount = data.getAmount();
            String emoneyText = decimalFormats.format(amount);
            mine_emoney_price.setText(emoneyText);
        }
    }

    /**
     * Dispatches on the tapped view's id. Settings, messages and shopping help open directly,
     * retry reloads the data, and every other tile first passes ActivityUtils.isLogin with the
     * source tag "个人中心".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 设置
            case R.id.iv_mineFragment_setting: {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("bindWechat", bindWechat);
                // Started through the host activity with request code 9101, so the result reaches
                // the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 9101);
                UmengStatistics.statistics2(getActivity(), "EID_Mine_SettingCount");
            }
            break;

            // 信息
            case R.id.iv_mineFragment_message:
                getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
                break;

            // 分享
            case R.id.rl_mineFragment_share:
                // The share screen opens only when isLogin returns true.
                if (ActivityUtils.isLogin(getActivity(), "个人中心"))
                    startActivity(new Intent(getActivity(), ShareFunActivity.class));
                break;

            // 配送地址
            case R.id.rl_mineFragment_shoppingAddress: {
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent intent = new Intent(getActivity(), DeliveryAddressActivity.class);
                    getActivity().startActivity(intent);
                }
            }
            break;

            // 快速进货 进货单
            case R.id.rl_mineFragment_quickReplenishment: {
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent intent = new Intent(getActivity(), CommonBuyListActivity.class);
                    // The same list activity serves two tiles; the "from" extra is 0 here and 1
                    // for the focus tile below.
                    intent.putExtra("from", 0);
                    getActivity().startActivity(intent);
                    UmengStatistics.statistics2(getActivity(), "EID_Mine_OftenBuyListCount");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("tag", "个人中心");
                    // Records where the frequent-buy list was opened from; the map is created as a
                    // HashMap, so the cast always succeeds.
                    UmengStatistics.statistics(
                            getActivity(),
                            "EID_OftenBuy_Source",
                            (HashMap<String, String>) map
                    );
                }
            }
            break;

            // 关注
            case R.id.rl_mineFragment_shippingAddress:
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent intent = new Intent(getActivity(), CommonBuyListActivity.class);
                    // "from" set to 1 selects the focus variant of CommonBuyListActivity.
                    intent.putExtra("from", 1);
                    getActivity().startActivity(intent);
                    UmengStatistics.statistics2(getActivity(), "EID_Mine_MyFocusCount");
                }
                break;

            // 购物帮助
            case R.id.rl_mineFragment_chat:
                // Shopping help opens without a login check.
                Intent intent = new Intent(getActivity(), ShoppingHelpActivity.class);
                getActivity().startActivity(intent);
                UmengStatistics.statistics2(getActivity(), "EID_Mine_ServiceHelpCount");
                break;

            // 反馈
            case R.id.rl_mineFragment_feedback:
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent toFeedBack = new Intent(getActivity(), FeedbackActivity.class);
                    getActivity().startActivity(toFeedBack);
                    UmengStatistics.statistics2(getActivity(), "EID_Mine_FeedBackCount");
                }
                break;

            // 钱包
            case R.id.ll_mineFragment_wallet:
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    getActivity().startActivity(new Intent(getActivity(), FloristWalletActivity.class));
                    UmengStatistics.statistics2(getActivity(), "EID_Mine_WalletCount");
                }
                break;

            // 全部订单
            case R.id.rl_AllOrderFrom:
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    getActivity().startActivity(new Intent(getActivity(), OrderfromListActivity.class));
                }
                break;

            // 优惠卷
            case R.id.mine_coupon_txt:
                // 跳转页面，优惠卷
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent coupon = new Intent(getActivity(), SelectCouponActivity.class);
                    // 说明是来 我的页面 的
                    coupon.putExtra("from", 100);
                    startActivity(coupon);
                    UmengStatistics.statistics2(getActivity(), "EID_Mine_DiscountCouponCount");
                }
                break;

            // 提示
            case R.id.flower_common_notdata_txt:
                // Retry after a failed load; it repeats initData with the same login check.
                initData();
                break;

            case R.id.ll_mineFragment_waitPayment:
                LogUtil.i(" --------------------  waitPayment ");
                // 待付款
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent intent1 = new Intent(getActivity(), OrderfromListActivity.class);
                    // The "Tag" extra selects which orders OrderfromListActivity lists. The tiles
                    // pass "need_PAy", "need_reciver", "canceled" and "need_after_service" exactly
                    // as written, including case, and the all-orders tile passes no tag.
                    intent1.putExtra("Tag", "need_PAy");
                    startActivity(intent1);
                }

                break;
            case R.id.ll_mineFragment_waitTakeDelivery:
                LogUtil.i(" --------------------  waitTakeDelivery ");
                // 待收货
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent intent1 = new Intent(getActivity(), OrderfromListActivity.class);
                    intent1.putExtra("Tag", "need_reciver");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_mineFragment_waitEvaluate:
                LogUtil.i(" --------------------  waitEvaluate ");
                // 待评价
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    // The to-be-evaluated tile opens the evaluation center instead of the order
                    // list.
                    startActivity(new Intent(getActivity(), EvaluateCenterActivity.class));
                }

                break;
            case R.id.ll_mineFragment_canceled:
                LogUtil.i(" --------------------  waitEvaluate ");
                // 已取消
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent canceled = new Intent(getActivity(), OrderfromListActivity.class);
                    canceled.putExtra("Tag", "canceled");
                    startActivity(canceled);
                }

                break;
            case R.id.ll_mineFragment_afterSale:
                LogUtil.i(" --------------------  afterSale ");
                // 售后
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent refund = new Intent(getActivity(), OrderfromListActivity.class);
                    refund.putExtra("Tag", "need_after_service");
                    startActivity(refund);
                }

                break;


            // 个人主页信息完成
            case R.id.mine_rl_entry_info:
                if (ActivityUtils.isLogin(getActivity(), "个人中心")) {
                    Intent intent1 = new Intent(getActivity(), PersonInfoActivity.class);
                    // floristId is null until paserData has run once, so a tap before the first
                    // load sends a null extra.
                    intent1.putExtra("toMine_florist_id", floristId);
                    getActivity().startActivity(intent1);
                    UmengStatistics.statistics2(getActivity(), "EID_Mine_PersonInfoCount");
                }

                break;
        }
    }

    /**
     * Only delegates to the superclass, so hiding or showing the fragment does not reload data;
     * the refresh happens in onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Only delegates to the superclass; the visibility hint triggers no loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * When logged in, it reloads everything through initData. Otherwise it resets the widgets to
     * logged-out defaults, checking each field for null so that a call before the views are bound
     * does nothing to them.
     */
    private void resetPageState() {
        if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
            initData();
        } else {
            if (mine_coupon_count_txt != null)
                mine_coupon_count_txt.setText("0");
            if (mine_emoney_price != null)
                mine_emoney_price.setText("0");
            if (mine_need_pay_count != null)
                mine_need_pay_count.setVisibility(View.GONE);
            if (mine_need_take_count != null)
                mine_need_take_count.setVisibility(View.GONE);
            if (mine_finish_count != null)
                mine_finish_count.setVisibility(View.GONE);
            if (mine_afterservice_count != null)
                mine_afterservice_count.setVisibility(View.GONE);
            if (mTvEvaluateNum != null)
                mTvEvaluateNum.setVisibility(View.GONE);
            if (mTvLevel != null)
                mTvLevel.setText("登录／注册");
            if (mTvName != null)
                mTvName.setText("昵称");
            if (mTvPhone != null)
                mTvPhone.setVisibility(View.GONE);
            if (piv_mineFragment_headPic != null)
                Glide.with(getActivity()).load(R.drawable.mine_not_login_header).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(new BitmapImageViewTarget(piv_mineFragment_headPic));
        }
    }

    /**
     * Calls resetPageState on every resume, so returning from login, settings or any other opened
     * screen shows the current login state and fresh profile data.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();

        resetPageState();

    }

    /**
     * Only delegates to the superclass; a request still in flight is not cancelled, and its
     * callbacks drop their updates once getActivity() returns null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
