/*
 * Shows the flower product catalogue: a category list beside a grid of products for the chosen
 * category, or a list of stores when the category id is 888888, narrowed by filters picked in a
 * popup. initData resets the filters and requests the categories. The category response picks a
 * category, either the one handed in through setSwapCategroyId or a default, and then requests the
 * product list using the current filter fields. Category taps, filter changes, retries and swipes
 * all repeat that same product request. Network callbacks do their UI work on the main thread and
 * stop early once the fragment has no activity. AddCart separately flies a small image toward the
 * cart button and then reports a count to MainActivity.
 */
package com.renrenex.florist.shoplist.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.goodcart.adapter.ColorsHorizontalAdapter;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.search.activity.SearchStuffActivity;
import com.renrenex.florist.shoplist.activity.ProductListActivity;
import com.renrenex.florist.shoplist.activity.ProductShopListActivity;
import com.renrenex.florist.shoplist.adapter.FlowerShowLvAdapter;
import com.renrenex.florist.shoplist.adapter.ShopListNoDataCategarydapter;
import com.renrenex.florist.shoplist.adapter.ShopLvAdapter;
import com.renrenex.florist.shoplist.adapter.SpuGridAdapter;
import com.renrenex.florist.shoplist.adapter.SubViewGridAdpater;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.shoplist.bean.SpuLIstBean;
import com.renrenex.florist.shoplist.newversion.ShopListFilterMenuPop;
import com.renrenex.florist.swipetoloadlayout.OnLoadMoreListener;
import com.renrenex.florist.swipetoloadlayout.OnRefreshListener;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FlowerProductListFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, FlowerShowLvAdapter.PassSecondId, FlowerShowLvAdapter.OnClickItemInter {
    private View view;
    private Gson gson;
    /**
     * Each filter field below is sent as a query value by getSpuListByNet. An empty string means
     * no filter; clearFilterValue resets most of them to empty.
     */
    private String appCategoryDisplayId = "";//花卉分类ID
    private String isImport = "";//是否进口
    /**
     * A comma-joined list of colour ids, not names. It is built from the popup's "花材色系" group in
     * onFinish, for example "3,7".
     */
    private String CurColor = "";//当前颜色值
    private String origin = "";//产地
    private String brand = "";//品牌
    private String productType = "";//商品类型
    private String sendTime = "";
    private String spuName = "";
    /**
     * Read from SharedPrefHelper in initData. It falls back to "0" when nothing is stored, so the
     * request always carries an area value.
     */
    private String areaId = "";
    private ListView flower_show_lv;//分类的ListView
    private RelativeLayout loading_page_;
    private TextView flower_common_notdata_txt;//重新加载
    private TextView flower_shop_arrow_notdata_txt;//重新加载
    private ImageView flower_common_not_data_image;
    private LinearLayout shop_list_title_meng1;//蒙版1
    private LinearLayout shop_list_title_meng2;//蒙版2
    private LinearLayout show_list_title_meng_layout;
    private LinearLayout show_list_title_meng_layout2;

    private GridView flowerGridView;//商品列表
    private GridView mNodataGv;//商品无数据
    private ShopListNoDataCategarydapter mGvAdapter;//商品无数据
    private ListView mLvShop;//门店列表

    private RelativeLayout mRlNoData;
    private SubViewGridAdpater adapter;
    private ColorsHorizontalAdapter colorAdapter;
    private FlowerShowLvAdapter lvAdapter;
    /**
     * The whole parsed category response. It starts as an empty bean so the field is never null,
     * but it is replaced on every successful category load.
     */
    FlowerCategoryBean categoryBean = new FlowerCategoryBean();
    /**
     * The data part of the category response. popShopFilterMenu and setPopShopFilterMenuData
     * return early or return null while this is still null, which keeps the filter popup closed
     * until categories have loaded.
     */
    FlowerCategoryBean.DataBean categorydata;
    /**
     * The top-level categories behind flower_show_lv. Index positions from the list view, the
     * adapter callbacks and CurCateGoryPos all point into this list.
     */
    List<FlowerCategoryBean.DataBean.CategorysBean> categorys;
    private String colorJson;
    private String productJson;//商品分类
    /**
     * The live filter groups handed to the popup. The popup marks choices directly on these beans;
     * onFinish and onCloseByClickOtherPlace then replace or reset them.
     */
    List<FlowerCategoryBean.DataBean.ScreeningBean> screeningBeen;
    /**
     * A snapshot of the last confirmed filter state. It has its own item beans and choose lists,
     * so edits made later in an open popup do not change it, and a dismissal by outside tap can
     * restore it.
     */
    List<FlowerCategoryBean.DataBean.ScreeningBean> FinishscreeningBeen;
    /**
     * The index into categorys that the left list highlights. It is set by
     * defaultShopListPosition, by a matching swap id, or by a tap on a suggested category.
     */
    private int CurCateGoryPos = 0;

    private LinearLayout flower_show_ll;
    private RelativeLayout popup_;
    View flower_pop_bg;//灰色遮罩
    private View flower_pop_view;//popupWindow

    private TextView flower_shop_title_filter_txt;//标题
    private ImageView flower_title_info;//标题
    private LinearLayout flower_title_info_rl;//   弹窗     筛选
    private LinearLayout flower_title_search_rl;//   搜索
    Call shop_list_call, shop_categroy_call;
    /**
     * Set by cancelBeforeRequest. The product request's failure handler reads it and then clears
     * it.
     */
    boolean isBreakConnent = false;
    private RelativeLayout flower_common_not_data_rl;//  数据为空  提示
    private RelativeLayout flower_shop_not_data_rl;//  数据为空  提示
    private ImageView flower_shop_not_dataimage;//  数据为空  提示
    private int screenWidth;//屏幕宽

    ShopListFilterMenuPop filterMenuPop;

    /**
     * The screen position where the cart animation starts. AddCart passes it to setAnim as given.
     */
    int[] startLocation = new int[2];
    private ImageView ball;
    /**
     * True after the user confirms choices in the filter popup. While it is true,
     * popShopFilterMenu reuses screeningBeen instead of rebuilding it. initData sets it back to
     * false.
     */
    boolean isFilterFinish = false;
    private int buyNum = 0;
    int sum = 0;
    private String presell;
    /**
     * The screen position of the cart button, used as the animation target. setGoodcartBtnPosition
     * stores the caller's array reference, so later writes by the caller are visible here.
     */
    int[] goodcartBtnPosition = new int[2];

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the root element's XML are not applied
        // against the container. The setup calls below depend on this view, and initView must run
        // before initData because initData touches the views it looks up.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_flowershowlist, null);
        view.setBackgroundColor(getResources().getColor(R.color.page_bg));
        gson = new Gson();
        getWindowSize();
        initTitle();
        initView();
        initData();
        return view;
    }

    private int screenHight;
    private int scale;
    private String sellingTime;
    private String type;

    private void getWindowSize() {
        WindowManager windowManager = (WindowManager) MyApplication.softApplication.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHight = metrics.heightPixels;
        // Converts 40dp to whole pixels, rounded to the nearest value. For example, a density of
        // 3.0 gives 40 × 3.0 + 0.5 = 120.5, which truncates to 120.
        scale = (int) (40 * metrics.density + 0.5f);
    }

    /**
     * 标题实现的方法
     */
    private void initTitle() {
        flower_title_info_rl = (LinearLayout) view.findViewById(R.id.flower_title_info_rl);
        flower_title_info = (ImageView) view.findViewById(R.id.flower_title_info);
        flower_title_search_rl = (LinearLayout) view.findViewById(R.id.flower_title_search_rl);
        flower_shop_title_filter_txt = (TextView) view.findViewById(R.id.flower_shop_title_filter_txt);
        flower_title_info_rl.setOnClickListener(this);
        flower_title_search_rl.setOnClickListener(this);
    }

    private int mGVwidth;

    public void initData() {
        // Clears the title highlight, the confirmed-filter flag and every filter value before
        // loading. A reload therefore always starts with no filters, and the popup will rebuild
        // its groups from the new response.
        swapTitleFilterTxtState(false);
        isFilterFinish = false;
        clearFilterValue();
        areaId = SharedPrefHelper.getInstance().getSelectPositionID();
        LogUtil.i(" ----------------------- flowerProductList areaId  " + areaId);
        if (TextUtils.isEmpty(areaId)) {
            areaId = "0";
        }
        initCategroyData();
    }

    /**
     * 商品种类数据加载
     */
    private void initCategroyData() {
        // The null check allows this to run before initView. However, flower_common_not_data_rl is
        // used without a check on the next line, so in practice initView must already have run.
        if (null != loading_page_) {
            loading_page_.setVisibility(View.VISIBLE);//加载
        }
        flower_common_not_data_rl.setVisibility(View.GONE);

        // Requests the category tree. Both callbacks run on OkHttp's thread, so every view change
        // is posted with runOnUiThread.
        Http.Spu(HttpCoreUrl.categoryEdition, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A response can arrive after the fragment has been detached. getActivity() is
                // then null, and runOnUiThread would throw, so the callback is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_.setVisibility(View.GONE);
                        LogUtil.i(" 商品种类  请求失败 ");
                        flower_common_not_data_rl.setVisibility(View.VISIBLE);
                        // The failure text is made clickable; tapping it goes through onClick to
                        // initData, which repeats the whole category load.
                        flower_common_notdata_txt.setText("哎呀！网络走丢啦！");
                        flower_common_notdata_txt.setTextColor(getResources().getColor(R.color.txt_par));
                        flower_common_notdata_txt.setClickable(true);
                        clearSwapState();
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the network thread, because reading it is blocking
                // I/O. Only the finished string is passed to the UI runnable.
                final String string = response.body().string();
                LogUtil.i(" json === 商品种类1   " + string);

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, getActivity())) {
                            categoryBean = gson.fromJson(string, FlowerCategoryBean.class);
                            categorydata = categoryBean.getData();
                            if (null != categorydata) {
                                categorys = categorydata.getCategorys();
                                if (categorys != null && categorys.size() > 0) {
                                    // fillCagegroyData selects a category and starts the product
                                    // request. ShowPresellPop runs next so that it can read
                                    // presell before the filter popup's data builder clears it.
                                    fillCagegroyData();
                                    ShowPresellPop();
                                } else {
                                    // An empty or missing category list shows the full-page type 1
                                    // message instead of a product pane.
                                    notAnyShopOrList(1, origin);
                                }
                            } else {
                                notAnyShopOrList(1, origin);
                            }

                        } else {
                            //请求失败
                            flower_common_not_data_rl.setVisibility(View.VISIBLE);

                        }
                        // Runs on every path of the response, so a swap id or presell marker is
                        // used by at most one category load.
                        clearSwapState();
                    }
                });
            }
        });
    }

    /**
     * Clears the one-time hand-off values from setSwapCategroyId. Every network callback in this
     * class ends by calling it.
     */
    private void clearSwapState() {
        swapCategroyId = null;
        presell = null;
    }

    /**
     * @Description 调整预售
     */
    private void ShowPresellPop() {
        LogUtil.i("presell===" + presell);
        // presell is non-empty only after setSwapCategroyId received an id containing "预售". An id
        // containing it opens the filter popup at once. Any other non-empty value looks for a
        // matching entry in the first screening group; if one is found, productType is set and
        // sendTime takes the first "起送时间" option before the popup opens.
        if (!TextUtils.isEmpty(presell)) {
            if (presell.contains("预售")) {
                popShopFilterMenu();
            } else {
                List<FlowerCategoryBean.DataBean.ScreeningBean> screening = categoryBean.getData().getScreening();
                if (null != screening && screening.size() > 0) {
                    List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> list = screening.get(0).getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals("预售")) {
                            productType = "预售";
                            for (int j = 0; j < screening.size(); j++) {
                                if ("起送时间".equals(screening.get(j).getName())) {

                                    List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> list1 = screening.get(j).getList();
                                    if (null != list1 && list1.size() > 0) {
                                        sendTime = list1.get(0).getName();
                                    }
                                    break;
                                }

                            }
                            popShopFilterMenu();
                            break;
                        }
                    }
                }

            }
            clearSwapState();
        }

    }

    /**
     * The origin argument is only logged. Type 1 fills the full-page empty block used when there
     * are no categories. Type 2 fills the product-pane block, but only while refashType is still
     * 0, meaning no swipe has happened since the fragment was created.
     */
    private void notAnyShopOrList(int type, String origin) {
        LogUtil.i("origin2" + origin);
        if (type == 1) {
            LogUtil.i("nodata1");
            flower_common_not_data_rl.setVisibility(View.VISIBLE);
            flower_common_not_data_image.setBackgroundResource(R.drawable.dingdanliebiao_icon);
            flower_common_notdata_txt.setText("您所在区域暂时没有商品");
            flower_common_notdata_txt.setTextColor(getResources().getColor(R.color.txt_par));
        } else if (type == 2) {
            LogUtil.i("nodata2");
            if (refashType == 0) {
                flower_shop_not_data_rl.setVisibility(View.VISIBLE);
                flower_shop_not_dataimage.setBackgroundResource(R.drawable.dingdanliebiao_icon);
                flower_shop_arrow_notdata_txt.setVisibility(View.VISIBLE);
                flower_shop_arrow_notdata_txt.setText("您所在区域暂时没有商品");
                flower_shop_arrow_notdata_txt.setTextColor(getResources().getColor(R.color.txt_par));
            }

        }

    }

    /**
     * 商品种类大类数据
     */

    protected void fillCagegroyData() {
        LogUtil.i("swapCategroyId==" + swapCategroyId);
        // When a swap id was handed in, it is matched against each category id. Each entry that
        // does not match calls defaultShopListPosition, and a later match overrides that default.
        // So a match at index 2 wins, while no match leaves the default selection in place.
        if (!TextUtils.isEmpty(swapCategroyId)) {
            for (int i = 0; i < categorys.size(); i++) {
                if (swapCategroyId.equals("" + categorys.get(i).getId())) {
                    CurCateGoryPos = i;
                    appCategoryDisplayId = "" + categorys.get(i).getId();
                    isImport = "" + categorys.get(i).getIsImport();
                    break;
                } else {
                    defaultShopListPosition();
                }
            }
            // This covers a swap id that matches nothing before the loop ends on a default: the
            // default is applied again so that appCategoryDisplayId is never left empty.
            if (TextUtils.isEmpty(appCategoryDisplayId)) {
                defaultShopListPosition();
            }
        } else {
            defaultShopListPosition();
        }

        // A new adapter is created on each category load and registered for both callbacks.
        // getPosition and onItemClick below are how its rows report taps.
        lvAdapter = new FlowerShowLvAdapter(getActivity(), categorys);
        flower_show_lv.setAdapter(lvAdapter);
        lvAdapter.setmPassSecondId(this);
        lvAdapter.setOnClickItemInter(this);
        // The bounds check guards against a stale CurCateGoryPos from an earlier, longer category
        // list.
        if ((CurCateGoryPos < categorys.size())) {
            lvAdapter.setSelectPosition(CurCateGoryPos);
            lvAdapter.notifyDataSetChanged();
        }
        flower_show_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lvAdapter.setSelectPosition(position);
                lvAdapter.notifyDataSetChanged();
                LogUtil.i("点击了没有噻==" + position);
                appCategoryDisplayId = "" + categorys.get(position).getId();
                CategroyName = categorys.get(position).getName();
                isImport = "" + categorys.get(position).getIsImport();
                // A tap changes only the category fields. The current filter fields stay as they
                // are, so the new category's products are loaded with the same filters.
                getSpuData();
                Map<String, String> map = new HashMap<String, String>();
                map.put("Categroy", CategroyName);
                UmengStatistics.statistics(getActivity(), "EID_GoodsList_Count", (HashMap<String, String>) map);
            }
        });


        getSpuData();
    }

    /**
     * Chooses the default category: the entry named "玫瑰类" if the list contains one, otherwise
     * index 0. For names [A, 玫瑰类, B] the result is index 1; for [A, B] it is index 0. The loop
     * also sets CategroyName and isImport to match the chosen entry.
     */
    private void defaultShopListPosition() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < categorys.size(); i++) {
            list.add(categorys.get(i).getName());
        }
        for (int i = 0; i < list.size(); i++) {
            // The containment test does not depend on i, so a list without "玫瑰类" stops on the
            // first pass with index 0.
            if (!list.contains("玫瑰类")) {
                CurCateGoryPos = 0;
                appCategoryDisplayId = "" + categorys.get(0).getId();
                CategroyName = categorys.get(0).getName();
                isImport = "" + categorys.get(0).getIsImport();
                break;
            } else {
                if (categorys.get(i).getName().equals("玫瑰类")) {
                    CurCateGoryPos = i;
                    LogUtil.i("CurCateGoryPos==" + CurCateGoryPos);
                    appCategoryDisplayId = "" + categorys.get(i).getId();
                    CategroyName = categorys.get(i).getName();
                    isImport = "" + categorys.get(i).getIsImport();
                    break;
                } else {
                    // Entries before the "玫瑰类" match briefly set index 0 and keep looping; the
                    // match then overwrites them and stops the loop.
                    CurCateGoryPos = 0;
                    appCategoryDisplayId = "" + categorys.get(0).getId();
                    CategroyName = categorys.get(0).getName();
                    isImport = "" + categorys.get(0).getIsImport();
                    continue;
                }
            }
        }

        LogUtil.i("CurCateGoryPos222==" + CurCateGoryPos);
    }

    protected void getSpuData() {
        getSpuListByNet();//获取分类商品

    }

    /**
     * spu列表
     */
    private void getSpuListByNet() {
        // Shows the loader and hides the product-pane empty block. Both callbacks hide the loader
        // again, so the spinner always clears once the request ends either way.
        loading_page_.setVisibility(View.VISIBLE);//加载
        flower_shop_not_data_rl.setVisibility(View.GONE);//无数据
        LogUtil.i("筛选条件=CurColor=" + CurColor + "=areaId=" + areaId + "=origin=" + origin + "=productType=" + productType + "=brand="
                + brand + "=sendTime=" + sendTime + "==" + isImport);
        // The argument order must match Http.get_Shop_Lists: category, import flag, colour ids,
        // area, origin, send time, brand, product type. Whatever values the fields hold at call
        // time are sent.
        Http.get_Shop_Lists(HttpCoreUrl.Spu_List, appCategoryDisplayId, isImport, CurColor, areaId, origin, sendTime, brand, productType, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.show("----------------  e" + e.getMessage());
                        loading_page_.setVisibility(View.GONE);
                        // Both branches show the same empty block. The flag is cleared here so
                        // that a later ordinary failure does not look like a cancelled one.
                        if (isBreakConnent) {
                            LogUtil.i("网差");
                            //请求失败
                            flower_shop_not_data_rl.setVisibility(View.VISIBLE);
                            loading_page_.setVisibility(View.GONE);
                            isBreakConnent = false;
                        } else {
                            LogUtil.i("网差2");
                            loading_page_.setVisibility(View.GONE);
                            flower_shop_not_data_rl.setVisibility(View.VISIBLE);
                        }
                        clearSwapState();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("商品列表==" + string);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_.setVisibility(View.GONE);
                        flower_shop_not_data_rl.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, getActivity())) {
                            //请求成功
                            final SpuLIstBean spuLIstBean = gson.fromJson(string, SpuLIstBean.class);
                            // This category id switches the pane from products to stores. Only the
                            // merchant list is read, and the grid is hidden.
                            if (appCategoryDisplayId.equals("888888")) {
                                if (spuLIstBean.getData() != null && spuLIstBean.getData().getListMerchert() != null && spuLIstBean.getData().getListMerchert().size() > 0) {
                                    /**
                                     * 只要门店列表
                                     */
                                    mRlNoData.setVisibility(View.GONE);
                                    flowerGridView.setVisibility(View.GONE);
                                    mLvShop.setVisibility(View.VISIBLE);
                                    ShopLvAdapter adapter = new ShopLvAdapter(getActivity(), spuLIstBean.getData().getListMerchert());
                                    mLvShop.setAdapter(adapter);
                                    mLvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The row click reads the list from the captured bean.
                                            // The position therefore indexes the same list that
                                            // the adapter was built from.
                                            LogUtil.i("点击了没=="+spuLIstBean.getData().getListMerchert().get(position).getmId());
                                            Intent intent = new Intent(getActivity(), ProductShopListActivity.class);
                                            intent.putExtra("BusinessId", spuLIstBean.getData().getListMerchert().get(position).getmId() + "");
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    mRlNoData.setVisibility(View.VISIBLE);
                                    flowerGridView.setVisibility(View.GONE);
                                    mLvShop.setVisibility(View.GONE);
                                }
                            } else {
                                //都不是的话，为商品列表
                                flowerGridView.setVisibility(View.VISIBLE);
                                mLvShop.setVisibility(View.GONE);
                                fillGridViewData(spuLIstBean);

                            }


                        } else {

                            flower_shop_not_data_rl.setVisibility(View.VISIBLE);//请求失败

                        }
                        clearSwapState();
                    }
                });
            }
        });
    }

    private String CategroyName;
    /**
     * Paging values changed by the swipe callbacks. getSpuListByNet does not put them into its
     * request.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * 0 until the first swipe; load-more sets it to 1 and refresh sets it to 2. Only 0 lets
     * notAnyShopOrList type 2 show its message.
     */
    private int refashType = 0;

    /**
     * @param spuLIstBean
     * @Description 展示商品列表
     */
    private void fillGridViewData(final SpuLIstBean spuLIstBean) {

            if(spuLIstBean.getData()!=null){
                // A non-empty SPU list fills the grid. Each tap opens ProductListActivity with the
                // item's name, its encode as "supId", and the current category and import flag.
                if (spuLIstBean.getData().getSpuList() != null && spuLIstBean.getData().getSpuList().size() > 0) {


                    mRlNoData.setVisibility(View.GONE);
                    flowerGridView.setVisibility(View.VISIBLE);
                    final SpuGridAdapter adapter1 = new SpuGridAdapter(getActivity(), spuLIstBean.getData().getSpuList());
                    flowerGridView.setAdapter(adapter1);
                    flowerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LogUtil.i("spu_list_position=" + position + "========" + isImport);
                            Intent intent = new Intent(getActivity(), ProductListActivity.class);
                            intent.putExtra("SEARCH_KEY", spuLIstBean.getData().getSpuList().get(position).getName());
                            intent.putExtra("supId", spuLIstBean.getData().getSpuList().get(position).getEncode());
                            intent.putExtra("classEncode", appCategoryDisplayId);
                            intent.putExtra("mIsImport", isImport);
                            startActivity(intent);
                        }
                    });

                } else {

                    // An empty result with a send-time filter set shows a grid of suggested
                    // categories from cpacList. Without a send time, or with no suggestions, the
                    // plain empty message is shown instead.
                    if (!TextUtils.isEmpty(sendTime)) {
                        final List<SpuLIstBean.DataBean.CpacList> cpacLists = spuLIstBean.getData().getCpacList();
                        if (cpacLists != null && cpacLists.size() > 0) {
                            mRlNoData.setVisibility(View.VISIBLE);
                            flowerGridView.setVisibility(View.GONE);
                            mGvAdapter = new ShopListNoDataCategarydapter(getActivity(), cpacLists, 0);
                            mNodataGv.setAdapter(mGvAdapter);
                            mNodataGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Looks up the suggested category id in categorys and switches
                                    // the current category to it, then reloads. When no entry
                                    // matches, the current fields stay and the same product
                                    // request simply repeats.
                                    int categoryId = cpacLists.get(position).getCategoryId();
                                    for (int i1 = 0; i1 < categorys.size(); i1++) {
                                        if (categoryId == categorys.get(i1).getId()) {
                                            CurCateGoryPos = i1;
                                            appCategoryDisplayId = "" + categorys.get(i1).getId();
                                            CategroyName = categorys.get(i1).getName();
                                            isImport = "" + categorys.get(i1).getIsImport();
                                        }
                                    }
                                    getSpuData();
                                }
                            });
                        } else {
                            mRlNoData.setVisibility(View.VISIBLE);
                            flowerGridView.setVisibility(View.GONE);
                            notAnyShopOrList(2, "");
                        }
                    } else {
                        mRlNoData.setVisibility(View.VISIBLE);
                        flowerGridView.setVisibility(View.GONE);
                        notAnyShopOrList(2, "");
                    }
                }
            }else{
                // A response with no data part at all shows the product-pane empty message.
                notAnyShopOrList(2, "");
            }

    }

    private void initView() {
        shop_list_title_meng1 = (LinearLayout) view.findViewById(R.id.shop_list_title_meng1);
        show_list_title_meng_layout = (LinearLayout) view.findViewById(R.id.show_list_title_meng_layout);
        show_list_title_meng_layout.setOnClickListener(this);
        shop_list_title_meng1.setOnClickListener(this);

        shop_list_title_meng2 = (LinearLayout) view.findViewById(R.id.shop_list_title_meng2);
        show_list_title_meng_layout2 = (LinearLayout) view.findViewById(R.id.show_list_title_meng_layout2);
        show_list_title_meng_layout2.setOnClickListener(this);
        shop_list_title_meng2.setOnClickListener(this);

        flower_common_not_data_rl = (RelativeLayout) view.findViewById(R.id.flower_common_not_data_rl);//  数据为空 提示
        flower_common_notdata_txt = (TextView) view.findViewById(R.id.flower_common_notdata_txt);//  重新加载
        flower_shop_not_data_rl = (RelativeLayout) view.findViewById(R.id.flower_shop_not_data_rl);//  数据为空 提示
        flower_shop_arrow_notdata_txt = (TextView) view.findViewById(R.id.flower_shop_arrow_notdata_txt);//  重新加载

        flower_common_not_data_image = (ImageView) view.findViewById(R.id.flower_common_not_data_image);
        flower_shop_not_dataimage = (ImageView) view.findViewById(R.id.flower_shop_not_data_image);
        flower_common_notdata_txt.setOnClickListener(this);
        flower_shop_arrow_notdata_txt.setOnClickListener(this);
        // The first guide overlay stays visible until the user has dismissed it once; the
        // dismissal is stored in SharedPrefHelper by onClick.
        if (!SharedPrefHelper.getInstance().getShopListMengFilterState()) {
            shop_list_title_meng1.setVisibility(View.VISIBLE);
        } else {
            shop_list_title_meng1.setVisibility(View.GONE);
        }
        //popupWindow 背景
        flower_pop_bg = view.findViewById(R.id.flower_pop_bg_copy);//灰色遮罩

        popup_ = (RelativeLayout) view.findViewById(R.id.view_perent_fragment);
        flower_show_ll = (LinearLayout) view.findViewById(R.id.flower_show_ll);
        flower_pop_view = view.findViewById(R.id.flower_pop_view);
        loading_page_ = (RelativeLayout) view.findViewById(R.id.rl_loading);
        flower_show_lv = (ListView) view.findViewById(R.id.flower_show_lv);


        flowerGridView = (GridView) view.findViewById(R.id.flower_swipe_gridview);
        // A fully transparent selector, so grid items show no pressed highlight.
        flowerGridView.setSelector(new ColorDrawable(0));
        mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        mNodataGv = (GridView) view.findViewById(R.id.nodata_gv);
        mLvShop = (ListView) view.findViewById(R.id.flower_shop_lv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flower_title_info_rl:
                popShopFilterMenu();


                break;

            case R.id.flower_title_search_rl://搜索
                // Cancels any pending category or product call before leaving for search.
                cancelBeforeRequest();
                Intent intent = new Intent(getActivity(), SearchStuffActivity.class);
                startActivity(intent);
                break;

            // The category-level retry repeats initData, which also resets filters and area. The
            // product-level retry below repeats only the product request with the current fields.
            case R.id.flower_common_notdata_txt://重新加载分类
                initData();
                break;
            case R.id.flower_shop_arrow_notdata_txt:
                getSpuListByNet();//获取分类商品
                break;
            // Either the overlay or its inner layout dismisses guide 1 for good. Guide 2, further
            // down, is shown after the first confirmed filter until it is dismissed the same way.
            case R.id.shop_list_title_meng1:
                //点进显示页面
                SharedPrefHelper.getInstance().setShopListMengFilterState(true);
                shop_list_title_meng1.setVisibility(View.GONE);
                break;
            case R.id.show_list_title_meng_layout:
                //点进显示页面
                SharedPrefHelper.getInstance().setShopListMengFilterState(true);
                shop_list_title_meng1.setVisibility(View.GONE);
                break;
            case R.id.shop_list_title_meng2:
                SharedPrefHelper.getInstance().setShopListMengFilterFinish(true);
                shop_list_title_meng2.setVisibility(View.GONE);
                LogUtil.i("点击蒙版2=====" + SharedPrefHelper.getInstance().getShopListMengFilterFinish());
                break;
            case R.id.show_list_title_meng_layout2:
                SharedPrefHelper.getInstance().setShopListMengFilterFinish(true);
                shop_list_title_meng2.setVisibility(View.GONE);

                LogUtil.i("点击蒙版=====" + SharedPrefHelper.getInstance().getShopListMengFilterFinish());
                break;
        }
    }

    /**
     * @Description 筛选弹窗
     */
    private void popShopFilterMenu() {
        // After a confirmed filter the previous selections are reused, so they show again when the
        // popup reopens. Otherwise the groups are rebuilt from the category response. A new popup
        // is created on every call once categories are loaded.
        if (!isFilterFinish) {
            screeningBeen = setPopShopFilterMenuData();
        }

        if (null == categorydata) {
            return;
        }
        filterMenuPop = new ShopListFilterMenuPop(getActivity(), screeningBeen, categorydata.getCopy());
        filterMenuPop.showAtLocation(popup_, Gravity.TOP, 0, 0);//加载popupwindow
        filterMenuPop.setOnShopFilterMenuClick(new ShopListFilterMenuPop.onShopFilterMenuClick() {
            @Override
            public void onFinish(List<FlowerCategoryBean.DataBean.ScreeningBean> selectScreeningBeen) {
                isFilterFinish = true;
                screeningBeen = selectScreeningBeen;
                // Rebuilds the snapshot with new item beans and new choose-list containers. The
                // Screen objects and each group's option list are still shared with the live
                // beans.
                FinishscreeningBeen = new ArrayList<>();
                for (int i = 0; i < selectScreeningBeen.size(); i++) {
                    List<FlowerCategoryBean.DataBean.ScreenItemListBean> itemList = selectScreeningBeen.get(i).getItemList();
                    String chooseItemStr = selectScreeningBeen.get(i).getChooseItemStr();
                    String name = selectScreeningBeen.get(i).getName();
                    boolean aExtends = selectScreeningBeen.get(i).isExtends();
                    List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> list = selectScreeningBeen.get(i).getList();
                    List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> chooseList = selectScreeningBeen.get(i).getChooseList();
                    // 复制一份筛选结果，关闭弹窗时用于恢复
                    List<FlowerCategoryBean.DataBean.ScreenItemListBean> screenItemListBeen = new ArrayList<>();
                    for (int j = 0; j < itemList.size(); j++) {
                        boolean select = itemList.get(j).isSelect();
                        String item = itemList.get(j).getItem();
                        FlowerCategoryBean.DataBean.ScreenItemListBean screenItemListBean = new FlowerCategoryBean.DataBean.ScreenItemListBean();
                        screenItemListBean.setSelect(select);
                        screenItemListBean.setItem(item);
                        screenItemListBeen.add(screenItemListBean);
                    }
                    FlowerCategoryBean.DataBean.ScreeningBean screeningBean = new FlowerCategoryBean.DataBean.ScreeningBean();
                    screeningBean.setItemList(screenItemListBeen);
                    screeningBean.setChooseItemStr(chooseItemStr);
                    screeningBean.setExtends(aExtends);
                    screeningBean.setName(name);
                    screeningBean.setList(list);

                    List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> chooseseList = new ArrayList<>();
                    for (int j = 0; j < chooseList.size(); j++) {
                        chooseseList.add(chooseList.get(j));
                    }
                    screeningBean.setChooseList(chooseseList);
                    FinishscreeningBeen.add(screeningBean);


                }

                boolean hasChoose = false;
                for (int i = 0; i < selectScreeningBeen.size(); i++) {
                    String name = selectScreeningBeen.get(i).getName();
                    String chooseItemStr = selectScreeningBeen.get(i).getChooseItemStr();
                    // A group counts as chosen only with a non-empty string. An empty choice
                    // becomes "" so that the matching filter field is cleared instead of keeping
                    // an old value.
                    if (!TextUtils.isEmpty(chooseItemStr)) {
                        hasChoose = true;
                    } else {
                        chooseItemStr = "";
                    }
                    LogUtil.i(" ------------------------ name + chooseItemStr " + name + " " + chooseItemStr);
                    if ("花材色系".equals(name)) {
                        List<String> strings = new ArrayList<>();
                        // Turns chosen colour names into ids by matching each name against the
                        // group's options. For example, "A,B" with options A (id 3), B (id 7) and
                        // C (id 9) builds "3,7,", and the trailing comma is then removed to give
                        // "3,7". An empty choice splits to [""] and normally leaves CurColor
                        // empty.
                        String[] split = chooseItemStr.split(",");
                        for (int j = 0; j < split.length; j++) {
                            strings.add(split[j]);
                            LogUtil.i("CurColor===0" + strings.get(j));
                        }

                        CurColor = "";
                        for (int j = 0; j < strings.size(); j++) {
                            int size = selectScreeningBeen.get(i).getList().size();
                            for (int k = 0; k < size; k++) {
                                if (strings.get(j).equals(selectScreeningBeen.get(i).getList().get(k).getName())) {
                                    CurColor = CurColor + selectScreeningBeen.get(i).getList().get(k).getId() + ",";
                                }
                            }
                        }
                        LogUtil.i(" CurColor=== " + CurColor + "======" + strings.size());
                        if (!TextUtils.isEmpty(CurColor)) {
                            CurColor = CurColor.substring(0, CurColor.length() - 1);
                        } else {
                            CurColor = "";
                        }
                        LogUtil.i(" CurColor===2 " + CurColor + "======" + strings.size());
                    } else if ("产地".equals(name)) {
                        origin = chooseItemStr;
                    } else if ("商品类型".equals(name)) {
                        productType = chooseItemStr;
                    } else if ("品牌".equals(name)) {
                        brand = chooseItemStr;
                    } else if ("起送时间".equals(name)) {
                        sendTime = chooseItemStr;
                    }
                }
                // Highlights the filter title only when at least one group had a choice, so
                // confirming with nothing picked looks the same as no filter.
                swapTitleFilterTxtState(hasChoose);


                LogUtil.i(" --------------------------- SharedPrefHelper.getInstance().getShopListMengFilterFinish() = " + SharedPrefHelper.getInstance().getShopListMengFilterFinish());
                // The second guide overlay appears once, after the first confirmed filter, until
                // its dismissal is stored; guide 1 is hidden either way.
                if (!SharedPrefHelper.getInstance().getShopListMengFilterFinish()) {
                    shop_list_title_meng2.setVisibility(View.VISIBLE);
                    shop_list_title_meng1.setVisibility(View.GONE);
                } else {
                    shop_list_title_meng2.setVisibility(View.GONE);
                    shop_list_title_meng1.setVisibility(View.GONE);
                }


                if (null != filterMenuPop) {
                    filterMenuPop.dismiss();
                }
                // Reloads products with the newly set filter fields and the current category.
                getSpuData();
            }

            @Override
            public void onFinishNotSelect() {
                swapTitleFilterTxtState(false);
                // Clears the request fields and the title highlight. screeningBeen and
                // isFilterFinish are left as they are.
                clearFilterValue();
                if (null != filterMenuPop) {
                    filterMenuPop.dismiss();
                }
                getSpuData();
            }

            @Override
            public void onCloseByClickOtherPlace() {
                // Closing by an outside tap drops unconfirmed changes. If a confirmed snapshot
                // exists, fresh copies of it become the live groups, so the snapshot stays
                // untouched for the next close. Otherwise every live group is reset to no
                // selection and collapsed. No reload happens on this path.
                if (null != FinishscreeningBeen && FinishscreeningBeen.size() > 0) {
                    List<FlowerCategoryBean.DataBean.ScreeningBean> tempScreeningBeen = new ArrayList<>();
                    for (int i = 0; i < FinishscreeningBeen.size(); i++) {
                        String name = FinishscreeningBeen.get(i).getName();
                        boolean aExtends = FinishscreeningBeen.get(i).isExtends();
                        String chooseItemStr = FinishscreeningBeen.get(i).getChooseItemStr();
                        List<FlowerCategoryBean.DataBean.ScreenItemListBean> itemList = FinishscreeningBeen.get(i).getItemList();
                        List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> list = FinishscreeningBeen.get(i).getList();
                        List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> chooseList = FinishscreeningBeen.get(i).getChooseList();
                        List<FlowerCategoryBean.DataBean.ScreenItemListBean> itemBeen = new ArrayList<>();
                        for (int j = 0; j < itemList.size(); j++) {
                            boolean select = itemList.get(j).isSelect();

                            String item = itemList.get(j).getItem();
                            FlowerCategoryBean.DataBean.ScreenItemListBean screenItemListBean = new FlowerCategoryBean.DataBean.ScreenItemListBean();
                            screenItemListBean.setSelect(select);
                            screenItemListBean.setItem(item);
                            itemBeen.add(screenItemListBean);
                        }
                        FlowerCategoryBean.DataBean.ScreeningBean screeningBean = new FlowerCategoryBean.DataBean.ScreeningBean();
                        screeningBean.setExtends(aExtends);
                        screeningBean.setChooseItemStr(chooseItemStr);
                        screeningBean.setList(list);
                        screeningBean.setName(name);
                        screeningBean.setItemList(itemBeen);
                        List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> chooseseList = new ArrayList<>();
                        for (int j = 0; j < chooseList.size(); j++) {
                            chooseseList.add(chooseList.get(j));
                        }
                        screeningBean.setChooseList(chooseseList);

                        for (int j = 0; j < chooseseList.size(); j++) {
                            LogUtil.i(" ---------------- itemChooseList = " + chooseseList.get(j));
                        }
                        tempScreeningBeen.add(screeningBean);
                    }
                    screeningBeen = tempScreeningBeen;

                } else if (null != screeningBeen && screeningBeen.size() > 0) {
                    for (int i = 0; i < screeningBeen.size(); i++) {
                        screeningBeen.get(i).setChooseItemStr(null);
                        screeningBeen.get(i).setExtends(false);
                        List<FlowerCategoryBean.DataBean.ScreenItemListBean> itemList = screeningBeen.get(i).getItemList();
                        for (int j = 0; j < itemList.size(); j++) {
                            itemList.get(j).setSelect(false);
                        }
                    }
                }
                if (null != filterMenuPop) {
                    filterMenuPop.dismiss();
                }
            }
        });

    }

    private void clearFilterValue() {
        sendTime = "";
        CurColor = "";//当前颜色值
        origin = "";//产地
        brand = "";//品牌
        productType = "";//商品类型
        spuName = "";
    }

    /**
     * Switches the filter title's text colour and icon between the selected and plain styles. It
     * uses the application context, so it works without the fragment's activity.
     */
    private void swapTitleFilterTxtState(boolean hasSelect) {
        int color;
        Drawable backgroud;
        if (hasSelect) {
            color = ContextCompat.getColor(MyApplication.getInstance(), R.color.new_button_bg_red);
            backgroud = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.shop_list_filter_check);
        } else {
            color = ContextCompat.getColor(MyApplication.getInstance(), R.color.common_txt_color2);
            backgroud = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.shop_list_filter_uncheck);
        }

        flower_shop_title_filter_txt.setTextColor(color);
        flower_title_info.setBackground(backgroud);
    }


    /**
     * 设置popwindow商品种类
     */
    private List<FlowerCategoryBean.DataBean.ScreeningBean> setPopShopFilterMenuData() {
        // Rebuilds each screening group's item list from its option names, all unselected, and
        // writes it into the beans of the category response in place. It returns that same list,
        // or null when no categories have loaded.
        List<FlowerCategoryBean.DataBean.ScreeningBean> screening = null;
        if (categorydata != null) {
            screening = categorydata.getScreening();
            if (screening != null && screening.size() > 0) {
                for (int i = 0; i < screening.size(); i++) {
                    FlowerCategoryBean.DataBean.ScreeningBean common = screening.get(i);
                    List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> list = common.getList();
                    List<FlowerCategoryBean.DataBean.ScreenItemListBean> category_ = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        FlowerCategoryBean.DataBean.ScreenItemListBean categoryBean1 = new FlowerCategoryBean.DataBean.ScreenItemListBean();
                        categoryBean1.setItem(list.get(j).getName());
                        categoryBean1.setSelect(false);
                        //设置预售
                        if (!TextUtils.isEmpty(presell) && presell.contains("预售")) {
                            if (common.getName().equals("商品类型") && TextUtils.equals(list.get(j).getName(), productType)) {
                                categoryBean1.setSelect(true);
                                common.setChooseItemStr(list.get(j).getName());
                            }
                            if (common.getName().equals("起送时间") && TextUtils.equals(list.get(j).getName(), sendTime)) {
                                categoryBean1.setSelect(true);
                            }
                        } else {
                            categoryBean1.setSelect(false);
                        }
                        category_.add(categoryBean1);
                    }
                    common.setItemList(category_);
                }
            }


        }
        // Clears the marker so the preselection applies to one popup build only.
        presell = null;
        return screening;
    }

    protected void setCartCount(int buycount) {
        // Zero is ignored, so buyNum keeps the last non-zero count.
        if (buycount != 0) {
            buyNum = buycount;
        }
    }

    /**
     * Stores the count for the animation's end handler and starts a fresh ball image at
     * startLocation. Each call adds its own overlay layer.
     */
    protected void AddCart(int sum) {
        this.sum = sum;
        ball = new ImageView(getActivity());
        ball.setImageResource(R.drawable.quguanguang_img);
        setAnim(ball, startLocation);
    }

    private ViewGroup anim_mask_layout;

    private void setAnim(final View v, int[] startLocation) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int endX = 0;
        int endY = 0;
        // The X offset is the cart x minus the start x plus 20 pixels; both branches give the same
        // value. For example, a start of (100, 800) and a cart at (500, 1700) give endX = 420 and
        // endY = 900.
        if (goodcartBtnPosition[0] > startLocation[0]) {
            endX = goodcartBtnPosition[0] - startLocation[0] + 20;//终点坐标的x
        } else {
            endX = 0 - startLocation[0] + goodcartBtnPosition[0] + 20;//终点坐标的x
        }
        endY = goodcartBtnPosition[1] - startLocation[1];//终点坐标的y
        LogUtil.show(endX + " = endx  endy  = " + endY);
        // X moves at a constant speed while Y accelerates. Together the two animations trace a
        // falling arc toward the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);

        translateAnimationX.setInterpolator(new LinearInterpolator());//匀速
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);

        translateAnimationY.setInterpolator(new AccelerateInterpolator());//加速
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // false means each child animation keeps its own interpolator instead of sharing one from
        // the set.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // Setting the duration on the set applies 550 ms to both child animations.
        set.setDuration(550);// 动画的执行时间
        view.startAnimation(set);
        final ViewGroup animLayer = anim_mask_layout;
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                // Reports the field sum, set from AddCart's parameter.
                ToAddCartCount(sum);
                // The layer is removed in a posted runnable, after the current animation callback
                // has returned, and only if it is still attached.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) animLayer.getParent();
                        if (null != parent) {
                            parent.removeView(animLayer);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires the hosting activity to be MainActivity; any other host makes this cast throw
     * ClassCastException.
     */
    protected void ToAddCartCount(final int sum) {
        ((MainActivity) getActivity()).setCartCount(sum, false);
    }

    /**
     * Sizes the ball to a 10dp square and places it with margins equal to the start coordinates.
     * This works because the overlay layer fills the decor view.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 10f),
                DensityUtil.dip2px(getActivity(), 10f));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * Adds a full-screen transparent layer on the window's decor view, so the ball can move over
     * every other view. A new layer is added on each animation and removed when it ends.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // A fixed id on the overlay layer; every layer created here shares it.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("-----onResume2");
        MobclickAgent.onPageStart("FlowerProductListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FlowerProductListFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(" ----------------------  " + hidden);
        // Hides the loading spinner when the fragment is hidden, so it is not still showing if the
        // fragment is shown again before a pending request returns.
        if (hidden) {
            if (null != loading_page_) {
                loading_page_.setVisibility(View.GONE);
            }

        }
    }

    public static final FlowerProductListFragment newInstance() {
        return (new FlowerProductListFragment());
    }

    public void setGoodcartBtnPosition(int[] goodcartBtnPosition) {
        this.goodcartBtnPosition = goodcartBtnPosition;
    }


    /*
* 用于界面切换时传递categoryId
*
* */
    private String swapCategroyId;

    /**
     * Takes a category id from another screen. A value containing "预售" is stripped of that text
     * for the id and kept whole in presell; for example, "12预售" gives id "12", and "0预售" gives an
     * empty id with presell still set. A null or empty value leaves both fields unchanged. Both
     * are read on the next category load and cleared after it.
     */
    public void setSwapCategroyId(String ids) {
        LogUtil.i("swapCategroyId=======" + ids);
        if (!TextUtils.isEmpty(ids)) {
            if (ids.contains("预售")) {
                swapCategroyId = ids.replace("预售", "");//分类
                LogUtil.i("swapCategroyId" + swapCategroyId);
                presell = ids;
                if (swapCategroyId.equals("0")) {
                    swapCategroyId = "";
                }

            } else {
                swapCategroyId = ids;
            }
        }


    }

    /*
* 上拉加载
*
* */
    @Override
    public void onSwipeLoadMore() {
        // Advances the paging offset by one page; for example, 0 becomes 10. It marks the load as
        // a swipe and repeats the product request with the current filters.
        start += limit;
        refashType = 1;
        getSpuListByNet();//获取分类商品

    }

    /*
* 下拉刷新
*
* */
    @Override
    public void onSwipeRefresh() {
        // Resets paging to the first page of 10, marks the load as a refresh, and repeats the
        // product request.
        start = 0;
        limit = 10;
        refashType = 2;
        getSpuListByNet();//获取分类商品
    }

    /*
    * 界面切换、退出 网络请求尚未返回 提前取消
    *
    * */
    private void cancelBeforeRequest() {
        // Cancels whichever tracked calls are set and flags the cancellation, so the product
        // failure handler can tell a cancellation apart from a normal failure.
        if (null != shop_categroy_call) {
            shop_categroy_call.cancel();
            isBreakConnent = true;
        }
        if (null != shop_list_call) {
            shop_list_call.cancel();
            isBreakConnent = true;
        }

    }

    /*
    * 分类的二级点击事件
    *
    * */
    @Override
    public void onItemClick(int parentPosition, int childPostion) {
        // A tap on a sub-category uses the child's id and name, but takes the import flag from the
        // parent, because it is read from the parent entry. It reloads products and logs the same
        // analytics event as a top-level tap.
        appCategoryDisplayId = "" + categorys.get(parentPosition).getChild().get(childPostion).getId();
        CategroyName = categorys.get(parentPosition).getChild().get(childPostion).getName();
        isImport = "" + categorys.get(parentPosition).getIsImport();
        getSpuData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Categroy", CategroyName);
        UmengStatistics.statistics(getActivity(), "EID_GoodsList_Count", (HashMap<String, String>) map);
    }

    @Override
    public void getPosition(int position) {
        // The adapter's callback for a top-level row. It repeats the list-view item click:
        // highlight the row, switch the category fields, reload products and log the analytics
        // event.
        lvAdapter.setSelectPosition(position);
        lvAdapter.notifyDataSetChanged();
        LogUtil.i("点击了没有噻==" + position);
        appCategoryDisplayId = "" + categorys.get(position).getId();
        CategroyName = categorys.get(position).getName();
        isImport = "" + categorys.get(position).getIsImport();
        getSpuData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Categroy", CategroyName);
        UmengStatistics.statistics(getActivity(), "EID_GoodsList_Count", (HashMap<String, String>) map);
    }
}
