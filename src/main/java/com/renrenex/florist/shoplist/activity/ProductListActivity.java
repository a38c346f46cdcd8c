/*
 * Hosts a product search result screen with two pages, a SKU list and a shop list, which are
 * placed in a LazyViewPager under a TabLayout. onCreate reads the search filters from intent
 * extras, using "0" for any that are missing or empty, and initFindView builds the tabs, the
 * fragments and the adapter from them. A tab listener and a page listener mirror each other, and
 * both update cur_pager. After layout, setIndicator gives the tab views equal widths and fixed
 * margins by reflection. The header offers back, a search screen that gets the current keyword,
 * and the cart, which hands control to MainActivity.
 */
package com.renrenex.florist.shoplist.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.adapter.CommonBuyListAdapter;
import com.renrenex.florist.search.activity.SearchStuffActivity;
import com.renrenex.florist.shoplist.fragment.ShopListFragment;
import com.renrenex.florist.shoplist.fragment.SkuListFragment;
import com.renrenex.florist.shoplist.newversion.SpuListFilterMenuPop;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.LazyViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索列表界面
 */
public class ProductListActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mRlBack;
    private RelativeLayout mRlSearch;
    private TextView mTvSearch;
    private TextView mTvCartNum;
    private RelativeLayout mRlCart;
    private LazyViewPager mLazyViewPager;
    /**
     * Tab titles; index i here belongs with index i in viewList, since tab positions go straight
     * to the pager.
     */
    private List<String> tabList;
    private List<Fragment> viewList;
    private TabLayout mTabLayout;
    //适配器
    private CommonBuyListAdapter mListAdapter;
    private SkuListFragment mSkuListFragment;
    private ShopListFragment mShopListFragment;
    //一级分类编号
    private String mClassEncode;
    //商品名称
    private String mProductName;

    /**
     * These three are set to "" in initFindView and are not passed to either fragment.
     */
    private String mBusinessName;
    private String mOrigin;
    //规格单位
    private String mSearchUnit;

    private String mIsImport; //是否进口

    private int mSortFront;

    private String mSpuId;

    //默认第一页
    private int cur_pager = 0;

    private boolean isUp = true;

    private SpuListFilterMenuPop mPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // The spu id comes from the extra spelled "supId"; an absent or empty value becomes "0",
        // like the other three filters below.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("supId"))) {//supId
            mSpuId = getIntent().getStringExtra("supId");
        } else {
            mSpuId = "0";
        }


        if (!TextUtils.isEmpty(getIntent().getStringExtra("classEncode"))) {
            mClassEncode = getIntent().getStringExtra("classEncode");
        } else {
            mClassEncode = "0";
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("SEARCH_KEY"))) {
            mProductName = getIntent().getStringExtra("SEARCH_KEY");
        } else {
            mProductName = "0";
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("mIsImport"))) {
            mIsImport = getIntent().getStringExtra("mIsImport");
        } else {
            mIsImport = "0";
        }
        // Runs after all four filter fields are set, because initFindView passes them into the
        // fragments.
        initFindView();

    }

    private void initFindView() {
        //顶部
        mRlBack = (RelativeLayout) findViewById(R.id.product_list_rl_back);
        mRlSearch = (RelativeLayout) findViewById(R.id.product_list_rl_search);
        mTvSearch = (TextView) findViewById(R.id.product_list_et_search);
        mTvCartNum = (TextView) findViewById(R.id.product_list_tv_cart);
        mRlCart = (RelativeLayout) findViewById(R.id.product_list_rl_cart);
        //tab
        mTabLayout = (TabLayout) findViewById(R.id.search_List);
        mLazyViewPager = (LazyViewPager) findViewById(R.id.search_viewpager);
        //设置点击监听
        mRlCart.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mRlSearch.setOnClickListener(this);
        // The search box shows the keyword, which is "0" when no SEARCH_KEY extra was given.
        mTvSearch.setText(mProductName);
        //商家名称
        mBusinessName = "";
        //进口国家
        mOrigin = "";
        //规格单位
        mSearchUnit = "";

        //初始化tab title viewpager的数据
        tabList = new ArrayList<>();
        viewList = new ArrayList<>();
        tabList.add("全部");
        tabList.add("店铺");

        // One tab per title, in list order, so tab position 0 is "全部" and 1 is "店铺".
        for (int i = 0; i < tabList.size(); i++) {
            //添加tab
            mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(i)));
        }
        //实例化fragment
        mSkuListFragment = SkuListFragment.getInstance(mSpuId, mClassEncode, mProductName, mIsImport);
        mShopListFragment = ShopListFragment.getInstance(mProductName);
        //将fragment添加到viewpager中
        viewList.add(mSkuListFragment);
        // The SKU list goes in first, so the order matches tabList: page 0 is the SKU list and
        // page 1 is the shop list.
        viewList.add(mShopListFragment);
        //给viewpager设置适配器
        mListAdapter = new CommonBuyListAdapter(getFragmentManager(), viewList);
        // The adapter gets the fragment list and the legacy FragmentManager, which fits the
        // android.app.Fragment type the list holds.
        mLazyViewPager.setAdapter(mListAdapter);
        // A tab tap moves the pager to the same position; onTabUnselected and onTabReselected do
        // nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //表示选中的tab，对应显示的Fragment
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.i(" -------------- onTabSelected " + tab.getText() + " " + tab.getPosition() + " " + tab.getTag());
                //切换到对应的页面
                mLazyViewPager.setCurrentItem(tab.getPosition());
                //给cur_pager赋值
                cur_pager = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //监听 当ViewPager切换页面时，改变TabLayout选中的条目
        mLazyViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab, so both controls show the same position
                // whichever one the user used.
                mTabLayout.getTabAt(position).select();
                cur_pager = position;
            }
        });

        //给tab设置左右边距
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Deferred with post so that the tab views already exist in the TabLayout's strip
                // when their layout params are rewritten.
                setIndicator(mTabLayout, 70, 70);
            }
        });
        showPositionPager(cur_pager);
    }

    /**
     * 给tabLayout的tab加上自定义的margin参数
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Finds TabLayout's private "slidingTabIndicator" field by name on the runtime class and
        // treats its value as the LinearLayout that holds the tab views.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Dip values become pixels using the system display density; at a density of 2.0, 70 dip
        // gives left = right = 140 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally among the tabs, and the padding is
            // cleared so only the margins set the spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Called once at setup with cur_pager 0, so the pager and the tab bar both start on the SKU
     * list.
     */
    private void showPositionPager(int cur_pager) {
        mLazyViewPager.setCurrentItem(cur_pager);
        mTabLayout.getTabAt(cur_pager).select();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_list_rl_back:
                finish();//关闭Activity或销毁
                break;
            case R.id.product_list_rl_search:
                // Opens the search screen with the current keyword under "searchResult"; this
                // activity is not finished and stays behind it.
                Intent intent = new Intent(this, SearchStuffActivity.class);
                intent.putExtra("searchResult", mProductName);
                startActivity(intent);
                break;
            case R.id.product_list_rl_cart:
                intoGoodCart();
                break;
        }
    }

    private void intoGoodCart() {
        // Puts the same value 4 in the application-wide tag and in the "flag" extra for
        // MainActivity, then finishes this screen, so back does not return to the result list.
        MyApplication.getInstance().setMainActivityTag(4);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag", 4);
        startActivity(intent);
        finish();
    }

}
