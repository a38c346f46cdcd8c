/*
 * Loads the member's common product list for the selected region into a pull-to-refresh list.
 * Users can set quantities and add them to the cart, or switch to an edit mode to select rows and
 * remove them. initData requests one page using start and limit. On the UI thread, pasergetData
 * then replaces or extends rec according to CUR_REFLASH, and fillData builds a new adapter whose
 * callbacks keep the total price and the select-all box current. The texts of the title button and
 * the bottom button act as mode state: onClickEvent reads them to choose between edit and normal
 * mode, and between removing items and adding them to the cart.
 */
package com.renrenex.florist.mine.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.QuickReplenishmentAdapter;
import com.renrenex.florist.mine.bean.QuickReplenishmentBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.xlisetview.XListView;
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
 * 会员的通用清单
 */
public class QuickReplenishmentActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Mode values passed to SwitchListViewState; STATE_DELETE turns on edit mode, any other value
     * turns it off.
     */
    private final static int STATE_NOMAL = 1;
    private final static int STATE_DELETE = 2;//删除状态

    private XListView lv;

    private QuickReplenishmentAdapter adapter;

    private TextView common_price, toCart;
    private RelativeLayout common_list_show;

    private LinearLayout common_bottom_view;

    private RelativeLayout pop_position_rl;

    private RelativeLayout loading_page_common;//请稍后


    /**
     * Decides how pasergetData treats an incoming page: replace rec (NOMAL or REFLASH) or append
     * to it (LOADING).
     */
    private final static int REFLASH_NOMAL = 3;//默认的布局展示
    private final static int REFLASH_LOADING = 2;//加载更多
    private final static int REFLASH_REFLASH = 1;

    /**
     * Starts as REFLASH_NOMAL and keeps its last value, so a later initData (retry button, partial
     * delete) is handled in the mode of the last refresh or load-more.
     */
    private int CUR_REFLASH = REFLASH_NOMAL;

    private final static int CUR_STATE = 1;//默认状态


    private NetAndDataStateView common_not_data_bg; //请求接口返回无数据的布局展示

    private LinearLayout common_bottom_selall, common_bottom_nomal;//选择全部,，结算栏

    private ImageView common_bottom_check;

    private boolean isSelAll = false;

    QuickReplenishmentBean commonBean;
    /**
     * Running sum of the rows' count times unit price, recomputed from scratch on every price
     * change and shown through decimalFormats.
     */
    private int sumPrice = 0;
    private double totalPrice;
    /**
     * Copied from the last successful response and handed to every adapter this class creates.
     */
    boolean priceTime;
    String sellingTime;
    /**
     * The rows the adapter shows; after a replace it is the very list from the parsed response, so
     * a later load-more appends into that list.
     */
    List<QuickReplenishmentBean.DataBean.RecommendsBean> rec = new ArrayList<>();

    /**
     * Always two decimals with at least one integer digit, e.g. 17.5 becomes "17.50" and 0.4
     * becomes "0.40".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    private RelativeLayout title_back_ll, login_title_right;
    private TextView login_titlebtn_right;
    RelativeLayout common_pop_layout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_list);
    }

    @Override
    public void dealLogicBeforeInitView() {

        initTitle();
    }

    @Override
    public void initView() {

        //静态列表
        lv = (XListView) findViewById(R.id.common_list_lvview);
        common_price = (TextView) findViewById(R.id.common_price);
        toCart = (TextView) findViewById(R.id.common_go_cart);
        common_list_show = (RelativeLayout) findViewById(R.id.common_list_show);
        common_bottom_view = (LinearLayout) findViewById(R.id.common_bottom_view);
        pop_position_rl = (RelativeLayout) findViewById(R.id.pop_position_rl);


        common_not_data_bg = (NetAndDataStateView) findViewById(R.id.common_not_data_bg);

        common_bottom_selall = (LinearLayout) findViewById(R.id.common_bottom_selall);
        common_bottom_nomal = (LinearLayout) findViewById(R.id.common_bottom_nomal);
        common_bottom_check = (ImageView) findViewById(R.id.common_bottom_check);

        loading_page_common = (RelativeLayout) findViewById(R.id.loading_page_common);

        //商品总数的布局
        common_list_show_image = (ImageView) findViewById(R.id.common_list_show_image);
        common_list_count = (TextView) findViewById(R.id.common_list_count);

        common_bottom_selall.setOnClickListener(this);
        toCart.setOnClickListener(this);
        common_list_show.setOnClickListener(this);

        lv.setXListViewListener(this);
        // Pull-to-load starts disabled here, while pull-to-refresh is enabled.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);

    }

    /**
     * Stores the bottom bar's window coordinates in bottomLocation and logs them together with the
     * screen height.
     */
    private void calcLayoutSize() {

        bottomLocation = new int[2];

        common_bottom_view.getLocationInWindow(bottomLocation);
        LogUtil.show(bottomLocation[0] + " " + bottomLocation[1] + " " + DensityUtil.getHeight(this));
    }

    private int[] bottomLocation;

    private ImageView common_list_show_image;
    private TextView common_list_count;

    int right;
    int top;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Keeps the count badge on the top edge of the list icon, 15 pixels left of the icon's
        // right edge; this runs on focus changes because layout positions are known by then.
        common_list_count.setY(common_list_show_image.getTop());
        common_list_count.setX(common_list_show_image.getRight() - 15);
    }

    @Override
    public void dealLogicAfterInitView() {

        initData();
    }

    /**
     * Paging window sent to the server. onRefresh resets start to 0, and onLoadMore advances it by
     * limit.
     */
    private int limit = 20;
    private int start = 0;

    protected void initData() {
        // The region id saved in shared preferences decides which list the server returns.
        String regionId = SharedPrefHelper.getInstance().getSelectPositionID();

        //1开始进入快速补货的状态
        loading_page_common.setVisibility(View.VISIBLE);
        common_not_data_bg.setVisibility(View.GONE);

        // OkHttp calls these callbacks off the main thread, so every view change is posted with
        // runOnUiThread.
        Http.recommendList(regionId, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_common.setVisibility(View.GONE);
                        //2联网失败
                        Toast.makeText(QuickReplenishmentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        showNotData(1);

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, since it is a blocking read; the final
                // string is then captured by the UI runnable.
                final String string = response.body().string();
                LogUtil.i("快速补货列表：" + string);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_common.setVisibility(View.GONE);
                        // A response counts as success only when IsSuccess accepts it; a null data
                        // object shows the empty state (2), and a rejected response shows the
                        // failure state (1).
                        if (IsSuccess.isSuccess(string, QuickReplenishmentActivity.this)) {
                            Gson gson = new Gson();
                            commonBean = gson.fromJson(string, QuickReplenishmentBean.class);
                            QuickReplenishmentBean.DataBean common = commonBean.getData();
                            if (common != null) {
                                pasergetData(common);
                            } else {
                                //2 联网请求通用清单成功，返回数据为空时的布局展示。
                                showNotData(2);
                            }

                        } else {
                            //3 联网请求通用清单失败

                            showNotData(1);

                        }

                    }
                });

            }
        });


    }

    /**
     * Always hides the list first. State 1 shows the network-failure background with a retry
     * button that reruns initData; state 2 shows the empty background; any other value leaves only
     * the list hidden.
     */
    private void showNotData(int State) {
        //2. 展示联网失败的布局
        //初始化，联网失败的布局
        lv.setVisibility(View.GONE);
        if (State == 1) {
            common_not_data_bg.setVisibility(View.VISIBLE);
            common_not_data_bg.ChangeBgState(0);
            common_not_data_bg.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    initData();
                }
            });
        } else if (State == 2) {
            common_not_data_bg.setVisibility(View.VISIBLE);
            common_not_data_bg.ChangeBgState(5);
        }


    }

    /**
     * Stores the price flags, then merges the page into rec. A page shorter than limit means there
     * is nothing more to load; e.g. with limit 20, a page of 12 rows stops load-more and marks the
     * list as finished.
     */
    private void pasergetData(QuickReplenishmentBean.DataBean common) {
        priceTime = common.isPriceTime();
        sellingTime = common.getSellingTime();
        List<QuickReplenishmentBean.DataBean.RecommendsBean> recommendList = common.getRecommends();
        if (recommendList != null) {
            LogUtil.i(" --------------------  recommendList " + recommendList.size());
        }
        if (recommendList != null) {//有数据，填充列表
            //判断当前是刷新、加载更多、还是什么都不用
            if (CUR_REFLASH == REFLASH_LOADING) {
                if (recommendList.size() < limit) {
                    lv.stopLoadMore();
                    lv.setMNoLoading(true);
                }
                rec.addAll(recommendList);
            } else if (CUR_REFLASH == REFLASH_NOMAL) {
                if (recommendList.size() < limit) {
                    lv.stopLoadMore();
                    lv.setMNoLoading(true);
                }
                rec = recommendList;
            } else if (CUR_REFLASH == REFLASH_REFLASH) {
                lv.stopRefresh();

                if (recommendList.size() < limit) {
                    lv.stopLoadMore();
                    lv.setMNoLoading(true);
                }
                rec = recommendList;
            }

            fillData(rec);
        } else {

            if (CUR_REFLASH == REFLASH_LOADING) {
                lv.stopLoadMore();
                lv.setMNoLoading(true);
            } else if (CUR_REFLASH == REFLASH_NOMAL) {
                lv.setMNoLoading(true);
                showNotData(2);
            } else if (CUR_REFLASH == REFLASH_REFLASH) {
                lv.stopRefresh();
                lv.setMNoLoading(true);
            }
        }

    }


    /**
     * A new adapter is created on every load. Edit mode is read from the title button text ("完成"
     * appears only while editing), so initTitle must have assigned login_titlebtn_right before
     * this runs.
     */
    private void fillData(final List<QuickReplenishmentBean.DataBean.RecommendsBean> recommends) {

        lv.setVisibility(View.VISIBLE);
        adapter = new QuickReplenishmentAdapter(this, recommends, priceTime, sellingTime,
                "完成".equals(login_titlebtn_right.getText().toString()));
        lv.setAdapter(adapter);
        adapter.setCommonStateListener(new QuickReplenishmentAdapter.CommonStateListener() {
            @Override
            public void SubListener(int position) {

            }

            @Override
            public void AddListener(int position, int lastcount) {

            }

            @Override
            public void AddMuliteListener(int position, int count, String lastCount) {

            }


            @Override
            public void popInputRect(int num) {
            }

            // The price argument is ignored; the total is rebuilt from every row with a positive
            // count, e.g. 3 × 2.5 plus 1 × 10 gives "17.50".
            @Override
            public void changeSelectItemPrice(double price) {
                totalPrice = 0;

                for (int i = 0; i < recommends.size(); i++) {
                    if (recommends.get(i).getNum() > 0) {
                        double itemPrice = recommends.get(i).getNum() * recommends.get(i).getPrice();
                        totalPrice += itemPrice;
                    }
                }
                //改变价格
                String sTotalPrice = decimalFormats.format(totalPrice);
                common_price.setText(sTotalPrice);
            }

            @Override
            public void deleteSelect(int position) {

                boolean hasAllSelected = false;
                for (int i = 0; i < recommends.size(); i++) {
                    if (!recommends.get(i).isSelect()) {
                        hasAllSelected = false;
                        break;
                    }
                    hasAllSelected = true;
                }
                Drawable drawable;
                if (hasAllSelected) {//选中了所有的按钮，改变全选按钮的表现
                    drawable = ContextCompat.getDrawable(QuickReplenishmentActivity.this, R.drawable.checkbox_pressed);
                    common_bottom_check.setBackground(drawable);
                } else {
                    drawable = ContextCompat.getDrawable(QuickReplenishmentActivity.this, R.drawable.checkbox_normal);
                    common_bottom_check.setBackground(drawable);
                }

            }
        });

    }

    /**
     * Subtracts Num from the badge counter and adds position, so a call with position 5 and Num 2
     * raises the counter by 3, then shows it in the badge.
     */
    protected void setCurCount(int position, int Num) {

        curCount -= Num;
        curCount += position;

        LogUtil.show(common_list_show_image.getRight() + " " + common_list_show_image.getTop());
        common_list_count.setText(curCount + "");
    }

    int curCount = 0;

    /**
     * Converts density-independent pixels to pixels with the current display metrics, truncating
     * the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_back_ll:
                finish();
                break;
            // The button's current text decides the switch: "编辑" enters edit mode and shows the
            // select-all bar, "完成" returns to normal mode and shows the price bar.
            case R.id.login_title_right:
                String txt = login_titlebtn_right.getText().toString().trim();
                if (txt.equals("编辑")) {
                    SwitchListViewState(STATE_DELETE);
                    common_bottom_selall.setVisibility(View.VISIBLE);
                    common_bottom_nomal.setVisibility(View.GONE);
                } else if (txt.equals("完成")) {
                    SwitchListViewState(STATE_NOMAL);
                    common_bottom_selall.setVisibility(View.GONE);
                    common_bottom_nomal.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.common_bottom_selall:
                SelectAll();
                break;
            // The button text set by SwitchListViewState picks the action, and both actions need
            // at least one row in rec.
            case R.id.common_go_cart:
                //移除选中的商品或加入购物车
                String btnToCart = toCart.getText().toString().trim();
                if (btnToCart.equals("移除常用清单")) {
                    if (rec != null && rec.size() > 0) {
                        toDeleteSelectItem();
                    }
                } else {
                    if (rec != null && rec.size() > 0) {
                        toSubmitAddGoodCart();
                    }
                }

                break;
        }
    }

    /**
     * Collects the product ids of the selected rows as a comma-separated string with a trailing
     * comma, e.g. "12,15,". Only a response accepted by IsSuccess leads to the local update.
     */
    private void toDeleteSelectItem() {
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < rec.size(); i++) {
            if (rec.get(i).isSelect()) {
                id.append(rec.get(i).getProductId()).append(",");
            }
        }
        loading_page_common.setVisibility(View.VISIBLE);

        Http.deleteRecommend(id.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_common.setVisibility(View.GONE);
                        Toast.makeText(QuickReplenishmentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("删除：" + string);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        loading_page_common.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, QuickReplenishmentActivity.this)) {
                            Gson gson = new Gson();

                            //删除成功
                            paserDeleteData();
                        }
                    }
                });
            }
        });


    }

    /**
     * After a select-all delete the list is known to be empty, so it is cleared locally without a
     * request. Otherwise the current page is fetched again with the same start, limit and
     * CUR_REFLASH.
     */
    private void paserDeleteData() {
        if (isSelAll) {//全选以后，就删除干净了
            rec.clear();
            isSelAll = false;
            common_bottom_check.setBackground(ContextCompat.getDrawable(this, R.drawable.checkbox_normal));
            if (adapter != null) {
                adapter.setNewData(rec, priceTime, sellingTime, "完成".equals(login_titlebtn_right.getText().toString()));
            }
        } else {
            initData();
        }
    }

    /**
     * A null array from getSubmintGoodactJson means no row has a positive count, so the user gets
     * a prompt and no request is sent.
     */
    private void toSubmitAddGoodCart() {
        JSONArray submintGoodactJson = getSubmintGoodactJson();
        if (submintGoodactJson != null) {
            LogUtil.i(" -0-----------------  " + submintGoodactJson.toString());
        } else {
            LogUtil.i(" -0-----------------  " + submintGoodactJson);
        }

        if (submintGoodactJson == null) {
            Toast.makeText(QuickReplenishmentActivity.this, "请先添加商品", Toast.LENGTH_SHORT).show();
        } else {
            loading_page_common.setVisibility(View.VISIBLE);

            Http.add_GOODCART(HttpCoreUrl.add_GoodCart, submintGoodactJson.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_page_common.setVisibility(View.GONE);
                            Toast.makeText(QuickReplenishmentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String string = response.body().string();
                    LogUtil.i("添加至购物车：" + string);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_page_common.setVisibility(View.GONE);

                            if (IsSuccess.isSuccess(string, QuickReplenishmentActivity.this)) {
                                Gson gson = new Gson();

                                // On success only a toast is shown; rec and the counts are left as
                                // they are.
                                Toast.makeText(QuickReplenishmentActivity.this, "已填加至购物车", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Flips the checkbox image and isSelAll together, then passes the new value to the adapter if
     * one exists. Before the first load there is no adapter, so only the flag changes.
     */
    private void SelectAll() {
        Drawable drawable;
        if (isSelAll) {
            drawable = ContextCompat.getDrawable(this, R.drawable.checkbox_normal);
            common_bottom_check.setBackground(drawable);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.checkbox_pressed);
            common_bottom_check.setBackground(drawable);
        }
        isSelAll = !isSelAll;

        if (adapter != null)
            adapter.setSelAll(isSelAll);


    }

    private void toDeleteItemByNet(String s) {
        loading_page_common.setVisibility(View.VISIBLE);

    }


    private void SwitchListViewState(int state) {
        // The title and the bottom button name the mode they lead to; the rows show their check boxes in edit mode.
        boolean edit = state == STATE_DELETE;
        login_titlebtn_right.setText(edit ? "完成" : "编辑");
        toCart.setText(edit ? "移除常用清单" : "加入购物车");
        if (adapter != null) {
            adapter.setNewData(rec, priceTime, sellingTime, edit);
        }
    }


    /**
     * Sets the initial "编辑" text that onClickEvent and fillData compare against, and routes both
     * title buttons to onClickEvent.
     */
    private void initTitle() {
        title_back_ll = (RelativeLayout) findViewById(R.id.title_back_ll);
        login_title_right = (RelativeLayout) findViewById(R.id.login_title_right);
        login_titlebtn_right = (TextView) findViewById(R.id.login_titlebtn_right);

        login_titlebtn_right.setText("编辑");

        title_back_ll.setOnClickListener(this);
        login_title_right.setOnClickListener(this);

        login_title_right.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Page start and end are reported in pairs under the same name so the analytics can time
        // this screen.
        MobclickAgent.onPageStart("QuickReplenishmentActivity");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("QuickReplenishmentActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Resets paging to the first page of 20 and marks the response as a refresh so it replaces
     * rec.
     */
    @Override
    public void onRefresh() {

        CUR_REFLASH = REFLASH_REFLASH;
        start = 0;
        limit = 20;
        initData();
    }

    @Override
    public void onLoadMore() {
        CUR_REFLASH = REFLASH_LOADING;
        start += limit;
        initData();
    }


    /**
     * Returns null when no row in rec has a positive count, including when rec is empty. Otherwise
     * it returns a one-element array holding an object with productList, which lists only the rows
     * with a positive count, and deliveryDate.
     */
    public JSONArray getSubmintGoodactJson() {
        boolean hasGoodsToSubmit = false;//判断是否有商品要点加入购物车
        int i;
        for (i = 0; i < rec.size(); i++) {
            if (rec.get(i).getNum() > 0) {
                hasGoodsToSubmit = true;
                break;
            }
            hasGoodsToSubmit = false;
        }
        JSONArray json = null;
        if (hasGoodsToSubmit) {
            json = new JSONArray();
            JSONObject jsonItem = new JSONObject();

            JSONArray array = new JSONArray();

            for (i = 0; i < rec.size(); i++) {
                if (rec.get(i).getNum() > 0) {
                    JSONObject jsonSubItem = new JSONObject();
                    try {
                        // count and productId are sent as strings and activityId gets a trailing
                        // space, while productType and priceModel keep their original types.
                        jsonSubItem.put("count", rec.get(i).getNum() + "");
                        jsonSubItem.put("productId", rec.get(i).getProductId() + "");
                        jsonSubItem.put("productType", rec.get(i).getProductType());
                        jsonSubItem.put("priceModel", rec.get(i).getMode());
                        jsonSubItem.put("activityId", rec.get(i).getActivityId() + " ");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jsonSubItem);
                }

                // These puts run once per row, so productList is set to the same array again and
                // deliveryDate ends up as that of the last row in rec, whether or not its count is
                // positive.
                try {
                    jsonItem.put("productList", array);
                    jsonItem.put("deliveryDate", rec.get(i).getDeliveryDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json.put(jsonItem);
        }

        return json;
    }
}
