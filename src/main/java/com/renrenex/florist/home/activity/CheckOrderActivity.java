/*
 * Shows the order-review screen for a cart checkout and walks the order from preview to payment.
 * onCreate takes a JSON payload from the launching intent and posts it to load the preview, then
 * fillData fills the address, the totals and a per-shop ListView. Coupon and delivery choices open
 * child activities for a result. A coupon change asks the server to recalculate, while a delivery
 * change is totalled locally. Submitting first checks that every shop has the service rule
 * accepted, then validates the items with the server, submits the order and opens the cashier.
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.goodcart.bean.CheckShoppingCartItemBean;
import com.renrenex.florist.goodcart.view.ShoppingCartBuyDialog;
import com.renrenex.florist.home.adapter.CheckOrderAdapter;
import com.renrenex.florist.home.bean.CheckOrderBean;
import com.renrenex.florist.home.bean.CheckOrderSelectList;
import com.renrenex.florist.home.bean.CheckOrderSelectStateBean;
import com.renrenex.florist.home.bean.FreighRulestListBean;
import com.renrenex.florist.home.bean.SubmitOrderBean;
import com.renrenex.florist.home.view.PopupComplement;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.mine.view.CheckOrderSelectLoadingDialog;
import com.renrenex.florist.shoplist.newversion.PopDialogConvery;
import com.renrenex.florist.utils.JsonUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback reads the response body on the OkHttp callback thread, then moves to the
 * UI thread with runOnUiThread before touching any view. Any row index coming back from the
 * adapter or from a child activity must be valid for both list and couponSelectLsit.
 */
