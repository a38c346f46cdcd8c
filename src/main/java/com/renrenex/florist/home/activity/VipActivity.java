/*
 * Shows a VIP area made of a strip of six tabs above a lazy ViewPager whose pages come from one
 * server reply. onCreate binds the views, sets the toolbar text, then getData fetches the VIP data
 * while a loading overlay is visible. On success, the parsed VipBean feeds VipPagerAdapter, and
 * the pager opens on the page for the member level minus one. Page swipes and tab taps both end in
 * selectVip, which keeps the highlighted tab in step with the page. The tab tap handlers are
 * attached only after the data arrives, so tapping a tab before then does nothing.
 */
package com.renrenex.florist.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.VipPagerAdapter;
import com.renrenex.florist.home.bean.VipBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.MemberRuteInfoActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.LazyViewPager;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * VIP
 */
public class VipActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mIndiVate;
    /**
     * Holds the last parsed reply and is passed whole to the pager adapter.
     */
    private VipBean mVipBean;
    /**
     * The member level from the server; the opening page is mCurrent - 1, so level 1 opens
     * PAGE_ONE (0) and level 6 opens PAGE_SIX (5).
     */
    private int mCurrent;

    private LazyViewPager mLazyViewPager;
    //页面的Adapter
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private LinearLayout.LayoutParams mIndicateParams;

    /**
     * These indices are used as pager positions and as child indexes in mVipLinearLayout, and
     * selectVip switches on them, so they must keep the same order as the tabs in the layout.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;
    public static final int PAGE_FIVE = 4;
    public static final int PAGE_SIX = 5;


    /**
     * Index n of the containers, labels and underline views all belong to page n.
     */
    private LinearLayout mLl0, mLl1, mLl2, mLl3, mLl4, mLl5;
    private TextView mTv0, mTv1, mTv2, mTv3, mTv4, mTv5;
    private View mView0, mView1, mView2, mView3, mView4, mView5;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mVipLinearLayout;

    /**
     * Visible while the request is in flight; it is hidden on failure and on every response.
     */
    private RelativeLayout mRlLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before initSetUI and getData, because both use the fields set in
        // initFindView.
        setContentView(R.layout.activity_vip);
        initFindView();
        initSetUI();
        getData();
    }

    private void initSetUI() {
        mTvTitle.setText("VIP专区");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("升级规则");
    }

    /**
     * Each call builds a new adapter, replacing the one from any earlier call, and opens the pager
     * on the given position.
     */
    private void setPager(int position) {

        //设置ViewPager
        mFragmentPagerAdapter = new VipPagerAdapter(getSupportFragmentManager(), mVipBean);

        mLazyViewPager.setAdapter(mFragmentPagerAdapter);
        mLazyViewPager.setCurrentItem(position);
        // The listener is attached after setCurrentItem, so the opening position is not reported
        // through it; the direct selectVip call below handles that position.
        mLazyViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and tab taps reach this point, because a tab tap only moves the
                // pager.
                selectVip(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the tab for the opening page, which the listener does not report.
        selectVip(position);
    }

    private void initFindView() {
        mLlBack = (LinearLayout) findViewById(R.id.toolbar_back);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.vip_hScrollViewId);

        // The parent of the six tab containers; setVipClick casts each child to LinearLayout and
        // uses the child's index as its page index.
        mVipLinearLayout = (LinearLayout) findViewById(R.id.vip_ll);
        mLazyViewPager = (LazyViewPager) findViewById(R.id.vip_viewPager);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

        mLl0 = (LinearLayout) findViewById(R.id.vip_ll0);
        mLl1 = (LinearLayout) findViewById(R.id.vip_ll1);
        mLl2 = (LinearLayout) findViewById(R.id.vip_ll2);
        mLl3 = (LinearLayout) findViewById(R.id.vip_ll3);
        mLl4 = (LinearLayout) findViewById(R.id.vip_ll4);
        mLl5 = (LinearLayout) findViewById(R.id.vip_ll5);
        mTv0 = (TextView) findViewById(R.id.vip_tv0);
        mTv1 = (TextView) findViewById(R.id.vip_tv1);
        mTv2 = (TextView) findViewById(R.id.vip_tv2);
        mTv3 = (TextView) findViewById(R.id.vip_tv3);
        mTv4 = (TextView) findViewById(R.id.vip_tv4);
        mTv5 = (TextView) findViewById(R.id.vip_tv5);
        mView0 = findViewById(R.id.vip_view0);
        mView1 = findViewById(R.id.vip_view1);
        mView2 = findViewById(R.id.vip_view2);
        mView3 = findViewById(R.id.vip_view3);
        mView4 = findViewById(R.id.vip_view4);
        mView5 = findViewById(R.id.vip_view5);
        mLlBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }


    /**
     * Colours the chosen tab's label main_color and every other label txt_title, and shows only
     * the chosen tab's underline. A position outside 0–5 matches no case, so the tabs keep their
     * previous look; for example, a member level of 0 gives a position of -1, and no tab is
     * highlighted.
     */
    private void selectVip(int position) {
        switch (position) {
            case PAGE_ONE:
                mTv0.setTextColor(getResources().getColor(R.color.main_color));
                mTv1.setTextColor(getResources().getColor(R.color.txt_title));
                mTv2.setTextColor(getResources().getColor(R.color.txt_title));
                mTv3.setTextColor(getResources().getColor(R.color.txt_title));
                mTv4.setTextColor(getResources().getColor(R.color.txt_title));
                mTv5.setTextColor(getResources().getColor(R.color.txt_title));
                mView0.setVisibility(View.VISIBLE);
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.GONE);
                mView3.setVisibility(View.GONE);
                mView4.setVisibility(View.GONE);
                mView5.setVisibility(View.GONE);
                break;
            // Each remaining case follows the same pattern; only the index that gets main_color
            // and VISIBLE changes.
            case PAGE_TWO:
                mTv0.setTextColor(getResources().getColor(R.color.txt_title));
                mTv1.setTextColor(getResources().getColor(R.color.main_color));
                mTv2.setTextColor(getResources().getColor(R.color.txt_title));
                mTv3.setTextColor(getResources().getColor(R.color.txt_title));
                mTv4.setTextColor(getResources().getColor(R.color.txt_title));
                mTv5.setTextColor(getResources().getColor(R.color.txt_title));
                mView0.setVisibility(View.GONE);
                mView1.setVisibility(View.VISIBLE);
                mView2.setVisibility(View.GONE);
                mView3.setVisibility(View.GONE);
                mView4.setVisibility(View.GONE);
                mView5.setVisibility(View.GONE);
                break;
            case PAGE_THREE:
                mTv0.setTextColor(getResources().getColor(R.color.txt_title));
                mTv1.setTextColor(getResources().getColor(R.color.txt_title));
                mTv2.setTextColor(getResources().getColor(R.color.main_color));
                mTv3.setTextColor(getResources().getColor(R.color.txt_title));
                mTv4.setTextColor(getResources().getColor(R.color.txt_title));
                mTv5.setTextColor(getResources().getColor(R.color.txt_title));
                mView0.setVisibility(View.GONE);
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.VISIBLE);
                mView3.setVisibility(View.GONE);
                mView4.setVisibility(View.GONE);
                mView5.setVisibility(View.GONE);
                break;
            case PAGE_FOUR:
                mTv0.setTextColor(getResources().getColor(R.color.txt_title));
                mTv1.setTextColor(getResources().getColor(R.color.txt_title));
                mTv2.setTextColor(getResources().getColor(R.color.txt_title));
                mTv3.setTextColor(getResources().getColor(R.color.main_color));
                mTv4.setTextColor(getResources().getColor(R.color.txt_title));
                mTv5.setTextColor(getResources().getColor(R.color.txt_title));
                mView0.setVisibility(View.GONE);
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.GONE);
                mView3.setVisibility(View.VISIBLE);
                mView4.setVisibility(View.GONE);
                mView5.setVisibility(View.GONE);
                break;
            case PAGE_FIVE:
                mTv0.setTextColor(getResources().getColor(R.color.txt_title));
                mTv1.setTextColor(getResources().getColor(R.color.txt_title));
                mTv2.setTextColor(getResources().getColor(R.color.txt_title));
                mTv3.setTextColor(getResources().getColor(R.color.txt_title));
                mTv4.setTextColor(getResources().getColor(R.color.main_color));
                mTv5.setTextColor(getResources().getColor(R.color.txt_title));
                mView0.setVisibility(View.GONE);
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.GONE);
                mView3.setVisibility(View.GONE);
                mView4.setVisibility(View.VISIBLE);
                mView5.setVisibility(View.GONE);
                break;
            case PAGE_SIX:
                mTv0.setTextColor(getResources().getColor(R.color.txt_title));
                mTv1.setTextColor(getResources().getColor(R.color.txt_title));
                mTv2.setTextColor(getResources().getColor(R.color.txt_title));
                mTv3.setTextColor(getResources().getColor(R.color.txt_title));
                mTv4.setTextColor(getResources().getColor(R.color.txt_title));
                mTv5.setTextColor(getResources().getColor(R.color.main_color));
                mView0.setVisibility(View.GONE);
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.GONE);
                mView3.setVisibility(View.GONE);
                mView4.setVisibility(View.GONE);
                mView5.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Tags each tab with its child index, so one handler shape serves every tab. A tap moves the
     * pager, and onPageSelected then recolours the tabs. It runs after setPager, so taps always
     * find an adapter in place.
     */
    private void setVipClick(){
        for (int i=0;i<mVipLinearLayout.getChildCount() ;i++){
            LinearLayout view=(LinearLayout) mVipLinearLayout.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The tag holds the boxed int stored in the loop, and the cast unboxes it back
                  // to the page index.
                  int postion= (int) v.getTag();
                    mLazyViewPager.setCurrentItem(postion);
                }
            });
        }
    }
    private void getData() {
        // The overlay is shown before the request; both callback paths hide it on the UI thread.
        mRlLoading.setVisibility(View.VISIBLE);
        Http.Vip(HttpCoreUrl.VIP_URL, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so the toast and view changes are
                // posted to the UI thread.
                VipActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VipActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string;
                try {
                    // The body is read on the background thread; a read error goes to onFailure,
                    // giving the same toast as a failed connection.
                    string = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                VipActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // A reply rejected by IsSuccess shows a toast and leaves mVipBean and the
                        // pager as they were.
                        if (IsSuccess.isSuccess(string, VipActivity.this)) {
                            Gson gson = new Gson();
                            mVipBean = gson.fromJson(string, VipBean.class);
                            // When data is missing the reply is only logged; the pager gets no
                            // adapter, and no tab handlers are attached.
                            if (mVipBean.getData() != null) {

                                LogUtil.i("vip==" + string);
                                mCurrent = mVipBean.getData().getMember();
                                // 会员等级减一作为页面下标
                                setPager(mCurrent - 1);
                                // The tab handlers are attached only here, after the pager has an
                                // adapter.
                                setVipClick();
                            } else {
                                LogUtil.i("vip==2" + string);

                            }
                        } else {
                            Toast.makeText(VipActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Opens MemberRuteInfoActivity with no extras; this page stays underneath it on
                // the back stack.
                startActivity(new Intent(this, MemberRuteInfoActivity.class));
                break;
        }
    }
}
