/*
 * A full-screen popup that loads a product's purchase options by id, lets the user choose between
 * in-stock goods and a dated pre-sale entry, and set a quantity within the available stock, then
 * submits that choice to the cart endpoint. The constructor inflates the views and starts the
 * load. The response fills in picture, name, price and stock and picks a default option, which
 * sets the shared state mSelectType, mInventory, mPrice and sendTime. The tab clicks, the pre-sale
 * list, the plus and minus buttons and the quantity watcher all read and update that state.
 * toCartInteface turns the state into a one-item JSON array, posts it and passes the cart total on
 * through OnPopAddCartClickListener. A second group of members works on ChangeLevel1Bean and
 * ChangeLevel2Bean lists supplied through setXAdapterLevel1Listener: it shows a delivery-date row
 * for the pre-sale group and tracks which productList and running totals are current.
 */
package com.renrenex.florist.shoplist.newversion;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.renrenex.florist.shoplist.adapter.AddCartHlvAdapter;
import com.renrenex.florist.shoplist.bean.AddCartPopBean;
import com.renrenex.florist.shoplist.bean.AddShoppingCartBean;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.HorizontalListView;
import com.renrenex.florist.view.ZQImageViewRoundOval;
import com.google.gson.Gson;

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
 * The tab handlers and the cart submission read mBean, so they expect the add_cartPop response to
 * have been parsed already.
 */
