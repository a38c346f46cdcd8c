/*
 * Shows a full-screen popup holding a right-aligned filter panel with a list of screening groups,
 * plus one-time guide overlays drawn over it. The constructor builds the views through initView,
 * configures the window, then initData binds the adapter and chooses which guide to show from two
 * SharedPrefHelper flags. Every click goes through onClick. Guide taps set a flag and hide the
 * overlays via showMeng, reset clears all selections, and finish scans the choices, may open a
 * PopDialogConvery, and reports to the onShopFilterMenuClick listener.
 */
package com.renrenex.florist.shoplist.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.adapter.ShopListFilterPopAdapter;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.util.List;

public class ShopListFilterMenuPop extends PopupWindow implements View
        .OnClickListener {
    Gson gson;
    private Context context;
    private Activity act;
    private View view;
    private RelativeLayout shop_list_filter_meng1, shop_list_filter_meng2,
            pop_shop_filter_layout, pop_shop_filter_layout_bg;
    private ImageView pop_shop_list_filter_meng_rect,
            pop_shop_filter_meng_rect_icon, pop_shop_list_filter_meng_finish,
            pop_shop_filter_guide_finish;
    private ListView pop_shop_filter_lv;
    private TextView pop_shop_filter_finish, pop_shop_filter_reset;
    /**
     * The caller's list, shared with the adapter, so reset edits the same bean objects the caller
     * and adapter hold.
     */
    private List<FlowerCategoryBean.DataBean.ScreeningBean> screening;
    private ShopListFilterPopAdapter adapter;
    /**
     * Stays null until setOnShopFilterMenuClick is called; every use checks for null, so clicks
     * before that skip the callbacks.
     */
    onShopFilterMenuClick filterClick;
    /**
     * Replaced by each popConveryDialog call, so the onOk handler dismisses whichever dialog was
     * created last.
     */
    PopDialogConvery dialogBuild;
    private String converyStr;

    public ShopListFilterMenuPop(Context mContext, List<FlowerCategoryBean
            .DataBean.ScreeningBean> mScreening, String converyName) {
        super(mContext);
        this.context = mContext;
        // The context must be an Activity or this cast throws ClassCastException; act is used for
        // the adapter, the dialog and screen measurements.
        this.act = (Activity) context;
        this.screening = mScreening;
        this.converyStr = converyName;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before setContentView and initData, because it assigns view and
        // pop_shop_filter_lv, which both use.
        initView(inflater);

        // 设置弹出窗体的布局
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的动画
        this.setAnimationStyle(R.style.popupFilterAnimation);
        this.setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x01000000);
        this.setBackgroundDrawable(dw);

        initData();
    }

    /**
     * 显示数据
     */
    public void initData() {
        adapter = new ShopListFilterPopAdapter(act, screening);
        pop_shop_filter_lv.setAdapter(adapter);
        adapter.setOnShopListFilterPopListener(new ShopListFilterPopAdapter
                .OnShopListFilterPopListener() {
            @Override
            public void OnConveryTxtClick() {
                // Tapping the delivery text opens the selection dialog with isShowCheck false.
                popConveryDialog(false);
            }

            @Override
            public void OnItemClick() {
                // After an item tap, the second guide appears unless its finish flag is already
                // stored; otherwise every overlay is hidden.
                if (!SharedPrefHelper.getInstance().getShopListMengFinishPop
                        ()) {
                    showMeng(2);
                } else {
                    showMeng(3);
                }
            }
        });

        // On open, the first guide shows until the item-guide flag has been saved by one of the
        // guide taps in onClick; value 3 falls to showMeng's default, which hides all overlays.
        if (!SharedPrefHelper.getInstance().getShopListMengItemState()) {
            showMeng(1);
        } else {
            showMeng(3);
        }
    }

    /**
     * 物流选择
     */
    private void popConveryDialog(boolean isShowCheck) {
        dialogBuild = new PopDialogConvery(act, converyStr);
        dialogBuild.HideCheck(isShowCheck);
        dialogBuild.invalidateOptionsMenu();

        //显示dialog
        dialogBuild.show();

        dialogBuild.setOnItemCheckListener(new PopDialogConvery
                .onItemCheckListener() {

            /**
             * 完成返回
             */
            @Override
            public void onOk(boolean isCheck) {
                // Refreshes the list so any change made in the dialog shows before it closes.
                adapter.notifyDataSetChanged();
                dialogBuild.dismiss();
            }

            @Override
            public void SelectCheck() {
            }
        });


        //屏蔽返回键
        dialogBuild.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true swallows non-repeated back presses, so the back key cannot close
                // the dialog and onOk is the path that dismisses it.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root params are not applied; sizes come
        // from the window's MATCH_PARENT and the params set below.
        view = inflater.inflate(R.layout.pop_shoplist_filter_menu, null);

        shop_list_filter_meng1 = (RelativeLayout) view.findViewById(R.id
                .shop_list_filter_meng1);
        pop_shop_list_filter_meng_rect = (ImageView) view.findViewById(R.id
                .pop_shop_list_filter_meng_rect);
        pop_shop_filter_meng_rect_icon = (ImageView) view.findViewById(R.id
                .pop_shop_filter_meng_rect_icon);
        shop_list_filter_meng2 = (RelativeLayout) view.findViewById(R.id
                .shop_list_filter_meng2);
        pop_shop_list_filter_meng_finish = (ImageView) view.findViewById(R.id
                .pop_shop_list_filter_meng_finish);
        pop_shop_filter_guide_finish = (ImageView) view.findViewById(R.id
                .pop_shop_filter_guide_finish);

        pop_shop_list_filter_meng_rect.setOnClickListener(this);
        pop_shop_list_filter_meng_finish.setOnClickListener(this);
        pop_shop_filter_guide_finish.setOnClickListener(this);
        pop_shop_filter_meng_rect_icon.setOnClickListener(this);
        shop_list_filter_meng2.setOnClickListener(this);
        shop_list_filter_meng1.setOnClickListener(this);

        //按屏幕宽度约束引导view 大小
        int vWidth = (DensityUtil.getWidth(act) - DensityUtil.getWidth(act) / 4);
        int gapSpace = (vWidth - DensityUtil.dip2px(act, 40)) / 3;
        int rectTop = DensityUtil.dip2px(act, 84);
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(gapSpace / 2, rectTop, 0, 0);
        pop_shop_list_filter_meng_rect.setLayoutParams(params);

        // The guide icon is one third of the panel width, 270 px for the 810 px example; its left
        // margin of 10 is raw pixels, not converted.
        int iconW = (vWidth / 3);
        int iconH = DensityUtil.dip2px(act, 50);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout
                .LayoutParams(iconW, iconH);
        iconParams.setMargins(10, DensityUtil.dip2px(act, 34), 0, 0);
        pop_shop_filter_meng_rect_icon.setLayoutParams(iconParams);


        pop_shop_filter_layout_bg = (RelativeLayout) view.findViewById(R.id
                .pop_shop_filter_layout_bg);
        pop_shop_filter_layout = (RelativeLayout) view.findViewById(R.id
                .pop_shop_filter_layout);
        pop_shop_filter_lv = (ListView) view.findViewById(R.id
                .pop_shop_filter_lv);
        pop_shop_filter_finish = (TextView) view.findViewById(R.id
                .pop_shop_filter_finish);
        pop_shop_filter_reset = (TextView) view.findViewById(R.id
                .pop_shop_filter_reset);

        pop_shop_filter_finish.setOnClickListener(this);
        pop_shop_filter_reset.setOnClickListener(this);
        pop_shop_filter_layout_bg.setOnClickListener(this);

        // The panel is pinned to the right edge at three quarters of the screen width, leaving the
        // left quarter of the full-screen window uncovered by it.
        RelativeLayout.LayoutParams popParams = new
                RelativeLayout.LayoutParams(DensityUtil.getWidth(act) -
                DensityUtil.getWidth(act) / 4, RelativeLayout.LayoutParams
                .MATCH_PARENT);
        popParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pop_shop_filter_layout.setLayoutParams(popParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the first guide's views store the item-guide flag; taps on the second
            // guide's views store the finish-guide flag. Each of these hides all overlays.
            case R.id.pop_shop_list_filter_meng_rect:
                SharedPrefHelper.getInstance().setShopListMengItemState(true);
                showMeng(3);
                break;
            case R.id.pop_shop_list_filter_meng_finish:
                SharedPrefHelper.getInstance().setShopListMengFinishPop(true);
                showMeng(3);
                break;
            case R.id.shop_list_filter_meng1:
                SharedPrefHelper.getInstance().setShopListMengItemState(true);
                showMeng(3);
                break;
            case R.id.shop_list_filter_meng2:
                SharedPrefHelper.getInstance().setShopListMengFinishPop(true);
                showMeng(3);
                break;
            case R.id.pop_shop_filter_meng_rect_icon:
                SharedPrefHelper.getInstance().setShopListMengItemState(true);
                showMeng(3);
                break;
            case R.id.pop_shop_filter_layout_bg:
                // A background tap marks the item guide done if it was pending; if it was already
                // done, it marks the finish guide done only while the second overlay is visible.
                // In either case the listener is told afterwards, and this branch never calls
                // dismiss().
                if (SharedPrefHelper.getInstance().getShopListMengItemState()) {
                    if (shop_list_filter_meng2.getVisibility() == View.VISIBLE) {
                        SharedPrefHelper.getInstance()
                                .setShopListMengFinishPop(true);
                        showMeng(3);
                    }
                } else {
                    SharedPrefHelper.getInstance().setShopListMengItemState
                            (true);
                    showMeng(3);
                }

                if (filterClick != null) {
                    filterClick.onCloseByClickOtherPlace();
                }
                break;
            case R.id.pop_shop_filter_guide_finish:
                SharedPrefHelper.getInstance().setShopListMengFinishPop(true);
                showMeng(3);
                break;
            case R.id.pop_shop_filter_reset:
                // Reset clears each group's chosen string, chosen list and item select flags, then
                // hands the same list back to the adapter. getChooseList() and getItemList() must
                // be non-null or this throws NullPointerException. An empty or null list does
                // nothing.
                if (screening != null && screening.size() > 0) {
                    for (int i = 0; i < screening.size(); i++) {
                        screening.get(i).setChooseItemStr(null);
                        screening.get(i).getChooseList().clear();
                        List<FlowerCategoryBean.DataBean.ScreenItemListBean>
                                itemList = screening.get(i).getItemList();
                        for (int j = 0; j < itemList.size(); j++) {
                            itemList.get(j).setSelect(false);
                        }
                    }
                    adapter.setNewData(screening);
                }
                break;
            case R.id.pop_shop_filter_finish:
                // Finish scans the adapter's groups. isSelect becomes true if any group's chosen
                // string equals the literal "预售", and isSelectItem becomes true if any group has a
                // non-empty choice. Example: choices "" and "预售" set both flags, so the dialog
                // opens when the stored convery flag is false, and onFinish receives every group,
                // including the unselected one. An empty list reports nothing.
                if (adapter != null) {
                    List<FlowerCategoryBean.DataBean.ScreeningBean> chooseList
                            = adapter.getData();
                    String converyName = "预售";
                    if (chooseList != null && chooseList.size() > 0) {
                        boolean isSelect = false;
                        boolean isSelectItem = false;
                        for (int i = 0; i < chooseList.size(); i++) {
                            String category = chooseList.get(i).getName();
                            String convery = chooseList.get(i).getChooseItemStr();
                            if (!TextUtils.isEmpty(convery) && converyName.equals(convery)) {
                                isSelect = true;
                            }
                            if (!TextUtils.isEmpty(chooseList.get(i)
                                .getChooseItemStr())) {
                                isSelectItem = true;
                            }
                        }

                        if (isSelect && !SharedPrefHelper.getInstance()
                            .getSelectShopFilterConvery()) {
                            popConveryDialog(false);
                        }

                        if (filterClick != null) {
                            if (isSelectItem) {
                                filterClick.onFinish(chooseList);
                            } else {
                                filterClick.onFinishNotSelect();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Can be set at any time; the latest listener replaces the previous one.
     */
    public void setOnShopFilterMenuClick(onShopFilterMenuClick click) {
        this.filterClick = click;
    }

    /**
     * State 1 shows the first overlay and its rectangle, and state 2 shows the second overlay and
     * both finish images. Any other value hides all five views. States 1 and 2 only make views
     * visible and never hide the other guide.
     */
    public void showMeng(int mState) {
        switch (mState) {
            case 1:
                shop_list_filter_meng1.setVisibility(View.VISIBLE);
                pop_shop_list_filter_meng_rect.setVisibility(View.VISIBLE);
                break;
            case 2:
                shop_list_filter_meng2.setVisibility(View.VISIBLE);
                pop_shop_list_filter_meng_finish.setVisibility(View.VISIBLE);
                pop_shop_filter_guide_finish.setVisibility(View.VISIBLE);
                break;
            default:
                shop_list_filter_meng1.setVisibility(View.GONE);
                pop_shop_list_filter_meng_rect.setVisibility(View.GONE);
                shop_list_filter_meng2.setVisibility(View.GONE);
                pop_shop_list_filter_meng_finish.setVisibility(View
                        .GONE);
                pop_shop_filter_guide_finish.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * onCloseByClickOtherPlace follows a background tap. onFinish gets the adapter's whole list
     * when at least one group has a choice, and onFinishNotSelect is called when none does.
     */
    public interface onShopFilterMenuClick {
        void onCloseByClickOtherPlace();

        void onFinish(List<FlowerCategoryBean.DataBean.ScreeningBean> list);

        void onFinishNotSelect();
    }
}
