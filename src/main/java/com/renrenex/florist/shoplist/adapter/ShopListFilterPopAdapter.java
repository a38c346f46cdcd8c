/*
 * Builds the rows of a shop filter popup, one row per screening group, each with a title, a
 * summary of what is chosen, an expand arrow and a grid of options. Each bind creates a fresh
 * ShopGridFilterPopAdapter for the row's grid. The ScreeningBean list is the shared state: clicks
 * in the grid and on the title write choice strings, choose lists and the expand flag back into
 * the beans, then call notifyDataSetChanged so getView redraws from them. The row named "起送时间" can
 * also show a delivery checkbox, kept in SharedPrefHelper. Outside code hears about these clicks
 * through OnShopListFilterPopListener.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;

import java.util.List;

public class ShopListFilterPopAdapter extends BaseAdapter {
    private Activity act;
    /**
     * Holds only the grid adapter built for the most recently bound row, because every getView
     * call replaces it.
     */
    private ShopGridFilterPopAdapter gridAdapter;
    /**
     * Live list of groups that the click handlers mutate in place; getData hands this same list
     * back, so callers read the user's choices from it.
     */
    private List<FlowerCategoryBean.DataBean.ScreeningBean> listScreening;
    /**
     * Flipped by the checkbox click and by setConverySelectState, but getView reloads it from
     * SharedPrefHelper whenever the presale block renders, so the stored preference is what the
     * checkbox finally shows.
     */
    private boolean selectShopFilterConvery;//配送方式选择状态

    public ShopListFilterPopAdapter(Activity act, List<FlowerCategoryBean.DataBean.ScreeningBean> listScreening) {
        this.act = act;
        this.listScreening = listScreening;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
        if (listScreening != null) {
            return listScreening.size();
        }
        return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled through the view tag, so visibility, text and listeners set for an
        // earlier row stay on the view unless this bind overwrites them.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_shop_filter_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FlowerCategoryBean.DataBean.ScreeningBean screeningBean = listScreening.get(position);
        //筛选项中的item对象
        final List<FlowerCategoryBean.DataBean.ScreenItemListBean> itemList = screeningBean.getItemList();
        //条目不为空显示筛选项
        if (itemList != null && itemList.size() > 0) {
            // Rows with options show their area and hide the presale block; only the "起送时间" branch
            // below can turn that block back on.
            holder.shop_filter_view_layout.setVisibility(View.VISIBLE);
            holder.shop_filter_advance_layout.setVisibility(View.GONE);
            final String name = screeningBean.getName();
            if (!TextUtils.isEmpty(name)) {
                holder.item_filter_title_1.setText(name);
            }
            //是否展开
            final boolean isExtends = screeningBean.isExtends();
            //筛选选中的条目
            final String chooseItemStr = screeningBean.getChooseItemStr();
            // Summary colour is chosen per branch, red when something is chosen and gray
            // otherwise, and applied once after both branches.
            int selectTxtColor = 0;
            String showChooseItemStr;
            if (!TextUtils.isEmpty(chooseItemStr)) {
                LogUtil.i("筛选色系====" + chooseItemStr);
                // In Java source the replacement "\\\\" is the two characters \\, which the regex
                // replacement reads as one literal backslash, so a stored "A,B" displays as "A\B".
                showChooseItemStr = chooseItemStr.replaceAll(",", "\\\\");
                // Long summaries keep their first 15 characters and get "..." appended, so a
                // 20-character summary shows 15 characters then the dots.
                if (showChooseItemStr.length() > 15) {
                    showChooseItemStr = showChooseItemStr.substring(0, 15) + "...";
                }
                holder.item_filter_title_2.setVisibility(View.VISIBLE);
                //选中的要求显示颜色
                selectTxtColor = ContextCompat.getColor(act, R.color.new_button_bg_red);
                holder.item_filter_title_2.setText(showChooseItemStr);
                //条目不超过三个不显示箭头，超过三个才显示箭头
                if (itemList != null && itemList.size() <= 3) {
                    holder.item_filter_title_arrow.setVisibility(View.GONE);
                } else if (itemList != null && itemList.size() > 3) {
                    holder.item_filter_title_arrow.setVisibility(View.VISIBLE);
                    setArrowIcon(holder.item_filter_title_arrow, isExtends);
                }
            } else {
                //灰色
                selectTxtColor = ContextCompat.getColor(act, R.color.common_txt_color2);
                //未选中设置默认“全部”
                holder.item_filter_title_2.setText("全部");
                //条目不超过三个不显示箭头
                if (itemList != null && itemList.size() <= 3) {
                    holder.item_filter_title_arrow.setVisibility(View.GONE);
                    holder.item_filter_title_2.setVisibility(View.GONE);
                } else if (itemList != null && itemList.size() > 3) {
                    //超过三个才显示箭头
                    holder.item_filter_title_arrow.setVisibility(View.VISIBLE);
                    holder.item_filter_title_2.setVisibility(View.VISIBLE);
                    setArrowIcon(holder.item_filter_title_arrow, isExtends);
                }
            }
            holder.item_filter_title_2.setTextColor(selectTxtColor);
            // All three branches build the grid adapter with identical arguments, including the
            // full group list and this row's position; only the "起送时间" branch adds the presale
            // handling.
            if ("商品类型".equals(name)) {
                gridAdapter = new ShopGridFilterPopAdapter(act, itemList, isExtends, name, listScreening, position);
                holder.item_shop_filter_gridview.setAdapter(gridAdapter);
            } else if ("起送时间".equals(name)) {
                gridAdapter = new ShopGridFilterPopAdapter(act, itemList, isExtends, name, listScreening, position);
                holder.item_shop_filter_gridview.setAdapter(gridAdapter);
                //循环判断是否有预售
                boolean isHasYuShou = false;
                // Scans every group, not just this row, and stops at the first whose choice string
                // equals "预售" exactly. A joined multi-choice string such as "预售,X" does not match,
                // because equals compares the whole string.
                for (int i = 0; i < listScreening.size(); i++) {
                    if (!TextUtils.isEmpty(listScreening.get(i).getChooseItemStr())) {
                        if (listScreening.get(i).getChooseItemStr().equals("预售")) {
                            isHasYuShou = true;
                            break;
                        }
                    }
                }
                if (isHasYuShou) {
                    //有预售
                    holder.shop_filter_view_layout.setVisibility(View.VISIBLE);
                    // Presale found: the row stays visible and the checkbox block is shown below
                    // the grid.
                    holder.shop_filter_advance_layout.setVisibility(View.VISIBLE);
                    // Reads the checkbox state from the stored preference on every render,
                    // overwriting the field.
                    selectShopFilterConvery = SharedPrefHelper.getInstance().getSelectShopFilterConvery();
                    //是否是选中
                    Drawable drawableConvery;
                    if (selectShopFilterConvery) {
                        drawableConvery = ContextCompat.getDrawable(act, R.drawable.checkbox_pressed);
                    } else {
                        drawableConvery = ContextCompat.getDrawable(act, R.drawable.checkbox_normal);
                    }
                    holder.shop_filter_service_rute_icon.setBackground(drawableConvery);
                    setOnClickChooseConvery(holder.shop_filter_service_rute_icon, position);
                    // OR-ing the underline flag into the existing paint flags keeps the other
                    // flags, and repeating it on a recycled view changes nothing.
                    holder.shop_filter_convery_rute_txt.getPaint().setFlags(holder.shop_filter_convery_rute_txt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    setOnConveryTxtClick(holder.shop_filter_convery_rute_txt, position);
                } else {
                    //没有预售
                    holder.shop_filter_view_layout.setVisibility(View.GONE);
                    holder.shop_filter_advance_layout.setVisibility(View.GONE);
                }
            } else {
                gridAdapter = new ShopGridFilterPopAdapter(act, itemList, isExtends, name, listScreening, position);
                holder.item_shop_filter_gridview.setAdapter(gridAdapter);
            }
            //单项listView点击事件===筛选点击事件
            setGridAdapterClickLinster(gridAdapter, position);
            //筛选标题收起和展开事件监听
            setOnExtendsLayoutClick(holder.item_filter_title_layout, position);
        } else {
            //条目为空隐藏筛选项
            holder.shop_filter_view_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置筛选展开列表的箭头
     */
    private void setArrowIcon(ImageView imageView, boolean isExtends) {
        // Up arrow when the group is expanded, down arrow when it is collapsed, set as the image's
        // background.
        Drawable drawableArrow;
        if (isExtends) {
            drawableArrow = ContextCompat.getDrawable(act, R.drawable.icon_gwc_arrow_up);
        } else {
            drawableArrow = ContextCompat.getDrawable(act, R.drawable.icon_home_down_arrow);
        }
        imageView.setBackground(drawableArrow);
    }

    /**
     * 配送方式点击说明文字事件
     */
    private void setOnConveryTxtClick(TextView textView, final int position) {
        // Only forwards the tap to the outer listener; it does nothing when no listener has been
        // set.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopListener != null) {
                    filterPopListener.OnConveryTxtClick();
                }
            }
        });
    }

    /**
     * 配送方式选择点击事件
     */
    private void setOnClickChooseConvery(ImageView imageView, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the field, persists it, then redraws. The redraw reads the preference back
                // in getView, so the saved value is what the checkbox shows.
                selectShopFilterConvery = !selectShopFilterConvery;
                SharedPrefHelper.getInstance().setSelectShopFilterConvery(selectShopFilterConvery);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * 分类筛选的小标题布局伸缩点击事件
     */
    private void setOnExtendsLayoutClick(final LinearLayout layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expand flag lives on the bean so it survives view recycling. The grid
                // adapter receives isExtends only when it is constructed, so the new value reaches
                // the grid through the rebuild that notifyDataSetChanged triggers.
                boolean isExtends = listScreening.get(position).isExtends();
                listScreening.get(position).setExtends(!isExtends);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 筛选单选多选点击事件===============================
     */
    public void setGridAdapterClickLinster(ShopGridFilterPopAdapter adapter, final int GroupPosition) {
        // The grid adapter reports three kinds of clicks. Each one updates the group at
        // GroupPosition and then redraws the whole list.
        adapter.setOnRecycleGridFilterTxtClick(new ShopGridFilterPopAdapter.OnRecycleGridFilterTxtClick() {
            @Override
            public void OnItemClick(int ChildPosition, String name) {
                //弹出框是否关闭
                boolean shopListMengFinishPop = SharedPrefHelper.getInstance().getShopListMengFinishPop();
                if (!shopListMengFinishPop) {
                    if (filterPopListener != null) {
                        filterPopListener.OnItemClick();
                    }
                }
                // Single-choice click: the clicked name replaces the group's choice string, and
                // the choose list is left as it was.
                listScreening.get(GroupPosition).setChooseItemStr(name);
                notifyDataSetChanged();
            }

            @Override
            public void OnNomalItemClick(int ChildPosition, String name) {
                //弹出框是否关闭
                boolean shopListMengFinishPop = SharedPrefHelper.getInstance().getShopListMengFinishPop();
                LogUtil.i("点击筛选===" + name);
                if (!shopListMengFinishPop) {
                    if (filterPopListener != null) {
                        filterPopListener.OnItemClick();
                    }
                }
                // Multi-choice toggle, where list holds every option and chooseList the current
                // picks (chooseList must be non-null). A name already picked is removed. Otherwise
                // every option with that name is appended, and the choice string is rebuilt by
                // joining the names with commas. Example: with [A,B], clicking B gives [A] and
                // "A"; then clicking C gives [A,C] and "A,C".
                List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> list = listScreening.get(GroupPosition).getList();
                List<FlowerCategoryBean.DataBean.ScreeningBean.Screen> chooseList = listScreening.get(GroupPosition).getChooseList();
                String ChooseItemStr = "";
                if (chooseList.size() > 0) {
                    boolean isHasItem = false;
                    int hasItemPosition = 0;
                    for (int j = 0; j < chooseList.size(); j++) {
                        if (chooseList.get(j).getName().equals(name)) {
                            hasItemPosition = j;
                            isHasItem = true;
                            break;
                        }
                    }
                    if (isHasItem) {
                        chooseList.remove(hasItemPosition);
                    } else {
                        //未选中则加入选中列表
                        if (!TextUtils.isEmpty(name)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getName().equals(name)) {
                                    chooseList.add(list.get(i));
                                }
                            }
                        }
                    }
                    for (int i = 0; i < chooseList.size(); i++) {
                        ChooseItemStr += chooseList.get(i).getName();
                        ChooseItemStr += ",";
                    }
                    // Drops the trailing comma. If the last pick was removed the string stays "",
                    // which getView treats as no choice and shows gray.
                    if (!TextUtils.isEmpty(ChooseItemStr)) {
                        ChooseItemStr = ChooseItemStr.substring(0, ChooseItemStr.length() - 1);
                    }
                    //赋值选中内容
                    listScreening.get(GroupPosition).setChooseItemStr(ChooseItemStr);
                    //赋值选中的对象
                    listScreening.get(GroupPosition).setChooseList(chooseList);
                } else {
                    //未选中则加入选中列表
                    if (!TextUtils.isEmpty(name)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getName().equals(name)) {
                                chooseList.add(list.get(i));
                            }
                        }
                    } else {
                        name = null;
                    }
                    //赋值选中内容
                    listScreening.get(GroupPosition).setChooseItemStr(name);
                    //赋值选中的对象
                    listScreening.get(GroupPosition).setChooseList(chooseList);
                }
                notifyDataSetChanged();
            }

            /**
             * 点击进行二级筛选展示===========
             */
            @Override
            public void OnItemClickShowOtherFilter(List<FlowerCategoryBean.DataBean.ScreeningBean> screenSeconds) {
                //弹出框是否关闭
                boolean shopListMengFinishPop = SharedPrefHelper.getInstance().getShopListMengFinishPop();
                if (!shopListMengFinishPop) {
                    if (filterPopListener != null) {
                        filterPopListener.OnItemClick();
                    }
                }
                // Swaps in the second-level groups supplied by the grid adapter as the whole data
                // set. Listeners bound earlier still hold positions into the old list until their
                // rows rebind.
                listScreening = screenSeconds;
                notifyDataSetChanged();
            }
        });
    }

    public List<FlowerCategoryBean.DataBean.ScreeningBean> getData() {
        return listScreening;
    }

    /**
     * Replaces the shared group list and redraws. Later clicks mutate the new list.
     */
    public void setNewData(List<FlowerCategoryBean.DataBean.ScreeningBean> listScreening) {
        this.listScreening = listScreening;
        notifyDataSetChanged();
    }

    /**
     * 重置选择状态
     */
    public void setConverySelectState(boolean isCheck) {
        // Sets only the field and redraws, without writing the preference. Because getView reloads
        // the field from SharedPrefHelper, the checkbox shows the stored value.
        selectShopFilterConvery = isCheck;
        notifyDataSetChanged();
    }

    /**
     * Stays null until set. Each call site checks for null before using it.
     */
    OnShopListFilterPopListener filterPopListener;

    public interface OnShopListFilterPopListener {
        void OnItemClick();

        //点击配送方式后台说明
        void OnConveryTxtClick();
    }

    public void setOnShopListFilterPopListener(OnShopListFilterPopListener listener) {
        this.filterPopListener = listener;
    }

    /**
     * Looks up the row's views once per inflation so recycled rows skip findViewById.
     */
    class ViewHolder {
        //筛选小标题
        TextView item_filter_title_1, item_filter_title_2;
        //筛选项整体区域===显示/隐藏
        LinearLayout shop_filter_view_layout;
        //配送方式筛选全部区域
        LinearLayout shop_filter_advance_layout;
        //筛选点击展开小标题
        LinearLayout item_filter_title_layout;
        //配送方式筛选文字
        TextView shop_filter_convery_rute_txt;
        //展开箭头及配送方式选择框
        ImageView item_filter_title_arrow, shop_filter_service_rute_icon;
        //筛选条目gridView
        MyGridView item_shop_filter_gridview;

        public ViewHolder(View v) {
            item_shop_filter_gridview = (MyGridView) v.findViewById(R.id.item_shop_filter_gridview);
            item_filter_title_1 = (TextView) v.findViewById(R.id.item_filter_title_1);
            item_filter_title_2 = (TextView) v.findViewById(R.id.item_filter_title_2);
            item_filter_title_arrow = (ImageView) v.findViewById(R.id.item_filter_title_arrow);
            item_filter_title_layout = (LinearLayout) v.findViewById(R.id.item_filter_title_layout);
            shop_filter_advance_layout = (LinearLayout) v.findViewById(R.id.shop_filter_advance_layout);
            shop_filter_service_rute_icon = (ImageView) v.findViewById(R.id.shop_filter_service_rute_icon);
            shop_filter_convery_rute_txt = (TextView) v.findViewById(R.id.shop_filter_convery_rute_txt);
            shop_filter_view_layout = (LinearLayout) v.findViewById(R.id.shop_filter_view_layout);
        }
    }
}
