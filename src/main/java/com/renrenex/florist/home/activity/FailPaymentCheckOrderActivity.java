/*
 * Shows an existing order, named by the "orderId" extra, for checking before its remaining amount
 * (尾款) is paid. The order is loaded from the server into the address views, the totals and a list
 * adapter. When the user changes an item's coupon or delivery method, the item's current figures
 * are posted back and the server's recalculated totals are written into both the item and the
 * page. Submitting runs three steps in order: a local check that every item's service terms are
 * accepted, a server check that payment is allowed now, and a binding request that builds the JSON
 * from the list. Only after all three pass does the cashier desk open. The fields list, data,
 * curSelectCouponPosition and checkItemDelivery are shared by these steps. Anything that edits
 * items therefore depends on initData having filled them first.
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.goodcart.bean.CheckShoppingCartItemBean;
import com.renrenex.florist.goodcart.view.ShoppingCartBuyDialog;
import com.renrenex.florist.home.adapter.FailPaymentCheckOrderAdapter;
import com.renrenex.florist.home.bean.CheckOrderBean;
import com.renrenex.florist.home.bean.CheckOrderPayBean;
import com.renrenex.florist.home.bean.FailPaymentCheckOrderBean;
import com.renrenex.florist.home.bean.FialCheckOrderSelectStateBean;
import com.renrenex.florist.home.bean.FreighRulestListBean;
import com.renrenex.florist.home.bean.SubmitOrderBean;
import com.renrenex.florist.home.view.FailPaymentPopupComplement;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.view.CheckOrderSelectLoadingDialog;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.JsonUtils;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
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
 * Handles clicks for the title back button, the title right button and the submit button through
 * the single onClick switch below.
 */
public class FailPaymentCheckOrderActivity extends Activity implements View.OnClickListener {
    private RelativeLayout title_back;
    private TextView title_txt;
    private RelativeLayout title_right;
    private ListView check_order_lv;
    private TextView check_order_price_discount;
    private TextView totalPrice_txt;
    private TextView check_order_submit;
    private TextView check_order_name;
    private TextView check_order_phone;
    private TextView check_order_address;
    ShoppingCartBuyDialog notBuyDialog;
    CheckShoppingCartItemBean checkShoppingCartItemBean;
    /**
     * Also read by onActivityResult, swapCouponSelectBefore and fillNewData, so it must still name
     * the edited item when the swap response arrives.
     */
    private int curSelectCouponPosition = 0; //选择优惠券的适配器的 item 的index
    /**
     * Index into the edited item's freight rules list; it is set before a swap and written back
     * into the item by fillNewData.
     */
    int checkItemDelivery;
    private FailPaymentCheckOrderAdapter adapter;
    private FailPaymentPopupComplement pop;
    private RelativeLayout popup_;
    private RelativeLayout loading_detail_layout;
    /**
     * Kept after the first load. fillNewData updates data in place, so later swaps read the newest
     * page totals from it.
     */
    FailPaymentCheckOrderBean checkOrderBean;  //数据
    FailPaymentCheckOrderBean.DataBean data;
    /**
     * fillData replaces this with the server's list, and the adapter is built from this same
     * reference, so changes to an item's setters show after the adapter is notified.
     */
    List<FailPaymentCheckOrderBean.DataBean.ListBean> list = new ArrayList<>();
    StringBuffer AliasString =  new StringBuffer();  //别名
    FialCheckOrderSelectStateBean SelectStateBean;
    private Gson gson;
    SubmitOrderBean submitOrderBean;
    JSONArray parameterList;
    CheckOrderSelectLoadingDialog selectLoadingDialog;
    private String orderId;

