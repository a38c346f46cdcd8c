/*
 * Shows the direct-shipping cart check page. It loads the cart from the server, lets the user tick
 * items, change counts, delete items in edit mode and pick a transport type, then checks the
 * ticked items with the server and submits the order. Each server call goes through Http with an
 * OkHttp Callback and hands its result to runOnUiThread before touching views. A loading overlay
 * is shown before each request and hidden in every callback. The adapter, unitProjected, the
 * receiver fields and typeOfTraffic are set by the load and delete responses. The totals, the
 * transport popup and the submit dialog all read those fields.
 */
package com.renrenex.florist.tempactivity.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.tempactivity.adapter.DirectGoodcartAdapter;
import com.renrenex.florist.tempactivity.bean.DirectGoodcartCheckBean;
import com.renrenex.florist.tempactivity.bean.DirectGoodcartUpdateBean;
import com.renrenex.florist.tempactivity.bean.DirectSubmintBean;
import com.renrenex.florist.tempactivity.bean.ProductListBean;
import com.renrenex.florist.tempactivity.utils.DirectUtils;
import com.renrenex.florist.tempactivity.view.DialogDirectGoodCartDetail;
import com.renrenex.florist.tempactivity.view.DirectCheckResultDialog;
import com.renrenex.florist.tempactivity.view.DirectGoodcartFreightPop;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.MyOrderListview;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;

public class DirectGoodcartActivity extends Activity implements View.OnClickListener {
    private TextView title_txt, title_right_edit;
    private RelativeLayout title_back;
    private LinearLayout direct_shop_convey_type_layout, direct_goodcart_check_layout, direct_bottom_submit_layout;
    private MyOrderListview direct_order_detail_lv;
    private TextView direct_shop_estimated_price, direct_shop_total_price, direct_shop_pack_price, direct_shop_convey_type, direct_goodcart_submit, diret_goodcart_price
            , direct_detail_lv_showall;
    private RelativeLayout direct_shop_estimated_price_layout, loading_page_detail;
    private ImageView direct_goodcart_check;
    private Gson gson;
    private TextView direct_shop_convey_type_txt, direct_config_time;
    private ScrollView direct_goodcrat_list_sv;
    private String httpUrl;
    private NetAndDataStateView net_data_;
    /**
     * Flipped only in showListAll. It is passed into every new adapter, so the expanded or
     * collapsed list state survives a reload after a delete.
     */
    private boolean isShowAll = false;
    /**
     * Decides what the bottom button does: when false it starts the settlement check, when true it
     * asks to delete. The title button toggles it.
     */
    private boolean isEditState = false;//编辑模式
    private DirectGoodcartAdapter adapter;
    /**
     * Replaced by each successful load or delete response; the page reads its product list,
     * receiver data and transport options.
     */
    DirectGoodcartCheckBean checkBean;
    DirectSubmintBean ChcekSubmitBean;
    /**
     * Receiver details from the most recent load. submitOrderPop uses them to prefill the confirm
     * dialog, whose onOk returns the values that are actually sent.
     */
    String receiverName, receiverAddress, receiverPhone;
    /**
     * Per-item packing cost from the server. UpdateProductCheckOtherValue multiplies it by each
     * checked item's count.
     */
    double unitProjected;
    /**
     * Stays true throughout this class. It is only handed to each new adapter.
     */
    private boolean isGoodcartCheckCanEdit = true;
    DirectGoodcartUpdateBean updateBean;
    List<String> typeOfTraffic;
    /**
     * Flipped by checkAll and passed to each new adapter. When it is true, fillData recalculates
     * the totals right after building the adapter.
     */
    private boolean isCheckAll;
    /**
     * Width of the transport-type row, captured in onWindowFocusChanged and used as the popup
     * width. It stays 0 until that callback first runs.
     */
    int ViewWidth;
    DirectGoodcartFreightPop ConveyPop;
    /**
     * Pattern gives at least one integer digit, exactly two decimals and no grouping. For example,
     * 0 becomes "0.00" and 1234.5 becomes "1234.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private DialogDirectGoodCartDetail dialog;
    CommonDialog hintDialog;
    DirectCheckResultDialog checkResultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_goodcart_);
        gson = new Gson();
        // Views must be bound before initData runs, because the loading overlay is shown at once
        // and the callbacks write into these views.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        loading_page_detail.setVisibility(View.VISIBLE);
        // OkHttp calls these methods on a worker thread. For that reason each branch posts its
        // view work through runOnUiThread.
        Http.get_DIRECT_GOODCART_CHECK_List(HttpCoreUrl.add_direct_GoodCart_Check, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DirectGoodcartActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 直发核对列表   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        showNetConnentState(1);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a String on the worker thread, since it can be consumed only
                // once. The final copy is what the UI runnable parses.
                final String string = response.body().string();
                LogUtil.i(" json ===直发  核对列表    " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        // A response that IsSuccess rejects swaps the list for the retry view, the
                        // same as a network failure.
                        if (IsSuccess.isSuccess(string, DirectGoodcartActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            checkBean = gson.fromJson(string, DirectGoodcartCheckBean.class);
                            // If the parsed bean or its data is null, nothing is redrawn and the
                            // previous list stays visible.
                            if (checkBean != null && checkBean.getData() != null) {
                                paserGoodcartCheckData(checkBean.getData());
                            }
                        } else {
                            showNetConnentState(1);
                        }
                    }
                });
            }
        });
    }

    /*
    处理直发核实购物车的数据
     */
    private void paserGoodcartCheckData(DirectGoodcartCheckBean.DataBean data) {
        // Kept in fields so the later settlement dialog can prefill the receiver without another
        // request.
        receiverAddress = data.getReceiverAddress();
        receiverName = data.getReceiverName();
        receiverPhone = data.getReceiverPhone();
        // Both totals start at zero on each reload. They are recalculated when a check or count
        // changes, or when check-all is on.
        direct_goodcrat_list_sv.setVisibility(View.VISIBLE);
        direct_shop_total_price.setText("0.00");
        diret_goodcart_price.setText("0.00");
        List<ProductListBean> productList = data.getProductList();
        // Runs before fillData so that unitProjected is already set when fillData recalculates
        // totals with check-all on.
        fillDataOterData(data);
        fillData(productList);
    }

