/*
 * Hosts the goods management screen: a LazyViewPager of pages from GoodsManageAdapter, a
 * horizontally scrolling row of text tabs above it, and an add button that opens a CreateShopPop.
 * Tapping a tab moves the pager. The pager's page-selected callback then recolours the tabs and
 * scrolls the row so the chosen tab sits near the screen centre. A shade layout is shown while the
 * popup opens, and it is hidden either by tapping it or by the popup's callBack.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.GoodsManageAdapter;
import com.renrenex.florist.shopmanager.pop.CreateShopPop;
import com.renrenex.florist.view.LazyViewPager;

/**
 * 商品 管理
 * */
public class GoodsManageActivity extends AppCompatActivity implements View.OnClickListener , CreateShopPop.PopCallBackListener{
    private Context mContext = this ;
    private Toolbar mToolbar ;
    private LinearLayout mLlback ;
    private ImageView mIvBack ;
    private TextView mTvTitle ;
    private TextView mTvRight ;
    private View mView ;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mOrderLinearLayout;

    private LazyViewPager mViewPager;
    private GoodsManageAdapter mFragmentPagerAdapter;

    private LinearLayout mLlAdd ;
    private LinearLayout mLlShade ;
    /**
     * Zero-based pager positions, the same numbers that setOrderClick stores as tab tags.
     */
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;
    public static final int PAGE3 = 2;
    public static final int PAGE4 = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);
        initFindVIew();
        mFragmentPagerAdapter = new GoodsManageAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Tab highlighting happens only in this listener, so tab colours stay as the layout
        // defines them until the first page selection.
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectOrder(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must run after initFindVIew, because it reads the children of mOrderLinearLayout.
        setOrderClick();
    }
    private void initFindVIew(){
        mToolbar = (Toolbar)findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout)findViewById(R.id.toolbar_back);
        mIvBack = (ImageView)findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView)findViewById(R.id.toolbar_title);
        mTvRight = (TextView)findViewById(R.id.toolbar_right);
        mView = findViewById(R.id.toolbar_view);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.goods_hScrollViewId);
        mOrderLinearLayout = (LinearLayout) findViewById(R.id.goods_ll);
        mViewPager = (LazyViewPager) findViewById(R.id.goods_viewPager);
        mLlAdd = (LinearLayout) findViewById(R.id.ll_add_goods);
        mLlShade = (LinearLayout) findViewById(R.id.ll_shade);
        mLlback.setOnClickListener(this);
        mLlAdd.setOnClickListener(this);
        mLlShade.setOnClickListener(this);
        initToolbar();
    }
    private void initToolbar(){
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("商品管理");
        mView.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.ll_add_goods:
                CreateShopPop pop = new CreateShopPop(mContext);
                // The shade is made visible before the popup appears. This activity is then
                // registered as the popup's listener, so callBack can hide the shade again.
                mLlShade.setVisibility(View.VISIBLE);
                pop.showAtLocation(mLlAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.setmPopCallBackListener(this);

                break;
            case R.id.ll_shade:
                // Tapping the shade only hides the shade; nothing here dismisses the popup.
                mLlShade.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 回调
     *
     * */
    @Override
    public void callBack() {
        // CreateShopPop calls this through PopCallBackListener, and it clears the shade that
        // onClick showed.
        mLlShade.setVisibility(View.GONE);
    }
    /**
     * Public so that other code holding this activity can toggle the same shade overlay.
     */
    public void showShade(){
        mLlShade.setVisibility(View.VISIBLE);
    }
    public void dissShade(){
        mLlShade.setVisibility(View.GONE);
    }
    //点击设置选择排序项
    private void setOrderClick() {
        // Each child is cast to TextView, so the row must contain only TextViews. The loop index
        // becomes the tab's tag and is the pager position that tab selects.
        for (int i = 0; i < mOrderLinearLayout.getChildCount(); i++) {
            final TextView tv = (TextView) mOrderLinearLayout.getChildAt(i);
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    // This only moves the pager; the colour and scroll updates come from
                    // selectOrder when the pager reports the selected page.
                    mViewPager.setCurrentItem(index);
                }
            });
        }
    }
    //滑动排序项调用该方法
    private void selectOrder(int index) {

        TextView tmpView = null;
        // After the loop, only the child at index ends in main_color, and every other child ends
        // in txt_par.
        for (int i = 0; i < mOrderLinearLayout.getChildCount(); i++) {
            tmpView = (TextView) mOrderLinearLayout.getChildAt(i);
            tmpView.setTextColor(this.getResources().getColor(R.color.deep_gray));
            if (i == index) {
                tmpView.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                tmpView.setTextColor(this.getResources().getColor(R.color.txt_par));
            }
        }

        // Centres the chosen tab by taking its left edge, subtracting half the screen width and
        // adding half the tab width. Example: left 800, right 1000 and a 1080-pixel screen give
        // 800 - 540 + 100 = 360.
        tmpView = (TextView) mOrderLinearLayout.getChildAt(index);
        int left = tmpView.getLeft();
        int right = tmpView.getRight();
        int width = this.getResources().getDisplayMetrics().widthPixels;

        // A negative target, such as the one for the first tab, is clamped to 0 by
        // HorizontalScrollView.
        mHorizontalScrollView.smoothScrollTo(left - width / 2 + (right - left)
                / 2, 0);
    }
}
