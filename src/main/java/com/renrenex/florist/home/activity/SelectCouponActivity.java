/*
 * Shows a user's coupons on three swipeable pages (usable, usage record, expired). In selection
 * mode it also lets the user pick a coupon for an order line and return it to the caller. onCreate
 * reads the launch extras, builds the title and the three page views, then sends one of two
 * requests: initDataNotCrl when from is 100, or initData when a json extra is present. Each
 * callback parses the body with Gson on the UI thread and passes the data to fillDataNotCrl or
 * fillData, which fill the lists, the tab counts and the ViewPager. In selection mode
 * filterAvailableListSelectedItem marks coupons held by other order lines, and a coupon tap or the
 * no-use row ends the screen with result code 2001.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.SelectCouponAbleAdapter;
import com.renrenex.florist.home.adapter.SelectCouponUnableAdapter;
import com.renrenex.florist.home.adapter.SelectCouponUseRecordAdapter;
import com.renrenex.florist.home.adapter.SelectVpAdapter;
import com.renrenex.florist.home.bean.CheckOrderSelectList;
import com.renrenex.florist.home.bean.SelectCouponBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SelectCouponActivity extends Activity implements View.OnClickListener{
    /**
     * Formats a discount with at least one integer digit and exactly two decimals, so 5 becomes
     * "5.00", 12.5 becomes "12.50" and 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormats=new DecimalFormat("######0.00");
     private String json;
     private SelectCouponBean selectCouponBean;
     private Gson gson;
    private RelativeLayout title_back;

    private TextView title_txt, coupon_useable_txt,coupon_useunable_txt,coupon_record_txt;

    /**
     * Set from the last parsed response; the item-click and no-use handlers index into
     * availableList after the data has been filled.
     */
    List<SelectCouponBean.DataBean.UsableListBean> availableList;
    List<SelectCouponBean.DataBean.UsableNotListBean> unavailableList;
    List<SelectCouponBean.DataBean.UseListBean> useList;
    private ViewPager coupon_list_vp;
    private List<View> viewList = new ArrayList<View>();//用来存放ViewPager的页面view

    private SelectVpAdapter vpAdapter;
    private SelectCouponAbleAdapter ableAdapter;//可用的优惠券
    private SelectCouponUnableAdapter unableAdapter;//不可用
    private SelectCouponUseRecordAdapter useRecordAdapter;//使用记录

    //可用的优惠券ListView
    private View view1;
    private ListView listview1;

    private LinearLayout select_coupon_not_layout1, mLLNoUse1, select_coupon_not_layout2,mLLNoUse2, select_coupon_not_layout3, mLLNoUse3; // 空列表提示布局与不使用优惠券按钮
    private ImageView mIvNouse1, mIvNouse2, mIvNouse3; // mIvNouse1 不使用优惠券图标
    private boolean isNoUse; //是否不使用优惠券

    /**
     * Order line passed in as the "item" extra; its isCurSelCouponItem and couponId describe the
     * coupon currently chosen for it, and it is sent back, updated, in the result intent.
     */
    CheckOrderSelectList itemBean=new CheckOrderSelectList();
    //已过期的优惠券
    private View view2;
    private ListView listview2;
    //已使用的优惠券
    private View view3;
    private ListView listview3;

    private int availableCount;    //可用的数量
    private int unavailableCount; //不可用的数量
    private int useCount;  //使用记录的数量

    private RelativeLayout loading_coupon_page;

    private String mId;

    /**
     * Other order lines from the "list" extra; their couponId values decide which usable coupons
     * filterAvailableListSelectedItem marks as occupied.
     */
    ArrayList<CheckOrderSelectList> couponSelectLsit=new ArrayList<>();

    /**
     * Launch mode from the "from" extra, -1 when absent; 100 selects the show-only path with no
     * no-use row, and any other value selects the selection path.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);

         gson = new Gson();
        Intent intent = getIntent();
         json = intent.getStringExtra("json");

         mId=intent.getStringExtra("mId");

        itemBean = intent.getParcelableExtra("item");
        couponSelectLsit = intent.getParcelableArrayListExtra("list");

        from = intent.getIntExtra("from", -1);

        // initTitle and initView both branch on from, so it is read first, and initView must run
        // before either request because the callbacks use the views it looks up.
        initTitle();
        initView();
        if (from == 100){
            initDataNotCrl();
        }else{
            // In selection mode without a json extra no request is sent, so the pages keep no
            // adapter and the tab labels keep their layout text.
            if (json != null) {
                initData();
            }
        }

    }


    /**
     * 只展示优惠券列表，不可选择
     */

    private void initDataNotCrl() {
        // The loading overlay stays visible until one of the two callbacks hides it.
        loading_coupon_page.setVisibility(View.VISIBLE);
        // OkHttp calls these callbacks on a background thread, so every view change is posted
        // through runOnUiThread.
        Http.get_Mine_Coupon_list(HttpCoreUrl.mine_COUPON, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_coupon_page.setVisibility(View.GONE);
                        Toast.makeText(SelectCouponActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();

                        LogUtil.i(" 获取优惠券列表 展示 请求失败 ");

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads and consumes the body here on the background thread, so it can be
                // read only once.
                final String json = response.body().string();
                LogUtil.i(" json === 获取优惠券列表 展示 " + json);

                // Logs the body in two halves split at length/2 with integer division; a
                // 9-character body logs characters 0 to 3, then 4 to 8.
                LogUtil.i(" json === 获取优惠券列表 展示 " + "  1 "+ json.subSequence(0,json.length()/2));
                LogUtil.i(" json === 获取优惠券列表  展示 " + " 2 "+json.subSequence(json.length()/2,json.length()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_coupon_page.setVisibility(View.GONE);
                        // The body is parsed only when IsSuccess.isSuccess accepts it; a null data
                        // object leaves every page unfilled.
                        if (IsSuccess.isSuccess(json, SelectCouponActivity.this)) {
                            selectCouponBean = gson.fromJson(json, SelectCouponBean.class);
                            SelectCouponBean.DataBean data = selectCouponBean.getData();
                            if (data != null) {
                                fillDataNotCrl(data);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Fills all three pages for show-only mode. Each non-empty list gets an adapter and hides its
     * empty-state layout; each null or empty list shows that layout and counts 0. Here the usable
     * count is the full list size with no occupancy filter. The third adapter argument is true
     * here and false in fillData. The ViewPager adapter is attached after the page contents are
     * set.
     */
    private void fillDataNotCrl(SelectCouponBean.DataBean data) {
        availableList = data.getUsableList();
        unavailableList = data.getUsableNotList();
        useList = data.getUseList();
        if (useList != null && useList.size() != 0) {

            useCount = useList.size();

            select_coupon_not_layout3.setVisibility(View.GONE);
            useRecordAdapter = new SelectCouponUseRecordAdapter(SelectCouponActivity.this, useList, true);
            listview3.setAdapter(useRecordAdapter);

        } else {

            useCount = 0;

            select_coupon_not_layout3.setVisibility(View.VISIBLE);

        }
        if (unavailableList != null && unavailableList.size() != 0) {

            unavailableCount = unavailableList.size();

            select_coupon_not_layout2.setVisibility(View.GONE);
            unableAdapter = new SelectCouponUnableAdapter(SelectCouponActivity.this, unavailableList, true);
            listview2.setAdapter(unableAdapter);

        } else {

            unavailableCount = 0;

            select_coupon_not_layout2.setVisibility(View.VISIBLE);
        }
        if (availableList != null && availableList.size() != 0) {

            availableCount = availableList.size();

            select_coupon_not_layout1.setVisibility(View.GONE);
            ableAdapter = new SelectCouponAbleAdapter(SelectCouponActivity.this, availableList, true);
            listview1.setAdapter(ableAdapter);

        } else {

            availableCount = 0;

            select_coupon_not_layout1.setVisibility(View.VISIBLE);
        }

        coupon_useable_txt.setText("未使用(" + availableCount + ")");
        coupon_useunable_txt.setText("已过期(" + unavailableCount + ")");
        coupon_record_txt.setText("使用记录(" + useCount + ")");


        vpAdapter = new SelectVpAdapter(viewList);
        coupon_list_vp.setAdapter(vpAdapter);

        // Keeps the tab highlight in step with swiping; the other two callbacks only log.
        coupon_list_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i("-------------- onPageScrolled = " + position + " " + positionOffset + " " +positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                LogUtil.i("-------------- onPageSelected = " + position);

                setTitleSelectState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                LogUtil.i("-------------- onPageScrollStateChanged = " + state);
            }
        });
    }


    /**
     * Inflates the same view_item_listview layout three times, once per page, and looks up each
     * copy's list, empty-state layout and no-use row. Only the first page's no-use row gets a
     * click listener, and it is hidden when from is 100.
     */
    private void initView() {
        //添加优惠券列表的布局
        view1 = View.inflate(SelectCouponActivity.this, R.layout.view_item_listview, null);
         listview1 = (ListView) view1.findViewById(R.id.viewpager_item_lv1);
        select_coupon_not_layout1 = view1.findViewById(R.id.select_coupon_not_layout);
        mLLNoUse1 = view1.findViewById(R.id.favor_ll_no_use);
        mIvNouse1 = view1.findViewById(R.id.favor_iv_no_use);
        mLLNoUse1.setOnClickListener(this);
        if (from == 100){
            mLLNoUse1.setVisibility(View.GONE);
        }else{
            mLLNoUse1.setVisibility(View.VISIBLE);
        }



        view2 = View.inflate(SelectCouponActivity.this, R.layout.view_item_listview, null);
         listview2 = (ListView) view2.findViewById(R.id.viewpager_item_lv1);
        select_coupon_not_layout2 = view2.findViewById(R.id.select_coupon_not_layout);
        mLLNoUse2 = view2.findViewById(R.id.favor_ll_no_use);
        mIvNouse2 = view2.findViewById(R.id.favor_iv_no_use);
        mLLNoUse2.setVisibility(View.GONE);

        view3 = View.inflate(SelectCouponActivity.this, R.layout.view_item_listview, null);
         listview3 = (ListView) view3.findViewById(R.id.viewpager_item_lv1);
        select_coupon_not_layout3 = view3.findViewById(R.id.select_coupon_not_layout);
        mLLNoUse3 = view3.findViewById(R.id.favor_ll_no_use);
        mIvNouse3 = view3.findViewById(R.id.favor_iv_no_use);
        mLLNoUse3.setVisibility(View.GONE);


        // Page order is usable, usage record, expired; the indices 0, 1 and 2 used by onClick and
        // setTitleSelectState follow this order, not the order of view1 to view3.
        viewList.add(view1);
        viewList.add(view3);
        viewList.add(view2);


        coupon_list_vp=(ViewPager) findViewById(R.id.coupon_list_vp);

        //加载小动画
        loading_coupon_page=(RelativeLayout)findViewById(R.id.rl_loading);
        //可使用的
        coupon_useable_txt=(TextView)findViewById(R.id.coupon_useable_txt);
        //不可使用的
        coupon_useunable_txt=(TextView)findViewById(R.id.coupon_useunable_txt);
        coupon_record_txt=(TextView)findViewById(R.id.coupon_record_txt);


        coupon_useable_txt.setOnClickListener(this);
        coupon_useunable_txt.setOnClickListener(this);
        coupon_record_txt.setOnClickListener(this);
    }


    /**
     * Requests the coupons for the order described by the json extra and mId; the threading and
     * parsing match initDataNotCrl, but the data goes to fillData.
     */
    private void initData() {
        loading_coupon_page.setVisibility(View.VISIBLE);
        LogUtil.i("获取优惠卷===="+json);
        Http.get_ORDER_COUPON_LIST(HttpCoreUrl.select_coupon_list, json, mId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_coupon_page.setVisibility(View.GONE);
                        Toast.makeText(SelectCouponActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();

                        LogUtil.i(" 获取优惠券列表  请求失败 ");

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String json = response.body().string();
                LogUtil.i("优惠券=="+json);

                LogUtil.i(" json === 获取优惠券列表   1 "+ json.subSequence(0,json.length()/2));
                LogUtil.i(" json === 获取优惠券列表   2 "+ json.subSequence(json.length()/2,json.length()));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_coupon_page.setVisibility(View.GONE);

                        if (IsSuccess.isSuccess(json, SelectCouponActivity.this)) {
                            selectCouponBean = gson.fromJson(json, SelectCouponBean.class);
                            SelectCouponBean.DataBean data = selectCouponBean.getData();
                            if (data != null) {
                                fillData(data);
                            }
                        }
                    }
                });



            }
        });
    }


    /**
     * Selection-mode counterpart of fillDataNotCrl. A null usable list is replaced by an empty one
     * so the count loop and the handlers can iterate it. Occupancy is marked before the adapter is
     * built, and item taps are wired through setAbleListener.
     */
    private void fillData(SelectCouponBean.DataBean data) {
        availableList = data.getUsableList();
        unavailableList = data.getUsableNotList();
        useList = data.getUseList();
        if (availableList == null) {
            availableList = new ArrayList<>();
        }

        filterAvailableListSelectedItem();

        if (useList != null && useList.size() != 0) {

            useCount = useList.size();

            select_coupon_not_layout3.setVisibility(View.GONE);
            useRecordAdapter = new SelectCouponUseRecordAdapter(SelectCouponActivity.this, useList, false);
            listview3.setAdapter(useRecordAdapter);

        } else {

            useCount = 0;

            select_coupon_not_layout3.setVisibility(View.VISIBLE);

        }

        coupon_record_txt.setText("使用记录(" + useCount + ")");

        if (availableList != null && availableList.size() != 0) {

            select_coupon_not_layout1.setVisibility(View.GONE);
            ableAdapter = new SelectCouponAbleAdapter(SelectCouponActivity.this, availableList, false);
            listview1.setAdapter(ableAdapter);

            setAbleListener();
        } else {

            availableCount = 0;

            select_coupon_not_layout1.setVisibility(View.VISIBLE);
        }
        // The tab count covers only usable coupons not occupied by another order line; three
        // usable coupons, one of whose ids appears in couponSelectLsit, give "未使用(2)".
        availableCount=0;
        for (int i=0;i<availableList.size();i++){
            if (availableList.get(i).isOccupy()==false){
                availableCount=availableCount+1;
            }
        }
        coupon_useable_txt.setText("未使用(" + availableCount + ")");

        if (unavailableList != null && unavailableList.size() != 0) {

            unavailableCount = unavailableList.size();

            select_coupon_not_layout2.setVisibility(View.GONE);
            unableAdapter = new SelectCouponUnableAdapter(SelectCouponActivity.this, unavailableList, false);
            listview2.setAdapter(unableAdapter);

        } else {

            unavailableCount = 0;

            select_coupon_not_layout2.setVisibility(View.VISIBLE);
        }
        coupon_useunable_txt.setText("已过期(" + unavailableCount + ")");



        vpAdapter = new SelectVpAdapter(viewList);
        coupon_list_vp.setAdapter(vpAdapter);

        coupon_list_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i("-------------- onPageScrolled = " + position + " " + positionOffset + " " +positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                LogUtil.i("-------------- onPageSelected = " + position);

                setTitleSelectState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                LogUtil.i("-------------- onPageScrollStateChanged = " + state);
            }
        });
    }


    /**
     * Sets the occupy and alreadySelect flags on each usable coupon by comparing its userCouponId
     * with the ids in couponSelectLsit and itemBean. When the current line has no coupon
     * (isCurSelCouponItem 0), a coupon is occupied if any listed line holds its id. Otherwise the
     * coupon matching itemBean's couponId is marked already selected and not occupied, and the
     * rest are checked against the list.
     */
    private void filterAvailableListSelectedItem() {
        int isCurSelCouponItem = itemBean.getIsCurSelCouponItem();
        String couponId = itemBean.getCouponId();
        LogUtil.i(" ----------------  isCurSelCouponItem " +isCurSelCouponItem);
            if (isCurSelCouponItem == 0) {
                LogUtil.i(" ----------------  isCurSelCouponItem  2" +isCurSelCouponItem);
                for (int i = 0; i < availableList.size(); i++) {
                    // The "" + prefix turns the id into a String, so equals can compare it with
                    // the String ids in the list.
                    String s = "" + availableList.get(i).getUserCouponId();
                    // Each mismatch sets occupy to false, and a match sets it to true and stops,
                    // so the final flag is true exactly when some entry matches; with an empty
                    // list the flag keeps its parsed value. Example: ids 7 and 9 against a list
                    // holding "9" leave 7 free and 9 occupied.
                    for (int j = 0; j < couponSelectLsit.size(); j++) {
                        String gId = couponSelectLsit.get(j).getCouponId();
                        if (s.equals(gId)) {
                                availableList.get(i).setOccupy(true);
                                break;
                        }else{
                            availableList.get(i).setOccupy(false);
                        }
                    }

                }
            } else  {
                LogUtil.i(" ----------------  isCurSelCouponItem  3 " +isCurSelCouponItem);
                for (int i = 0; i < availableList.size(); i++) {
                    String s = "" + availableList.get(i).getUserCouponId();
                    //如果不相同说明是没有被选中的，
                    if (!s.equals(couponId)) {
                        //在集合中找是否还有相同的；
                            for (int j = 0; j < couponSelectLsit.size(); j++) {
                                String gId = couponSelectLsit.get(j).getCouponId();
                                // alreadySelect is cleared inside the inner loop, so it changes
                                // only when couponSelectLsit has entries.
                                availableList.get(i).setAlreadySelect(false);
                                if (s.equals(gId)) {
                                    availableList.get(i).setOccupy(true);
                                    break;
                                } else {
                                    availableList.get(i).setOccupy(false);
                                }
                            }


                    }else{
                        //如果相同则是当前选中的优惠券，不算占用

                        availableList.get(i).setAlreadySelect(true);
                        availableList.get(i).setOccupy(false);

                    }
                }
            }
    }





    /**
     * Wires taps on usable coupons. Tapping the coupon already selected for this line clears the
     * choice (isCurSelCouponItem 0, empty couponId); tapping any other coupon stores its id with
     * isCurSelCouponItem 1. In both cases the line and the tapped coupon's formatted discount go
     * back with result code 2001, and the screen closes.
     */
    private void setAbleListener() {
        if (ableAdapter != null) {
            ableAdapter.setOnAbleCouponItemClick(new SelectCouponAbleAdapter.onAbleCouponItemClick() {
                @Override
                public void onCouponItem(int position) {


                    String id = ""+availableList.get(position).getUserCouponId();


                    if (availableList.get(position).isAlreadySelect()){
                        itemBean.setIsCurSelCouponItem(0);
                        itemBean.setCouponId("");
                        /**
                         * 设置为未选中
                         */
                    }else{
                        itemBean.setIsCurSelCouponItem(1);
                        itemBean.setCouponId(id);
                        /**
                         * 设置为选中
                         */
                    }



                    Intent intent=new Intent();
                    intent.putExtra("item",itemBean);
                    // Example: a discount of 8 is sent as "8.00".
                    intent.putExtra("couponPrice",decimalFormats.format(availableList.get(position).getDiscount()));
                    setResult(2001,intent);
                    finish();


                }
            });
        }

    }


    /**
     * The title reads 我的优惠券 when from is 100 and 使用优惠券 otherwise, so from must already be read.
     */
    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        if (from == 100){
            title_txt.setText("我的优惠券");
        }else{
            title_txt.setText("使用优惠券");
        }
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem fires onPageSelected only when the page changes, so the explicit
        // setTitleSelectState calls also cover a tap on the tab already shown.
        switch (v.getId()) {

            case R.id.coupon_useable_txt:
                coupon_list_vp.setCurrentItem(0);
                setTitleSelectState(0);

                break;

            case R.id.coupon_record_txt:
                setTitleSelectState(1);
                coupon_list_vp.setCurrentItem(1);
                break;

            case R.id.coupon_useunable_txt:
                setTitleSelectState(2);
                coupon_list_vp.setCurrentItem(2);
                break;

            case R.id.title_back:
                finish();
                break;


            // No-use: flips the checkbox image, clears alreadySelect on all usable coupons and
            // returns "0" as couponPrice. itemBean is returned with its coupon choice cleared.
            case R.id.favor_ll_no_use:
                if (!isNoUse) {
                    mIvNouse1.setBackgroundResource(R.drawable.checkbox_pressed);
                } else {
                    mIvNouse1.setBackgroundResource(R.drawable.checkbox_normal);
                }
                isNoUse = !isNoUse;


                // This row is clickable only in selection mode, where fillData replaces a null
                // usable list with an empty one.
                for (int i = 0; i < availableList.size(); i++) {
                    availableList.get(i).setAlreadySelect(false);
                }
                itemBean.setIsCurSelCouponItem(0);
                itemBean.setCouponId("");
                Intent intent = new Intent();
                intent.putExtra("item", itemBean);
                // The price "0" is sent as a plain string and not through decimalFormats.
                intent.putExtra("couponPrice","0");
                setResult(2001, intent);
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Colours the tab at position with main_color and the other two with txt_title; 1 is the
     * usage-record tab and 2 the expired tab, matching the page order, and any other position
     * leaves the colours unchanged.
     */
    public void setTitleSelectState(int position) {
        if (position == 0) {

            int color = ContextCompat.getColor(this,R.color.main_color);
            coupon_useable_txt.setTextColor(color);

            color = ContextCompat.getColor(this,R.color.txt_title);
            coupon_useunable_txt.setTextColor(color);
            coupon_record_txt.setTextColor(color);
        } else if (position == 2) {

            int color = ContextCompat.getColor(this,R.color.txt_title);
            coupon_useable_txt.setTextColor(color);

            int selectedColor = ContextCompat.getColor(this,R.color.main_color);
            coupon_useunable_txt.setTextColor(selectedColor);

            coupon_record_txt.setTextColor(color);
        } else if (position == 1) {

            int color = ContextCompat.getColor(this,R.color.txt_title);
            coupon_useable_txt.setTextColor(color);

            coupon_useunable_txt.setTextColor(color);


            int selectedColor = ContextCompat.getColor(this,R.color.main_color);
            coupon_record_txt.setTextColor(selectedColor);
        }
    }


}