public class CheckOrderActivity extends Activity implements View.OnClickListener
{
    /**
     * Request code that ties onRequestPermissionsResult back to the READ_PHONE_STATE request.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 4369;

    private TextView title_txt;
    private RelativeLayout title_back;

    private RelativeLayout title_right;
    private TextView mTvRight;
    private ImageView mIvRight;
    private RelativeLayout loading_detail_layout;
    private CheckOrderAdapter adapter;
    private Gson gson;
    private String json;
    CheckOrderBean checkOrderBean;

    private TextView totalPrice_txt;
    private TextView check_order_submit;
    private TextView check_order_price_discount;
    private ListView check_order_lv;
    private TextView check_order_name;
    private TextView check_order_phone;
    private TextView check_order_address;
    CheckOrderBean.DataBean dataBean;
    CheckOrderSelectLoadingDialog selectLoadingDialog;
    /**
     * One entry per shop row, added in fillData in the same order as list, so index i in both
     * lists refers to the same shop. The whole list is also sent to SelectCouponActivity.
     */
    ArrayList<CheckOrderSelectList> couponSelectLsit = new ArrayList<>();
    /**
     * Row whose coupon screen is open. It is written before startActivityForResult(…, 2001) and
     * read when the result arrives, and it also picks the row that swapCouponSelectBefore and
     * fillNewData treat as the selected shop.
     */
    private int curSelectCouponPosition = 0;
    /**
     * Delivery-rule index of the selected row, passed to the server when a coupon or delivery
     * state is recalculated.
     */
    private int checkItemDelivery = 0;
    /**
     * Row whose ShippingMethodActivity is open, kept so the 5001 result is written back to the
     * right shop.
     */
    private int curSelectDeliverPosition = 0;
    CheckOrderSelectStateBean SelectStateBean;
    /**
     * Per-shop rows. fillData replaces this with the same list object returned by
     * dataBean.getList(), and it is the list the adapter is built on.
     */
    List<CheckOrderBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * The running totals below are reset and rebuilt by calcEveryprice every time it runs.
     */
    double totalCouponPrice = 0;
    double totalFreight = 0;
    double totalMoneyOff = 0;
    double totalPayTotal = 0;
    double alreadCoupon = 0.00;
    double totalProductPrice = 0;
    double totalAmount;
    /**
     * Raw parameterList array from the item-check response, which paserCheckOrderData sends as the
     * submit-order body.
     */
    JSONArray parameterList;
    StringBuffer AliasString = new StringBuffer();
    /**
     * Money format with at least one integer digit and exactly two decimals, so 12.5 shows as
     * "12.50" and 0 shows as "0.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    /**
     * Text shown in the service-rule dialog, taken from the preview response.
     */
    private String converyStr;
    PopDialogConvery dialogBuild;
    /**
     * Layout used as the anchor view when the complement popup is shown.
     */
    private RelativeLayout popup_;
    private PopupComplement pop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_order);
        gson = new Gson();
        // The payload is passed on to the check-order request as it is. When the extra is absent
        // the views are still set up, but nothing is loaded.
        json = getIntent().getStringExtra("json");

        initTitle();
        initView();
        if (json != null)
            initData();
    }


    private void initTitle()
    {
        title_back = findViewById(R.id.title_back_left);
        title_txt = findViewById(R.id.title_txt_middle);

        title_right = findViewById(R.id.title_right_layout);
        mTvRight = findViewById(R.id.right_tv);
        mIvRight = findViewById(R.id.title_right_img);

        title_txt.setText("核对订单");

        title_right.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);

        // The right-hand title area opens the freight explanation page. onClick only does this
        // once mHtml has been set by a preview response.
        title_right.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }

    private void initView()
    {
        check_order_price_discount = findViewById(R.id.check_order_price_discount);
        check_order_submit = findViewById(R.id.check_order_submit);
        totalPrice_txt = findViewById(R.id.check_order_price);
        check_order_lv = findViewById(R.id.check_order_lv);
        check_order_name = findViewById(R.id.check_order_name);
        check_order_phone = findViewById(R.id.check_order_phone);
        check_order_address = findViewById(R.id.check_order_address);
        loading_detail_layout = findViewById(R.id.rl_loading);
        popup_ = findViewById(R.id.check_order_peant_layout);

        title_back.setOnClickListener(this);
        check_order_submit.setOnClickListener(this);
    }

    private void initData()
    {
        // The full-screen loading layout covers the page until the preview request either succeeds
        // or fails.
        loading_detail_layout.setVisibility(View.VISIBLE);
        Http.check_order_list(HttpCoreUrl.check_order, json, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(CheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 核对订单  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body is read here, off the UI thread, and only the resulting string is
                // handed to the UI runnable.
                String string = response.body().string();
                LogUtil.i(" json === 核对订单   " + string);
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loading_detail_layout.setVisibility(View.GONE);
                        // A success response with no data object and a non-success response both
                        // end in the same "网络异常" toast.
                        if (IsSuccess.isSuccess(string, CheckOrderActivity.this))
                        {
                            checkOrderBean = gson.fromJson(string, CheckOrderBean.class);
                            dataBean = checkOrderBean.getData();
                            if (dataBean != null)
                            {
                                fillData(dataBean);
                            } else
                            {
                                Toast.makeText(CheckOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } else
                        {
                            Toast.makeText(CheckOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private String mHtml;

    private void fillData(final CheckOrderBean.DataBean dataBean)
    {
        // mHtml is the URL used by the title's right button, and converyStr is the service-rule
        // text.
        mHtml = dataBean.getHtml();
        converyStr = dataBean.getCopy();
        totalAmount = dataBean.getTotalAmount();
        // The server's grand total is shown as it stands here. Later only fillNewData or
        // calcEveryprice replace it.
        String format = decimalFormats.format(totalAmount);
        totalPrice_txt.setText(format);
        double totalDiscount = dataBean.getTotalDiscount();
        // The discount is shown as a positive amount whatever its sign, so -3.5 is shown as
        // "3.50".
        String formatDiscount = decimalFormats.format(Math.abs(totalDiscount));
        check_order_price_discount.setText("已为您节省" + formatDiscount + "元");

        CheckOrderBean.DataBean.AddressBean address = dataBean.getAddress();
        // Missing name, phone or address fields are shown as empty text rather than leaving the
        // layout's default text.
        if (address != null)
        {
            String address1 = address.getAddress();
            String name = address.getName();
            String phone = address.getPhone();
            if (name == null)
                name = "";
            check_order_name.setText(name);
            if (phone == null)
                phone = "";
            check_order_phone.setText(phone);
            if (address1 == null)
                address1 = "";
            check_order_address.setText(address1);
        }
        list = dataBean.getList();
        if (list != null && list.size() > 0)
        {
            // Stored preference used as the starting accepted state of the service rule for every
            // shop that isn't "次日达".
            boolean isCheckServerTime = SharedPrefHelper.getInstance().getSelectShopFilterConvery();
            for (int i = 0; i < list.size(); i++)
            {
                // A blank selection entry is added for each shop, keeping couponSelectLsit
                // index-aligned with list.
                CheckOrderSelectList selectList = new CheckOrderSelectList();
                couponSelectLsit.add(selectList);
                List<Integer> availableList = list.get(i).getAvailableList();
                // The coupon count shown on a row is the size of its available-coupon list, or 0
                // when that list is null or empty.
                if (availableList != null && availableList.size() > 0)
                {
                    list.get(i).setCouponCount(availableList.size());
                } else
                {
                    list.get(i).setCouponCount(0);
                }
                // Rows whose delivery date is "次日达" always start with the rule accepted, so
                // toCheckOrder never blocks them.
                if (list.get(i).getDeliveryDate().equals("次日达"))
                {
                    list.get(i).setCheckServiceRule(true);
                } else
                {
                    list.get(i).setCheckServiceRule(isCheckServerTime);
                }
                // The row's mode starts as the first freight rule's mode. A row with no rules
                // keeps whatever mode came from the response.
                List<FreighRulestListBean> freighRulestList = list.get(i).getFreighRulestList();
                if (freighRulestList != null && freighRulestList.size() > 0)
                {
                    list.get(i).setMode(freighRulestList.get(0).getMode());
                }
            }
            // The adapter is created only when there is at least one shop row. On an empty
            // preview, adapter stays null and no click listeners are attached.
            adapter = new CheckOrderAdapter(this, list, couponSelectLsit);
            check_order_lv.setAdapter(adapter);
            setAdapterClickListener();
        }
    }

    private void setAdapterClickListener()
    {
        adapter.setCheckOrderServerRuleClick(new CheckOrderAdapter.checkOrderServerRuleClick()
        {
            @Override
            public void serverRulClick()
            {
                popConveryDialog(false);
            }

            @Override
            public void serverChangeSelectState(int curpostion, boolean isChecked)
            {
                // The row stores the opposite of the isChecked value the adapter reports.
                list.get(curpostion).setCheckServiceRule(!isChecked);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnOnClickItemIntoShopList(new CheckOrderAdapter.OnClickItemIntoShopList()
        {
            @Override
            public void shopListClick(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList)
            {
                // The row's parameter list is turned into JSON and passed to the shop-list screen
                // as its "json" extra.
                JSONArray jsonArray = JsonUtils.generateJson(parameterList);
                LogUtil.i(" -------------------------------------  JSONArray jsonArray" + jsonArray.toString());
                Intent intent = new Intent(CheckOrderActivity.this, CheckOrderShopListActivity.class);
                intent.putExtra("json", jsonArray.toString());
                startActivity(intent);
            }
        });

        adapter.setOnClickItemLayout(new CheckOrderAdapter.onClickItemLayout()
        {
            @Override
            public void onClickCouponLayout(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, String mId, int postion)
            {
                // The row's position is stored into its selection entry before both are sent, and
                // the 2001 result is later written back to this same index.
                curSelectCouponPosition = postion;
                JSONArray jsonArray = JsonUtils.generateJson(parameterList);
                Intent intent = new Intent(CheckOrderActivity.this, SelectCouponActivity.class);
                intent.putExtra("json", jsonArray.toString());
                intent.putExtra("mId", mId);
                CheckOrderSelectList checkOrderSelectList = couponSelectLsit.get(postion);
                checkOrderSelectList.setCurSelCouponPosition(curSelectCouponPosition);
                intent.putExtra("item", checkOrderSelectList);
                // SelectCouponActivity receives the whole selection list, so it can see the
                // coupons already chosen in every shop.
                intent.putExtra("list", couponSelectLsit);
                startActivityForResult(intent, 2001);
            }

            @Override
            public void onClickComplementLayout(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, String mId)
            {
                JSONArray jsonArray = JsonUtils.generateJson(parameterList);
                // The complement popup receives the row's parameter JSON and mId and is anchored
                // at the bottom of the screen.
                popComplementList(jsonArray, mId);
            }

            @Override
            public void onClickDeliverWayLayout(int postion, List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, CheckOrderBean.DataBean.ListBean listBean)
            {
                JSONArray jsonArray = JsonUtils.generateJson(parameterList);
                // The row position is remembered for the 5001 result. Delivery date and freight
                // type are sent so the shipping screen can show the row's current choice.
                curSelectDeliverPosition = postion;

                Intent intent = new Intent(CheckOrderActivity.this, ShippingMethodActivity.class);
                intent.putExtra("json", jsonArray.toString());
                intent.putExtra("mId", "" + listBean.getMId());
                intent.putExtra("deliveryDate", listBean.getDeliveryDate());
                intent.putExtra("FreightType", listBean.getFreightType());
                startActivityForResult(intent, 5001);

            }

            @Override
            public void swapNewCouponDelivery(int curPostion, int deliveryPostion, String curDeliveryRule)
            {
                // A new delivery rule picked inside a row goes straight to the server
                // recalculation with that row's position and rule index.
                curSelectCouponPosition = curPostion;
                checkItemDelivery = deliveryPostion;
                swapCouponSelectBefore(1, curPostion, deliveryPostion, curDeliveryRule);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(" =-===========  onActivityResult " + requestCode + " " + resultCode);
        // Request code 100 comes back from the cashier, and this screen closes whatever the result
        // code is.
        if (requestCode == 100)
        {
            finish();
            return;
        }
        switch (requestCode)
        {
            case 2001:
                // The returned coupon is copied into the selected row's entry. isCurSelCouponItem
                // 1 marks the row as using it with the returned price, and anything else clears it
                // to price "0.00" and id "0". The server recalculation then runs with flag 2.
                if (data != null)
                {
                    CheckOrderSelectList tempItem = data.getParcelableExtra("item");
                    String couponPrice = data.getStringExtra("couponPrice");
                    LogUtil.i(" =-----------------------  = tempItem  " + tempItem.getCouponId() + " " + tempItem.getIsCurSelCouponItem() + " " + tempItem.getCurSelCouponPosition());
                    couponSelectLsit.get(curSelectCouponPosition).setCouponId(tempItem.getCouponId());
                    couponSelectLsit.get(curSelectCouponPosition).setIsCurSelCouponItem(tempItem.getIsCurSelCouponItem());
                    couponSelectLsit.get(curSelectCouponPosition).setCurSelCouponPosition(tempItem.getCurSelCouponPosition());
                    LogUtil.i(" ----------------- couponPrice " + couponPrice);
                    if (tempItem.getIsCurSelCouponItem() == 1)
                    {
                        list.get(curSelectCouponPosition).setCheckCoupon(true);
                        list.get(curSelectCouponPosition).setCouponPrice(couponPrice);
                        list.get(curSelectCouponPosition).setCouponId(tempItem.getCouponId());
                        LogUtil.i(" ----------------- 选中优惠券 totalAmount=" + totalAmount + " " + couponPrice);
                    } else
                    {
                        list.get(curSelectCouponPosition).setCheckCoupon(false);
                        list.get(curSelectCouponPosition).setCouponPrice("0.00");
                        list.get(curSelectCouponPosition).setCouponId("0");
                        LogUtil.i(" ----------------- 撤销优惠券 totalAmount=" + totalAmount + " " + couponPrice);
                    }
                    // A couponPrice of exactly "0" clears the coupon even when the item was marked
                    // as selected.
                    if (couponPrice.equals("0"))
                    {
                        list.get(curSelectCouponPosition).setCheckCoupon(false);
                        list.get(curSelectCouponPosition).setCouponPrice("0.00");
                        list.get(curSelectCouponPosition).setCouponId("0");
                    }
                    //优惠券切换无配送方式
                    swapCouponSelectBefore(2, 0, 0, "");


                }
                break;
            case 5001:
                if (data != null)
                {
                    String FreightType = data.getStringExtra("FreightType");
                    double ShipFee = data.getDoubleExtra("ShipFee", 0.00);
                    LogUtil.i(" -------------- FreightTyp= " + FreightType + " " + ShipFee);

                    double totalAmoutm = list.get(curSelectDeliverPosition).getOrderTotalAmount();
                    // The chosen freight type and fee are written to the remembered row. The total
                    // is then recomputed on the device, without a server call.
                    list.get(curSelectDeliverPosition).setFreightType(FreightType);
                    list.get(curSelectDeliverPosition).setRealityFreight(ShipFee);
                    adapter.setNewData(list);
                    calcEveryprice();
                }
                break;
        }
    }

    /**
     * When the first argument is 1, the second and third arguments are passed on as the shop
     * position and delivery position. Any other value uses curSelectCouponPosition together with
     * that row's own stored checkItemDelivery.
     */
    private void swapCouponSelectBefore(int checkItemDeliver, int isFromNewDelieryRule, int deliverPostion, String curDeliveryRule)
    {
        double oldTotalAmount = dataBean.getTotalAmount();
        double totalDiscount = dataBean.getTotalDiscount();
        LogUtil.i(" ----------------------  toJson OldTotaldiscount = " + totalDiscount);

        double curTotalAmount = list.get(curSelectCouponPosition).getOrderTotalAmount();
        double orderTotalDiscounts = list.get(curSelectCouponPosition).getOrderTotalDiscounts();
        if (checkItemDeliver == 1)
        {
            //新增配送规则后
            toSwapCouponSelectResult(dataBean, list, isFromNewDelieryRule, deliverPostion);

        } else
        {
            FreighRulestListBean freighRulestListBean = null;
            // This refreshes the field from the row, so the recalculation uses the delivery rule
            // the row currently holds.
            checkItemDelivery = list.get(curSelectCouponPosition).getCheckItemDelivery();
            List<FreighRulestListBean> freighRulestList = list.get(curSelectCouponPosition).getFreighRulestList();
            if (freighRulestList != null && freighRulestList.size() > checkItemDelivery)
            {
                freighRulestListBean = freighRulestList.get(checkItemDelivery);
            }
            String mode = "";
            if (freighRulestListBean != null)
            {
                mode = freighRulestListBean.getMode();
            }
            toSwapCouponSelectResult(dataBean, list, curSelectCouponPosition, checkItemDelivery);
        }


    }

    private void toSwapCouponSelectResult(CheckOrderBean.DataBean dataBean, List<CheckOrderBean.DataBean.ListBean> list,
                                          int curPostion, int curDeliveryPostion)
    {
        // One loading dialog is created the first time and reused for each later recalculation. It
        // is shown before the request and dismissed in both callbacks.
        if (selectLoadingDialog == null)
        {
            selectLoadingDialog = new CheckOrderSelectLoadingDialog();
        }
        selectLoadingDialog.show(getFragmentManager(), "");

        // The request body is built from the whole preview and every row, together with the
        // selected shop and delivery indices.
        JSONArray jsonArray = JsonUtils.generateCouponDeliveryStateJson(dataBean, list, curPostion, curDeliveryPostion);

        LogUtil.i(" --------------- json = " + jsonArray.toString());

        Http.check_order_SWAP_state(HttpCoreUrl.check_order_swap_state, jsonArray, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        selectLoadingDialog.dismiss();
                        Toast.makeText(CheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 切换优惠券  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String string = response.body().string();
                LogUtil.i(" json === 切换优惠券   " + string);
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        selectLoadingDialog.dismiss();
                        if (IsSuccess.isSuccess(string, CheckOrderActivity.this))
                        {
                            SelectStateBean = gson.fromJson(string, CheckOrderSelectStateBean.class);
                            CheckOrderSelectStateBean.DataBean selectSateDataBean = SelectStateBean.getData();
                            if (selectSateDataBean != null)
                            {
                                // Only a success response with data updates the page. A
                                // non-success response just dismisses the loading dialog here.
                                fillNewData(selectSateDataBean, curDeliveryPostion);
                            } else
                            {
                                Toast.makeText(CheckOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    private void fillNewData(CheckOrderSelectStateBean.DataBean selectSateDataBean, int curDecliverPostion)
    {
        // Each response row is applied to the local row with the same index, so the response list
        // must be at least as long as list and in the same order.
        List<CheckOrderSelectStateBean.DataBean.ListBean> selectStateListBeen = selectSateDataBean.getList();
        //不论优惠券的还是配送的都得更新
        for (int i = 0; i < list.size(); i++)
        {
            // Freight rules, actual freight, order total and discounts are refreshed for every
            // shop, since one shop's coupon can change the figures of others.
            list.get(i).setFreighRulestList(selectStateListBeen.get(i).getFreighRulestList());
            list.get(i).setRealityFreight(selectStateListBeen.get(i).getRealityFreight());
            list.get(i).setOrderTotalAmount(selectStateListBeen.get(i).getOrderTotalAmount());
            list.get(i).setOrderTotalDiscounts(selectStateListBeen.get(i).getOrderTotalDiscounts());
        }

        // The preview's totals are updated too, so later recalculations start from the server's
        // latest figures.
        dataBean.setTotalAmount(selectSateDataBean.getTotalAmount());
        dataBean.setTotalDiscount(selectSateDataBean.getTotalDiscount());
        //这是计算选中店铺订单数据的
        list.get(curSelectCouponPosition).setProductTotal(selectStateListBeen.get(curSelectCouponPosition).getProductTotal());
        // The selected shop also takes its product total, which the loop above doesn't copy.
        list.get(curSelectCouponPosition).setOrderTotalAmount(selectStateListBeen.get(curSelectCouponPosition).getOrderTotalAmount());
        list.get(curSelectCouponPosition).setOrderTotalDiscounts(selectStateListBeen.get(curSelectCouponPosition).getOrderTotalDiscounts());
        list.get(curSelectCouponPosition).setRealityFreight(selectStateListBeen.get(curSelectCouponPosition).getRealityFreight());

        // The displayed total and the saving come from the server here, and replace any figure
        // calcEveryprice showed before.
        String TotalAmount = decimalFormats.format(selectSateDataBean.getTotalAmount());
        LogUtil.i(" ---------------------- TotalAmount " + TotalAmount + " " + selectSateDataBean.getTotalAmount() + " " + selectSateDataBean.getTotalDiscount());
        totalPrice_txt.setText(TotalAmount);
        double totalDiscount = selectSateDataBean.getTotalDiscount();
        String formatDiscount = decimalFormats.format(Math.abs(totalDiscount));
        check_order_price_discount.setText("已为您节省" + formatDiscount + "元");
        adapter.setNewData(list);
    }

    /**
     * Rebuilds the payable total on the device after a delivery change. Product totals minus
     * money-off and coupon amounts are summed across all shops, the result is floored at zero and
     * freight is added back. Each row's couponPrice must parse as a double.
     */
    private void calcEveryprice()
    {
        totalCouponPrice = 0;
        totalFreight = 0;
        totalMoneyOff = 0;
        totalPayTotal = 0;
        alreadCoupon = 0.00;
        totalProductPrice = 0;
        double ProductTotalPrice = 0;
        for (int i = 0; i < list.size(); i++)
        {
            totalCouponPrice = totalCouponPrice + Double.valueOf(list.get(i).getCouponPrice());
            totalMoneyOff = totalMoneyOff + list.get(i).getMoneyOff();
            totalFreight = totalFreight + list.get(i).getRealityFreight();
            totalPayTotal = totalPayTotal + list.get(i).getOrderTotalAmount();
            ProductTotalPrice = ProductTotalPrice + list.get(i).getProductTotal();
            totalProductPrice = totalProductPrice + dataBean.getList().get(i).getProductTotal();


        }
        LogUtil.i(" ------------------ " + totalFreight + " " + totalCouponPrice + " " + totalMoneyOff + " " + totalPayTotal + ProductTotalPrice);
        // For example, products 100, money-off 20 and coupon 90 give -10, which is shown as 0 plus
        // freight 8, so "8.00" appears.
        double payPrice = ProductTotalPrice - totalMoneyOff - totalCouponPrice;
        double showPrice = (!(payPrice <= 0) ? payPrice : 0) + totalFreight;
        String s = decimalFormats.format(showPrice);
        totalPrice_txt.setText(s);
    }

    private void toCalcOtherCheckOrderCount()
    {

        for (int i = 0; i < list.size(); i++)
        {
            CheckOrderBean.DataBean.ListBean listBean = list.get(i);

            List<Integer> availableList = listBean.getAvailableList();
            int selectCount = 0;
            for (int j = 0; j < couponSelectLsit.size(); j++)
            {
                String couponId = couponSelectLsit.get(j).getCouponId();
                for (int k = 0; k < availableList.size(); k++)
                {
                    if (couponId.equals("" + availableList.get(k)))
                    {
                        selectCount++;
                    }
                }
            }
            listBean.setCouponCount(availableList.size() - selectCount);
        }
    }

    private void popComplementList(JSONArray jsonArray, String mid)
    {
        // A new popup is built on each tap. It is focusable so it takes key and touch focus while
        // it is open.
        pop = new PopupComplement(this, jsonArray, mid);
        pop.setFocusable(true);
        pop.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Page start and end are paired with onPause so the analytics library counts time spent on
        // this screen.
        MobclickAgent.onPageStart("CheckOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("CheckOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.title_back_left:
                finish();
                break;
            case R.id.title_right_layout:
                if (!TextUtils.isEmpty(mHtml)) {
                    Intent intent = new Intent(this, SecondOtherWebViewActivity.class);
                    intent.putExtra("url", mHtml);
                    intent.putExtra("title", "运费说明");
                    intent.putExtra("NEED_WEBIP", false);
                    startActivity(intent);
                }
                break;
            // The submit statistics event is recorded even when toCheckOrder stops at the
            // service-rule dialog.
            case R.id.check_order_submit:
                toCheckOrder();
                UmengStatistics.statistics2(CheckOrderActivity.this, "EID_CheckOrder_CommitOrder");
                break;
        }

    }

    private void intoIm()
    {
        prepareIntoChatActivity();
    }


    private void prepareIntoChatActivity()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            //运行在android6.0以下,不需要申请动态权限
            ImUtils.init(this);
        } else
        {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        READ_PHONE_STATE_REQUEST_CODE);
            } else
            {
                //说明该权限已经有了
                ImUtils.init(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The phone-state permission is asked for only on Android 6.0 and above. ImUtils is
        // initialised only when that permission is granted.
        if (requestCode == READ_PHONE_STATE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            ImUtils.init(this);
        }
    }

    /**
     * Submitting needs the service rule accepted for every shop whose delivery date isn't "次日date"
     * style "次日达". The first shop that fails this opens the rule dialog and stops the submit. With
     * an empty list the check is skipped and the item JSON is built directly.
     */
    private void toCheckOrder()
    {
        if (list != null && list.size() > 0)
        {
            boolean isServerRule = false;
            for (int i = 0; i < list.size(); i++)
            {
                CheckOrderBean.DataBean.ListBean listBean = list.get(i);
                if (!listBean.getDeliveryDate().equals("次日达"))
                {
                    if (!listBean.isCheckServiceRule())
                    {
                        isServerRule = true;
                        break;
                    }
                }
            }
            if (isServerRule)
            {
                popConveryDialog(false);
                return;
            }
        }
        // A null array from the JSON builder is reported as a data error instead of being sent.
        JSONArray jsonArray = JsonUtils.generateNeedCheckItemJson(list);
        if (jsonArray != null)
        {
            LogUtil.i(" jsonArray ===================  结算前 == " + jsonArray.toString());
            toCheckOfOrderItem(jsonArray);
        } else
        {
            LogUtil.i(" jsonArray ===================  结算前 == " + jsonArray);
            Toast.makeText(this, "数据异常，请联系客服人员", Toast.LENGTH_SHORT).show();
        }
    }

    private void popConveryDialog(boolean isHideCheck)
    {
        // A new rule dialog is created on each call, built with the rule text from the preview
        // response.
        dialogBuild = new PopDialogConvery(this, converyStr);
        dialogBuild.HideCheck(isHideCheck);
        dialogBuild.invalidateOptionsMenu();
        dialogBuild.show();
        dialogBuild.setOnItemCheckListener(new PopDialogConvery.onItemCheckListener()
        {
            @Override
            public void SelectCheck()
            {
            }

            @Override
            public void onOk(boolean OkConveryRule)
            {
                // Confirming sets every row, not just one, to the chosen accepted state, then
                // refreshes the list.
                List<CheckOrderBean.DataBean.ListBean> listData = adapter.getListData();
                for (int i = 0; i < listData.size(); i++)
                {
                    listData.get(i).setCheckServiceRule(OkConveryRule);
                }
                adapter.setNewData(listData);
                dialogBuild.dismiss();
            }
        });
        dialogBuild.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // The back key is swallowed while the dialog is open, so it can only be closed
                // through its own buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    return true;
                } else
                {
                    return false;
                }
            }
        });
    }

    /**
     * The server checks whether the chosen items can still be bought. Its response decides between
     * the can't-buy dialog and the actual submit.
     */
    private void toCheckOfOrderItem(JSONArray jsonArray)
    {
        loading_detail_layout.setVisibility(View.VISIBLE);
        Http.check_ShoppingSelect_Item(HttpCoreUrl.check_ShoppingCart_select, jsonArray, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(CheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 校验核对订单商品是否可结算  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String string = response.body().string();
                LogUtil.i(" json === 校验核对订单商品是否可结算   " + string);
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loading_detail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CheckOrderActivity.this))
                        {
                            try
                            {
                                // The raw parameterList is kept as a JSONArray in the field,
                                // because paserCheckOrderData sends it back exactly as received.
                                // The bean parse below is used only to decide which path to take.
                                JSONObject jsonObject = new JSONObject(string);
                                JSONObject data = jsonObject.getJSONObject("data");
                                parameterList = data.getJSONArray("parameterList");
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            checkShoppingCartItemBean = gson.fromJson(string, CheckShoppingCartItemBean.class);

                            CheckShoppingCartItemBean.DataBean itemDetaBean = checkShoppingCartItemBean.getData();

                            List<CheckShoppingCartItemBean.DataBean.ParameterListBean> parameterList = itemDetaBean.getParameterList();
                            // A non-empty error list opens the can't-buy dialog. isPop is true
                            // when some items are still buyable and false when none are, and only
                            // an empty error list goes on to submit.
                            if (itemDetaBean.getErrorList() != null && itemDetaBean.getErrorList().size() > 0)
                            {
                                if (parameterList != null && parameterList.size() > 0)
                                {
                                    //有失效商品&有可购买商品
                                    toPopNotPayDataListOterData(itemDetaBean, true);
                                } else
                                {
                                    //全是失效商品,没有可购买商品
                                    toPopNotPayDataListOterData(itemDetaBean, false);
                                }
                            } else
                            {
                                //无失效商品
                                paserCheckOrderData();
                            }
                        }
                    }
                });
            }
        });

    }

    CheckShoppingCartItemBean checkShoppingCartItemBean;

    private void toPopNotPayDataListOterData(CheckShoppingCartItemBean.DataBean itemDetaBean, boolean isPop)
    {
        List<String> errorList = itemDetaBean.getErrorList();
        // Both dialog buttons only dismiss it. Neither of them submits or changes the order.
        notBuyDialog = ShoppingCartBuyDialog.newInstance(CheckOrderActivity.this, itemDetaBean.getErrorMsg(), isPop, errorList);
        notBuyDialog.show(getFragmentManager(), "SHOPPINGCART_CANT_BUY");
        notBuyDialog.setPopDialogItemClick(new ShoppingCartBuyDialog.PopDialogItemClick()
        {
            @Override
            public void onOkItemClick()
            {
                notBuyDialog.dismiss();
            }

            @Override
            public void onCancleItemClick()
            {
                //取消
                notBuyDialog.dismiss();
            }
        });
    }

    ShoppingCartBuyDialog notBuyDialog;

    /**
     * This posts the stored parameterList to the submit endpoint. Only a success response with
     * data goes on to the cashier.
     */
    private void paserCheckOrderData()
    {

        LogUtil.i("----------------- " + parameterList.toString());
        loading_detail_layout.setVisibility(View.VISIBLE);
        Http.check_order_submit_(HttpCoreUrl.check_submit_order, parameterList, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(CheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 提交订单  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String string = response.body().string();
                LogUtil.i(" json === 提交订单   " + string);
                CheckOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loading_detail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CheckOrderActivity.this))
                        {
                            submitOrderBean = gson.fromJson(string, SubmitOrderBean.class);
                            SubmitOrderBean.DataBean data = submitOrderBean.getData();
                            if (data != null)
                            {
                                paserSubmitOrderData(data);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The created orders are collected as [{"orderId":"…"}] with each id as a string, and passed
     * to the cashier. When orderList is null, nothing happens.
     */
    private void paserSubmitOrderData(SubmitOrderBean.DataBean data)
    {
        List<SubmitOrderBean.DataBean.OrderListBean> orderList = data.getOrderList();
        JSONArray jsonArray = new JSONArray();
        if (orderList != null)
        {
            for (int i = 0; i < orderList.size(); i++)
            {
                JSONObject object = new JSONObject();
                try
                {
                    object.put("orderId", "" + orderList.get(i).getOrderId());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                jsonArray.put(object);
            }
            LogUtil.i(" ----------- 核对订单 json " + jsonArray.toString());
            double amount = data.getNeedPayAmount();
            String format = decimalFormats.format(amount);

            Intent intent = new Intent(this, CashierDeskActivity.class);
            intent.putExtra("orderId", jsonArray.toString());
            // from = 2 tells the cashier it was opened from this screen. Request code 100 makes
            // onActivityResult close this screen when the cashier returns.
            intent.putExtra("from", 2);//来自核对订单
            startActivityForResult(intent, 100);

        }
    }

    private void setDataOldPrice(CheckOrderBean.DataBean dataBean)
    {
    }

    SubmitOrderBean submitOrderBean;

}
