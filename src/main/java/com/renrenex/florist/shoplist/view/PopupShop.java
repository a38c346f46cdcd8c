/*
 * Shows a full-screen popup for one product: it loads the product detail by spu id, then shows the
 * image, name, a price range or the hour after which prices appear, and a horizontal strip of
 * delivery-date groups. The list below shows the products of the selected group. PopCartAdapter
 * keeps the per-group quantities and reports each change back here, where running totals of
 * bunches and price are kept. The add-cart button turns every non-zero quantity into a JSON array
 * grouped by group and posts it. On success it reports the total count to the listener and
 * dismisses. Network callbacks arrive off the main thread, so every UI update is posted through
 * the Activity.
 */
package com.renrenex.florist.shoplist.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.adapter.HorizontalListViewAdapter;
import com.renrenex.florist.shoplist.adapter.PopCartAdapter;
import com.renrenex.florist.shoplist.bean.AddCartDataBean;
import com.renrenex.florist.shoplist.bean.AddShoppingCartBean;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.shoplist.bean.FlowerProductDetailBean;
import com.renrenex.florist.shoplist.bean.PopHorizontalBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.XHorizontalListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: the add-cart button and the backdrop tap.
 */
public class PopupShop extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    private ListView lv;
    private PopCartAdapter adapter;
    FlowerCategoryBean flowerCategory;

    /**
     * Two-decimal price pattern used for the header price, e.g. 12.5 becomes "12.50" and 0 becomes
     * "0.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    /**
     * When false and there is more than one group, fillData preselects the second group instead of
     * the first.
     */
    private boolean commonAvailable;
    TextView pop_sum_gop;
    TextView pop_sum_price;
    TextView pop_title_txt0;
    TextView pop_title_txt1;
    TextView pop_title_txt2;
    private XHorizontalListView xHlistview;
    private HorizontalListViewAdapter xhAdapter;

    /**
     * Running totals shown at the bottom. fillData resets them, the adapter callbacks adjust them,
     * and sumGroup > 0 is the gate for adding to the cart.
     */
    private int sumGroup = 0;
    private double sumPrice = 0;
    FlowerProductDetailBean productDetailBean;
    DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Index into allProducts of the group whose products the list is showing.
     */
    private int curTagNumber = 0;
    boolean isSelect = false;


    List<AddCartDataBean> cartList;

    /**
     * Products of the currently shown group; every product index the adapter reports refers into
     * this list, which is swapped on each group switch.
     */
    List<FlowerProductDetailBean.DataBean.AllProductsBean.ProductListBean> productList;
    List<FlowerProductDetailBean.DataBean.AllProductsBean> allProducts;

    /**
     * One entry per group, carrying that group's delivery-date text for the horizontal strip.
     */
    List<PopHorizontalBean> hList;

    /**
     * When set before fillData runs, Glide ties the image request to this Fragment instead of to
     * the Activity.
     */
    Fragment fragmentThis;

    private Button btn_add_cart;
    private LinearLayout pop_layout_lv;
    private RelativeLayout pop_progress;
    private RelativeLayout popLayout;
    private RelativeLayout shop_pop_parent;
    private Context context;
    private Activity act;
    private String curSpuId;
    private String Flower;
    /**
     * Side length in pixels of the square product icon, about a third of the screen width.
     */
    int iconW;
    private ImageView pop_icon;
    private RelativeLayout pop_icon_rl;
    private LinearLayout pop_title_info_layout;
    private TextView product_pop_spec;
    private RelativeLayout pop_icon_back_rl;

    public void setFragmentThis(Fragment fragmentThis) {
        this.fragmentThis = fragmentThis;
    }

    Gson gson;

    /**
     * Quantities keyed by group index, then by product index within that group. It starts all zero
     * in fillData and is re-read from the adapter before each group switch, so counts entered in
     * other groups are kept.
     */
    private Map<Integer, Map<Integer, Integer>> selectList;
    /**
     * Type string of the shown group, passed to the adapter and written as productType in the cart
     * JSON.
     */
    private String type;

    /**
     * Of its three callbacks, only onToCartSuccess is invoked in this class.
     */
    public interface OnPopAddCartClickListener {
        void onClick(View view, List<AddCartDataBean> cartList, boolean isPriceTime);

        void onClosePop(boolean isPriceTime);

        void onToCartSuccess(boolean is, int totalCount);
    }

    /**
     * Stays null until setOnPopAddCartClickListener is called; without it the add-cart button does
     * nothing.
     */
    private OnPopAddCartClickListener mOnPopAddCartClickListener = null;


    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * initView must run before setLvHeight and setContentView because both use the inflated views.
     * initData comes last because its callbacks use pop_progress and act.
     */
    public PopupShop(Context mContext, String curSpuId, String Flower) {
        super(mContext);
        this.context = mContext;
        Activity mAct = (Activity) mContext;
        this.act = mAct;
        this.curSpuId = curSpuId;
        this.Flower = Flower;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();

        //初始化布局
        initView(inflater);
        setLvHeight();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.FILL_PARENT);
        // Focusable lets the popup take key and touch focus. The background below is black with
        // alpha 1, so it is visually transparent while still being a non-null background drawable.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x01000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 拦截内容区域的触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // ------------------------  init data
        initData();
    }

    /**
     * Shows the progress overlay and requests the detail for curSpuId. On failure it shows a toast
     * and hides the overlay. On success it parses the JSON, stores its data in pacb and calls
     * fillData only when both the bean and its data are non-null. It is public so a caller can
     * reload after changing the id with setData.
     */
    public void initData() {
        String areaId = SharedPrefHelper.getInstance().getSelectPositionID();
        LogUtil.i(" ----------------------- flowerProductList areaId  " + areaId);
        if (TextUtils.isEmpty(areaId)) {
            areaId = "0";
        }
        pop_progress.setVisibility(View.VISIBLE);
        Http.get_Shop_Detail(HttpCoreUrl.shop_detail, curSpuId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 商品详情   请求失败 ");
                        pop_progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp worker thread; only the finished string is
                // handed to the UI thread.
                final String string = response.body().string();
                LogUtil.i(" json === 商品详情    " + string);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        // Nothing is parsed or shown unless IsSuccess accepts the response.
                        if (IsSuccess.isSuccess(string, act)) {
                            productDetailBean = gson.fromJson(string, FlowerProductDetailBean.class);
                            if (productDetailBean != null) {
                                pacb = productDetailBean.getData();
                                if (pacb != null) {
                                    fillData();
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Inflates the popup layout, finds the views and sizes them against the screen width. The
     * title block takes whatever width the icon and a 20dp gap leave, and the date strip is 38dp
     * tall.
     */
    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.popup_add_shop, null);
        shop_pop_parent = (RelativeLayout) mMenuView.findViewById(R.id.shop_pop_parent);//浮层点击
        xHlistview = (XHorizontalListView) mMenuView.findViewById(R.id.xhlistview);
        btn_add_cart = (Button) mMenuView.findViewById(R.id.btn_add_cart);
        pop_layout_lv = (LinearLayout) mMenuView.findViewById(R.id.pop_layout_lv);
        pop_progress = (RelativeLayout) mMenuView.findViewById(R.id.pop_progress);//进度条
        popLayout = (RelativeLayout) mMenuView.findViewById(R.id.flower_pop_layout);//内容
        product_pop_spec = (TextView) mMenuView.findViewById(R.id.product_pop_spec);
        pop_icon_rl = (RelativeLayout) mMenuView.findViewById(R.id.pop_icon_rl);
        pop_title_info_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_title_info_layout);
        pop_icon = (ImageView) mMenuView.findViewById(R.id.pop_icon);
        pop_icon_back_rl = (RelativeLayout) mMenuView.findViewById(R.id.pop_icon_back_rl);
        // Example: a 1080 px wide screen gives (int)(1080 / 3.05 + 0.5) = (int)354.6 = 354 px.
        iconW = (int) (DensityUtil.getWidth(act) / 3.05 + 0.5);
        RelativeLayout.LayoutParams paramsrl = new RelativeLayout.LayoutParams(iconW, iconW);
        paramsrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsrl.setMargins(20, 0, 20, 0);
        pop_icon.setLayoutParams(paramsrl);

        // With iconW 354 and a density of 3 (20dp = 60 px), the title block is 1080 - 354 - 60 =
        // 666 px wide.
        int width = DensityUtil.getWidth(context) - iconW - DensityUtil.dip2px(context, 20f);
        RelativeLayout.LayoutParams paramsTitleBg = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTitleBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pop_title_info_layout.setLayoutParams(paramsTitleBg);

        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(DensityUtil.getWidth(context), iconW);
        pop_icon_rl.setLayoutParams(paramsLayout);

        int h = DensityUtil.dip2px(act, 38);
        LinearLayout.LayoutParams xhParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
        xhParams.setMargins(0, 5, 0, 0);
        xHlistview.setLayoutParams(xhParams);

        pop_title_txt0 = (TextView) mMenuView.findViewById(R.id.pop_title_txt0);
        pop_title_txt1 = (TextView) mMenuView.findViewById(R.id.pop_title_txt1);//描述标题
        pop_title_txt2 = (TextView) mMenuView.findViewById(R.id.pop_title_txt2);

        pop_sum_gop = (TextView) mMenuView.findViewById(R.id.pop_sum_gop);//0扎
        pop_sum_price = (TextView) mMenuView.findViewById(R.id.pop_sum_price);//0.0

        lv = (ListView) mMenuView.findViewById(R.id.pop_listview);
        // popLayout's id has no case in onClick, so taps on the content panel are taken here and
        // do nothing.
        popLayout.setOnClickListener(this);
        shop_pop_parent.setOnClickListener(this);
        btn_add_cart.setOnClickListener(this);
    }

    /**
     * Data of the last successful detail response. fillData reads it, and so do the notify and
     * add-cart paths.
     */
    private FlowerProductDetailBean.DataBean pacb;

    /**
     * Resets the totals and selections for a freshly loaded product. It then loads the icon and
     * title, and when there is at least one group it fills the price, builds the zeroed quantity
     * maps, binds or refreshes the adapter and builds the date strip. With no groups, the price
     * line and list are left as they were.
     */
    private void fillData() {
        commonAvailable = pacb.isCommonAvailable();
        selectList = new HashMap<Integer, Map<Integer, Integer>>();
        curTagNumber = 0;
        sumGroup = 0;
        sumPrice = 0;
        pop_sum_price.setText("0.0");
        pop_sum_gop.setText("共0扎");

        pacb.getMainImages();
        if (pacb.getImgUrl() != null) {
            if (fragmentThis != null) {
                // Circle-cropped and sized to iconW - 10 square. Both caches are skipped, so each
                // load fetches the image again; the default flower drawable is shown on error.
                Glide.with(fragmentThis).load(HttpCoreUrl.WEBIP + pacb.getImgUrl()).transform(new GlideCircleTransform(act)).error(R.drawable.flower_list_def).override(iconW - 10, iconW - 10).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(pop_icon);
            } else {
                Glide.with(act).load(HttpCoreUrl.WEBIP + pacb.getImgUrl()).transform(new GlideCircleTransform(act)).error(R.drawable.flower_list_def).override(iconW - 10, iconW - 10).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(pop_icon);
            }
        } else {
            pop_icon.setImageDrawable(act.getResources().getDrawable(R.drawable.flower_list_def));
        }


        pop_title_txt1.setText(pacb.getProdouctName());
        // The formatted strings are compared rather than the doubles. Prices that differ only
        // beyond two decimals, such as 12.001 and 12.004, both format to "12.00" and show as one
        // price.
        String lowPrice = decimalFormats.format(pacb.getLowPrice());
        String highPrice = decimalFormats.format(pacb.getHeightPrice());
        boolean priceTime = pacb.isPriceTime();
        int sellingTime = pacb.getSellingTime();


        allProducts = pacb.getAllProducts();
        if (allProducts != null && allProducts.size() > 0) {
            productList = allProducts.get(0).getProductList();
            type = allProducts.get(0).getType();

            String text = allProducts.get(0).getText();
            if (!TextUtils.isEmpty(text)) {
                product_pop_spec.setVisibility(View.VISIBLE);
                product_pop_spec.setText(allProducts.get(0).getText());
            } else {
                product_pop_spec.setVisibility(View.GONE);
            }
            // In price time, two non-positive bounds show "--", equal bounds show one price and
            // others show a range. Outside it, the selling hour is zero-padded: 9 gives
            // "09:00点后查看价格" and 14 gives "14:00点后查看价格".
            if (priceTime) {
                if (pacb.getLowPrice() <= 0 && pacb.getHeightPrice() <= 0) {
                    pop_title_txt0.setText("¥" + "--");
                } else {
                    if (lowPrice.equals(highPrice)) {
                        pop_title_txt0.setText("¥" + highPrice);
                    } else {
                        pop_title_txt0.setText("¥" + lowPrice + "-" + "¥" + highPrice);
                    }
                }
            } else {
                if (sellingTime < 10) {
                    pop_title_txt0.setText("0" + sellingTime + ":00点后查看价格");
                } else {
                    pop_title_txt0.setText(sellingTime + ":00点后查看价格");
                }

            }

            // 每个分组里每个商品的购买数量，初始为0
            for (int i = 0; i < allProducts.size(); i++) {
                FlowerProductDetailBean.DataBean.AllProductsBean allProductsBean = allProducts.get(i);
                List<FlowerProductDetailBean.DataBean.AllProductsBean.ProductListBean> productList = allProductsBean.getProductList();

                Map<Integer, Integer> tagProductListMap = new HashMap<Integer, Integer>();
                for (int j = 0; j < productList.size(); j++) {
                    tagProductListMap.put(j, 0);
                }
                selectList.put(i, tagProductListMap);
            }
            // On a reload the same adapter is kept and handed the first group, since curTagNumber
            // was just reset to 0.
            if (adapter == null) {
                adapter = new PopCartAdapter(act, productList, pacb.isPriceTime(), selectList, curTagNumber, type);
                lv.setAdapter(adapter);
            } else {
                adapter.setNewData(productList, pacb.isPriceTime(), selectList, curTagNumber, type);
                adapter.notifyDataSetChanged();
            }
            // The listener is registered again on every fill; its callbacks index the productList
            // field, so they follow whichever group is shown.
            adapter.setPopStateListener(new PopCartAdapter.PopStateListener() {
                @Override
                public void TakeNotification(int curSelShop, boolean curSelIsInventory) {
                    sendTakeNotification(curSelShop, curSelIsInventory);
                }

                // One more unit of a product: its unit price is added and the bunch count goes up
                // by one.
                @Override
                public void AddListener(int curShopingTag) {
                    sumPrice += productList.get(curShopingTag).getPrice();
                    String format = df.format(sumPrice);
                    pop_sum_price.setText(format);
                    sumGroup++;
                    pop_sum_gop.setText("共" + sumGroup + "扎");
                }

                @Override
                public void SubListener(int curShopingTag) {
                    sumPrice -= productList.get(curShopingTag).getPrice();
                    String format = df.format(sumPrice);
                    pop_sum_price.setText(format);
                    sumGroup--;
                    pop_sum_gop.setText("共" + sumGroup + "扎");
                }

                // The old count is swapped for the new one. Example: unit price 5.00, old "3", new
                // 10 gives sumPrice - 15 + 50 and sumGroup - 3 + 10. A non-numeric old count makes
                // Integer.valueOf throw NumberFormatException.
                @Override
                public void LotNumberListener(int curShopingTag, int curNumberCount, String approachNumbercount) {
                    double priceLast = productList.get(curShopingTag).getPrice() * Integer.valueOf(approachNumbercount);
                    double curCountPrice = productList.get(curShopingTag).getPrice() * curNumberCount;
                    sumPrice = sumPrice - priceLast;
                    sumPrice = sumPrice + curCountPrice;
                    pop_sum_price.setText(df.format(sumPrice));

                    sumGroup = sumGroup - Integer.valueOf(approachNumbercount);
                    sumGroup = sumGroup + curNumberCount;
                    pop_sum_gop.setText("共" + sumGroup + "扎");
                }
            });

            // The strip adapter is rebuilt on each fill, so its selection starts over with the new
            // product.
            hList = new ArrayList<PopHorizontalBean>();
            for (int i = 0; i < allProducts.size(); i++) {
                PopHorizontalBean popHorizontalBean = new PopHorizontalBean();
                popHorizontalBean.setTitle(allProducts.get(i).getDeliveryDateTxt());
                hList.add(popHorizontalBean);
            }
            xhAdapter = new HorizontalListViewAdapter(act, hList);
            xHlistview.setAdapter(xhAdapter);

            // The second group is preselected only when common goods are unavailable and a second
            // group exists.
            if (!commonAvailable) {
                if (hList.size()>1) {
                    xhAdapter.setCurSelectedItem(1);
                    upDateListData(1);
                }
            }
            xhAdapter.setOnItemClick(new HorizontalListViewAdapter.OnItemClick() {

                @Override
                public void itemClick(int position) {
                    LogUtil.i(" ------------------------ position setOnItemClick = " + position);
                    xhAdapter.setCurSelectedItem(position);
                    upDateListData(position);
                }
            });
        }
    }


    /**
     * Switches the list to the group at position, which must be a valid index into allProducts.
     * The adapter's quantities are read back first, so counts entered in the previous group
     * survive the switch. The list then scrolls back to the top.
     */
    protected void upDateListData(int position) {
        selectList = adapter.getAllSelNumber();
        curTagNumber = position;

        productList = allProducts.get(position).getProductList();
        type = allProducts.get(position).getType();
        String text = allProducts.get(position).getText();
        if (!TextUtils.isEmpty(text)) {
            product_pop_spec.setVisibility(View.VISIBLE);
            product_pop_spec.setText(text);
        } else {
            product_pop_spec.setVisibility(View.GONE);
        }

        if (productDetailBean != null) {
            FlowerProductDetailBean.DataBean data = productDetailBean.getData();
            if (data != null) {
                adapter.setNewData(productList, data.isPriceTime(), selectList, position, type);
                adapter.notifyDataSetChanged();
                lv.setSelection(0);
            }
        }
    }

    /**
     * Registers an arrival notice for product curSelShop of the shown group. The product object is
     * captured up front, so the right product is flagged even if the group changes before the
     * reply. On success it is marked notified and the list is redrawn.
     */
    protected void sendTakeNotification(int curSelShop, boolean curSelIsInventory) {
        final FlowerProductDetailBean.DataBean.AllProductsBean.ProductListBean notifyProduct = productList.get(curSelShop);
        String productId = "" + notifyProduct.getProductId();
        pop_progress.setVisibility(View.VISIBLE);
        Http.add_Notification(HttpCoreUrl.add_Notification, productId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 添加到货通知   请求失败 ");
                        pop_progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 添加到货通知    " + string);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, act)) {
                            notifyProduct.setProductNotify(true);

                            adapter.setNewData(productList, pacb.isPriceTime(), selectList, curTagNumber, type);

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        });
    }


    /**
     * Height of the content panel is the screen height minus a sixth of it. Example: 1920 gives
     * (int)(1920 - 320.5) = 1599 px, and the panel is anchored to the bottom.
     */
    private void setLvHeight() {
        int h = (int) (DensityUtil.getHeight(context) - (DensityUtil.getHeight(context) / 6.0 + 0.5));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popLayout.setLayoutParams(params);
    }

    int sum = 0;
    /**
     * Total quantity counted by the last generateJson; psaerData falls back to it when the server
     * reports a total of 0.
     */
    int selSum = 0;

    /**
     * The add-cart button goes through the checks in toAddCartBefore; a tap on the shop_pop_parent
     * backdrop closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add_cart:
                toAddCartBefore();
                break;


            case R.id.shop_pop_parent:
                LogUtil.i(" -------------------------------  点击隐藏 ");
                dismiss();
            default:
                break;
        }

    }

    /**
     * Does nothing until a listener is set and a detail has loaded. With items picked in price
     * time, the cart request is sent. Otherwise a toast explains why: outside price time it names
     * the unpadded selling hour, and in price time with nothing picked it asks for goods.
     */
    private void toAddCartBefore() {
        if (mOnPopAddCartClickListener != null && productDetailBean != null) {

            FlowerProductDetailBean.DataBean data = productDetailBean.getData();
            if (data != null) {

                boolean priceTime = false;
                if (data == null) {
                    priceTime = false;
                } else {
                    priceTime = data.isPriceTime();
                }
                int sellingTime = data.getSellingTime();
                if (sumGroup > 0) {
                    if (priceTime) {
                        toAddCart(cartList);
                    } else {
                        Toast.makeText(act, "请在" + sellingTime + "点之后购物", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (priceTime) {
                        Toast.makeText(act, "请添加商品", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(act, "请在" + sellingTime + "点之后购物", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Hands off to toCartInteface, which builds the request body from the adapter's quantities.
     */
    private void toAddCart(List<AddCartDataBean> cartList) {
        toCartInteface();

    }

    /**
     * Builds one object per group that has a non-zero quantity, and empty groups are left out.
     * Each picked product carries count, productId, productType and activityId as strings, and the
     * price mode as returned by getMode. Group i is matched to allProducts.get(i), so the quantity
     * map must follow the same group order. Example: only group 0, of type "普通", with product 1 at
     * 2 gives [{"productList":[{"count":"2",...}],"deliveryDate":"次日达"}] and selSum 2.
     */
    private JSONArray generateJson() {
        Map<Integer, Map<Integer, Integer>> allSelNumber = adapter.getAllSelNumber();
        JSONArray ja = new JSONArray();
        selSum = 0;
        for (int i = 0; i < allSelNumber.size(); i++) {
            JSONObject subObj = new JSONObject();
            JSONArray sublist = new JSONArray();

            FlowerProductDetailBean.DataBean.AllProductsBean allProductsBean = allProducts.get(i);
            boolean isSelect = false;
            Map<Integer, Integer> map = allSelNumber.get(i);
            for (int j = 0; j < map.size(); j++) {
                // Unboxing a quantity assumes every key from 0 to size - 1 is present; a missing
                // key would throw NullPointerException.
                if (map.get(j) != 0) {
                    isSelect = true;
                    List<FlowerProductDetailBean.DataBean.AllProductsBean.ProductListBean> productList = allProductsBean.getProductList();
                    JSONObject obj = new JSONObject();
                    try {
                        selSum += map.get(j);
                        obj.put("count", "" + String.valueOf(map.get(j)));
                        obj.put("productId", "" + productList.get(j).getProductId());
                        obj.put("productType", "" + allProductsBean.getType());
                        obj.put("priceModel", productList.get(j).getMode());
                        obj.put("activityId", "" + productList.get(j).getActivityId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sublist.put(obj);
                }
            }
            // A "普通" group is sent with the fixed delivery text "次日达"; any other group sends its
            // own delivery date.
            if (isSelect) {//只要有一个选中就有效
                if (allProductsBean.getType().equals("普通")) {
                    try {
                        subObj.put("productList", sublist);
                        subObj.put("deliveryDate", "次日达");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        subObj.put("productList", sublist);
                        subObj.put("deliveryDate", allProductsBean.getDeliveryDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                ja.put(subObj);
            }
        }
        return ja;
    }

    /**
     * Shows the progress overlay and posts the generated JSON. On failure the popup stays open
     * with its selections intact. On success it reads totalCount, or uses 0 when the response has
     * no data, reports it and dismisses.
     */
    private void toCartInteface() {
        pop_progress.setVisibility(View.VISIBLE);
        JSONArray generateJson = generateJson();
        LogUtil.i(" ------------------------------------------ " + generateJson.toString());
        pop_progress.setVisibility(View.VISIBLE);
        Http.add_GOODCART(HttpCoreUrl.add_GoodCart, generateJson.toString(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 添加购物车   请求失败 ");
                        pop_progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 添加购物车    " + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, act)) {
                            addShoppingCartBean = gson.fromJson(string, AddShoppingCartBean.class);
                            int total = 0;
                            if (addShoppingCartBean.getData() != null) {
                                total = addShoppingCartBean.getData().getTotalCount();
                            }
                            psaerData(true, total);
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * When the server total is 0, the quantity just sent is reported instead; e.g. a server total
     * of 0 and selSum 5 report 5.
     */
    protected void psaerData(boolean b, int total) {
        if(total==0){
            total = selSum;
        }
        if (mOnPopAddCartClickListener != null) {
            mOnPopAddCartClickListener.onToCartSuccess(b, total);
        }
    }

    AddShoppingCartBean addShoppingCartBean;


    public void setOnPopAddCartClickListener(OnPopAddCartClickListener listener) {
        this.mOnPopAddCartClickListener = listener;
    }


    /**
     * Only stores the new ids; no request is made until initData is called.
     */
    public void setData(String curSpuId, String Flower) {
        this.curSpuId = curSpuId;
        this.Flower = Flower;

    }

    /**
     * Blanks the texts and restores the default icon. Totals and quantities are not reset here;
     * fillData resets them on the next load.
     */
    public void resetView() {
        if (product_pop_spec != null) {
            product_pop_spec.setText("");
        }
        if (pop_icon != null) {
            pop_icon.setImageDrawable(act.getResources().getDrawable(R.drawable.flower_list_def));
        }
        if (pop_title_txt0 != null) {
            pop_title_txt0.setText("");
        }
        if (pop_title_txt1 != null) {
            pop_title_txt1.setText("");
        }
        if (pop_title_txt2 != null) {
            pop_title_txt2.setText("");
        }
        if (pop_sum_gop != null) {
            pop_sum_gop.setText("");
        }
        if (pop_sum_price != null) {
            pop_sum_price.setText("");
        }
    }

}
