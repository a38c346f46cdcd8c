/*
 * Shows a product grid for one category with a header above it (banner image, description link,
 * horizontal category strip) and a bottom bar with the box count and total price. Each onResume
 * runs a full load that refills the banner, categories, tip overlay, totals and grid. Picking a
 * category from the strip or the dropdown cancels the running request and starts a lighter load
 * that refills only the grid and totals. Both loads store their call in shop_categroy_call, so
 * cancelBeforeRequest (also run from onPause) can stop whichever one is in flight, and both apply
 * results on the UI thread. The add-to-cart popup and the search screen's result update the count,
 * price and the whether flag that decides if the cart can be opened.
 */
package com.renrenex.florist.tempactivity.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.tempactivity.adapter.DirectCotegroyHorizontalAdapter;
import com.renrenex.florist.tempactivity.adapter.DirectShopListGridAdpater;
import com.renrenex.florist.tempactivity.bean.TempDirectBean;
import com.renrenex.florist.tempactivity.view.DirectPopupShop;
import com.renrenex.florist.tempactivity.view.PopDialogDirectDesc;
import com.renrenex.florist.tempactivity.view.PopupDirectShoplistCotegroy;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.HeaderGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 直发配置首页
 */
public class TempConfigActivity extends Activity implements View.OnClickListener {


