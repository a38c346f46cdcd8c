/*
 * Searches direct-ship products within one category, shows matches in a grid under a header image,
 * and lets the user add a product to the cart through a bottom popup. The category id comes from
 * the launching Intent's "CotegroyId" extra. Tapping the search area reads the trimmed text, and
 * toSearch sends the category id and keyword, parses the reply into TempDirectBean on the UI
 * thread, and passes its data to paserData, which shows either the grid or an empty state. The
 * whether flag comes from each search reply and is updated when the popup reports a cart add.
 * quitPage, reached from the title back button and the hardware back key, returns the flag to the
 * caller with result code 401 when it is true.
 */
package com.renrenex.florist.tempactivity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.tempactivity.adapter.DirectShopListGridAdpater;
import com.renrenex.florist.tempactivity.bean.TempDirectBean;
import com.renrenex.florist.tempactivity.view.DirectPopupShop;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.HeaderGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DirectShopSearchActivity extends Activity implements View.OnClickListener {
    private RelativeLayout config_flower_title_back;
    private EditText search_stuff_et;
    private RelativeLayout flower_title_info_rl;
    /**
     * Read once in onCreate and sent unchanged with every search; it is null if the launcher
     * omitted the extra.
     */
    private String CotegroyId;
    private NetAndDataStateView net_data_;
    TempDirectBean directBean;
    private Gson gson;
    /**
     * Set from the latest search reply and overwritten by the popup's cart-add callback; quitPage
     * reports it only when true.
     */
    private boolean whether;
    private HeaderGridView config_flower_list_gridview;
    private RelativeLayout loading_page_detail;
    private ImageView config_shop_list_top_image;
    LinearLayout popup_;
    List<TempDirectBean.DataBean.TheListBean> theList;
    List<TempDirectBean.DataBean.CategoryListBean> categoryList;
    private DirectShopListGridAdpater adapter;
    DirectPopupShop pop;
    View config_flower_pop_bg_copy;
    /**
     * Kept as a field so the retry hook in showNetConnentState can resend the last keyword.
     */
    private String search_key;
    private LinearLayout pop_layout_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_shop_search);

        gson = new Gson();
        CotegroyId = getIntent().getStringExtra("CotegroyId");
        initTitle();
        initView();
    }

    private void initView() {
        pop_layout_ = (LinearLayout) findViewById(R.id.direct_search_shop_list_layout);
        loading_page_detail = (RelativeLayout) findViewById(R.id.loading_page_detail);
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);
        config_flower_pop_bg_copy = findViewById(R.id.config_flower_pop_bg_copy);

        config_flower_list_gridview = (HeaderGridView) findViewById(R.id.config_flower_list_gridview);
        // Inflated with no parent and added as a grid header during setup, before any search has
        // set an adapter.
        View fieId = View.inflate(this, R.layout.header_item_view, null);
        config_shop_list_top_image = (ImageView) fieId.findViewById(R.id.config_shop_list_top_image);
        config_flower_list_gridview.addHeaderView(fieId);
        popup_ = (LinearLayout) findViewById(R.id.config_shop_list_layout);

    }

    private void initTitle() {
        config_flower_title_back = (RelativeLayout) findViewById(R.id.config_flower_title_back);
        flower_title_info_rl = (RelativeLayout) findViewById(R.id.flower_title_info_rl);
        search_stuff_et = (EditText) findViewById(R.id.search_stuff_et);
        config_flower_title_back.setOnClickListener(this);
        flower_title_info_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_flower_title_back:
                quitPage();
                break;
            case R.id.flower_title_info_rl:
                toSearchBefor();
                break;
        }
    }

    /**
     * Empty or whitespace-only input returns without a request, leaving the grid and state view as
     * they are.
     */
    private void toSearchBefor() {
        search_key = search_stuff_et.getText().toString().trim();
        if (TextUtils.isEmpty(search_key)) return;
        toSearch(search_key);
    }

    /**
     * Shows the loading layer; both callbacks hide it on the UI thread, and a failure routes to
     * the retryable error state.
     */
    private void toSearch(String search_key) {
        loading_page_detail.setVisibility(View.VISIBLE);
        Http.get_DIRECT_CONFIG_Shop_List(HttpCoreUrl.direct_shop_list, CotegroyId, search_key,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {

                        DirectShopSearchActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(DirectShopSearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 直发配置商品搜索   请求失败 ");
                                loading_page_detail.setVisibility(View.GONE);
                                showNetConnentState();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and logged on the callback thread, and only the String
                        // goes to the UI thread.
                        final String string = response.body().string();
                        LogUtil.i(" json ===直发  配置商品列表搜索    " + string);
                        DirectShopSearchActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                // A reply that isSuccess rejects is treated like a failed request:
                                // the error state view is shown with its retry hook.
                                if (IsSuccess.isSuccess(string, DirectShopSearchActivity.this)) {
                                    net_data_.setVisibility(View.GONE);
                                    directBean = gson.fromJson(string, TempDirectBean.class);
                                    // If the bean or its data is null, the loading layer and state
                                    // view are both hidden and the grid keeps whatever it showed
                                    // before.
                                    if (directBean != null) {
                                        if (directBean.getData() != null) {
                                            paserData(directBean.getData());
                                        }
                                    }
                                } else {
                                    showNetConnentState();
                                }
                            }
                        });
                    }
                });
    }

    private void paserData(TempDirectBean.DataBean data) {
        // whether is taken from every reply, even one with no matching products.
        whether = data.isWhether();
        theList = data.getTheList();
        // For example, a reply whose theList has size 0 hides the grid and shows the state view in
        // mode 2, with no retry hook set here.
        if (theList != null && theList.size() > 0) {
            config_flower_list_gridview.setVisibility(View.VISIBLE);
            net_data_.setVisibility(View.GONE);
            fillData();
        } else {
            config_flower_list_gridview.setVisibility(View.GONE);
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(2);
        }
    }

    private void fillData() {
        // The adapter is created on the first non-empty result and later searches swap in data
        // with setNewData. The click listener is set again on each call, replacing the previous
        // one.
        if (adapter == null) {
            adapter = new DirectShopListGridAdpater(this, theList, false);
            config_flower_list_gridview.setAdapter(adapter);
        } else {
            adapter.setNewData(theList, false);
        }
        adapter.setOnConfigShopListClick(new DirectShopListGridAdpater.OnConfigShopListClick() {
            @Override
            public void popGoodCart(int position, String productId) {
                goPopGoodCart(productId);
            }

            @Override
            public void inToShopDetail(int position, String productId) {

            }
        });
    }

    /**
     * Shows the dim background view, then a new DirectPopupShop for this product at the bottom
     * center of pop_layout_. Dismissing the popup, or either of its callbacks, hides the
     * background again.
     */
    private void goPopGoodCart(String productId) {
        config_flower_pop_bg_copy.setVisibility(View.VISIBLE);
        pop = new DirectPopupShop(this, productId);
        pop.setFocusable(true);
        pop.showAtLocation(pop_layout_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }
        });
        pop.setOnPopAddCartClickListener(new DirectPopupShop.OnPopAddCartClickListener() {
            @Override
            public void onClosePop(boolean isClose) {
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }

            @Override
            public void onToCartSuccess(boolean isClose, boolean whether,
                                        int categoryId, double categoryPrice) {
                // Qualified with the class name because the parameter shadows the field of the
                // same name.
                DirectShopSearchActivity.this.whether = whether;
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the state view in mode 0. Retry resends search_key and does nothing if no keyword has
     * been searched yet.
     */
    private void showNetConnentState() {
        net_data_.setVisibility(View.VISIBLE);
        net_data_.ChangeBgState(0);
        net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
            @Override
            public void RestartConnent() {
                if (TextUtils.isEmpty(search_key)) return;
                toSearch(search_key);
            }
        });
    }

    /**
     * The back key runs quitPage, which calls setResult before finish when whether is true, and
     * the event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, after the popup reports whether as true, the caller receives result code 401
     * with a "whether" extra of true. Otherwise, the activity finishes without calling setResult.
     */
    private void quitPage() {
        if (whether) {
            Intent intent = new Intent();
            intent.putExtra("whether", whether);
            setResult(401, intent);
            finish();
        } else {
            finish();
        }
    }
}
