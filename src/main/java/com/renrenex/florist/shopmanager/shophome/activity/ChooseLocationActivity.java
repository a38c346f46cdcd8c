/*
 * Lets the user pick a place by typing. Each change to the search box sends a keyword request to
 * Baidu's suggestion search, which turns the suggestions into ChooseLocationBean rows in the list.
 * Tapping a row returns its address, latitude and longitude to the caller as string extras with
 * RESULT_OK. Separately, onCreate registers MyLocationListener on the application-wide
 * LocationClient and starts locating; that listener only logs what it receives and, for a type 161
 * result, stops the client and unregisters itself. onDestroy releases the current suggestion
 * search and stops the client, so initFindVIew must run before initLocation and before any
 * teardown.
 */
package com.renrenex.florist.shopmanager.shophome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.shophome.adpter.ChooseLocationAdapter;
import com.renrenex.florist.shopmanager.shophome.bean.ChooseLocationBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地理位置页面
 */
public class ChooseLocationActivity extends AppCompatActivity {

    /**
     * Every edit of this box drives a new suggestion request; nothing else reads it.
     */
    private EditText mEtSearch;

    private ListView mLv;

    /**
     * Replaced by a new adapter each time a non-empty result arrives; the item click handler uses
     * it to mark the tapped row.
     */
    private ChooseLocationAdapter mAdapter;

    /**
     * Holds only the most recent search object: null until the first non-empty edit, and destroyed
     * in onDestroy if set.
     */
    private SuggestionSearch mSuggestionSearch;

    /**
     * Shared client taken from MyApplication rather than created here; this activity configures
     * it, starts and stops it, and registers and unregisters its listener.
     */
    private LocationClient mLocationClient;

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mView;