    /**
     * Always prints two decimals and at least one integer digit, for example 5 becomes "5.00" and
     * 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    double totalAmount;
    private boolean chooseDiscounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_order);

        gson = new Gson();
        // With no orderId, initData is skipped and the screen keeps its layout defaults with no
        // adapter.
        orderId = getIntent().getStringExtra("orderId");
        LogUtil.i(" ---------------- failPaymentCheckOrder = " + orderId);
        // initTitle must run before initView, because initView sets a listener on title_back,
        // which only initTitle looks up.
        initTitle();
        initView();
        if(!TextUtils.isEmpty(orderId))
            initData();
    }

    private void initTitle(){
        title_back = (RelativeLayout) findViewById(R.id.title_back_left);
        title_txt = (TextView) findViewById(R.id.title_txt_middle);
        title_right = (RelativeLayout) findViewById(R.id.title_right_layout);
        title_txt.setText("核对订单");
        title_right.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }
    private void initView(){
        check_order_price_discount = (TextView) findViewById(R.id.check_order_price_discount);
        check_order_submit = (TextView) findViewById(R.id.check_order_submit);
        totalPrice_txt = (TextView) findViewById(R.id.check_order_price);
        check_order_lv = (ListView) findViewById(R.id.check_order_lv);
        check_order_name = (TextView) findViewById(R.id.check_order_name);
        check_order_phone = (TextView) findViewById(R.id.check_order_phone);
        check_order_address = (TextView) findViewById(R.id.check_order_address);
        loading_detail_layout = (RelativeLayout) findViewById(R.id.rl_loading);
        popup_ = (RelativeLayout) findViewById(R.id.check_order_peant_layout);

        title_back.setOnClickListener(this);
        check_order_submit.setOnClickListener(this);
    }

    private void initData(){
        // The overlay is hidden again on both the failure path and the response path.
        loading_detail_layout.setVisibility(View.VISIBLE);
        Http.fail_pay_MENT_check_order_list(HttpCoreUrl.fail_payment_check_order, orderId,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks off the main thread, so every view change is posted
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(FailPaymentCheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 尾款核对订单  请求失败 ");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread. It can be consumed only once, so
                // the string is captured as final for the UI runnable.
                final String string = response.body().string();
                LogUtil.i(" json === 尾款核对订单   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        // A missing data object and an unsuccessful response both end in the same
                        // "网络异常" toast, with nothing filled in.
                        if(IsSuccess.isSuccess(string, FailPaymentCheckOrderActivity.this)) {
                            checkOrderBean = gson.fromJson(string, FailPaymentCheckOrderBean.class);
                            data = checkOrderBean.getData();
                            if(data != null)
                                fillData(data);
                            else
                                Toast.makeText(FailPaymentCheckOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(FailPaymentCheckOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void fillData(FailPaymentCheckOrderBean.DataBean  data){
        // The server's order id replaces the one from the intent, and every later request and
        // screen uses it.
        orderId = "" + data.getOrderId();
        totalAmount = data.getTotalAmount();
        String TotalAmount = decimalFormats.format(totalAmount);
        totalPrice_txt.setText(TotalAmount);
        double totalDiscount = data.getTotalDiscount();
        // Math.abs makes the saved amount positive whichever sign the server uses, for example
        // -12.5 is shown as "已为您节省12.50元".
        String discount = decimalFormats.format(Math.abs(totalDiscount));
        check_order_price_discount.setText("已为您节省" + discount + "元");
        FailPaymentCheckOrderBean.DataBean.AddressBean AddressInfo = data.getAddress();
        // Without an address, the three address views keep their layout text; each null field is
        // shown as empty.
        if (AddressInfo != null) {
            String detailed = AddressInfo.getAddress();
            String name = AddressInfo.getName();
            String phode = AddressInfo.getPhone();
            name = (name == null ? "" : name);
            check_order_name.setText(name); //收货人姓名

            phode = (phode == null ? "" : phode);
            check_order_phone.setText(phode); //收货人电话

            detailed = (detailed == null ? "" : detailed);
            check_order_address.setText(detailed); //收货人所在省市区街道
        }
        list = data.getList();
        // Each item's coupon count is the size of its available list, for example [3, 7] gives 2,
        // and a null or empty list gives 0. With no items, no adapter is created and its callbacks
        // never fire.
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                List<Integer> sizeList = list.get(i).getAvailableList();
                int SizeList;
                if(sizeList != null && sizeList.size() > 0){
                    SizeList = sizeList.size();
                    list.get(i).setCouponCount(SizeList);
                }else{
                    list.get(i).setCouponCount(0);
                }
            }

            // The adapter is created only here, so callbacks that use adapter require fillData to
            // have run with a non-empty list.
            adapter = new FailPaymentCheckOrderAdapter(FailPaymentCheckOrderActivity.this, list);
            check_order_lv.setAdapter(adapter);
            // Must come after the adapter exists, because every listener is registered on it.
            setAdapterClickListener();
        }
    }

    private void setAdapterClickListener() {
        adapter.setCheckOrderServerRuleClick(new FailPaymentCheckOrderAdapter.checkOrderServerRuleClick() {
            @Override
            public void serverRulClick() {
                Intent intent = new Intent(FailPaymentCheckOrderActivity.this, ServerRuleActivity.class);
                startActivity(intent);
            }

            @Override
            public void serverChangeSelectState(int position, boolean selSta) {
                // selSta is the item's current state as reported by the adapter, so storing its
                // inverse toggles the item's acceptance of the terms.
                list.get(position).setCheckServiceRule(!selSta);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnOnClickItemIntoShopList(new FailPaymentCheckOrderAdapter.OnClickItemIntoShopList() {
            @Override
            public void shopListClick(List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList) {
                // Only the orderId is passed on; the clicked item's parameter list is not
                // forwarded.
                Intent intent = new Intent(FailPaymentCheckOrderActivity.this, FailCheckOrderShopListActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });

        adapter.setOnClickItemLayout(new FailPaymentCheckOrderAdapter.onClickItemLayout() {
            @Override
            public void onClickCouponLayout(int position, double price, double discount) {
                // Saved so the result for request 2001 updates this item.
                curSelectCouponPosition = position;
                Intent intent = new Intent(FailPaymentCheckOrderActivity.this, FailPaymentSelectCouponActivity.class);
                // The current coupon id is sent only when the item has a coupon applied; otherwise
                // an empty string is sent.
                String curCouponId = list.get(position).isCheckCoupon() ? list.get(position).getCouponId() : "";
                intent.putExtra("CurSelCouponId", curCouponId);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 2001);
            }

            @Override
            public void onClickComplementLayout(List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> Alias, String remainPrice) {
                popComplementList();
            }

            @Override
            public void onClickDeliverWayLayout(int position, List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, CheckOrderBean.DataBean.ListBean listItemData) {
                // The item's parameters are serialized to a JSON array string for the shipping
                // screen, and the result returns under request code 5001.
                JSONArray array = JsonUtils.generateJson(parameterList);
                Intent intent = new Intent(FailPaymentCheckOrderActivity.this, ShippingMethodActivity.class);
                intent.putExtra("json", array.toString());
                intent.putExtra("mId", "" + listItemData.getMId());
                intent.putExtra("deliveryDate", listItemData.getDeliveryDate());
                intent.putExtra("FreightType", listItemData.getFreightType());
                startActivityForResult(intent, 5001);
            }

            @Override
            public void swapNewCouponDelivery(int position, int checkItemDeliveryNew, String mode) {
                // The changed item becomes curSelectCouponPosition, which the swap below works on,
                // and the new delivery index is kept for fillNewData.
                curSelectCouponPosition = position;
                checkItemDelivery = checkItemDeliveryNew;
                // Way 1 tells swapCouponSelectBefore to use this mode name as given, instead of
                // looking it up from the item's freight rules.
                swapCouponSelectBefore(1, mode);
            }
        });
    }

    /**
     * 处理收银台、优惠券和配送方式的返回结果*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(" =-===========  onActivityResult " + requestCode + " " + resultCode);
        switch (requestCode) {
            // Returning from the cashier desk closes this screen whatever the result code.
            case 100:  //跳转收银台
                finish();
                break;
            case 2001:  //选择优惠券
                if(data != null) {
                    String couponPrice = data.getStringExtra("couponPrice");
                    String CouponId = data.getStringExtra("CouponId");
                    boolean alreadySelect = data.getBooleanExtra("alreadySelect", false);
                    // Picking the coupon already applied clears it: price "0.00" and id "0". For
                    // example, an item holding "15" that gets "15" back is cleared, while getting
                    // "22" with price "10" applies that coupon. Both extras are expected to be
                    // present.
                    if(CouponId.equals(list.get(curSelectCouponPosition).getCouponId())){
                        list.get(curSelectCouponPosition).setCheckCoupon(false);
                        list.get(curSelectCouponPosition).setCouponPrice("0.00");
                        list.get(curSelectCouponPosition).setCouponId("0");
                    }else{
                        list.get(curSelectCouponPosition).setCheckCoupon(true);
                        list.get(curSelectCouponPosition).setCouponPrice(couponPrice);
                        list.get(curSelectCouponPosition).setCouponId(CouponId);
                    }
                    // A returned price of exactly the string "0" also clears the coupon, even when
                    // the id differs.
                    if (couponPrice.equals("0")) {
                        list.get(curSelectCouponPosition).setCheckCoupon(false);
                        list.get(curSelectCouponPosition).setCouponPrice("0.00");
                        list.get(curSelectCouponPosition).setCouponId("0");
                    }

                    // Way 2 recalculates with the item's stored delivery choice, since only the
                    // coupon changed.
                    swapCouponSelectBefore(2, "");
                }
                break;
            case 5001:  //配送方式
                if(data != null) {
                    String swapNsernewCompany = data.getStringExtra("FreightType");
                }
                break;
        }
    }

    private void swapCouponSelectBefore(int WayId, String modeNew){
        // The page totals and the item's totals from before the change are sent together, so the
        // server can recalculate them against the new coupon or mode.
        double TotalAmount = this.data.getTotalAmount();
        double Totaldiscount = this.data.getTotalDiscount();
        LogUtil.i(" ----------------------  toJson OldTotaldiscount = " + Totaldiscount);
        double OrderTotalAmount = list.get(curSelectCouponPosition).getOrderTotalAmount(); //每个订单的价格
        double OrderTotalDiscounts = list.get(curSelectCouponPosition).getOrderTotalDiscounts(); //每个订单的折扣价格
        boolean chooseDiscounts = list.get(curSelectCouponPosition).isChooseDiscounts();

        String mode = null; //配送方式名称
        if (WayId == 1) {
            mode = modeNew;
        } else {
            // Storing the item's own index in the field lets fillNewData write the same index
            // back.
            checkItemDelivery = list.get(curSelectCouponPosition).getCheckItemDelivery();
            List<FreighRulestListBean> RulestListBean = list.get(curSelectCouponPosition).getFreighRulestList();
            FreighRulestListBean rules = null;
            // A null rule list or an index past its end gives a null mode, for example an index of
            // 2 with only 2 rules.
            if (RulestListBean != null && RulestListBean.size() > checkItemDelivery)
                rules = RulestListBean.get(checkItemDelivery);
            mode = (rules != null ? rules.getMode() : null);
        }
        // This is read after onActivityResult has updated the item, so a cleared coupon is sent as
        // "0".
        String couponId = list.get(curSelectCouponPosition).getCouponId();
        int OrderTotalMid = list.get(curSelectCouponPosition).getMId(); //每个订单的id
        toSwapCouponSelectResult(list.get(curSelectCouponPosition), couponId, TotalAmount, Totaldiscount, OrderTotalAmount, OrderTotalDiscounts, mode, OrderTotalMid, chooseDiscounts);
    }

    /**
     * 切换优惠券**/
    private void toSwapCouponSelectResult(FailPaymentCheckOrderBean.DataBean.ListBean data, String couponId, double totalAmount, double totalDiscount, double OrderTotalAmount, double OrderTotalDiscounts, String mode, int mId, boolean chooseDiscounts){
        // The dialog is created once and reused. It is dismissed on both callback paths.
        if(selectLoadingDialog == null)
            selectLoadingDialog = new CheckOrderSelectLoadingDialog();
        selectLoadingDialog.show(getFragmentManager(), "");
        JSONObject json = JsonUtils.generateFailCouponDeliveryStateJson(orderId, couponId, totalAmount, totalDiscount, OrderTotalAmount, OrderTotalDiscounts, mode, chooseDiscounts);
        LogUtil.i(" --------------- json = " + json.toString());
        Http.fail_check_order_SWAP_state(HttpCoreUrl.fail_check_order_swap_state, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectLoadingDialog.dismiss();
                        Toast.makeText(FailPaymentCheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 尾款切换优惠券  请求失败 ");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 尾款切换优惠券   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectLoadingDialog.dismiss();
                        // An unsuccessful response only dismisses the dialog, and the item keeps
                        // its locally changed coupon fields.
                        if(IsSuccess.isSuccess(string, FailPaymentCheckOrderActivity.this)) {
                            SelectStateBean = gson.fromJson(string, FialCheckOrderSelectStateBean.class);
                            FialCheckOrderSelectStateBean.DataBean data = SelectStateBean.getData();
                            if(data != null)
                                fillNewData(data);
                            else
                                Toast.makeText(FailPaymentCheckOrderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Server results go to the item at curSelectCouponPosition, and the page totals in data are
     * updated in place, so the next swap starts from these numbers.
     */
    private void fillNewData(FialCheckOrderSelectStateBean.DataBean data) {
        List<FreighRulestListBean> rulesList = data.getFreighRulestList();
        String mode = data.getMode();
        list.get(curSelectCouponPosition).setFreighRulestList(rulesList);
        list.get(curSelectCouponPosition).setMode(mode);
        // Restores the delivery index chosen before the request, because the server response
        // carries the mode name, not the index.
        list.get(curSelectCouponPosition).setCheckItemDelivery(checkItemDelivery);
        FailPaymentCheckOrderBean.DataBean data2 = this.data;
        data2.setTotalAmount(data.getTotalAmount());
        data2.setTotalDiscount(data.getTotalDiscount());
        list.get(curSelectCouponPosition).setProductTotal(data.getProductTotal());
        list.get(curSelectCouponPosition).setOrderTotalAmount(data.getOrderTotalAmount());
        list.get(curSelectCouponPosition).setOrderTotalDiscounts(data.getOrderTotalDiscounts());
        list.get(curSelectCouponPosition).setNotPaidAmount(data.getNotPaidAmount());


        // The totals are formatted the same way as in fillData, with the discount shown as a
        // positive amount.
        String TotalAmount = decimalFormats.format(data.getTotalAmount());
        LogUtil.i(" ---------------------- TotalAmount " + TotalAmount + " " + data.getTotalAmount() + " " + data.getTotalDiscount());
        totalPrice_txt.setText(TotalAmount);

        double totalDiscount = data.getTotalDiscount();
        String discount = decimalFormats.format(Math.abs(totalDiscount));
        check_order_price_discount.setText("已为您节省" + discount + "元");
        // This loop only logs each item's mode and discount.
        for (int m = 0; m < list.size(); m++) {
            LogUtil.i(" ---------------------------------- " + list.get(m).getMode() + " " + list.get(m).getOrderTotalDiscounts());
        }
        // Hands the updated list back so the rows show the new amounts and mode.
        adapter.setNewData(list);
    }

    private void popComplementList(){
        // A new popup is built on each click with the current orderId and shown at the bottom
        // center of the page layout.
        pop = new FailPaymentPopupComplement(FailPaymentCheckOrderActivity.this, orderId);
        pop.setFocusable(true);
        pop.showAtLocation(popup_, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPause under the same page name, so each visible period is
        // recorded as one page view.
        MobclickAgent.onPageStart("CheckOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CheckOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_left:
                finish();
                break;
            case R.id.check_order_submit:
                toCheckOrder();
                break;
            case R.id.title_right_layout:
                intoIm();
                break;
        }
    }

    private void intoIm(){
        prepareIntoChatActivity();
    }

    private void prepareIntoChatActivity() {

        // From API 23 on, READ_PHONE_STATE must be granted at runtime before ImUtils.init. Older
        // versions grant it at install, so init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                ImUtils.init(this);

            }else{
                // The same request code is matched in onRequestPermissionsResult, which completes
                // the init once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
            }
        }else{
            ImUtils.init(this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        if(requestCode == 4369) {
            // If the permission is denied or the result is empty, nothing happens, and the user
            // has to tap again.
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // 权限已授予，初始化sdk
                ImUtils.init(this);

            }
        }
    }
    //提交订单
    private void toCheckOrder(){
        // Every item must have its service terms accepted, and the first unaccepted item blocks
        // submission. A null or empty list skips the check and goes straight to the server check.
        if(list != null && list.size() > 0){
            boolean isCheck = false;
            for (int i = 0; i < list.size(); i++) {
                if(!list.get(i).isCheckServiceRule()){
                    isCheck = true;
                    break;
                }
            }
            if(isCheck){
                Toast.makeText(FailPaymentCheckOrderActivity.this, "请选择接收预售条款服务！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //是否可以结算尾款
        checkFailPayState();
    }

    private void checkFailPayState(){
        // The "cashierDesk" argument asks the server whether the remaining amount may be paid now
        // for this order.
        Http.Check_Order_Pay(HttpCoreUrl.check_order_pay, orderId, "cashierDesk", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(FailPaymentCheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 校验是否是可结算尾款的时间  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("尾款的时间" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        Type type = new TypeToken<CheckOrderPayBean>(){}.getType();
                        // The bean is parsed before the success check. Only when its data reports
                        // success does the flow move on to the binding request.
                        CheckOrderPayBean bean = (CheckOrderPayBean)gson.fromJson(string,type);
                        if(IsSuccess.isSuccess(string, FailPaymentCheckOrderActivity.this)) {
                            // 填充数据
                            if(bean.getData() != null && bean.getData().isSuccess()){
                                GenerateTailNeedCheckJson();
                            }else{
                                // When payment is not allowed, the server's message is shown if
                                // present; otherwise the tap gives no feedback.
                                if(bean.getData() != null && !TextUtils.isEmpty(bean.getData().getMsg())){
                                    Toast.makeText(FailPaymentCheckOrderActivity.this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                });
            }
        });
    }

    private void GenerateTailNeedCheckJson(){
        //是否可以结算尾款  结算
        JSONObject jsonArray = JsonUtils.generateFailNeedCheckItemJson(list, orderId);
        if(jsonArray != null) {
            LogUtil.i(" jsonArray ===================  结算前 == " + jsonArray.toString());
            toBandUserSelectInfo(jsonArray);
        }else {
            LogUtil.i(" jsonArray ===================  结算前 == " + jsonArray);
            Toast.makeText(FailPaymentCheckOrderActivity.this, "数据异常，请联系客服人员", Toast.LENGTH_SHORT).show();
        }
    }

    private void toBandUserSelectInfo(JSONObject jsonArray){
        // The overlay covers the screen during binding and is hidden on both callback paths.
        loading_detail_layout.setVisibility(View.VISIBLE);
        Http.band_fail_check_order_info(HttpCoreUrl.fail_band_user_info, jsonArray, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        Toast.makeText(FailPaymentCheckOrderActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 支付尾款校验并绑定核对订单商品是否可结算  请求失败 ");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 支付尾款校验并绑定校对订单商品是否可结算   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_detail_layout.setVisibility(View.GONE);
                        if(IsSuccess.isSuccess(string, FailPaymentCheckOrderActivity.this)) {
                            try {
                                // optBoolean gives false when success is missing, while getBoolean
                                // and getString throw JSONException when their keys are missing.
                                // That exception is only printed, so no toast or navigation
                                // follows.
                                JSONObject json = new JSONObject(string);
                                JSONObject data = json.optJSONObject("data");
                                boolean success = data.optBoolean("success");
                                boolean cashierDesk = data.getBoolean("cashierDesk");  //true  可以支付
                                String msg = data.getString("msg");
                                LogUtil.i(" ------------------------ orderId  success " + success + " " + orderId);
                                // The cashier desk opens only when both cashierDesk and success
                                // are true. cashierDesk true without success shows a fixed error
                                // toast.
                                if(cashierDesk){
                                    if(success){
                                        ToCashierDeskActivity();
                                    }else{
                                        Toast.makeText(FailPaymentCheckOrderActivity.this, "数据异常，请联系客服!", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    if(!TextUtils.isEmpty(msg)){
                                        Toast.makeText(FailPaymentCheckOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    // When payment is refused, a logged-in user is sent to the
                                    // full order list with Tag "all", after any server message is
                                    // shown.
                                    if(ActivityUtils.isLogin(FailPaymentCheckOrderActivity.this, "支付尾款订单")){
                                        Intent intent = new Intent(FailPaymentCheckOrderActivity.this, OrderfromListActivity.class);
                                        intent.putExtra("Tag", "all");
                                        startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    private void ToCashierDeskActivity(){
        //跳转收银台
        JSONArray jArray = new JSONArray();
        if(orderId != null){
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", "" + orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jArray.put(json);
        }

        Intent intent = new Intent(FailPaymentCheckOrderActivity.this, CashierDeskActivity.class);
        intent.putExtra("orderId", jArray.toString());
        intent.putExtra("from", 2);
        // Request code 100 makes onActivityResult finish this screen when the cashier desk
        // returns.
        startActivityForResult(intent, 100);
    }

    /**弹窗*/
    private void toPopNotPayDataListOterData(CheckShoppingCartItemBean.DataBean dataListOther, boolean isClickJieSuan) {
        // Shows the given error message and list of items that cannot be bought; both the OK and
        // the cancel buttons only dismiss the dialog.
        List<String> ErrorListOther = dataListOther.getErrorList(); //不可结算商品的信息
        notBuyDialog = ShoppingCartBuyDialog.newInstance(this, dataListOther.getErrorMsg(), isClickJieSuan, ErrorListOther);
        notBuyDialog.show(this.getFragmentManager(), "SHOPPINGCART_CANT_BUY");
        notBuyDialog.setPopDialogItemClick(new ShoppingCartBuyDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                notBuyDialog.dismiss();
            }
            @Override
            public void onCancleItemClick() {
                notBuyDialog.dismiss();
            }
        });
    }

    private void calcEveryprice() {}

    private void setDataOldPrice(CheckOrderBean.DataBean bean) {}
}
