/*
 * Binds a list of product recommendation beans to rows of a product list for the quick
 * replenishment screen, and opens an add-to-cart popup from each row. Each bean keeps its own
 * selection flag, and initMap resets every flag to the adapter's select-all value; the
 * constructor, setSelAll, setSelectAll and setNewData all call it before the list is redrawn. In
 * edit mode a row tap flips that bean's flag and reports the position to a CommonStateListener.
 * Outside edit mode a row tap opens ProductDetailActivity. The cart button first passes a login
 * check, then shows a ShopListWindowPopup for that product.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.QuickReplenishmentBean;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

public class QuickReplenishmentAdapter extends BaseAdapter {

    private static final int STATE_NOMAL = 0X00001;
    private static final int STATE_DELETE = 0X00002;


    /**
     * Backing rows. The select flag on each bean is the only per-row selection state the adapter
     * keeps, so replacing the list also replaces the selection.
     */
    List<QuickReplenishmentBean.DataBean.RecommendsBean> list;
    private Activity act;
    /**
     * Shared across calls: getView reassigns it on every bind, so outside getView it points at the
     * holder of the row bound most recently.
     */
    private ViewHolder holder;
    private String sellingTime;
    private boolean priceTime, isSelAll;
    /**
     * Square side in pixels for the product image, set once in the constructor.
     */
    int imgW;
    private boolean isEdit;
    /**
     * Holds the most recently opened cart popup so its own add-to-cart callback can dismiss it.
     */
    private ShopListWindowPopup pop;

    /**
     * The list must be non-null here, because initMap calls size() on it at once; getCount allows
     * null only for lists set later.
     */
    public QuickReplenishmentAdapter(Activity act,List<QuickReplenishmentBean.DataBean.RecommendsBean> list,
                                     boolean priceTime, String sellingTime, boolean isEdit) {
        this.act = act;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.list = list;
        this.isEdit = isEdit;
        selectAll = false;
        initMap();
        // Adds 0.5f before the truncating cast, which rounds to the nearest pixel. A width of 1080
        // gives 216, and the one-third width below gives 360.
        imgW = (int) (DensityUtil.getWidth(act) / 5 + 0.5f);
        int width = (int) (DensityUtil.getWidth(act) / 3 + 0.5f);
        params = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 10, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageParams = new RelativeLayout.LayoutParams(imgW, imgW);
        // Smaller square that is 15dp, converted to pixels, less than imgW on each side.
        ImageSallparams = new RelativeLayout.LayoutParams(imgW - DensityUtil.dip2px(act, 15),
                imgW - DensityUtil.dip2px(act, 15));
    }

    /**
     * Sets every bean's flag to isSelAll, so any selections made earlier are overwritten. An empty
     * list does nothing.
     */
    private void initMap() {
        for (int i = 0; i < list.size(); i++) {
            if (isSelAll) {
                list.get(i).setSelect(true);
            } else list.get(i).setSelect(false);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(act, R.layout.item_common_list, null);

            holder = new ViewHolder();

            holder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.common_list_iv);
            holder.img.setType(1);
            holder.img.setRoundRadius(10);
            holder.name = (TextView) convertView.findViewById(R.id.common_list_tv_name);
            holder.level = (TextView) convertView.findViewById(R.id.common_list_tv_level);
            holder.lable = (TextView) convertView.findViewById(R.id.common_list_tv_lable);
            holder.price = (TextView) convertView.findViewById(R.id.common_list_tv_price);
            holder.commonPrice = (TextView) convertView.findViewById(R.id.common_list_tv_common_price);
            holder.presell = (TextView) convertView.findViewById(R.id.common_list_tv_ispress);
            holder.presellPrice = (TextView) convertView.findViewById(R.id.common_list_tv_ispress_price);
            holder.nuit = (TextView) convertView.findViewById(R.id.common_list_tv_standard);
            holder.evaluateTitle = (TextView) convertView.findViewById(R.id.common_list_tv_evaluate);
            holder.evaluateNum = (TextView) convertView.findViewById(R.id.common_list_tv_good_evaluate);
            holder.llFinish = (LinearLayout) convertView.findViewById(R.id.common_list_ll_finish);
            holder.llPreSellDate = (LinearLayout) convertView.findViewById(R.id.common_list_ll_presell);
            holder.presellDate = (TextView) convertView.findViewById(R.id.common_list_ll_presell_date);
            holder.llPresellPrice = (RelativeLayout) convertView.findViewById(R.id.common_list_rl_presell);
            holder.cart = (LinearLayout) convertView.findViewById(R.id.common_list_ll_add_cart);

            holder.item_common_check = (ImageView) convertView.findViewById(R.id.item_common_check);
            holder.item_common_click_rl = (RelativeLayout) convertView.findViewById(R.id.item_common_click_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // Edit mode shows the checkbox and makes the row toggle selection. Normal mode hides the
        // checkbox and makes the row open product details. Both branches set the listener on the
        // same layout, so the last bind decides what a tap does.
        if (isEdit) {
            holder.item_common_check.setVisibility(View.VISIBLE);

            setViewClick(convertView, holder.item_common_check, holder.item_common_click_rl, position);

            Drawable drawable;
            // The checkbox picture comes from the bean's flag and not from the view, so a recycled
            // row always shows the selection of the item it now holds.
            if (list.get(position).isSelect()) {
                drawable = ContextCompat.getDrawable(act, R.drawable.checkbox_pressed);
            } else {
                drawable = ContextCompat.getDrawable(act, R.drawable.checkbox_normal);
            }
            holder.item_common_check.setBackground(drawable);
        } else {
            holder.item_common_check.setVisibility(View.GONE);

            holder.item_common_click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(act, ProductDetailActivity.class);
                    // The product id is passed as a string extra, built by concatenating with an
                    // empty string.
                    intent.putExtra("select_spu_id", list.get(position).getProductId() + "");
                    act.startActivity(intent);
                }
            });
        }
        // 商品主图
        if (!TextUtils.isEmpty(list.get(position).getImage())) {
            // The image field holds a path that is prefixed with HttpCoreUrl.WEBIP to form the
            // full address.
            Glide.with(act)
                    .load(HttpCoreUrl.WEBIP+list.get(position).getImage())
                    .into(holder.img);
        } else {
            // Loading a null model still sends a request to the target, which clears any image a
            // recycled row was showing.
            Glide.with(act)
                    .load((String) null)
                    .into(holder.img);
        }

        if (!TextUtils.isEmpty(list.get(position).isIsPresell() + "")) {
            // Presale items get a name prefix and a presale date, and show the presale price
            // block; the sold-out block stays hidden for them whatever their stock.
            if (list.get(position).isIsPresell()) {
                if (!TextUtils.isEmpty(list.get(position).getName())) {
                    holder.name.setText("【预售】" + list.get(position).getName());
                } else {
                    holder.name.setText("");
                }
                holder.llPreSellDate.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(position).getPresellDate())) {
                    holder.presellDate.setText(list.get(position).getPresellDate());
                } else {
                    holder.presellDate.setText("");
                }
                holder.llFinish.setVisibility(View.GONE);
                holder.llPresellPrice.setVisibility(View.VISIBLE);

            } else {
                if (!TextUtils.isEmpty(list.get(position).getName())) {
                    holder.name.setText(list.get(position).getName());
                } else {
                    holder.name.setText("");
                }
                holder.llPreSellDate.setVisibility(View.GONE);
                // Only non-presale items check stock. An inventory of 0 or less shows the sold-out
                // block; for example, 0 shows it and 3 hides it.
                if (list.get(position).getInventory() > 0) {
                    holder.llFinish.setVisibility(View.GONE);
                } else {
                    holder.llFinish.setVisibility(View.VISIBLE);
                }
                holder.llPresellPrice.setVisibility(View.GONE);
            }
        } else {
            holder.llPreSellDate.setVisibility(View.GONE);
        }
        // 商品级别
        if (!TextUtils.isEmpty(list.get(position).getLevel())) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText(list.get(position).getLevel());
        } else {
            holder.level.setVisibility(View.GONE);
        }
        // 供应商标签
        if (!TextUtils.isEmpty(list.get(position).getBusinessName())) {
            holder.lable.setVisibility(View.VISIBLE);
            String businessName = list.get(position).getBusinessName();
            // Two supplier labels get the main colour with a red or yellow outline. Any other
            // non-empty label falls through to the gold style.
            if (businessName.equals("自营")) {
                holder.lable.setBackgroundResource(R.drawable.red_and_transparent);
                holder.lable.setTextColor(act.getResources().getColor(R.color.main_color));
            } else if (businessName.equals("产地直发")) {
                holder.lable.setBackgroundResource(R.drawable.yellow_and_transparent);
                holder.lable.setTextColor(act.getResources().getColor(R.color.main_color));
            } else {
                holder.lable.setBackgroundResource(R.drawable.yellow_and_light_yellow);
                holder.lable.setTextColor(act.getResources().getColor(R.color.gold_color));
            }
            holder.lable.setText(list.get(position).getBusinessName());
        } else {
            holder.lable.setVisibility(View.GONE);
        }
        // 商品价格大
        if (!TextUtils.isEmpty(list.get(position).getRedPrice())) {
            holder.price.setText(list.get(position).getRedPrice());
        } else {
            // Shown in place of the price when the server sends none.
            holder.price.setText("¥ --");
        }
        // 商品价格小
        if (!TextUtils.isEmpty(list.get(position).getBlackPrice())) {
            holder.commonPrice.setText(list.get(position).getBlackPrice());
        } else {
            holder.commonPrice.setText("");
        }
        // 预售标签
        if (!TextUtils.isEmpty(list.get(position).getPresell())) {
            holder.presell.setText(list.get(position).getPresell() + "");
        } else {
            holder.presell.setText("");
        }
        // 预售价格
        if (!TextUtils.isEmpty(list.get(position).getPresellPrice())) {
            holder.presellPrice.setText(list.get(position).getPresellPrice());
        } else {
            holder.presellPrice.setText("");
        }
        // 商品规格
        if (!TextUtils.isEmpty(list.get(position).getUnit())) {
            holder.nuit.setText(list.get(position).getUnit());
        } else {
            holder.nuit.setText("");
        }
        // 商品评论
        if (!TextUtils.isEmpty(list.get(position).getNumberTitle())) {
            // Appends the review suffix to the count title; an empty title leaves the text blank
            // instead of showing the suffix alone.
            holder.evaluateTitle.setText(list.get(position).getNumberTitle() + "+评论");
        } else {
            holder.evaluateTitle.setText("");
        }
        // 商品好评度
        if (!TextUtils.isEmpty(list.get(position).getEvaluateTitle())) {
            holder.evaluateNum.setText(list.get(position).getEvaluateTitle() + "好评");
        } else {
            holder.evaluateNum.setText("");
        }

        // Captures the final position, so the popup always opens for the product this row is bound
        // to now.
        holder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when the login check returns true; the string passed
                // identifies the calling page to that check.
                if (ActivityUtils.isLogin(act, "常购清单")) {
                    popShopCart(list.get(position).getProductId() + "", "", "");
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a new popup on each call and replaces the previous one in pop. The shown code passes
     * only empty strings for the source and cart id.
     */
    protected void popShopCart(String productCode, String addSource, String shopcar_id) {
        pop = new ShopListWindowPopup(act, productCode, addSource, shopcar_id);
        // With showAtLocation the anchor view mainly supplies the window, and the gravity places
        // the popup at the bottom centre. So it does not matter that holder points at whichever
        // row was bound last.
        pop.showAtLocation(holder.cart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });
        // On a successful add it shows a toast, closes the popup, and records the add source in
        // the shared statistics JSON. A JSONException there is only printed, so the add still
        // counts as done.
        pop.setOnPopAddCartClickListener(new ShopListWindowPopup.OnPopAddCartClickListener() {
            @Override
            public void onToCartSuccess(boolean isAdd, int count) {
                Toast.makeText(act, "已添加至购物车", Toast.LENGTH_SHORT).show();
                pop.dismiss();
                try {
                    StaticsEvents.data.put(StaticsEvents.EID_Cart_AddSource, "商品详情");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosePop(boolean isClose) {

            }
        });

    }

    /**
     * Callbacks from the list to its host screen. In this class only deleteSelect is called, right
     * after a row's selection flips.
     */
    public interface CommonStateListener {
        /**
         * 当用户点击编辑时，删除
         *
         * @param position
         */
        void deleteSelect(int position);

        void AddListener(int position, int num);

        void AddMuliteListener(int position, int num, String edittext);//多规格

        void SubListener(int position);

        void popInputRect(int position);

        void changeSelectItemPrice(double price);
    }

    /**
     * May stay null; every call is guarded, so with no listener, taps only change the local
     * selection.
     */
    CommonStateListener commonStateListener;


    RelativeLayout.LayoutParams params;
    RelativeLayout.LayoutParams ImageParams;
    RelativeLayout.LayoutParams ImageSallparams;

    /**
     * Sets a click on the row layout that flips the bean's flag, redraws the list, and then passes
     * the position to deleteSelect. The view and imageView arguments are not read.
     */
    private void setViewClick(View view, ImageView imageView, RelativeLayout relativeLayout, final int position) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtil.show(" view position  = " + position);

                // isEdit can change through setNewData after this listener is set, so it is
                // checked again at tap time and the tap is ignored once edit mode is off.
                if (!isEdit) {
                    return;
                }
                if (isEdit) {
                    // Changes the bean directly. notifyDataSetChanged then rebinds the rows, so
                    // the checkbox picture follows the new flag.
                    boolean select = list.get(position).isSelect();
                    list.get(position).setSelect(!select);
                    notifyDataSetChanged();

                    if (commonStateListener != null) {
                        commonStateListener.deleteSelect(position);
                    }
                }

            }
        });
    }

    /**
     * Stores the value that initMap reads, then applies it to every row and redraws.
     */
    public void setSelAll(boolean isSelAll) {
        this.isSelAll = isSelAll;
        initMap();
        notifyDataSetChanged();
    }

    private boolean selectAll;

    public boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Stores the value that isSelectAll returns, then runs initMap, which reads isSelAll, and
     * redraws.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        initMap();
        notifyDataSetChanged();
    }

    /**
     * Replaces the data and the mode together, then applies isSelAll to the new beans. Any select
     * flags they arrived with are overwritten.
     */
    public void setNewData(List<QuickReplenishmentBean.DataBean.RecommendsBean> list,
                           boolean priceTime, String sellingTime, boolean isEdit) {
        this.list = list;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.isEdit = isEdit;
        initMap();
        notifyDataSetChanged();
    }

    public void setCommonStateListener(CommonStateListener commonStateListener) {
        this.commonStateListener = commonStateListener;
    }

  /**
   * Caches the views found in one inflated row. It is stored as the row's tag, so findViewById
   * runs only once per inflated row.
   */
  class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView name;
        public TextView level;
        public TextView lable;
        public TextView price;
        public TextView commonPrice;
        public TextView presell;
        public TextView presellPrice;
        public TextView presellDate;
        public TextView nuit;
        public TextView evaluateTitle;
        public TextView evaluateNum;
        public LinearLayout llFinish;
        public LinearLayout llPreSellDate;
        public RelativeLayout llPresellPrice;
        public LinearLayout cart;

        public ImageView item_common_check;
        public RelativeLayout item_common_click_rl;
    }

    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    String lastCount;
    EditText shop_dialog_et;
    AlertDialog alertDialog;
    TextView count_alredy_fill_;
}