    RelativeLayout temp_config_title_back;
    RelativeLayout temp_config_title_history;
    private NetAndDataStateView net_data_;
    private RelativeLayout loading_page_detail;
    private DirectShopListGridAdpater adapter;
    private Gson gson;
    /**
     * Prints prices with exactly two decimals and at least one integer digit, so 5 becomes "5.00"
     * and 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    List<TempDirectBean.DataBean.TheListBean> theList;
    private RelativeLayout pop_layout_;
    private DirectPopupShop pop;
    private View config_flower_pop_bg_copy;
    private HeaderGridView direct_flower_list_gridview;
    private ImageView config_shop_list_top_image;
    private TextView config_direct_desc;
    private TextView direct_bottom_select_finish;
    private RelativeLayout flower_shop_arrow_rl;
    private RelativeLayout flower_horizonlist_rl;
    private ImageView flower_shop_arrow;
    private TextView direct_bottom_total_number;
    private TextView direct_bottom_total_price;
    RelativeLayout temp_config_title_info_rl;
    LinearLayout flower_title_search_rl;
    private RecyclerView recyclerview_horizontal;
    private DirectCotegroyHorizontalAdapter cotegroyAdapter;
    PopupDirectShoplistCotegroy cotegroyPop;
    private String coteGroyStr;
    /**
     * Category id sent with every load, kept as text; it starts at "0" and changes only when a
     * category is picked, so a later resume reloads the last picked category.
     */
    private String coteGroyId = "0";
    /**
     * Index of the selected category in categoryList; it is passed to the dropdown and used to
     * scroll and mark the strip.
     */
    private int curColorsPosition;
    PopDialogDirectDesc dialogBuild;
    /**
     * Set from the server's whether field, from a successful add in the cart popup and from the
     * search result; while false, the finish button shows a toast instead of opening the cart.
     */
    private boolean whether;
    private ImageView temp_direct_meng_;
    private RelativeLayout temp_direct_meng_layout;
    TempDirectBean directBean;
    List<TempDirectBean.DataBean.CategoryListBean> categoryList;
    private int count;
    private double totalPrice;
    /**
     * Width of the category strip row, passed to the dropdown popup; it stays 0 until
     * onWindowFocusChanged first runs.
     */
    int viewWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_config);
        gson = new Gson();
        // The views must be looked up here because onResume starts the first load right after, and
        // its callbacks write to these fields.
        initTitle();
        initView();
    }

    /**
     * Full load for the current coteGroyId: shows the loading overlay, keeps the call for
     * cancelling, and on success hands the data to paserData, which rebuilds the header parts as
     * well as the grid.
     */
    private void initData() {

        loading_page_detail.setVisibility(View.VISIBLE);
        shop_categroy_call = Http.get_DIRECT_CONFIG_Shop_List(HttpCoreUrl.direct_shop_list, coteGroyId, "", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls also land in onFailure; returning here keeps a cancel from
                // onPause or a new category pick from showing the toast and the retry view.
                if (call.isCanceled()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TempConfigActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 直发配置商品详情   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        showNetConnentState(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp worker thread, and only the resulting string is
                // passed to the UI thread, where all view changes happen.
                final String json = response.body().string();
                LogUtil.i(" json ===直发  配置商品详情    " + json);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        // When IsSuccess rejects the JSON, the same retry view as a network
                        // failure is shown.
                        if (IsSuccess.isSuccess(json, TempConfigActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            directBean = gson.fromJson(json, TempDirectBean.class);
                            // A response without data is skipped, leaving the overlay hidden and
                            // the earlier content in place.
                            if (directBean != null && directBean.getData() != null) {
                                paserData(directBean.getData());
                            }
                        } else {
                            showNetConnentState(1);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up totals changed on the cart, search or history
        // screens.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the pending request's callback from updating views while the
        // screen is paused; the cancelled call exits early in onFailure.
        cancelBeforeRequest();
    }

    /**
     * Full-load handler: toggles the first-use tip overlay by the stored flag, loads the banner,
     * rebuilds the category strip, then sets totals and grid the same way paserSubData does.
     */
    private void paserData(TempDirectBean.DataBean data) {

        if (SharedPrefHelper.getInstance().getShowDirectMeng()) {
            temp_direct_meng_layout.setVisibility(View.GONE);
        } else {
            temp_direct_meng_layout.setVisibility(View.VISIBLE);
        }


        String image = data.getImage();
        // The server sends a path, which is prefixed with HttpCoreUrl.WEBIP to form the image
        // address.
        Glide.with(this).load(HttpCoreUrl.WEBIP + image).into(config_shop_list_top_image);
        whether = data.isWhether();
        categoryList = data.getCategoryList();
        fillCotegroyData(categoryList);

        theList = data.getTheList();
        count = data.getCount();
        // For example, a count of 3 shows "共3箱" and a totalPrice of 12.5 shows "¥12.50".
        direct_bottom_total_number.setText("共" + count + "箱");
        totalPrice = data.getTotlePrice();

        String formattedPrice = decimalFormats.format(totalPrice);

        direct_bottom_total_price.setText("¥" + formattedPrice);
        fillData();

    }

    /**
     * Until the stored check flag is true, every full load opens the description dialog with
     * HideCheck(false), while the header link opens it with HideCheck(true).
     */
    private void fillCotegroyData(final List<TempDirectBean.DataBean.CategoryListBean> categoryList) {
        boolean directShowDialogCheck = SharedPrefHelper.getInstance().getDirectShowDialogCheck();
        LogUtil.i(" -------------------------------- directShowDialogCheck " + directShowDialogCheck);
        if (!directShowDialogCheck) {
            popFullDriectDesc(false);
        }
        // A null or empty list leaves the previous strip, adapter and click listener as they were.
        if (categoryList != null && categoryList.size() > 0) {
            // The category matching coteGroyId is marked again after a reload; with no match the
            // first category's name is preselected so the dropdown has a current name before any
            // pick.
            coteGroyStr = categoryList.get(0).getName();
            int selectPosition = -1;
            // Ids are compared as text; with coteGroyId "7" and category ids 3, 7, 9, the loop
            // stops at index 1, so the second item is marked and its name kept.
            for (int i = 0; i < categoryList.size(); i++) {
                if (coteGroyId.equals(categoryList.get(i).getCategoryId() + "")) {
                    selectPosition = i;
                    break;
                }
            }
            if (selectPosition >= 0) {
                curColorsPosition = selectPosition;
                coteGroyStr = categoryList.get(selectPosition).getName();
            }
            // A new adapter and layout manager are made on each full load, so the listener below
            // always refers to this call's list.
            cotegroyAdapter = new DirectCotegroyHorizontalAdapter(this, categoryList);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview_horizontal.setLayoutManager(mLinearLayoutManager);
            recyclerview_horizontal.setAdapter(cotegroyAdapter);
            if (selectPosition >= 0) {
                cotegroyAdapter.setSelectPosition(selectPosition);
            }
            cotegroyAdapter.notifyDataSetChanged();
            // A strip tap stores the name, id and position, marks the item, then cancels and
            // starts a category load; the id is kept, so later resumes load the same category.
            cotegroyAdapter.setOnColorsHorizontalItemClick(new DirectCotegroyHorizontalAdapter.OnColorsHorizontalItemClick() {
                @Override
                public void itemClick(int position) {
                    coteGroyStr = categoryList.get(position).getName();
                    coteGroyId = categoryList.get(position).getCategoryId() + "";

                    curColorsPosition = position;
                    LogUtil.i(" ------------------  curColorsPosition " + curColorsPosition + " " + coteGroyStr);
                    cotegroyAdapter.setSelectPosition(position);
                    cotegroyAdapter.notifyDataSetChanged();
                    // Cancelling first keeps an older response from filling the grid with another
                    // category's items after this one.
                    cancelBeforeRequest();
                    initData(coteGroyId);
                }
            });

        }
    }

    /**
     * Category load: the same request as initData() but for the given id; on success only
     * paserSubData runs, so the banner, strip and overlay stay as they are.
     */
    private void initData(String id) {

        loading_page_detail.setVisibility(View.VISIBLE);
        shop_categroy_call = Http.get_DIRECT_CONFIG_Shop_List(HttpCoreUrl.direct_shop_list, id, "", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Same early exit as the full load, so replacing this call with a newer pick shows
                // no error.
                if (call.isCanceled()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TempConfigActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 直发配置商品详情   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        showNetConnentState(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i(" json ===直发  配置商品详情    " + json);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(json, TempConfigActivity.this)) {
                            net_data_.setVisibility(View.GONE);
                            directBean = gson.fromJson(json, TempDirectBean.class);
                            if (directBean != null && directBean.getData() != null) {
                                // Only the item list and totals are refreshed here.
                                paserSubData(directBean.getData());
                            }
                        } else {
                            showNetConnentState(1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the item list, box count and total, writes the bottom bar in the same format as
     * paserData, then refreshes the grid.
     */
    private void paserSubData(TempDirectBean.DataBean data) {
        theList = data.getTheList();
        count = data.getCount();
        totalPrice = data.getTotlePrice();
        direct_bottom_total_number.setText("共" + count + "箱");
        String formattedPrice = decimalFormats.format(totalPrice);
        direct_bottom_total_price.setText("¥" + formattedPrice);

        fillData();
    }

    private void fillData() {
        // The grid is made visible again because showNetConnentState hides it on failure.
        direct_flower_list_gridview.setVisibility(View.VISIBLE);
        // The first call creates the adapter and attaches it to the grid; later calls pass the new
        // list through setNewData, so the header view stays in place.
        if (adapter == null) {
            adapter = new DirectShopListGridAdpater(this, theList, false);
            direct_flower_list_gridview.setAdapter(adapter);
        } else {
            adapter.setNewData(theList, false);
        }


        // A cart tap on an item opens the add-to-cart popup for that item's id.
        adapter.setOnConfigShopListClick(new DirectShopListGridAdpater.OnConfigShopListClick() {
            @Override
            public void popGoodCart(int position, final String id) {
                //pop  添加到购物车
                goPopGoodCart(id);
            }

            @Override
            public void inToShopDetail(int position, String id) {
            }
        });
    }

    private void cancelBeforeRequest() {
        // The null check covers the time before any request has been made; only the call stored
        // last is cancelled.
        if (shop_categroy_call != null) {
            shop_categroy_call.cancel();
        }
    }

    /**
     * Most recent request from either load, shared so a pause or a new pick can cancel it.
     */
    Call shop_categroy_call;

    private void popFullDriectDesc(boolean isShow) {

        // A new dialog is made on each call; only its OK button dismisses it.
        final PopDialogDirectDesc dialog = new PopDialogDirectDesc(this);
        dialogBuild = dialog;
        dialogBuild.HideCheck(isShow);
        dialogBuild.invalidateOptionsMenu();
        dialogBuild.show();
        dialogBuild.setOnItemCheckListener(new PopDialogDirectDesc.onItemCheckListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void SelectCheck() {
            }
        });
        dialogBuild.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截物理返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    //添加购物车
    private void goPopGoodCart(String goodId) {
        //shadow
        config_flower_pop_bg_copy.setVisibility(View.VISIBLE);
        // A new popup is made for each tap; the shadow view shown just before is hidden again on
        // dismiss, on close and after a successful add.
        pop = new DirectPopupShop(this, goodId);
        pop.setFocusable(true);
        // The popup is anchored to the root layout and placed at the bottom, centred.
        pop.showAtLocation(pop_layout_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }
        });
        pop.setOnPopAddCartClickListener(new DirectPopupShop.OnPopAddCartClickListener() {
            @Override
            public void onClosePop(boolean close) {
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }

            @Override
            public void onToCartSuccess(boolean whether02, boolean hasWhether, int count0, double price) {

                whether = hasWhether;
                count = count0;
                totalPrice = price;
                direct_bottom_total_number.setText("共" + count0 + "箱");
                String formattedPrice = decimalFormats.format(price);
                direct_bottom_total_price.setText("¥" + formattedPrice);
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }

        });
    }

    private void showNetConnentState(int state) {
        // The grid is hidden for every state; state 1 shows the error view with background 0 and a
        // retry hook, state 2 shows background 9 without a retry, and any other value only hides
        // the grid. Every call in this class passes 1.
        direct_flower_list_gridview.setVisibility(View.GONE);
        if (state == 1) {
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(0);
            net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    // Retry always runs the full load for the current coteGroyId.
                    initData();
                }
            });
        } else if (state == 2) {
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(9);
        }
    }

    /**
     * Binds the activity views, then inflates the header separately, looks up its children in the
     * header rather than in the activity, sizes them and adds the header to the grid.
     */
    private void initView() {
        temp_direct_meng_layout = (RelativeLayout) findViewById(R.id.temp_direct_meng_layout);
        temp_direct_meng_ = (ImageView) findViewById(R.id.temp_direct_meng_);
        direct_flower_list_gridview = (HeaderGridView) findViewById(R.id.direct_flower_list_gridview);
        loading_page_detail = (RelativeLayout) findViewById(R.id.loading_page_detail);
        config_flower_pop_bg_copy = findViewById(R.id.config_flower_pop_bg_copy);
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);

        pop_layout_ = (RelativeLayout) findViewById(R.id.direct_shop_list_layout);


        direct_bottom_total_number = (TextView) findViewById(R.id.direct_bottom_total_number);
        direct_bottom_total_price = (TextView) findViewById(R.id.direct_bottom_total_price);
        direct_bottom_select_finish = (TextView) findViewById(R.id.direct_bottom_select_finish);
        View header_view = View.inflate(this, R.layout.direct_temp_header_view, null);
        config_shop_list_top_image = (ImageView) header_view.findViewById(R.id.config_shop_list_top_image);
        config_direct_desc = (TextView) header_view.findViewById(R.id.config_direct_desc);
        flower_shop_arrow_rl = (RelativeLayout) header_view.findViewById(R.id.flower_shop_arrow_rl);
        flower_shop_arrow = (ImageView) header_view.findViewById(R.id.flower_shop_arrow);

        flower_horizonlist_rl = (RelativeLayout) header_view.findViewById(R.id.flower_horizonlist_rl);
        recyclerview_horizontal = (RecyclerView) header_view.findViewById(R.id.direct_recyclerview_horizontal);

        // OR-ing the underline flag keeps the paint's other flags.
        config_direct_desc.getPaint().setFlags(config_direct_desc.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The strip row is 43dp high, the arrow box is a 43dp square pinned to the right, and the
        // strip fills the width left of the arrow; these params set in code override the layout
        // file.
        LinearLayout.LayoutParams cotegroyH = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 43));
        RelativeLayout.LayoutParams cotegroyArrow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 43));
        RelativeLayout.LayoutParams cotegroyArrow_rl = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 43), DensityUtil.dip2px(this, 43));
        cotegroyArrow_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flower_shop_arrow_rl.setLayoutParams(cotegroyArrow_rl);
        flower_horizonlist_rl.setLayoutParams(cotegroyH);
        cotegroyArrow.addRule(RelativeLayout.LEFT_OF, R.id.flower_shop_arrow_rl);
        recyclerview_horizontal.setLayoutParams(cotegroyArrow);

        // The header is added here, before fillData gives the grid an adapter.
        direct_flower_list_gridview.addHeaderView(header_view);

        direct_bottom_select_finish.setOnClickListener(this);
        flower_shop_arrow_rl.setOnClickListener(this);
        config_direct_desc.setOnClickListener(this);
        temp_direct_meng_.setOnClickListener(this);
    }


    /**
     * Binds the title bar buttons and routes all four to onClick.
     */
    private void initTitle() {
        temp_config_title_back = (RelativeLayout) findViewById(R.id.temp_config_title_back);
        temp_config_title_history = (RelativeLayout) findViewById(R.id.temp_config_title_history);
        temp_config_title_info_rl = (RelativeLayout) findViewById(R.id.temp_config_title_info_rl);
        flower_title_search_rl = (LinearLayout) findViewById(R.id.flower_title_search_rl);
        temp_config_title_history.setOnClickListener(this);
        temp_config_title_back.setOnClickListener(this);
        temp_config_title_info_rl.setOnClickListener(this);
        flower_title_search_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flower_title_search_rl:
                // Search opens with the current category id under "CotegroyId" and request code
                // 401, whose result onActivityResult reads.
                Intent searchIntent = new Intent(this, DirectShopSearchActivity.class);
                searchIntent.putExtra("CotegroyId", coteGroyId);
                startActivityForResult(searchIntent, 401);
                break;
            case R.id.temp_config_title_back:
                finish();
                break;
            case R.id.temp_config_title_history:
                //跳转到历史订单
                Intent historyIntent = new Intent(this, DirectOrderListActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.direct_bottom_select_finish:
                //跳转到购物车
                if (whether) {
                    Intent intent = new Intent(this, DirectGoodcartActivity.class);
                    intent.putExtra("from", "DIRECT_GOODCART");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请添加您需要的商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.temp_direct_meng_:
                // Storing the flag keeps paserData from showing the tip overlay on later loads.
                temp_direct_meng_layout.setVisibility(View.GONE);
                SharedPrefHelper.getInstance().setShowDirectMeng(true);
                break;
            case R.id.config_direct_desc:
                // The header link opens the same dialog as the first-use prompt but with
                // HideCheck(true).
                popFullDriectDesc(true);
                break;
            case R.id.flower_shop_arrow_rl:
                chooseCotegory();
                break;
            default:
                break;
        }
    }

    private void chooseCotegory() {
        // Nothing opens until a full load has filled categoryList.
        if (categoryList == null) return;
        // The dropdown gets the strip width, selected position and name so it can match the strip,
        // and it drops below the strip row.
        cotegroyPop = new PopupDirectShoplistCotegroy(this, categoryList, viewWidth, curColorsPosition, coteGroyStr);
        cotegroyPop.showAsDropDown(flower_horizonlist_rl);
        ContextCompat.getDrawable(this, R.drawable.icon_gwc_downarrow);

        cotegroyPop.setOnChoseColorsItem(new PopupDirectShoplistCotegroy.ChoseColorsItem() {
            @Override
            public void choseItem(TempDirectBean.DataBean.CategoryListBean item) {
                ContextCompat.getDrawable(TempConfigActivity.this, R.drawable.icon_gwc_downarrow);
                recyclerview_horizontal.setVisibility(View.VISIBLE);

                coteGroyStr = item.getName();
                coteGroyId = item.getCategoryId() + "";

                // The position is found by name, so with duplicate names the first match wins; if
                // none matches, curColorsPosition keeps its old value.
                for (int i = 0; i < categoryList.size(); i++) {
                    if (coteGroyStr.equals(categoryList.get(i).getName())) {
                        curColorsPosition = i;
                        break;
                    }
                }
                // The strip is scrolled to and marks the pick, then the same cancel-and-load steps
                // as a strip tap follow.
                recyclerview_horizontal.smoothScrollToPosition(curColorsPosition);
                cotegroyAdapter.setSelectPosition(curColorsPosition);
                cotegroyAdapter.notifyDataSetChanged();
                cotegroyPop.dismiss();
                cancelBeforeRequest();
                LogUtil.i(" -----------------coteGroyStr   =  " + coteGroyStr + " " + coteGroyId);
                initData(coteGroyId);
            }
        });
        // On any dismiss, including after a pick, the strip is set visible.
        cotegroyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ContextCompat.getDrawable(TempConfigActivity.this, R.drawable.icon_gwc_downarrow);
                recyclerview_horizontal.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is read when either the request or the result code is 401 and an intent came
        // back, with false as the default; because onResume follows this method, the full reload
        // then sets whether again from the server once it returns.
        if (requestCode == 401 || resultCode == 401) {
            if (data == null) return;
            whether = data.getBooleanExtra("whether", false);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The width is read here because it is 0 before the first layout; by the time the window
        // has focus, the row has been measured for the dropdown.
        viewWidth = flower_horizonlist_rl.getWidth();
    }
}
