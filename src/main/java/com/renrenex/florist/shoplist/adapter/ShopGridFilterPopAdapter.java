/*
 * Backs a grid of filter options for one filter group in a popup, drawing each option as a text
 * cell whose background and color follow its select flag. getCount shows either the whole list or
 * only the first three options, depending on isExtend. getView rebinds a click listener on every
 * bind. That listener changes select flags in the option beans. For the "商品类型" group it also
 * rewrites the chosen text of other groups in listScreening before reporting through
 * OnRecycleGridFilterTxtClick.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;


public class ShopGridFilterPopAdapter extends BaseAdapter {
    private Activity act;
    /**
     * Options of this group, kept by reference, so select flags changed by clicks are seen by
     * whoever passed the list in.
     */
    private List<FlowerCategoryBean.DataBean.ScreenItemListBean> list;
    /**
     * When false, only the first row of up to three options is shown.
     */
    private boolean isExtend;
    /**
     * Compared with fixed group names in the click handler to pick which of three selection
     * behaviors applies.
     */
    private String title;
    /**
     * All filter groups of the popup; the "商品类型" branch writes chosen text into them by group name
     * and hands the whole list to the listener.
     */
    private List<FlowerCategoryBean.DataBean.ScreeningBean> listScreening;
    private int groupPosition;

    public ShopGridFilterPopAdapter(Activity act, List<FlowerCategoryBean.DataBean.ScreenItemListBean> list,
                                    boolean isExtend, String title,
                                    List<FlowerCategoryBean.DataBean.ScreeningBean> listScreening, int groupPosition) {
        this.act = act;
        this.list = list;
        this.isExtend = isExtend;
        this.title = title;
        this.listScreening = listScreening;
        this.groupPosition = groupPosition;

        // Row height is 16dp plus 24sp, each converted to pixels with DensityUtil; the one
        // LayoutParams object built here is given to every row.
        int height = DensityUtil.dip2px(act, 16) + DensityUtil.sp2px(act, 24);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);


    }

    @Override
    public int getCount() {
        if (list != null) {
            if (isExtend) {//需要展开
                return list.size();
            } else {//不需要展开,默认第一行的个数
                // Collapsed shows at most one row of three: with 7 options this returns 3, with 2
                // options it returns 2.
                return list.size() < 3 ? list.size() : 3;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; options are read from list by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared by all rows; getView adds CENTER_IN_PARENT on each bind, which sets the same rule
     * again without changing the result.
     */
    RelativeLayout.LayoutParams params;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view carries its ViewHolder as the tag, so the id lookups run only once per
        // inflated view.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_shop_grid_filter_view, null);
            holder = new ViewHolder();
            holder.txt = (TextView) convertView.findViewById(R.id.item_grid_filter_txt);
            holder.item_grid_filter_layout = (RelativeLayout) convertView.findViewById(R.id.item_grid_filter_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Drawable drawable_bg;
        int color;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.item_grid_filter_layout.setLayoutParams(params);

        // Background and color are chosen on every bind because a recycled view may still show
        // another option's look.
        if (list.get(position).isSelect()) {
            //选择状态下的背景图片 和 文字颜色
            drawable_bg = ContextCompat.getDrawable(act, R.drawable.login_verification_unbg);
            color = ContextCompat.getColor(act, R.color.main_color);
        } else {
            //正常未选择状态下的背景图片 和 文字颜色
            drawable_bg = ContextCompat.getDrawable(act, R.drawable.common_bg_rect);
            color = ContextCompat.getColor(act, R.color.txt_title);
        }

        //设置文本的背景与颜色
        holder.txt.setBackground(drawable_bg);
        holder.txt.setTextColor(color);


        String item = list.get(position).getItem();
        // The text is set to the option text, or cleared when the option text is empty.
        if (!TextUtils.isEmpty(item)) {
            holder.txt.setText(item);
        } else {
            holder.txt.setText("");
        }

        //设置点击监听事件
        setOnItemClickLinstener(holder.txt, item, position);
        return convertView;
    }


    class ViewHolder {
        TextView txt;
        RelativeLayout item_grid_filter_layout;
    }

    /**
     * @param txt
     * @param item     tab上显示的文本
     * @param position
     */
    private void setOnItemClickLinstener(final TextView txt, final String item, final int position) {
        // A new listener replaces the old one on each bind, so a recycled view always acts on the
        // position and the text it was last bound to.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the click is ignored entirely, including the
                // select flag change.
                if (null != filterTxtClick) {
                    // Product-type group: a single choice that can be cleared by clicking the
                    // chosen option again; str ends as the chosen text, or null when cleared.
                    if ("商品类型".equals(title)) {
                        //点击了商品类型
                        boolean isSelect = list.get(position).isSelect();
                        String str = null;
                        if (isSelect) {
                            //如果当前item被选择了并且再点击就不选择
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setSelect(false);
                            }
                            str = null;
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setSelect(false);
                            }
                            //当前item没选择
                            list.get(position).setSelect(!isSelect);
                            str = item;
                        }

                        //点击的时候如果这个item被选中了,那么字符就是这个item的文本,如果是不选中,那么就是空
                        boolean is_able_choose = !isSelect;


                        // Choosing "预售" selects the first "起送时间" option and records its text.
                        // Clearing "预售" deselects every "起送时间" option and sets that group's text
                        // to null. If the delivery-time list is null or empty when choosing, that
                        // group is left unchanged.
                        if ("预售".equals(item)) {
                            for (int i = 0; i < listScreening.size(); i++) {
                                String titleBar = listScreening.get(i).getName();
                                if ("商品类型".equals(titleBar)) {
                                    //商品类型选中当前的item
                                    listScreening.get(i).setChooseItemStr(str);
                                }

                                if ("起送时间".equals(titleBar)) {
                                    //如果点击了预售..那么配送时间也变成选中,并且选中第一个,默认的时间选中
                                    List<FlowerCategoryBean.DataBean.ScreenItemListBean> itemMoreList = listScreening.get(i).getItemList();
                                    if (is_able_choose) {
                                        if (itemMoreList != null && itemMoreList.size() > 0) {
                                            //再这一次点击之前已经点击了其他的item,那么其他所有配送的item都是不选中
                                            for (int j = 0; j < itemMoreList.size(); j++) {
                                                itemMoreList.get(j).setSelect(false);
                                            }
                                            String item_top = itemMoreList.get(0).getItem();
                                            itemMoreList.get(0).setSelect(true);
                                            listScreening.get(i).setChooseItemStr(item_top);
                                        }
                                    } else {
                                        //取消预售时配送时间全部取消选中
                                        for (int j = 0; itemMoreList != null && j < itemMoreList.size(); j++) {
                                            itemMoreList.get(j).setSelect(false);
                                        }
                                        listScreening.get(i).setChooseItemStr(null);
                                    }
                                }
                            }
                        } else {
                            //不是预售的情况下清空配送时间
                            for (int i = 0; i < listScreening.size(); i++) {
                                // Any other product type, chosen or cleared, sets the "起送时间"
                                // group's text to null without touching its options' select flags,
                                // and records str for the product-type group.
                                String titleBar = listScreening.get(i).getName();
                                if ("起送时间".equals(titleBar)) {
                                    listScreening.get(i).setChooseItemStr(null);
                                } else if ("商品类型".equals(titleBar)) {
                                    listScreening.get(i).setChooseItemStr(str);
                                }
                            }

                        }
                        // The listener gets the whole group list after this group's flags and the
                        // other groups' texts are both updated.
                        filterTxtClick.OnItemClickShowOtherFilter(listScreening);
                    } else if ("起送时间".equals(title)) {
                        //单选当前的配送时间
                        for (int i = 0; i < list.size(); i++) {
                            // Clicking the already selected option clears all and selects it
                            // again, so this choice can never be emptied by a click.
                            list.get(i).setSelect(false);
                        }
                        list.get(position).setSelect(true);
                        filterTxtClick.OnItemClick(position, item);
                    } else {
                        // Any other group toggles only the clicked option, so several options can
                        // be selected at once; the text is re-read from the bean here.
                        boolean isSelect = list.get(position).isSelect();
                        String item = list.get(position).getItem();
                        list.get(position).setSelect(!isSelect);
                        filterTxtClick.OnNomalItemClick(position, item);
                    }
                }
            }
        });
    }


    /**
     * Each callback fires after the select flags have been changed; which one fires depends on the
     * group title.
     */
    public interface OnRecycleGridFilterTxtClick {
        //默认的点击item事件
        void OnItemClick(int position, String item);

        //普通的点击item事件 主要用于切换状态之用
        void OnNomalItemClick(int position, String item);

        //如果点击到是"商品类型" 的点击事件
        void OnItemClickShowOtherFilter(List<FlowerCategoryBean.DataBean.ScreeningBean> listScreeningBean);

    }

    /**
     * Set through setOnRecycleGridFilterTxtClick; only the last one set receives clicks.
     */
    OnRecycleGridFilterTxtClick filterTxtClick;

    public void setOnRecycleGridFilterTxtClick(OnRecycleGridFilterTxtClick filterTxtClick) {
        this.filterTxtClick = filterTxtClick;
    }

}