    /*
    处理其他的数据
     */
    private void fillDataOterData(DirectGoodcartCheckBean.DataBean data) {
        typeOfTraffic = data.getTypeOfTraffic();
        // The first transport option becomes the default label. If the list is null or empty, the
        // label keeps whatever text it had.
        if (typeOfTraffic != null && typeOfTraffic.size() > 0) {
            direct_shop_convey_type.setText("" + typeOfTraffic.get(0));
        }
        unitProjected = data.getUnitProjected();
        String packTotal = decimalFormats.format(unitProjected);
        // At load time this shows the unit packing cost, not a total, because no items are counted
        // yet.
        direct_shop_pack_price.setText("¥" + packTotal);
        String freight = data.getFreight();
        // Freight is shown exactly as the server's string; only its colour is set here.
        direct_shop_estimated_price.setText(freight);
        int color = ContextCompat.getColor(this, R.color.red_price_color_txt);
        direct_shop_estimated_price.setTextColor(color);
    }

    /*
    显示网络错误
     */
    private void showNetConnentState(int netConnentState) {
        // The list is hidden for any state value, but only state 1 shows the error view and wires
        // the retry.
        direct_goodcrat_list_sv.setVisibility(View.GONE);
        if (netConnentState == 1) {
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(0);
            // Retry always reruns the full initData load. This holds even when the failure came
            // from a delete, count update or settlement check.
            net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    initData();
                }
            });
        }
    }

    //填充lv数据
    private void fillData(List<ProductListBean> productList) {
        if (productList != null) {
            // The show-all toggle appears only when there are more than three products. With
            // exactly three it is hidden.
            if (productList.size() > 3) {
                direct_detail_lv_showall.setVisibility(View.VISIBLE);
            } else {
                direct_detail_lv_showall.setVisibility(View.GONE);
            }
            direct_order_detail_lv.setVisibility(View.VISIBLE);
            // A new adapter is built on every load, with the current show-all, editable and
            // check-all flags, so those choices carry over a reload.
            adapter = new DirectGoodcartAdapter(this, productList, isShowAll, isGoodcartCheckCanEdit, isCheckAll);
            direct_order_detail_lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The two price labels were just reset to 0.00. With check-all on, the selected items
            // must be summed again at once.
            if (isCheckAll) {
                UpdateProductCheckOtherValue();
            }
            // The listener is attached to each new adapter, because the old adapter and its
            // listener are dropped on reload.
            adapter.setOnDirectItemContrlListener(new DirectGoodcartAdapter.onDirectItemContrlListener() {
                @Override
                public void onChangChange() {

                }

                @Override
                public void onCountAdd(int position, String productCartId) {
                    // Add and subtract both send the same update request with the row position and
                    // cart id; no direction is passed from here.
                    upDataDirectGoodcartItemCount(position, productCartId);
                }

                @Override
                public void onCountSub(int position, String productCartId) {
                    upDataDirectGoodcartItemCount(position, productCartId);
                }

                @Override
                public void UpdateProductItemCheckOtherValue() {
                    // Totals are recomputed from the adapter's check flags before the rows are
                    // refreshed, so labels and rows stay in step.
                    UpdateProductCheckOtherValue();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initView() {
        direct_shop_estimated_price_layout = (RelativeLayout) findViewById(R.id.direct_shop_estimated_price_layout);
        direct_shop_estimated_price = (TextView) findViewById(R.id.direct_shop_estimated_price);
        direct_config_time = (TextView) findViewById(R.id.direct_config_time);
        direct_shop_total_price = (TextView) findViewById(R.id.direct_shop_total_price);
        direct_shop_pack_price = (TextView) findViewById(R.id.direct_shop_pack_price);
        direct_shop_convey_type_txt = (TextView) findViewById(R.id.direct_shop_convey_type_txt);
        direct_shop_convey_type = (TextView) findViewById(R.id.direct_shop_convey_type);
        direct_shop_convey_type_layout = (LinearLayout) findViewById(R.id.direct_shop_convey_type_layout);

        direct_bottom_submit_layout = (LinearLayout) findViewById(R.id.direct_bottom_submit_layout);
        direct_goodcart_submit = (TextView) findViewById(R.id.direct_goodcart_submit);
        diret_goodcart_price = (TextView) findViewById(R.id.diret_goodcart_price);
        direct_goodcart_check_layout = (LinearLayout) findViewById(R.id.direct_goodcart_check_layout);


        direct_goodcart_check = (ImageView) findViewById(R.id.direct_goodcart_check);
        direct_order_detail_lv = (MyOrderListview) findViewById(R.id.direct_order_detail_lv);
        direct_detail_lv_showall = (TextView) findViewById(R.id.direct_detail_lv_showall);
        direct_goodcrat_list_sv = (ScrollView) findViewById(R.id.direct_goodcrat_list_sv);
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);
        loading_page_detail = (RelativeLayout) findViewById(R.id.loading_page_detail);


        // All four clickable views here, and the two title views, go through this Activity's
        // onClick.
        direct_detail_lv_showall.setOnClickListener(this);
        direct_goodcart_check_layout.setOnClickListener(this);
        direct_goodcart_submit.setOnClickListener(this);
        direct_shop_convey_type_layout.setOnClickListener(this);

    }

    private void initTitle() {
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_right_edit = (TextView) findViewById(R.id.title_right_edit);

        title_right_edit.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                quitPager();
                break;
            case R.id.title_right_edit:
                // The labels are chosen from the old state before the flag flips: leaving edit
                // mode shows the settle text, entering it shows delete and done.
                if (isEditState) {
                    direct_goodcart_submit.setText("结算");
                    title_right_edit.setText("编辑");
                } else {
                    direct_goodcart_submit.setText("删除");
                    title_right_edit.setText("完成");
                }
                isEditState = !isEditState;
                break;
            case R.id.direct_goodcart_check_layout:
                checkAll();
                break;
            case R.id.direct_goodcart_submit:
                // The same bottom button either deletes, in edit mode, or starts the
                // pre-settlement check.
                if (isEditState) {
                    //删除 确认框
                    deleteItemHint();
                } else {
                    submitOrderBefore();
                }
                break;
            case R.id.direct_detail_lv_showall:
                showListAll();
                break;
            case R.id.direct_shop_convey_type_layout:
                popSelectConveyType();
                break;
        }
    }

    /*
    删除确认框
     */
    private void deleteItemHint() {
        // Deletion runs only from the dialog's OK callback; cancel just closes the dialog.
        hintDialog = CommonDialog.newInstance(this, "", "确认删除该商品", "");
        hintDialog.show(getFragmentManager(), "DIRECT_SURE_DELETE");
        hintDialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                // The dialog is dismissed first; deleteItem then shows the loading overlay and
                // sends the request.
                hintDialog.dismiss();
                deleteItem();
            }

            @Override
            public void onCancleItemClick() {
                hintDialog.dismiss();
            }
        });
    }

    /*
    选择运输方式
     */
    private void popSelectConveyType() {
        int ViewHeight;
        if (typeOfTraffic != null && typeOfTraffic.size() > 0) {
            // Height is one row per transport option, each row being 20dp plus 14sp converted to
            // pixels. For example, three options give three such rows. With no options it is sized
            // for two rows.
            ViewHeight = (DensityUtil.dip2px(this, 20) + DensityUtil.sp2px(this, 14)) * typeOfTraffic.size();
        } else {
            ViewHeight = (DensityUtil.dip2px(this, 20) + DensityUtil.sp2px(this, 14)) * 2;
        }
        LogUtil.i(" ------------------ ViewHeight " + ViewHeight);
        int[] location = new int[2];
        // Fills location with the row's on-screen x and y, used to place the popup.
        direct_shop_convey_type_layout.getLocationOnScreen(location);
        ConveyPop = new DirectGoodcartFreightPop(this, typeOfTraffic, ViewWidth, ViewHeight);
        // If the row's top is below the screen height, the popup drops down from the row.
        // Otherwise it is placed at y = location[1] - ViewHeight, so its bottom meets the row's
        // top.
        if ((location[1]) > DensityUtil.getHeight(this)) {
            ConveyPop.showAsDropDown(direct_shop_convey_type_layout);
        } else {
            ConveyPop.showAtLocation(direct_shop_convey_type_layout, Gravity.NO_GRAVITY, location[0], location[1] - ViewHeight);
        }
        ConveyPop.setOnSelectItemClick(new DirectGoodcartFreightPop.onSelectItemClick() {
            @Override
            public void itemSelect(String type) {
                // Only the label changes. submitOrderPop later reads this label as the transport
                // type to submit.
                direct_shop_convey_type.setText(type);
                ConveyPop.dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read here because the layout has been measured once the window has focus; reading it in
        // onCreate would give 0.
        ViewWidth = direct_shop_convey_type_layout.getWidth();
    }

    //checkbox 全选
    private void checkAll() {
        Drawable drawable;
        // The icon is picked from the old state before the flip: if items were all checked it
        // shows unchecked, and the reverse.
        if (isCheckAll) {
            drawable = ContextCompat.getDrawable(this, R.drawable.checkbox_normal);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.checkbox_pressed);
        }
        direct_goodcart_check.setBackground(drawable);
        isCheckAll = !isCheckAll;
        // Before the first load there is no adapter. Then only the icon and flag change, and the
        // flag reaches the next adapter built in fillData.
        if (adapter != null) {
            adapter.setCheckAll(isCheckAll);
            UpdateProductCheckOtherValue();
            adapter.notifyDataSetChanged();
        }
    }

    /*
    根据商品的选中状态 重新计算估计价格 和 预计包装成本 费用
     */
    private void UpdateProductCheckOtherValue() {
        // Sums over the adapter's current list. For example, checked items of price 12.5 × 2 and
        // 3.0 × 1 with unitProjected 1.5 give goods 28.00, packing 4.5, payable 32.50.
        List<ProductListBean> productList = adapter.getProductList();
        if (productList != null) {
            double totalPrice = 0;
            double packTotal = 0;
            for (int i = 0; i < productList.size(); i++) {
                // Unchecked items add nothing. If none are checked, both the goods and payable
                // labels show ¥0.00.
                if (productList.get(i).isCheck()) {
                    int count = productList.get(i).getCount();
                    double price = productList.get(i).getPrice();
                    totalPrice += price * count;
                    packTotal += count * unitProjected;
                    String packTotalp = decimalFormats.format(unitProjected);
                    direct_shop_pack_price.setText("¥" + packTotalp);
                }
            }
            String totalPriceq = decimalFormats.format(totalPrice);
            direct_shop_total_price.setText("¥" + totalPriceq);
            // Payable total is goods plus packing: the sum of price × count plus the sum of count
            // × unitProjected.
            String sumprice = decimalFormats.format(totalPrice + packTotal);
            diret_goodcart_price.setText("¥" + sumprice);
        }
    }

    /*
    删除单品
     */
    private void deleteItem() {
        // Before the first successful load there is no adapter and nothing to delete.
        if (adapter == null) return;
        loading_page_detail.setVisibility(View.VISIBLE);
        // DirectUtils builds the delete payload from the adapter's current product list.
        JSONArray JsDeleteArray = DirectUtils.getDeleteJsonArray(adapter.getProductList());
        LogUtil.i(" ---------------------- deleteJsonArray " + JsDeleteArray.toString());

        Http.Delete_DIRECT_GOODCART_CHECK_Item(HttpCoreUrl.Delete_Direct_check_item, JsDeleteArray, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DirectGoodcartActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 直发核对列表 删除商品   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        showNetConnentState(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json ===直发  核对列表 删除商品   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, DirectGoodcartActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            // A successful delete returns the refreshed cart, which is rendered
                            // like a fresh load with totals reset.
                            checkBean = gson.fromJson(string, DirectGoodcartCheckBean.class);
                            if (checkBean != null && checkBean.getData() != null) {
                                List<ProductListBean> productList = checkBean.getData().getProductList();
                                // An empty or missing product list after deletion closes the page
                                // instead of showing an empty cart.
                                if (productList != null && productList.size() > 0) {
                                    paserGoodcartCheckData(checkBean.getData());
                                } else {
                                    //页面中无商品，本页面关闭
                                    finish();
                                }
                            }
                        } else {
                            showNetConnentState(1);
                        }
                    }
                });
            }
        });
    }


    /*
    更新直发加入商品的数量
     */
    private void upDataDirectGoodcartItemCount(int position, String productCartId) {
        LogUtil.i(" ------------------- 更新数量 " + position + "  " + productCartId);
        loading_page_detail.setVisibility(View.VISIBLE);
        // The overlay stays up until the reply arrives. A failure switches to the retry view,
        // which reloads the whole cart.
        Http.Update_DIRECT_GOODCART_CHECK_List(HttpCoreUrl.Update_Direct_check_count, position, productCartId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DirectGoodcartActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 直发核对列表 更新数量   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        showNetConnentState(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json ===直发  核对列表 更新数量   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, DirectGoodcartActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            updateBean = gson.fromJson(string, DirectGoodcartUpdateBean.class);

                            if (updateBean != null && updateBean.getData() != null) {
                                // The cart id is passed on so the matching row can be updated from
                                // the returned product list.
                                paserGoodcartUpdateData(updateBean.getData(), productCartId);
                            }
                        } else {
                            showNetConnentState(1);
                        }
                    }
                });
            }
        });
    }

    /*
    更新单品
     */
    private void paserGoodcartUpdateData(DirectGoodcartUpdateBean.DataBean data, String productCartId) {
        List<DirectGoodcartUpdateBean.DataBean.ProductListBean> list = data.getProductList();
        // DirectUtils.UpdateProduct gets the returned products, the cart id and the adapter. The
        // totals are then recomputed from the adapter's list.
        DirectUtils.UpdateProduct(productCartId, list, adapter);
        UpdateProductCheckOtherValue();
    }

    /*
    显示全部商品
     */
    private void showListAll() {
        if (isShowAll) {
            // The text is chosen from the old state before the flip: expanding shows the hide
            // text, collapsing shows the show-all text.
            direct_detail_lv_showall.setText("显示全部");
        } else {
            direct_detail_lv_showall.setText("隐藏");
        }
        isShowAll = !isShowAll;
        if (adapter != null) {
            // Without an adapter only the flag changes; fillData passes it into the next adapter.
            adapter.setShowAll(isShowAll);
        }
    }

    /*
    结算前核对，先核对是否有选中商品
     */
    private void submitOrderBefore() {
        // No adapter, or a null array from DirectUtils.CheckDataJsonArray, counts as nothing
        // selected: a toast is shown and no request is sent.
        JSONArray array = adapter == null ? null : DirectUtils.CheckDataJsonArray(adapter.getProductList());
        if (array == null) {
            Toast.makeText(this, "请选择您要结算的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        loading_page_detail.setVisibility(View.VISIBLE);
        Http.Check_DIRECT_GOODCART_Product_List(HttpCoreUrl.Check_pay_Direct_prodcut, array, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DirectGoodcartActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 结算前校验    请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        showNetConnentState(1);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json ===直发 结算前校验     " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, DirectGoodcartActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            // The check reply splits the selected items into effective and invalid
                            // lists, handled in paserGoodcartChcekSubmitData.
                            ChcekSubmitBean = gson.fromJson(string, DirectSubmintBean.class);
                            if (ChcekSubmitBean != null && ChcekSubmitBean.getData() != null) {
                                paserGoodcartChcekSubmitData(ChcekSubmitBean.getData());
                            }
                        } else {
                            showNetConnentState(1);
                        }
                    }
                });
            }

        });
    }

    /*
    核对结算提交结果
     */
    private void paserGoodcartChcekSubmitData(DirectSubmintBean.DataBean data) {
        List<DirectSubmintBean.DataBean.InvalidListBean> invalidList = data.getInvalidList();
        List<DirectSubmintBean.DataBean.EffectiveListBean> effectiveList = data.getEffectiveList();
        // Three cases: only effective items go straight to the confirm dialog; both kinds show the
        // result dialog in partial mode; no effective items show it in non-partial mode.
        if (effectiveList != null && effectiveList.size() > 0) {
            if (invalidList != null && invalidList.size() > 0) {
                //有效列表和无效列表都有，弹窗提示
                popDirectCheckresultDialog(true, invalidList, effectiveList);
            } else {
                //只有有效列表，结算
                submitOrderPop(effectiveList);
            }
        } else {
            //没有有效列表，弹窗提示
            popDirectCheckresultDialog(false, invalidList, effectiveList);
        }

    }


    /*
    结算失败弹窗
     */
    private void popDirectCheckresultDialog(boolean isSomeSuccess, List<DirectSubmintBean.DataBean.InvalidListBean> invalidList, final List<DirectSubmintBean.DataBean.EffectiveListBean> effectiveList) {
        // The last argument tells the dialog whether some items are still valid. The invalid items
        // are listed under a fixed title.
        checkResultDialog = DirectCheckResultDialog.newInstance(this, "以下商品已下架", invalidList, isSomeSuccess);
        checkResultDialog.show(getFragmentManager(), "DIRECT_CHECK_RESULT");
        checkResultDialog.setPopDialogItemClick(new DirectCheckResultDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                // OK moves on to the confirm dialog with the effective items captured when this
                // dialog was opened.
                submitOrderPop(effectiveList);
                checkResultDialog.dismiss();
            }

            @Override
            public void onCancleItemClick() {
                checkResultDialog.dismiss();
            }
        });
    }

    /*
    提交结算弹窗
     */
    private void submitOrderPop(final List<DirectSubmintBean.DataBean.EffectiveListBean> effectiveList) {
        // The transport type is whatever the label shows: the first server option, or the last
        // popup choice.
        final String typeOfTraffic = direct_shop_convey_type.getText().toString().trim();
        // The dialog is prefilled with the receiver from the last load; onOk returns the values
        // the user confirmed, and those are submitted.
        dialog = new DialogDirectGoodCartDetail(this, typeOfTraffic, receiverAddress, receiverName, receiverPhone);
        dialog.show();
        dialog.setOnItemCheckListener(new DialogDirectGoodCartDetail.onItemCheckListener() {

            @Override
            public void onOk(String receiverNamed, String receiverPhoned, String receiverAddressd) {
                // The transport type and effective list captured when the dialog opened are passed
                // along with the confirmed receiver fields.
                SubmitBalance(receiverNamed, receiverPhoned, receiverAddressd, typeOfTraffic, effectiveList);
                dialog.dismiss();
            }

            @Override
            public void SelectCheck() {
            }

            @Override
            public void copyBankCard(String cardNo) {
            }
        });


    }

    /*
    结算确认
     */
    private void SubmitBalance(String receiverName, String receiverPhone, String receiverAddress, String typoOfTrafficd, List<DirectSubmintBean.DataBean.EffectiveListBean> effectiveList) {
        loading_page_detail.setVisibility(View.VISIBLE);
        // The order payload is built by DirectUtils from the effective items only, so invalid
        // items are never sent.
        final JSONArray jsonArray = DirectUtils.GenerateDataJsonArray(effectiveList);
        LogUtil.i(" ----------------------- jsonArray=  " + jsonArray.toString() + " " + receiverName + " " + receiverPhone + " " + receiverAddress + " " + typoOfTrafficd);

        Http.Check_DIRECT_GOODCART_Balance_List(HttpCoreUrl.Direct_prodcut_submit, jsonArray, receiverName, receiverPhone, receiverAddress, typoOfTrafficd, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DirectGoodcartActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 结算x    请求失败 ");
                        // Unlike the other requests, a failure here only hides the overlay and
                        // shows a toast; the list stays on screen with no retry view.
                        loading_page_detail.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json ===直发 结算    " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        // On success the page shows a toast and closes. Other replies only hide
                        // the overlay and leave the cart as it was.
                        if (IsSuccess.isSuccess(string, DirectGoodcartActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            Toast.makeText(DirectGoodcartActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }


    /**
     * 返回事件
     */
    private void quitPager() {
        // Back closes the page at once, without asking and without saving page state.
        finish();

    }


    //取消订单
    private void cancelOrder() {
    }

    private void sureAboutGetStuff() {

    }

    public void getBankCard() {

    }

}
