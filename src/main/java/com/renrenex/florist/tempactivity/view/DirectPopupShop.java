/*
 * Popup for choosing quantities of a product's variants and adding them to the cart. The
 * constructor inflates the views, sizes the icon and list from the screen size, then requests the
 * product detail for Id and the stored area id. On the UI thread, the reply fills the header,
 * price range, circular image and list adapter. The adapter's add and subtract callbacks keep
 * running totals of boxes and price. The add-cart button needs a registered listener and at least
 * one selected row, then posts each row's count and productId, reports the returned cart totals to
 * the listener and dismisses. productList is shared by the adapter, the totals and the submit
 * step.
 */
package com.renrenex.florist.tempactivity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.renrenex.florist.shoplist.bean.AddShoppingCartBean;
import com.renrenex.florist.tempactivity.adapter.DirectPopCartAdapter;
import com.renrenex.florist.tempactivity.bean.DirectShopDetailBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectPopupShop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private Activity act;
    private View mMenuView;

    private RelativeLayout shop_pop_parent;
    private TextView btn_add_cart;
    private RelativeLayout pop_sum_ll;
    private LinearLayout pop_layout_lv;
    private RelativeLayout pop_progress;
    private ListView lv;

    private RelativeLayout pop_icon_rl;
    private ImageView pop_icon;
    private RelativeLayout pop_icon_back_rl;
    private TextView direct_popup_title_spec;
    private LinearLayout config_popup_price_layout;

    TextView pop_title_txt0;
    TextView pop_title_txt1;
    TextView pop_sum_gop;
    TextView pop_sum_price;

    private DirectPopCartAdapter adapter;
    private String Id;
    /**
     * Assigned in setLvHeight before any image loads; paserData uses it to size the Glide request
     * at iconW - 10 pixels.
     */
    int iconW;// 图片大小
    Gson gson;
    DirectShopDetailBean popShopBean;
    DirectShopDetailBean.DataBean data;
    List<DirectShopDetailBean.DataBean.ProductListBean> productList;
    AddShoppingCartBean addShoppingCartBean;
    onDirectPopupSelectShopList onPopupClick;
    private LinearLayout pop_title_info_layout;


    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    /**
     * Running totals driven by the adapter callbacks; fillData resets both whenever new product
     * data arrives.
     */
    private int sumGroup = 0;
    private double sumPrice = 0;

    DecimalFormat df = new DecimalFormat("######0.00");
    int selSum = 0;

    /**
     * The context is cast to Activity, which the network callbacks need for runOnUiThread and
     * toasts. Steps run in order: find views, size them, then start the asynchronous load.
     */
    public DirectPopupShop(final Context context, String Id) {
        super(context);
        this.context = context;
        this.act = (Activity) context;
        this.Id = Id;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        initView(inflater);

        // Must follow initView because it sets layout params on views that initView looks up.
        setLvHeight(); // 设置高度
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.popupAnimation);
        // A nearly transparent background still counts as a background, so the popup can be closed
        // by an outside touch or the back key.
        ColorDrawable dw = new ColorDrawable(0x01000000);
        this.setBackgroundDrawable(dw);
        // Returning true consumes touches that reach the root view itself; children such as
        // shop_pop_parent receive their own touches first.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = shop_pop_parent.getTop();
                int y = (int) event.getY();

                return true;
            }
        });

        initData();
    }

    /**
     * The area id is read from shared preferences, and "0" is sent when it is empty or null. The
     * loading overlay stays visible until a callback hides it. OkHttp calls back on a background
     * thread, so every view change is posted through runOnUiThread.
     */
    public void initData() {
        String selectPositionID = SharedPrefHelper.getInstance().getSelectPositionID();
        LogUtil.i(" ----------------------- flowerProductList areaId  " + selectPositionID);
        if (TextUtils.isEmpty(selectPositionID)) {
            selectPositionID = "0";
        }
        pop_progress.setVisibility(View.VISIBLE);

        Http.get_Direct_pop_Shop_list(HttpCoreUrl.direct_pop_shop_list, Id, selectPositionID, new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 弹出商品列表 " + "  请求失败 ");
                        pop_progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, before switching to the UI thread, so
                // network I/O stays off the main thread.
                final String string = response.body().string();
                LogUtil.i(" json === 弹出商品列表  " + "  " + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        // Only replies that IsSuccess accepts are parsed. A null bean or null data
                        // leaves productList and the screen unchanged.
                        if (IsSuccess.isSuccess(string, act)) {
                            popShopBean = gson.fromJson(string, DirectShopDetailBean.class);
                            if (popShopBean != null && popShopBean.getData() != null) {
                                data = popShopBean.getData();
                                productList = data.getProductList();

                                paserData();

                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Fills the header from data. The price shows one value when high equals low, otherwise a
     * range; for example, low 12.5 and high 30 give "¥12.50~¥30.00". The image URL is WEBIP plus
     * the image path, drawn as a circle with both caches skipped, so it is fetched again on every
     * load.
     */
    private void paserData() {
        String name = data.getName();
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title)) {
            direct_popup_title_spec.setText("" + title);
        }

        if (!TextUtils.isEmpty(name)) {
            pop_title_txt1.setText("" + name);
        }

        double priceHigh = data.getPriceHigh();
        double priceLow = data.getPriceLow();
        if (priceHigh == priceLow) {
            pop_title_txt0.setText("¥" + decimalFormats.format(priceLow));
        } else {
            pop_title_txt0.setText("¥" + decimalFormats.format(priceLow) + "~¥"
                    + decimalFormats.format(priceHigh));
        }

        Glide.with(act)
                .load(HttpCoreUrl.WEBIP + data.getImage())
                .placeholder(R.drawable.flower_list_def)
                .transform(new GlideCircleTransform(act))
                .error(R.drawable.flower_list_def)
                .override(iconW - 10, iconW - 10)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(pop_icon);

        fillData();

    }

    /**
     * 找到资源
     */
    private void initView(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.direct_popup_add_shop, null);
        shop_pop_parent = (RelativeLayout) mMenuView
                .findViewById(R.id.config_shop_pop_parent);

        btn_add_cart = (TextView) mMenuView.findViewById(R.id.btn_add_cart);

        pop_sum_ll = (RelativeLayout) mMenuView.findViewById(R.id.pop_sum_ll);
        direct_popup_title_spec = (TextView) mMenuView.findViewById(R.id.direct_popup_title_spec);

        pop_layout_lv = (LinearLayout) mMenuView.findViewById(R.id.pop_layout_lv);
        pop_progress = (RelativeLayout) mMenuView.findViewById(R.id.rl_loading);
        pop_icon_rl = (RelativeLayout) mMenuView.findViewById(R.id.pop_icon_rl);
        pop_title_info_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_title_info_layout);

        pop_icon = (ImageView) mMenuView.findViewById(R.id.pop_icon);
        pop_icon_back_rl = (RelativeLayout) mMenuView
                .findViewById(R.id.pop_icon_back_rl);

        pop_title_txt0 = (TextView) mMenuView.findViewById(R.id.pop_title_txt0);
        pop_title_txt1 = (TextView) mMenuView.findViewById(R.id.pop_title_txt1);
        pop_sum_gop = (TextView) mMenuView.findViewById(R.id.pop_sum_gop);
        pop_sum_price = (TextView) mMenuView.findViewById(R.id.pop_sum_price);
        config_popup_price_layout = (LinearLayout) mMenuView.findViewById(R.id.config_popup_price_layout);
        lv = (ListView) mMenuView.findViewById(R.id.pop_listview);

        shop_pop_parent.setOnClickListener(this);
        btn_add_cart.setOnClickListener(this);

    }

    /**
     * Totals and their labels are zeroed before the new list is bound, so counts from an earlier
     * product do not carry over. The listener is set again each time, and its closures read
     * productList at tap time.
     */
    private void fillData() {
        sumGroup = 0;
        sumPrice = 0;
        pop_sum_price.setText("0.0");
        pop_sum_gop.setText("共0箱");

        if (adapter == null) {
            adapter = new DirectPopCartAdapter(act, productList);
            lv.setAdapter(adapter);

        } else {
            adapter.setNewData(productList);
        }

        adapter.setConfigPopStateListener(new DirectPopCartAdapter.ConfigPopStateListener() {

            @Override
            public void AddListener(final int groupPostion, int pos1) {

                // Adds the unit price of the tapped row. For example, tapping a 25.0 row twice
                // gives sumPrice 50.0, shown as "50.00" and "共2箱".
                sumPrice = sumPrice + productList.get(groupPostion).getPrice();
                String format = df.format(sumPrice);
                pop_sum_price.setText(format);
                sumGroup++;
                pop_sum_gop.setText("共" + sumGroup + "箱");
            }

            @Override
            public void SubListener(int groupPostion, int pos1) {
                // Only the overall box count is checked, so the totals stop at zero however the
                // taps are spread across rows.
                if (sumGroup > 0) {

                    sumPrice = sumPrice - productList.get(groupPostion).getPrice();
                    String format = df.format(sumPrice);
                    pop_sum_price.setText(format);
                    sumGroup--;
                    pop_sum_gop.setText("共" + sumGroup + "箱");
                }
            }

            @Override
            public void LotNumberListener(int groupPostion, int childPosition, String lotNumber) {

            }
        });


    }

    private void setLvHeight() {

        // Icon side is one 3.05th of the screen width, rounded to the nearest pixel; for example,
        // 1080 / 3.05 = 354.10, plus 0.5, truncates to 354.
        iconW = (int) (DensityUtil.getWidth(act) / 3.05 + 0.5);

        RelativeLayout.LayoutParams icon_lp = new RelativeLayout.LayoutParams(iconW, iconW);
        icon_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        icon_lp.setMargins(20, 0, 20, 0);
        pop_icon.setLayoutParams(icon_lp);

        // The text block takes the screen width left after the icon and a 20dp gap, and is pinned
        // to the right edge.
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(DensityUtil.getWidth(context) - iconW - DensityUtil.dip2px(context, 20), ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pop_title_info_layout.setLayoutParams(textLp);


        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(DensityUtil.getWidth(context), iconW);
        pop_icon_rl.setLayoutParams(lp0);

        // The list gets a fifth of the screen height, rounded; for example, 1920 / 5.0 = 384.
        int height = (int) (DensityUtil.getHeight(context) / 5.0 + 0.5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lv.setLayoutParams(lp);

        LogUtil.i(" ------------ height " + height);

    }

    /**
     * A tap on the area that fills the screen dismisses the popup; the cart button starts the
     * submit check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_shop_pop_parent:
                LogUtil.i(" -------------------------------  点击隐藏 ");
                dismiss();
                break;

            case R.id.btn_add_cart:
                toAddCartBefore();
                break;
        }
    }

    /**
     * Does nothing while no OnPopAddCartClickListener is registered. The loop marks select when
     * any row has a positive selectItemCount; otherwise a toast asks the user to choose goods and
     * no request is sent.
     */
    private void toAddCartBefore() {
        if (mOnPopAddCartClickListener != null) {

            boolean select = false;
            if (productList != null && productList.size() > 0) {
                for (int i = 0; i < productList.size(); i++) {
                    int selectItemCount = productList.get(i).getSelectItemCount();
                    if (selectItemCount > 0) {
                        select = true;
                    }
                }
            }

            if (select) {
                JSONArray array = generateSubmitJson();
                toCartInteface(array);
            } else {
                Toast.makeText(act, "请选择商品", Toast.LENGTH_SHORT).show();
            }


        }
    }

    // 组织json数据
    private JSONArray generateSubmitJson() {

        JSONArray array = new JSONArray();

        for (int i = 0; i < productList.size(); i++) {

            int selectItemCount = productList.get(i).getSelectItemCount();
            if (selectItemCount > 0) {
                JSONObject object = new JSONObject();
                try {
                    object.put("count", productList.get(i).getSelectItemCount() + "");
                    object.put("productId", productList.get(i).getProductId() + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }

        }

        return array;
    }

    // 快取购物车接口
    private void toCartInteface(JSONArray array) {
        pop_progress.setVisibility(View.VISIBLE);
        LogUtil.i(" ------------------------------------------ " + array.toString());
        pop_progress.setVisibility(View.VISIBLE);
        Http.add_DIRECT_GOODCART(HttpCoreUrl.add_direct_GoodCart, "android", array, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 添加购物车 " + "  请求失败 ");
                        pop_progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 添加购物车  " + "  " + string);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_progress.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, act)) {
                            // Unlike the detail load, the parsed bean is not null-checked before
                            // getData is called.
                            addShoppingCartBean = gson.fromJson(string, AddShoppingCartBean.class);
                            if (addShoppingCartBean.getData() != null) {
                                AddShoppingCartBean.DataBean data = addShoppingCartBean.getData();

                                boolean whether = data.isWhether();
                                int count = data.getCount();
                                double totalPrice = data.getTotalPrice();
                                psaerData(true, whether, count, totalPrice);
                                dismiss();
                            }

                        }

                    }
                });
            }
        });
    }

    /**
     * The only caller in this class passes true for state. Nothing happens if the listener was
     * cleared in the meantime.
     */
    protected void psaerData(boolean state, boolean whether, int count, double totalPrice) {

        if (mOnPopAddCartClickListener != null) {
            mOnPopAddCartClickListener.onToCartSuccess(state, whether, count, totalPrice);
        }

    }

    private OnPopAddCartClickListener mOnPopAddCartClickListener = null;

    public interface OnPopAddCartClickListener {
        void onClosePop(boolean state);

        void onToCartSuccess(boolean state, boolean whether, int count, double totalPrice);
    }

    public void setOnPopAddCartClickListener(OnPopAddCartClickListener mOnPopAddCartClickListener) {
        this.mOnPopAddCartClickListener = mOnPopAddCartClickListener;
    }

    // 清楚之前图片
    public void resetView() {
        if (pop_icon != null) {
            pop_icon.setImageDrawable(act.getResources().getDrawable(R.drawable.flower_list_def));
        }

        if (pop_title_txt0 != null) {
            pop_title_txt0.setText("");
        }
        if (pop_title_txt1 != null) {
            pop_title_txt1.setText("");
        }
        if (pop_sum_gop != null) {
            pop_sum_gop.setText("");
        }
        if (pop_sum_price != null) {
            pop_sum_price.setText("");
        }

    }


    /**
     * Stores the callback in onPopupClick; no code in this class invokes it.
     */
    public void setonDirectPopupSelectShopList(onDirectPopupSelectShopList mOnPopupClick) {
        onPopupClick = mOnPopupClick;
    }

    public interface onDirectPopupSelectShopList {
        public void onPopupSelectShoplist(List<DirectShopDetailBean.DataBean.ProductListBean> productList, String Id);
    }


}