public class ShopListWindowPopup extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    /**
     * This panel gets a click listener but has no case in onClick, so taps on the panel are
     * absorbed and never reach mRlParent's dismiss.
     */
    private LinearLayout mRlPop;
    private RelativeLayout mRlParent;//整个背景，点击隐藏

    private ZQImageViewRoundOval mIvImg;
    private TextView mTvPresell;//预售
    private TextView mTvPrice;//商品价格
    private TextView mTvInventory;//库存剩余
    private TextView mTvName;//商品名称
    private LinearLayout mIvClose;//关闭

    private TextView mTvStockGoods;//现货
    private TextView mTvPressGoods;//预售
    private HorizontalListView mHLv;//预售列表

    private TextView mTvCartAdd;
    private TextView mTvCartSub;
    private EditText mEtNum;

    private TextView mTvToltalNum;//共几件
    private TextView mTvToltalPrice;//共多少元
    private Button mBtnAddCart;

    private RelativeLayout mRlLoading;//加载框

    private String curSpuId;//商品id
    private String productType;//商品类型
    private String sendTime;//配送时间
    /**
     * The last parsed add-to-cart response; its data's total count is passed to the listener.
     */
    AddShoppingCartBean addShoppingCartBean;

    private AddCartPopBean mBean;//加入购物车弹框的参
    private ShopListPopCartAdapter adapter;
    /**
     * Kept in step with typing by the watcher, but the plus and minus handlers and toCartInteface
     * re-read the field rather than trusting this value.
     */
    private int mCartNum;//加入购物车数量
    /**
     * Stock of the currently selected option. Zero lifts the cap in the text watcher, stops the
     * plus button from incrementing and makes toCartInteface refuse to submit.
     */
    private int mInventory;//商品剩余库存
    /**
     * -1 selects in-stock goods; 0 or more is an index into the response's saleAdvance list, which
     * toCartInteface uses to pick activityId, mode and type. The initial 0 stands until the load
     * picks a default.
     */
    private int mSelectType = 0;//预售列表点击（现货 对应-1）
    /**
     * Unit price of the selected option; totals are mCartNum times this, e.g. 3 items at 12.5 give
     * 37.5 before formatting.
     */
    private double mPrice;//价格

    private boolean mAddCartNum;
    private boolean mSubCartNum;
    private NewFlowerProductDetailBean.DataBean pacb;

    private Context context;
    private Activity act;

    /**
     * Set from the response; decides whether the bottom button adds to the cart or only dismisses
     * the popup.
     */
    private boolean mIsSell;//是否可售

    //总点数  计算总价
    private int sumGroup = 0;
    /**
     * Running total price of the current productList, changed only by the callbacks registered in
     * setAdapterClickListener; sumGroup counts lots the same way.
     */
    private double sumPrice = 0;
    //把数字转成成两位小数的.   df
    DecimalFormat df = new DecimalFormat("######0.00");

    //搭配商品
    private String sellingTime;

    boolean isMachingDate = false;

    int isMachingDatePosition = 0;

    public String machingAfterTitlePrice = "";

    private boolean commonAvailable;//判断常规是否卖完了
    private boolean priceTime;//判断预售是否为空


    public void setFragmentThis(Fragment fragmentThis) {
        this.fragmentThis = fragmentThis;
    }

    Fragment fragmentThis;

    private HorizontalDateListViewAdapter XLevel2AdapterListener;
    /**
     * Rebuilt each time the pre-sale group is tapped, by upDateSelectConveryList.
     */
    private RecycleHorizontalDateListViewAdapter dateAdapter;

    private ShopPopHorizontalListViewAdapter XAdapterLevel1Listener;

    /**
     * The group-tab adapter from setXAdapterLevel1Listener; its list becomes changeLevel1List.
     */
    private ShopPopHorizontalListViewAdapter xhAdapter;

    /**
     * Compared with each date entry's getDeliveryDateTxt() to decide which entry is marked as
     * selected.
     */
    String selectConveryDate;//选中的配送日期

    private RelativeLayout pop_shop_type_layout;//切换配送时间的布局

    //搭配购
    //后台传过来的数据
    public List<ChangeLevel2Bean> level2List;
    //商品列表
    List<ProductListBean> productList;

    //表示的是 层级一的 数据结构
    List<ChangeLevel1Bean> changeLevel1List;

    //记录加入购物车数量
    int selSum = 0;

    /**
     * The context must be an Activity: it is cast to one and then used to post network results to
     * the UI thread and to look up colors. initView runs first because setContentView, initData
     * and the watcher all use the views it finds.
     */
    public ShopListWindowPopup(final Context context, String curSpuId, String productType, String sendTime) {
        super(context);
        this.context = context;
        this.curSpuId = curSpuId;
        this.productType = productType;
        this.sendTime = sendTime;

        act = (Activity) context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView(inflater);

        // 设置视图
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable so the EditText can take keyboard input; with SOFT_INPUT_ADJUST_RESIZE the
        // content is resized when the keyboard opens.
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        final ColorDrawable dw = new ColorDrawable(0x1000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //弹出窗口触摸屏蔽
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes any touch that no child view handled, so such touches go
                // no further than the popup's root.
                return true;
            }
        });

        // This call only starts the request. The response is posted to the UI thread after the
        // constructor returns, so the watcher below is already in place when the load resets the
        // count.
        initData();

        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the count and totals in line with what is typed. Every setText here re-enters
            // this method, so a corrected value is processed again: with mInventory 5, typing 8
            // writes "5", and the second pass, finding 5 not above 5, shows 5 items and 5 ×
            // mPrice.
            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString().trim();
                if (!TextUtils.isEmpty(ss)) {
                    mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());

                    LogUtil.i("ss===" + ss + "=====mCartNum====" + mCartNum);
                    //库存为0时不限制输入数量
                    if (mInventory == 0) {

                        if (mCartNum <= 0) {
                            mEtNum.setText("1");
                        }
                        mTvToltalNum.setText("共  "+mCartNum+"  件");
                        mTvToltalPrice.setText(FormatUtils.formatTosepara(mCartNum * mPrice));

                    } else {//库存条目大与0

                        if (mCartNum > mInventory) {
                            mEtNum.setText(mInventory + "");
                            // Only the plus button is greyed here; the re-entered pass for the
                            // capped value updates the totals.
                            mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_disable);
                        } else {
                            if (mCartNum <= 0) {
                                mEtNum.setText("1");
                            }
                            mTvToltalNum.setText("共  "+mCartNum+"  件");
                            mTvToltalPrice.setText(FormatUtils.formatTosepara(mCartNum * mPrice));
                        }

                    }

                } else {
                    // An emptied field falls back to one item, and the totals show a single unit's
                    // price.
                    mEtNum.setText("1");
                    mTvToltalNum.setText("共  1  件");
                    mTvToltalPrice.setText(FormatUtils.formatTosepara(mPrice * 1));
                }
            }
        });


    }

    /**
     * Fetches the add_cartPop data for curSpuId and shows the loading overlay until a reply
     * arrives. On success it fills in picture, name and button label, then picks a default option.
     * That is in-stock goods when their available count is positive, otherwise the first pre-sale
     * entry, otherwise nothing buyable, with input locked and stock 0. The option choice is
     * skipped when stockGoods or its product is absent, and a failure only hides the overlay.
     */
    public void initData() {
        mRlLoading.setVisibility(View.VISIBLE);
        Http.get_Shop_Detail(HttpCoreUrl.add_cartPop, curSpuId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; view changes are posted with
                // runOnUiThread because views may only be touched on the main thread.
                final String string = response.body().string();
                LogUtil.i("json === 加购弹框" + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, act)) {
                            Gson mGson = new Gson();
                            mBean = mGson.fromJson(string, AddCartPopBean.class);
                            if (mBean != null) {
                                if (mBean.getData() != null) {
                                    // Picture, name and sell state are applied before the stock
                                    // check, so they show even when no option can be chosen.
                                    initSetImgNameData();

                                    initSetSellPrice();

                                    List<AddCartPopBean.DataBean.SaleAdvanceBean> saleAdvance = mBean.getData().getSaleAdvance();
                                    if (mBean.getData().getStockGoods() != null && mBean.getData().getStockGoods().getProduct() != null) {
                                        mInventory = mBean.getData().getStockGoods().getProduct().getAvailable();

                                        if (mInventory > 0) {
                                            mEtNum.setFocusable(true);//用户是否能输入
                                            mEtNum.setFocusableInTouchMode(true);//输入框是否能获取焦点

                                            mTvStockGoods.setBackgroundResource(R.drawable.common_red_bg);
                                            mTvStockGoods.setTextColor(act.getResources().getColor(R.color.white));
                                            // The pre-sale tab is shown, unselected, only when
                                            // there are pre-sale entries.
                                            if (saleAdvance.size() > 0) {
                                                mTvPressGoods.setVisibility(View.VISIBLE);
                                                mTvPressGoods.setBackgroundResource(R.drawable.fill_round_gray);
                                                mTvPressGoods.setTextColor(act.getResources().getColor(R.color.txt_title));
                                            } else {
                                                mTvPressGoods.setVisibility(View.GONE);
                                            }

                                            // In-stock goods become the selection, which
                                            // toCartInteface reads to build an in-stock cart item.
                                            mSelectType = -1;
                                            mTvPresell.setVisibility(View.GONE);
                                            mPrice = mBean.getData().getStockGoods().getProduct().getPrice();
                                            mTvPrice.setText(mBean.getData().getRedPrice());
                                            mTvInventory.setText("库存剩余" + mInventory + "件");
                                            //设置共几件 共多少元
                                            mTvToltalNum.setText("共 1 件");
                                            mTvToltalPrice.setText(FormatUtils.formatTosepara(mPrice));
                                            //重新获取购物车数量
                                            mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());
                                            //判断设置购物车可添加状态
                                            if (mCartNum < mInventory) {
                                                mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_enable);
                                            } else {
                                                mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_disable);
                                            }
                                        } else {
                                            //常规没了 默认选预售
                                            if (saleAdvance.size() > 0) {
                                                mEtNum.setFocusable(true);//用户是否能输入
                                                mEtNum.setFocusableInTouchMode(true);//输入框是否能获取焦点
                                                mTvPressGoods.setVisibility(View.VISIBLE);
                                                mTvPressGoods.setBackgroundResource(R.drawable.common_red_bg);
                                                mTvPressGoods.setTextColor(act.getResources().getColor(R.color.white));

                                                mTvStockGoods.setBackgroundResource(R.drawable.fill_round_gray);
                                                mTvStockGoods.setTextColor(act.getResources().getColor(R.color.txt_title));
                                                // Stock and price now come from the first pre-sale
                                                // entry.
                                                mInventory = saleAdvance.get(0).getProduct().getAvailable();
                                                mTvInventory.setText("库存剩余" + mInventory + "件");

                                                mTvPresell.setVisibility(View.VISIBLE);
                                                if (!TextUtils.isEmpty(saleAdvance.get(0).getProduct().getPriceLabel())) {
                                                    mTvPresell.setText(saleAdvance.get(0).getProduct().getPriceLabel());
                                                } else {
                                                    mTvPresell.setText("");
                                                }
                                                mPrice = saleAdvance.get(0).getProduct().getPrice();
                                                //不显示 red 价格 显示预售的价格 第一条    预售的价格不能为空  后台返回的
                                                String tagType = mBean.getData().getPresell();
                                                String priceType = mBean.getData().getPresellPrice();
                                                // The combined label and price are shown only when
                                                // both parts are non-empty; otherwise the red price
                                                // set by initSetSellPrice stays.
                                                if (!TextUtils.isEmpty(tagType) && !TextUtils.isEmpty(priceType)) {
                                                    mTvPrice.setText(tagType+priceType);
                                                }
                                                //因为已经有默认选中的！
                                                setPressTime(saleAdvance);
                                                //重新获取购物车数量
                                                mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());
                                                if (mInventory > 0) {
                                                    if (mCartNum < mInventory) {
                                                        mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_enable);
                                                    } else {
                                                        mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_disable);
                                                    }
                                                } else {
                                                    mTvCartSub.setBackgroundResource(R.mipmap.cart_sub_disable);
                                                }
                                            } else {
                                                // No stock and no pre-sale: the field can no longer
                                                // be focused for typing, stock is forced to 0, and
                                                // initSetCartNum below writes "0" and greys both
                                                // buttons.
                                                mEtNum.setFocusable(false);//用户是否能输入
                                                mEtNum.setFocusableInTouchMode(false);//输入框是否能获取焦点
                                                mTvPresell.setVisibility(View.GONE);
                                                mInventory = 0;
                                                mPrice = mBean.getData().getStockGoods().getProduct().getPrice();
                                                //根据现货的显示
                                                if (!TextUtils.isEmpty(mBean.getData().getRedPrice())) {
                                                    mTvPrice.setText(mBean.getData().getRedPrice());
                                                }
                                                mTvInventory.setText("库存剩余" + mInventory + "件");
                                                mTvPressGoods.setVisibility(View.GONE);
                                                //设置购物车数量，自定改变隐藏
                                                initSetCartNum();
                                                LogUtil.i("库存" + mInventory + "==" + mEtNum.getText());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A sellable item labels the button for adding to the cart and takes the in-stock price when
     * present; otherwise the button only confirms and onClick just dismisses. The red price text
     * is shown in both cases when non-empty.
     */
    private void initSetSellPrice() {
        mIsSell = mBean.getData().isIsSell();
        if (mIsSell) {
            if (mBean.getData().getStockGoods() != null && mBean.getData().getStockGoods().getProduct() != null) {
                mPrice = mBean.getData().getStockGoods().getProduct().getPrice();
            }
            mBtnAddCart.setText("加入购物车");
        } else {
            mBtnAddCart.setText("确定");
        }
            if(!TextUtils.isEmpty(mBean.getData().getRedPrice())) {
                mTvPrice.setText(mBean.getData().getRedPrice());
            }
    }

    /**
     * Loads the picture from the server base address plus the relative image path, falling back to
     * img_bg on error, and sets the name; each step is skipped when the response leaves that value
     * empty.
     */
    private void initSetImgNameData() {
        if (!TextUtils.isEmpty(mBean.getData().getImage())) {//产品图path
            Glide.with(context)
                    .load(HttpCoreUrl.WEBIP + mBean.getData().getImage())
                    .error(R.mipmap.img_bg)
                    .into(mIvImg);
        }

        if (!TextUtils.isEmpty(mBean.getData().getProductName())) {//产品名称
            mTvName.setText(mBean.getData().getProductName());
        }
    }

    /**
     * Inflates new_popup_add_shop and binds every view the popup uses; the image view is set to
     * type 1 with a corner radius of 10. All click targets route to onClick.
     */
    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.new_popup_add_shop, null);

        mRlPop = (LinearLayout) mMenuView.findViewById(R.id.flower_pop_layout);
        mRlParent = (RelativeLayout) mMenuView.findViewById(R.id.add_shop_pop_parent);
        mIvImg = (ZQImageViewRoundOval) mMenuView.findViewById(R.id.pop_img);
        mIvImg.setType(1);
        mIvImg.setRoundRadius(10);
        mTvPresell = (TextView) mMenuView.findViewById(R.id.pop_tv_presell);
        mTvPrice = (TextView) mMenuView.findViewById(R.id.pop_tv_price);
        mTvInventory = (TextView) mMenuView.findViewById(R.id.pop_tv_inventory);
        mTvName = (TextView) mMenuView.findViewById(R.id.pop_tv_name);
        mIvClose = (LinearLayout) mMenuView.findViewById(R.id.pop_iv_close);

        mTvStockGoods = (TextView) mMenuView.findViewById(R.id.pop_tv_stock_goods);
        mTvPressGoods = (TextView) mMenuView.findViewById(R.id.pop_tv_presell_goods);
        mHLv = (HorizontalListView) mMenuView.findViewById(R.id.pop_hlv);

        mTvCartAdd = (TextView) mMenuView.findViewById(R.id.pop_tv_add);
        mTvCartSub = (TextView) mMenuView.findViewById(R.id.pop_tv_sub);
        mEtNum = (EditText) mMenuView.findViewById(R.id.pop_et);

        mTvToltalNum = (TextView) mMenuView.findViewById(R.id.pop_tv_toltal_num);
        mTvToltalPrice = (TextView) mMenuView.findViewById(R.id.pop_tv_toltal_price);
        mBtnAddCart = (Button) mMenuView.findViewById(R.id.btn_add_cart);

        mRlLoading = (RelativeLayout) mMenuView.findViewById(R.id.rl_loading);
        pop_shop_type_layout = (RelativeLayout) mMenuView.findViewById(R.id.pop_shop_type_layout);

        mRlPop.setOnClickListener(this);
        mRlParent.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvStockGoods.setOnClickListener(this);
        mTvPressGoods.setOnClickListener(this);
        mTvCartAdd.setOnClickListener(this);
        mTvCartSub.setOnClickListener(this);
        mBtnAddCart.setOnClickListener(this);
    }


    //点击预售显示此方法
    private void upDateSelectConveryList(List<ChangeLevel2Bean> level2List) {

        for (int i = 0; i < level2List.size(); i++) {
            LogUtil.i(" =----------------------" + " level2List.size() 3 " + level2List.get(i).isSelect_level2());
        }
        // Shows the delivery-date row and rebuilds its RecyclerView with a fresh horizontal
        // adapter each time the pre-sale group is tapped.
        pop_shop_type_layout.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //初始化配送时间列表
        dateAdapter = new RecycleHorizontalDateListViewAdapter(act, level2List);
        RecyclerView dateList = (RecyclerView) pop_shop_type_layout.findViewById(R.id.pop_shop_type_recyclerview);
        dateList.setLayoutManager(layoutManager);
        // swapConveryDate then marks the first date and loads its products; changeLevel1List must
        // already be set by setXAdapterLevel1Listener.
        dateList.setAdapter(dateAdapter);
        //修改适配器里面的数据
        swapConveryDate();

        //点击事件
        setXLevel2AdapterListener(dateAdapter);

    }

    /**
     * In each group titled 预售, clears every date's selected flag and selects the entry whose
     * getDeliveryDateTxt() equals the selectConveryDate field, taking that entry's products as
     * productList. With no match all flags end up cleared and productList keeps its old value;
     * every group is scanned, not just the first.
     */
    private void swapConveryDate(String text) {
        for (int i = 0; i < changeLevel1List.size(); i++) {
            if ("预售".equals(changeLevel1List.get(i).getTitle_level1())) {
                List<ChangeLevel2Bean> level2List = changeLevel1List.get(i).getLevel2List();
                if (level2List != null && level2List.size() > 0) {
                    for (int j = 0; j < level2List.size(); j++) {
                        level2List.get(j).setSelect_level2(false);
                        if (selectConveryDate.equals(level2List.get(j).getDeliveryDateTxt())) {
                            productList = level2List.get(j).getProductList();
                            level2List.get(j).setSelect_level2(true);
                        }
                    }

                }
            }
        }
    }

    //默认第一条
    private void swapConveryDate() {
        // Resets the first pre-sale group to its first date: all flags are cleared, entry 0 is
        // selected and its products become current. The break stops at that group even when its
        // date list is empty.
        for (int i = 0; i < changeLevel1List.size(); i++) {
            if ("预售".equals(changeLevel1List.get(i).getTitle_level1())) {
                List<ChangeLevel2Bean> level2List = changeLevel1List.get(i).getLevel2List();
                if (level2List != null && level2List.size() > 0) {
                    for (int j = 0; j < level2List.size(); j++) {
                        level2List.get(j).setSelect_level2(false);

                    }
                    productList = level2List.get(0).getProductList();
                    level2List.get(0).setSelect_level2(true);

                }
                break;
            }
        }
    }


    /**
     * Keeps sumPrice and sumGroup in step with the cart adapter's plus, minus and lot edits. Each
     * item is priced from productList at the reported position, so productList must match the list
     * the adapter shows.
     */
    private void setAdapterClickListener() {
        adapter.setPopStateListener(new ShopListPopCartAdapter.PopStateListener() {
            //加     点击每组点数 统计点总价   item

            @Override
            public void AddListener(int postion) {
                // One more lot of this item: its price is added and the lot count rises by one.
                sumPrice = sumPrice + productList.get(postion).getPrice();
                String distancePrice = df.format(sumPrice);
                sumGroup++;
            }

            //减     item
            @Override
            public void SubListener(int postion) {
                // The exact reverse of AddListener for one lot.
                sumPrice = sumPrice - productList.get(postion).getPrice();
                String distancePrice = df.format(sumPrice);
                sumGroup--;
            }

            @Override
            public void TakeNotification(int position, boolean remindClicked) {
            }

            @Override
            public void LotNumberListener(int position, int sum, String lotNumber) {
                // A typed lot count swaps the old contribution for the new one. Example: price
                // 2.5, old lotNumber "3", new sum 5 gives sumPrice − 7.5 + 12.5, a net +5.0, and
                // sumGroup − 3 + 5, a net +2.
                double oldprice = productList.get(position).getPrice() * Integer.valueOf(lotNumber);
                double newprice = productList.get(position).getPrice() * sum;

                //先减去未修改之前总价
                sumPrice = sumPrice - oldprice;
                //加上修改之后后总价
                sumPrice = sumPrice + newprice;

                sumGroup = sumGroup - Integer.valueOf(lotNumber);
                sumGroup = sumGroup + sum;
            }
        });
    }

    //设置将要显示那个标签
    protected void upDateListData(int postion) {
        // Hides the date row, which only the pre-sale group uses, and makes the chosen group's
        // first entry current; a null or empty group leaves productList unchanged.
        pop_shop_type_layout.setVisibility(View.GONE);
        //点击每一条   每一项    加载数据
        List<ChangeLevel2Bean> level2List = changeLevel1List.get(postion).getLevel2List();
        if (level2List != null && level2List.size() > 0) {
            String text = level2List.get(0).getText();
            productList = level2List.get(0).getProductList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When the item is sellable, submission through toCartInteface goes ahead only if
            // ActivityUtils.isLogin returns true; when it is not sellable, the button just closes
            // the popup.
            case R.id.btn_add_cart:
                if (mIsSell) {
                    boolean isLogin = ActivityUtils.isLogin(act, "加入购物车");
                    if (isLogin) {
                        toCartInteface();
                    }
                } else {
                    dismiss();
                }
                break;
            case R.id.add_shop_pop_parent:
                LogUtil.i(" ------------------------------- " + " 点击隐藏 ");
                dismiss();
                break;
            case R.id.pop_iv_close:
                dismiss();
                break;
            // Switches to in-stock goods: selection -1, with stock and price taken from the stock
            // product. Passing an empty list to setPressTime only hides the pre-sale list, and
            // initSetCartNum then resets the count from the new stock.
            case R.id.pop_tv_stock_goods:
                mSelectType = -1;
                mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());
                mInventory = mBean.getData().getStockGoods().getProduct().getAvailable();

                mTvStockGoods.setBackgroundResource(R.drawable.common_red_bg);
                mTvStockGoods.setTextColor(act.getResources().getColor(R.color.white));
                mTvPressGoods.setBackgroundResource(R.drawable.fill_round_gray);
                mTvPressGoods.setTextColor(act.getResources().getColor(R.color.txt_title));

                setPressTime(new ArrayList<AddCartPopBean.DataBean.SaleAdvanceBean>());//取消他的选择
                //默认设置现货
                mPrice = mBean.getData().getStockGoods().getProduct().getPrice();
                if(!TextUtils.isEmpty(mBean.getData().getRedPrice())) {
                    mTvPrice.setText(mBean.getData().getRedPrice());
                }
                mTvInventory.setText("库存剩余" + mInventory + "件");

                //设置购物车数量，自定改变隐藏
                initSetCartNum();
                break;
            // Switches to pre-sale. Writing "1" first runs the watcher against the old stock and
            // price; setPressTime then selects the first entry and resets the count, and the total
            // is shown again from mCartNum and the new price. With an empty saleAdvance list the
            // selection stays as it was.
            case R.id.pop_tv_presell_goods:
                mEtNum.setText("1");
                mTvStockGoods.setBackgroundResource(R.drawable.fill_round_gray);
                mTvStockGoods.setTextColor(act.getResources().getColor(R.color.txt_title));
                mTvPressGoods.setBackgroundResource(R.drawable.common_red_bg);
                mTvPressGoods.setTextColor(act.getResources().getColor(R.color.white));

                setPressTime(mBean.getData().getSaleAdvance());

                mTvToltalPrice.setText(FormatUtils.formatTosepara(mCartNum * mPrice));
                break;
            // Minus: 0 and 1 are the floor, so the count only drops from 2 or more. Example with
            // stock 5 and text "3": the count becomes 2, minus and plus are both enabled, the
            // totals show 2 × mPrice, and the field is set to "2", which also runs the watcher.
            case R.id.pop_tv_sub://减库存
                LogUtil.i("==========库存" + mInventory);
                mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());

                if (mCartNum == 0 || mCartNum == 1) {
                    mTvCartSub.setBackgroundResource(R.mipmap.cart_sub_disable);
                } else {
                    mCartNum--;
                    mTvCartSub.setBackgroundResource(R.mipmap.cart_sub_enable);
                }
                if (mCartNum < mInventory) {
                    mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_enable);
                } else {
                    mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_disable);
                }
                // With zero stock the totals are not touched here.
                if (mInventory != 0) {
                    mTvToltalNum.setText("共 " + mCartNum + " 件");
                    mTvToltalPrice.setText(FormatUtils.formatTosepara(mCartNum * mPrice));
                }
                mEtNum.setText(mCartNum + "");
                break;
            // Plus: the count rises only while it is below mInventory, so with stock 5 a text of
            // "5" stays 5 and greys the plus button, and with stock 0 the count never rises.
            case R.id.pop_tv_add://加库存
                LogUtil.i("==========库存" + mInventory);
                mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());
                if (mCartNum < mInventory) {
                    mCartNum++;
                    mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_enable);
                } else {
                    mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_disable);
                }
                // The minus button is greyed at 0 or 1 and enabled above 1.
                if (mCartNum == 0 || mCartNum == 1) {
                    mTvCartSub.setBackgroundResource(R.mipmap.cart_sub_disable);
                }
                if (mCartNum > 1) {
                    mTvCartSub.setBackgroundResource(R.mipmap.cart_sub_enable);
                }
                mEtNum.setText(mCartNum + "");
                if (mInventory != 0) {//如果库存为0  那么点击加不起作用
                    mTvToltalNum.setText("共 " + mCartNum + " 件");
                    mTvToltalPrice.setText(FormatUtils.formatTosepara(mCartNum * mPrice));
                }
                break;
        }
    }

    /**
     * Fills the horizontal pre-sale list and selects entry 0: sendTime, mInventory, mPrice and
     * mSelectType come from it, the pre-sale label is shown when both parts are set, and the count
     * is reset. Tapping an entry applies the same fields for that entry and moves the highlight.
     * An empty list hides the list and leaves all selection state untouched, which the in-stock
     * tab relies on after setting mSelectType to -1.
     */
    private void setPressTime(List<AddCartPopBean.DataBean.SaleAdvanceBean> saleAdvance) {
        if (saleAdvance.size() > 0) {
            mHLv.setVisibility(View.VISIBLE);
            for (int i = 0; i < saleAdvance.size(); i++) {
                final AddCartHlvAdapter adapter = new AddCartHlvAdapter(context, saleAdvance);
                mHLv.setAdapter(adapter);
                if (i == 0) {
                    mSelectType = 0;
                    // sendTime becomes the delivery date sent with a pre-sale cart item.
                    sendTime = saleAdvance.get(0).getDeliveryDate();
                    mInventory = saleAdvance.get(0).getProduct().getAvailable();
                    mPrice = saleAdvance.get(0).getProduct().getPrice();
                    //不显示 red 价格 显示预售的价格 第一条    预售的价格不能为空  后台返回的
                    String tagType = mBean.getData().getPresell();
                    String priceType = mBean.getData().getPresellPrice();
                    if (!TextUtils.isEmpty(tagType) && !TextUtils.isEmpty(priceType)) {
                        mTvPrice.setText(tagType+priceType);
                    }

                    adapter.setPos(0);
                    adapter.notifyDataSetChanged();
                    //设置购物车数量，自定改变隐藏
                    initSetCartNum();
                }
                mTvInventory.setText("库存剩余" + mInventory + "件");

                mHLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is stored directly as the saleAdvance index that
                        // toCartInteface uses.
                        mSelectType = position;
                        sendTime = saleAdvance.get(position).getDeliveryDate();//发送的时间
                        mInventory = saleAdvance.get(position).getProduct().getAvailable();
                        mPrice = saleAdvance.get(position).getProduct().getPrice();
                        String tagType = mBean.getData().getPresell();
                        String priceType = mBean.getData().getPresellPrice();
                        if (!TextUtils.isEmpty(tagType) && !TextUtils.isEmpty(priceType)) {
                            mTvPrice.setText(tagType+priceType);
                        }
                        mTvInventory.setText("库存剩余" + mInventory + "件");
                        //设置购物车数量，自定改变隐藏
                        initSetCartNum();

                        adapter.setPos(position);
                        adapter.notifyDataSetChanged();
                    }
                });


            }
        } else {
            mHLv.setVisibility(View.GONE);
        }
    }

    //根据库存重置购买数量和总价
    private void initSetCartNum() {
        // Resets the quantity from mInventory: with stock, "1" and one unit's price; without
        // stock, "0", both buttons greyed and zero totals. Each setText here also runs the
        // quantity watcher.
        if (mInventory > 0) {
            mEtNum.setText("1");

            mTvToltalNum.setText("共 1 件");
            mTvToltalPrice.setText(FormatUtils.formatTosepara(mPrice));
        } else {
            mEtNum.setText("0");

            mTvCartAdd.setBackgroundResource(R.mipmap.cart_add_disable);
            mTvCartSub.setBackgroundResource(R.mipmap.cart_sub_disable);

            mTvToltalNum.setText("共 0 件");
            mTvToltalPrice.setText("0.00");
        }
    }

    //加入购物车
    private void toCartInteface() {
        // Builds the cart payload: a JSON array holding one object with a deliveryDate and a
        // productList of one item carrying activityId, count, priceModel, productId and
        // productType.
        JSONArray ja_root = new JSONArray();//ja_root
        JSONObject jo_1 = new JSONObject();

        JSONArray ja_2 = new JSONArray();//ja_2
        JSONObject jo_2 = new JSONObject();

        // The count is re-read from the field; zero stock or a zero count shows a toast and sends
        // nothing.
        mCartNum = Integer.valueOf(mEtNum.getText().toString().trim());
        LogUtil.i("mSelectType==" + mSelectType + "==mCartNum==" + mCartNum);

        if (mInventory == 0) {
            Toast.makeText(act, "库存为0不能加购哦", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCartNum == 0) {
            Toast.makeText(act, "请添加数量后再加入购物车哦", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // In-stock items take their fields from the stock product and send a fixed delivery
            // label; pre-sale items take theirs from saleAdvance at mSelectType and send sendTime
            // as the date.
            if (mSelectType == -1) {
                //将数据打包json
                jo_2.put("activityId", mBean.getData().getStockGoods().getProduct().getActivityId());
                jo_2.put("count", mCartNum);
                jo_2.put("priceModel", mBean.getData().getStockGoods().getProduct().getMode());
                jo_2.put("productId", curSpuId);
                jo_2.put("productType", mBean.getData().getStockGoods().getType());
                ja_2.put(jo_2);

                jo_1.put("deliveryDate", "次日达");//配送时间
                jo_1.put("productList", ja_2);

                ja_root.put(jo_1);
            } else {
                LogUtil.i("mSelectType===" + mSelectType);
                //将数据打包json
                jo_2.put("activityId", mBean.getData().getSaleAdvance().get(mSelectType).getProduct().getActivityId());
                jo_2.put("count", mCartNum);
                jo_2.put("priceModel", mBean.getData().getSaleAdvance().get(mSelectType).getProduct().getMode());
                jo_2.put("productId", curSpuId);
                jo_2.put("productType", mBean.getData().getSaleAdvance().get(mSelectType).getType());
                ja_2.put(jo_2);

                jo_1.put("deliveryDate", sendTime);//配送时间
                jo_1.put("productList", ja_2);

                ja_root.put(jo_1);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the array is still sent as built so far.
            e.printStackTrace();
        }
        String json = ja_root.toString();
        LogUtil.i("提交json==" + mSelectType + "==mCartNum==" + mCartNum + "=====" + json);

        // The overlay stays up until either callback hides it.
        mRlLoading.setVisibility(View.VISIBLE);

        Http.add_GOODCART(HttpCoreUrl.add_GoodCart, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 添加购物车   请求失败 ");
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i( " json === 添加购物车    " + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, act))
                        {
                            Gson gson = new Gson();
                            // The reported total count is passed on, or 0 when the data part is
                            // missing; psaerData replaces 0 with the selSum field.
                            addShoppingCartBean = gson.fromJson(string, AddShoppingCartBean.class);

                            int selSum = 0;
                            if(addShoppingCartBean.getData()!=null){
                                selSum = addShoppingCartBean.getData().getTotalCount();
                            }
                            psaerData(true, selSum);

                            // The popup closes only after a successful add; when IsSuccess rejects
                            // the reply it stays open.
                            dismiss();
                        }
                    }
                });
            }
        });

    }


    //处理数据
    protected void psaerData(boolean success, int selSum) {
        // A zero count falls back to the selSum field before the listener, if one is set, receives
        // the success flag and the count.
        if(selSum == 0){
            selSum = this.selSum;
        }
        if(mOnPopAddCartClickListener != null){
            mOnPopAddCartClickListener.onToCartSuccess(success, selSum);
        }
    }

    //监听 将要被点击哪一层数据
    public void setXAdapterLevel1Listener(ShopPopHorizontalListViewAdapter xhAdapter) {
        // Takes the group-tab adapter and its list as changeLevel1List, which swapConveryDate and
        // upDateListData read, so this must be called before any group or date tap. Tapping the
        // pre-sale group shows its date row; tapping any other group highlights it and loads its
        // first entry's products.
        this.xhAdapter = xhAdapter;
        this.changeLevel1List = xhAdapter.getLists();
        this.xhAdapter.setOnItemClick(new ShopPopHorizontalListViewAdapter.OnItemClick() {
            @Override
            public void itemClick(int postion, String title, List<ChangeLevel2Bean> level2List, String time) {

                boolean ss = priceTime;

                if ("预售".equals(title)) {
                    upDateSelectConveryList( level2List);
                } else {
                    xhAdapter.setCurSelectedItem(postion);
                    upDateListData(postion);
                }

            }
        });

    }

    public void setXLevel2AdapterListener(RecycleHorizontalDateListViewAdapter level2Listener) {
        // A date tap stores the chosen text and re-marks the matching date in the pre-sale groups.
        level2Listener.setOnItemClick(new RecycleHorizontalDateListViewAdapter.OnItemClick() {
            @Override
            public void itemClick(int postion,String selectConveryDate1) {
                selectConveryDate = selectConveryDate1;
                LogUtil.i(" ----------------------- " + " 选中的日期 " + selectConveryDate);
                swapConveryDate(selectConveryDate);
            }
        });

    }

    /**
     * This listener receives the cart result after a successful add; with no listener set, the
     * result is dropped.
     */
    public void setOnPopAddCartClickListener(OnPopAddCartClickListener onPopAddCartClickListener) {
        mOnPopAddCartClickListener = onPopAddCartClickListener;
    }

    /**
     * onToCartSuccess receives the success flag and the cart's total count as data.
     */
    public interface OnPopAddCartClickListener{
        void onToCartSuccess(boolean success, int data);
        void onClosePop(boolean success);
    }
    private OnPopAddCartClickListener mOnPopAddCartClickListener = null;

}