    //百度地图定位
    private BDLocationListener mBDLocationListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_choose_location);
        // Must run before initLocation, because it fetches mLocationClient, which initLocation
        // uses straight away.
        initFindVIew();
        //定位
        initLocation();
        //监听搜索的列表
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box sends no request, so the list keeps showing the last results.
                if (s.length() != 0) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Copied into a final local so the request below uses the text of this
                        // particular edit.
                        final String search = s.toString();
                        /**
                         * 建议检索服务，百度搜索
                         */
                        if (mSuggestionSearch != null) {
                            mSuggestionSearch.destroy();
                        }
                        mSuggestionSearch = SuggestionSearch.newInstance();
                        // Every edit destroys the previous search object, then builds a new search
                        // object and listener and replaces the field.
                        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
                            @Override
                            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                                // A null result or a null suggestion list changes nothing; the
                                // previous list and click handler stay in place.
                                if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
                                    /**
                                     * 搜索结果
                                     */
                                    LogUtil.i("搜索结果" + suggestionResult.getAllSuggestions());
                                    final List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult
                                            .getAllSuggestions();
                                    final List<ChooseLocationBean> locationBeanList = new ArrayList<>();
                                    for (int i = 0; i < allSuggestions.size(); i++) {
                                        ChooseLocationBean chooseLocationBean = new ChooseLocationBean();
                                        // The row's address is only the suggestion key, while its
                                        // location joins city, district and key with no separator,
                                        // e.g. city "A", district "B", key "C" gives "ABC".
                                        chooseLocationBean.setAddress(allSuggestions.get(i).key);
                                        /**
                                         * location 地址
                                         */
                                        chooseLocationBean.setLocation(allSuggestions.get(i).city + allSuggestions
                                                .get(i).district + allSuggestions.get(i).key);
                                        /**
                                         * 经度纬度
                                         */
                                        if (allSuggestions.get(i).pt != null) {
                                            // Only suggestions carrying a point get coordinates;
                                            // for the others both setters are skipped.
                                            chooseLocationBean.setLatitude(allSuggestions.get(i).pt.latitude);
                                            chooseLocationBean.setLongitude(allSuggestions.get(i).pt.longitude);
                                            LogUtil.i("搜索结果 latitude" + allSuggestions.get(i).pt.latitude);
                                            LogUtil.i("搜索结果 longitude" + allSuggestions.get(i).pt.longitude);
                                        }
                                        // Each suggestion becomes a row whether or not it had a
                                        // point, so the list order matches the suggestion order.
                                        locationBeanList.add(chooseLocationBean);

                                        LogUtil.i("搜索结果 address" + allSuggestions.get(i).address);
                                        LogUtil.i("搜索结果 city" + allSuggestions.get(i).city);
                                        LogUtil.i("搜索结果 district" + allSuggestions.get(i).district);
                                        LogUtil.i("搜索结果 key" + allSuggestions.get(i).key);
                                        LogUtil.i("搜索结果 uid" + allSuggestions.get(i).uid);
                                        LogUtil.i("搜索结果 tag" + allSuggestions.get(i).tag);
                                    }
                                    // With zero rows the old adapter and click handler are left
                                    // untouched.
                                    if (locationBeanList.size() > 0) {
                                        /**
                                         * 把搜索结果加载到列表
                                         */
                                        mAdapter = new ChooseLocationAdapter(ChooseLocationActivity.this,
                                                locationBeanList);
                                        // A fresh adapter per result set replaces the previous
                                        // list entirely.
                                        mLv.setAdapter(mAdapter);
                                        // The handler closes over this result's locationBeanList,
                                        // so a tapped position indexes the rows currently shown;
                                        // it is replaced together with the adapter.
                                        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Marks the chosen row before the page closes.
                                                mAdapter.changeState(position);
                                                String address = locationBeanList.get(position).getAddress();
                                                Intent intent = new Intent();
                                                intent.putExtra("address", address);
                                                // Coordinates are turned into strings with + "", so
                                                // a latitude of 39.9 travels as "39.9" and the
                                                // caller must parse it back.
                                                intent.putExtra("latitude", locationBeanList.get(position)
                                                        .getLatitude() + "");
                                                intent.putExtra("longitude", locationBeanList.get(position)
                                                        .getLongitude() + "");
                                                // The result is set before finish() so the caller
                                                // receives RESULT_OK together with these extras.
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        };
                        // The listener is attached before the request is sent so that the reply
                        // reaches it; the search is always limited to a fixed city.
                        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
                        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                                .keyword(search).city("北京"));
                    }

                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mView = findViewById(R.id.toolbar_view);
        mEtSearch = (EditText) findViewById(R.id.choose_location_et_search);
        mLv = (ListView) findViewById(R.id.choose_location_lv);
        //定位
        mLocationClient = MyApplication.getInstance().getLocationClient();
        // The back area closes without setting a result, so the caller gets the default cancelled
        // result and no extras.
        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last because it styles views that are only found above.
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        // Non-null only if at least one non-empty edit happened.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        // Stops and unregisters unconditionally, including when the listener has already done both
        // after a 161 result.
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mBDLocationListener);
        super.onDestroy();
    }

    /**
     * 配置ToolBar
     */
    private void initToolbar() {
        // Uses a white background and a title color, and hides the right-hand text and the toolbar
        // view.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("选择地理位置");
        mTvRight.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }

    /**
     * 初始化定位信息
     */
    private void initLocation() {
        //注册监听函数
        mLocationClient.registerLocationListener(mBDLocationListener);

        //定位参数配置
        LocationClientOption option = new LocationClientOption();
        // All options go on one object that is handed to the client before start().
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
        //可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
        //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集Crash信息，默认收集
        option.setEnableSimulateGps(false);
        //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
        // Started after setLocOption so this run uses the options above; results arrive in
        // MyLocationListener.
        mLocationClient.start();//开始定位

    }


    /**
     * 定位监听
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Reads province, city, district, type, coordinates and radius, but only writes them to
         * the log; nothing here fills the list or the activity result.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 省
            final String province = location.getProvince();
            // 市
            String city = location.getCity();
            // 区县
            String district = location.getDistrict();
            LogUtil.i("mybaidumap" + province + " " + city + " " + district + " " + location.getLocType());
            LogUtil.i("mybaidumap" + province + " " + city + " " + district + " " + location.getLocType());

            if (TextUtils.isEmpty(district)) {

            }
            if (TextUtils.isEmpty(province)) {

            }

            // 获得当前定位结果的返回值
            int locType = location.getLocType();
            // 61 ： GPS定位结果
            // 161： 网络定位结果
            LogUtil.i("mybaidumap当前定位的返回值是：" + locType);

            // 经度
            Double longitude = location.getLongitude();
            // 纬度
            Double latitude = location.getLatitude();
            LogUtil.i("mybaidumap经度=" + longitude + "纬度=" + latitude);

            if (location.hasRadius()) {// 判断是否有定位精度半径
                Float radius = location.getRadius();
            }
            // Logs the selection position stored in SharedPrefHelper; it is not used otherwise.
            LogUtil.i("mybaidumap" + SharedPrefHelper.getInstance().getSelectPosition());

            // Only a result of type 161 stops the client and detaches this listener here; after
            // any other type callbacks keep coming until onDestroy does both.
            if (locType == 161) {
                // 获取详细地址信息
                String addr = location.getAddrStr();
                LogUtil.i("mybaidumap当前定位的地址是：" + addr);

                // Replaces the options from initLocation with a fresh option that only sets the
                // POI flag, just before the client is stopped.
                LocationClientOption locationClientOption = new LocationClientOption();
                locationClientOption.setIsNeedLocationPoiList(true);
                mLocationClient.setLocOption(locationClientOption);

                // The POI names, ranks and ids are logged and not kept.
                final List<Poi> poiList = location.getPoiList();
                LogUtil.i("mybaidumappoiList.size" + poiList.size());
                for (int i = 0; i < poiList.size(); i++) {
                    LogUtil.i("mybaidumappoiList.getName" + poiList.get(i).getName());
                    LogUtil.i("mybaidumappoiList.getRank" + poiList.get(i).getRank());
                    LogUtil.i("mybaidumappoiList.getId" + poiList.get(i).getId());
                }
                // Because the client is shared, stopping it here and detaching this listener ends
                // locating before the page closes; onDestroy later repeats both calls.
                mLocationClient.stop();//停止定位
                mLocationClient.unRegisterLocationListener(mBDLocationListener);
            }
        }
    }
}
