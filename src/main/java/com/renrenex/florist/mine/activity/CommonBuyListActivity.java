/*
 * Shows three swipeable pages (a common-buy list and two follow lists) in a pager kept in step
 * with a TabLayout, under a title bar with back, cart and edit buttons. onCreate reads the "from"
 * extra as the page to open, binds the title views, then the pager and tabs, then builds the tabs,
 * fragments, adapter and listeners, and last jumps to that page. cur_pager records the page on
 * screen; the edit button toggles edit mode on the fragment at cur_pager, and every page change
 * turns it back to not editing. The public editGone, editVisible and setGoodCartCount methods let
 * other code change the title bar.
 */
package com.renrenex.florist.mine.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.adapter.CommonBuyListAdapter;
import com.renrenex.florist.mine.fragment.CommonBuyFragment;
import com.renrenex.florist.mine.fragment.MyFoucsFragment;
import com.renrenex.florist.mine.fragment.MyFoucsShopFragment;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.LazyViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommonBuyListActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout common_buy_title_back;

    FrameLayout commonbuy_title_goodCart_rl;
    TextView commonbuy_goodcart_count;
    RelativeLayout common_buy_title_edit_layout;
    TextView common_buy_title_edit;

    private LazyViewPager common_viewpager;
    private TabLayout commonbuy_List;

    /**
     * Tab labels; index i labels the fragment at index i of viewList, because a tab's position is
     * used directly as the pager index.
     */
    private List<String> tabList;
    private List<Fragment> viewList;
    private CommonBuyListAdapter adapter;

    CommonBuyFragment commonFragment;
    MyFoucsFragment myFoucsFragment;
    MyFoucsShopFragment myFoucsShopFragment;

    /**
     * Index of the page on screen (0 to 2), written by both the tab and page listeners and read by
     * the edit toggle.
     */
    private int cur_pager = 0;

    /**
     * Page index taken from the "from" intent extra (default 0) and opened once setup is done.
     */
    private int from;

    public void editGone(){
        // Hides the whole clickable edit area, so the edit toggle cannot be tapped while it is
        // gone.
        common_buy_title_edit_layout.setVisibility(View.GONE);
    }

    public void editVisible(){
        common_buy_title_edit_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_buy_list);
        // Read before initData, which ends by opening this page.
        from = getIntent().getIntExtra("from",0);
        // initTitle and initView must run before initData, which uses the title label, tab layout
        // and pager they look up.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        tabList = new ArrayList<>();
        viewList = new ArrayList<>();

        // Three labels in the same order as the fragments added below; reordering one list without
        // the other sends tabs to the wrong page.
        tabList.add("常购清单");
        tabList.add("我的关注");
        tabList.add("店铺关注");

        for (int i = 0; i < tabList.size(); i++) {
            commonbuy_List.addTab(commonbuy_List.newTab().setText(tabList.get(i)));
        }

        commonFragment = CommonBuyFragment.getInstance();
        myFoucsFragment = MyFoucsFragment.getInstance();
        myFoucsShopFragment = MyFoucsShopFragment.getInstance();

        viewList.add(commonFragment);
        viewList.add(myFoucsFragment);
        viewList.add(myFoucsShopFragment);

        // Fragments are android.app.Fragment, so the adapter gets the platform fragment manager,
        // not the support one.
        adapter = new CommonBuyListAdapter(getFragmentManager(),viewList);
        common_viewpager.setAdapter(adapter);

        // Tab to pager direction: selecting a tab moves the pager and resets edit mode.
        commonbuy_List.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.i(" -------------- onTabSelected " + tab.getText() +
                        " " + tab.getPosition() + " " + tab.getTag());
                common_viewpager.setCurrentItem(tab.getPosition());
                cur_pager = tab.getPosition();
                // 在切换的时候 要更新页面显示的切换  并且要关闭掉当前页面是否处于编辑状态的判断
                resetTitleEditState(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        common_viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager to tab direction; position must be a valid tab index (0 to 2).
                commonbuy_List.getTabAt(position).select();
                cur_pager = position;
                // 在切换的时候 要更新页面显示的切换  并且要关闭掉当前页面是否处于编辑状态的判断
                resetTitleEditState(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Posted so it runs after the TabLayout is laid out and its tab views exist; each tab gets
        // 30dp margins on both sides.
        commonbuy_List.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(commonbuy_List, 30, 30);
            }
        });
        // from must be 0 to 2. Selecting the tab also fires onTabSelected, which resets edit mode.
        showPositionPager(from);
    }

    /**
     * With state 0, switches off edit mode on page 0 or 1; page 2 has no edit mode. Any state
     * resets the label to "编辑". Callers set cur_pager first, so the fragment switched off is the
     * newly shown one.
     */
    private void resetTitleEditState(int state) {

        if(state == 0){
            if(cur_pager == 0){
                commonFragment.setIsEdit(false);
            }else if(cur_pager == 1){
                myFoucsFragment.setIsEdit(false);
            }
        }
        common_buy_title_edit.setText("编辑");
    }


    /**
     * 设置 tablayout 指示器的宽度
     *
     * @param tabLayout
     * @param leftDip
     * @param rightDip
     */
    private void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads the support library's private slidingTabIndicator field (mTabStrip before 28) by
        // name to reach the tab views.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to pixels with the system display density and truncates, e.g. 30dp at
        // density 2.0 gives 60px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Clears the tab's own padding so the margins alone set its spacing.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes the three tabs share the row equally, each narrowed by
            // the left and right margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private void showPositionPager(int from) {

        // Sets both the pager and the tab so the two match even before any listener runs.
        common_viewpager.setCurrentItem(from);
        commonbuy_List.getTabAt(from).select();

    }

    private void initView() {
        common_viewpager = (LazyViewPager) findViewById(R.id.common_viewpager);
        commonbuy_List = (TabLayout) findViewById(R.id.commonbuy_List);
      }

    private void initTitle() {
        common_buy_title_back = (RelativeLayout) findViewById(R.id.common_buy_title_back);
        commonbuy_title_goodCart_rl = (FrameLayout) findViewById(R.id.commonbuy_title_goodCart_rl);
        commonbuy_goodcart_count = (TextView) findViewById(R.id.commonbuy_goodcart_count);
        common_buy_title_edit_layout = (RelativeLayout) findViewById(R.id.common_buy_title_edit_layout);
        common_buy_title_edit = (TextView) findViewById(R.id.common_buy_title_edit);


        // All three title controls are handled in onClick.
        common_buy_title_back.setOnClickListener(this);
        commonbuy_title_goodCart_rl.setOnClickListener(this);
        common_buy_title_edit_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_buy_title_back:
                finish();

                break;
            case R.id.commonbuy_title_goodCart_rl:

                intoGoodCart();
                break;
            case R.id.common_buy_title_edit_layout:
                // The label text itself is the edit flag: "编辑" means not editing and "完成" means
                // editing. On page 2 only the label flips.
                String edittxt = common_buy_title_edit.getText().toString().trim();
                if("编辑".equals(edittxt)){
                    if(cur_pager == 0){
                        commonFragment.setIsEdit(true);
                    }else if(cur_pager == 1){
                        myFoucsFragment.setIsEdit(true);
                    }
                    common_buy_title_edit.setText("完成");
                }else if("完成".equals(edittxt)){
                    if(cur_pager == 0){
                        commonFragment.setIsEdit(false);
                    }else if(cur_pager == 1){
                        myFoucsFragment.setIsEdit(false);
                    }
                    common_buy_title_edit.setText("编辑");
                }
                break;
        }
    }

    private void intoGoodCart() {
        // 先设置主页面的tag 然后在重启主页面 跳至购物车页面
        MyApplication.getInstance().setMainActivityTag(4);
        Intent intent = new Intent(CommonBuyListActivity.this, MainActivity.class);
        intent.putExtra("flag",4);
        startActivity(intent);
        // Closes this screen so going back from the main screen does not return here.
        finish();
    }

    /**
     * Count 0 or less hides the badge; above 99 shows "99+", e.g. 150 gives "99+" and 42 gives
     * "42".
     */
    public void setGoodCartCount(int count){
        if(count > 0){
            commonbuy_goodcart_count.setVisibility(View.VISIBLE);
            if(count > 99){
                commonbuy_goodcart_count.setText("99+");
            }else {
                commonbuy_goodcart_count.setText(count + "");
            }
        }else {
            commonbuy_goodcart_count.setVisibility(View.GONE);
        }
    }
}
