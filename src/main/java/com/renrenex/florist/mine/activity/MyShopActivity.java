/*
 * Shows a form for a florist shop's contact and delivery details (name, phone, region and street
 * address), loads existing data when editing, and submits it to the server. The int extra "from"
 * picks the mode: 2 loads the shop by the "ID" extra and saves through the update-address
 * endpoint, while other values save through the put endpoint. The region comes back from
 * PositionSelectActivity in onActivityResult, which fills the region ids that both save paths
 * send. On a successful save the region and province are written to SharedPrefHelper, and then the
 * screen either returns result 2020, simply finishes, or shows a dialog leading to
 * ShopTableActivity or MainActivity.
 */
package com.renrenex.florist.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.activity.PositionSelectActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.bean.MyShopBean;
import com.renrenex.florist.logininfo.view.PopOfHintDialog;
import com.renrenex.florist.mine.bean.SaveMyShopBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.MyInputView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 完善店铺信息
 */
public class MyShopActivity extends BaseActivity {

    private RelativeLayout title_back;
    private TextView title_txt;

    /**
     * Stays -1 when the intent has no "from" extra; 176 is also checked after a save, where it
     * finishes without the dialog.
     */
    private int from;        // 2：编辑店铺   901：注册店铺

    private EditText input_view_et;
    private EditText input_phone_et;
    private MyInputView input_view1;
    private EditText input_detail_addr_et;
    private TextView shop_detail_next;

    private RelativeLayout loading_page_login;

    /**
     * Shop id from the "ID" extra; it gates the initial load and is sent as the request id when
     * not registering.
     */
    private String friostId;

    /**
     * Set to 1 when the region row is tapped; onActivityResult writes the picked region text only
     * while it is 1.
     */
    private int clickPos = 0;

    private Context mContext = this;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.activity_my_shop);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        // The default of -1 is the "no extra" case, which quitPager and toSomeWhere handle by just
        // finishing.
        from = intent.getIntExtra("from", -1);
        friostId = intent.getStringExtra("ID");

        LogUtil.show("拿到的id" + friostId);
        // The title views are bound here, before initView; their clicks are handled by view id in
        // onClickEvent.
        initTitle();
    }

    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("编辑收货地址");
        title_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        input_view_et = (EditText) findViewById(R.id.input_view_et);
        input_detail_addr_et = (EditText) findViewById(R.id.input_detail_addr_et);
        input_view1 = (MyInputView) findViewById(R.id.input_view1);
        shop_detail_next = (TextView) findViewById(R.id.shop_detail_next);
        input_phone_et = (EditText) findViewById(R.id.input_phone_et);

        loading_page_login = (RelativeLayout) findViewById(R.id.rl_loading);

        input_view1.setTxt1("收货地区");
        input_view1.setOnClickListener(this);
        shop_detail_next.setOnClickListener(this);

        // Runs after the EditTexts are bound, because it sets hints on them.
        setEditTextHintTextSize();
    }

    /**
     * Wraps each hint in a span covering the whole string, so the hint text draws at 14 (the true
     * flag means dip) whatever size the typed text uses.
     */
    private void setEditTextHintTextSize() {
        SpannableString v1 = new SpannableString("请输入收货人姓名");
        v1.setSpan(new AbsoluteSizeSpan(14, true), 0, v1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    //第一个参数是字体大小
        input_view_et.setHint(new SpannedString(v1));

        SpannableString v2 = new SpannableString("请输入您的电话");
        v2.setSpan(new AbsoluteSizeSpan(14, true), 0, v2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        input_phone_et.setHint(new SpannedString(v2));

        SpannableString v3 = new SpannableString("请输入详细地址，至少5个字");
        v3.setSpan(new AbsoluteSizeSpan(14, true), 0, v3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    //第一个参数是字体大小
        input_detail_addr_et.setHint(new SpannedString(v3));

    }

    @Override
    public void dealLogicAfterInitView() {
        LogUtil.show(" -----------MyShopActivity-------  0 " + from + " 2");
        // Only edit mode with a non-empty id loads the saved shop; otherwise the fields start
        // empty and the region ids stay null until a region is picked.
        if (from == 2 && !TextUtils.isEmpty(friostId)) {
            initData();
        }
    }

    // 获取用户的花店信息
    protected void initData() {
        // The loading overlay is hidden again in both the failure and the response callback.
        loading_page_login.setVisibility(View.VISIBLE);
        Http.getMyShopInfo(HttpCoreUrl.get_MyShop_info, friostId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks on a worker thread, so every view change is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_login.setVisibility(View.GONE);
                        LogUtil.i(" 获取花店信息 失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread, since string() does I/O and the body
                // can be consumed only once.
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 获取花店信息    " + json);
                        loading_page_login.setVisibility(View.GONE);

                        // Without a successful result or a non-empty list there is nothing to
                        // edit, so the screen toasts and closes.
                        if (IsSuccess.isSuccess(json, MyShopActivity.this)) {
                            myShopBean = gson.fromJson(json, MyShopBean.class);

                            MyShopBean.DataBean dataBean = myShopBean.getData();
                            if (dataBean != null && dataBean.getJsonList().size() > 0) {
                                // Only the first entry of the list fills the form.
                                parserData(dataBean.getJsonList().get(0));
                            } else {
                                Toast.makeText(MyShopActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(MyShopActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Region names and ids shared by both save paths; filled by parserData or by the region
     * picker, sent in requests and persisted on success.
     */
    MyShopBean myShopBean;
    String provincesName;
    String cityName;
    String regionsName;

    String provincesId;
    String cityId;
    String regionsId;

    // 解析数据
    protected void parserData(MyShopBean.DataBean.JsonListBean jsonBean) {
        String name = jsonBean.getFloristName();
        input_view_et.setText(name);

        // Joins the three names with hyphens, e.g. "A", "B", "C" gives "A-B-C"; a non-empty value
        // here also passes the region check when saving without picking again.
        String addrContent = jsonBean.getProvinceName() + "-" + jsonBean.getCityName() + "-" + jsonBean.getRegionName();
        input_view1.setTxt2(addrContent);

        String detailAddr = jsonBean.getAddress();

        input_detail_addr_et.setText(detailAddr);

        provincesName = jsonBean.getProvinceName();
        cityName = jsonBean.getCityName();
        regionsName = jsonBean.getRegionName();

        // Ids are turned into strings by concatenation, e.g. 110000 becomes "110000", matching the
        // String ids the picker returns.
        provincesId = jsonBean.getProvinceId() + "";
        cityId = jsonBean.getCityId() + "";
        regionsId = jsonBean.getRegionId() + "";

        String phone = jsonBean.getPhone();
        input_phone_et.setText(phone);
    }

    /**
     * Parsed save response; on the create path its floristId feeds isSuccess.
     */
    SaveMyShopBean saveMyShopBean;

    PopOfHintDialog dialog;

    /**
     * Shop id from the save response as a string, set in isSuccess and passed on by ToNextPage.
     */
    private String floristIdByNet;    // 店铺 id

    // 提交店铺信息
    private void comitShopInfo() {

        String shopName = input_view_et.getText().toString().trim();
        String detailAddr = input_detail_addr_et.getText().toString().trim();
        String phone = input_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            Toast.makeText(this, "请输入花店名字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "请确认您的电话", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(detailAddr)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the displayed region text is checked; the region id fields are not checked
        // separately.
        if (TextUtils.isEmpty(input_view1.getTxt2())) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String address = input_detail_addr_et.getText().toString().trim();
        // length() counts UTF-16 units, so each Chinese character counts as one; "abcd" is
        // rejected and a five-character address passes.
        if (address.length() < 5) {
            Toast.makeText(this, "详细地址不能少于5个字", Toast.LENGTH_SHORT).show();

            return;
        }

        LogUtil.show(shopName + " " + address + " " + provincesId + " " + cityId + " " + regionsId + " " + phone);

        loading_page_login.setVisibility(View.VISIBLE);
        // from 为 2是编辑店铺   901是注册店铺
        // 如果是注册的话，id就为0
        // name 花店名字
        // departmentId 省
        // cityId 市
        // regionId 县
        // shopAddress  详细地址
        // shopPhone 联系电话
        String ID;
        // Registration (901) always sends "0"; other modes send the loaded id, or "0" when none
        // was passed.
        if (from == 901) {
            ID = "0";
        } else {        // 编辑店铺
            ID = friostId;
            if (ID == null) {
                ID = "0";
            }
        }

        LogUtil.i(" from ==========  " + from);
        LogUtil.i(" id ==========  " + ID);
        LogUtil.i(" name ==========  " + shopName);
        LogUtil.i(" departmentId ==========  " + provincesId);
        LogUtil.i(" cityId ==========  " + cityId);
        LogUtil.i(" regionId ==========  " + regionsId);
        LogUtil.i(" address ==========  " + address);
        LogUtil.i(" shopPhone ==============  " + phone);

        loading_page_login.setVisibility(View.VISIBLE);
        Http.putMyShopInfo(HttpCoreUrl.put_My_Shop_info, ID, shopName, provincesId, cityId, regionsId, address, phone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 保存花店信息 失败 ");
                        loading_page_login.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_login.setVisibility(View.GONE);
                        LogUtil.i(" json === 保存花店信息    " + json);

                        // On failure only the overlay is hidden; on success the region name,
                        // region id and province id are stored along with the flag that a shop
                        // exists.
                        if (IsSuccess.isSuccess(json, MyShopActivity.this)) {
                            saveMyShopBean = gson.fromJson(json, SaveMyShopBean.class);
                            SharedPrefHelper.getInstance().setSelectPosition(regionsName);
                            SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");
                            SharedPrefHelper.getInstance().setProvinceId(provincesId);
                            SharedPrefHelper.getInstance().setHaveFloristShop(true);
                            // Mode 2 returns result 2020 with success=true to the caller; 176 just
                            // closes; any other value, including -1 and 901, opens the follow-up
                            // dialog with the new shop id.
                            if (from == 2) {
                                Intent intent = new Intent();
                                intent.putExtra("success", true);
                                setResult(2020, intent);
                                Toast.makeText(MyShopActivity.this, "修改完成", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (from == 176) {
                                finish();
                            } else {
                                isSuccess(saveMyShopBean.getData().getFloristId());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps the returned id for ToNextPage and offers two choices: confirm goes to ToNextPage,
     * cancel goes to toSomeWhere.
     */
    protected void isSuccess(long floristId) {
        floristIdByNet = String.valueOf(floristId);

        dialog = PopOfHintDialog.newInstance(MyShopActivity.this, "完善您的个人信息", "保障您的账户安全", "现在完善", "我先逛逛");
        dialog.show(getFragmentManager(), "MY_SHOP");
        dialog.setPopDialogItemClick(new PopOfHintDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                dialog.dismiss();
                ToNextPage();
            }

            @Override
            public void onCancleItemClick() {
                dialog.dismiss();
                toSomeWhere();
            }
        });

    }

    /**
     * Hands the new shop id as a String together with the current mode to ShopTableActivity, then
     * closes this screen so back does not return here.
     */
    protected void ToNextPage() {
        LogUtil.i(" ==================== floristIdByNet = " + floristIdByNet);
        Intent intent = new Intent(MyShopActivity.this, ShopTableActivity.class);
        intent.putExtra("floristId", floristIdByNet);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickEvent(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.title_back:
                quitPager();
                break;
            case R.id.shop_detail_next:
                UmengStatistics.statistics2(mContext, "EID_Mine_AddressChangeCount");
                // Edit mode uses the update-address endpoint; every other mode goes through toSave
                // to comitShopInfo.
                if (from == 2) {
                    toChangeShopAddress();

                } else {
                    toSave();
                }
                break;
            case R.id.input_view1:
                clickPos = 1;
                // Remembers the current region text so onActivityResult can restore it if the
                // picker returns no "SELECT_POS".
                curContent = input_view1.getTxt2();
                intent = new Intent(MyShopActivity.this, PositionSelectActivity.class);
                intent.putExtra("pos_select_from", 3);
                // Request code 1001; onActivityResult matches on the result code 1001, not on this
                // request code.
                startActivityForResult(intent, 1001);
                UmengStatistics.statistics2(mContext, "EID_Mine_AreaChangeCount");
                break;
        }
    }


    // 编辑花店
    private void toChangeShopAddress() {

        String shopName = input_view_et.getText().toString().trim();
        String detailAddr = input_detail_addr_et.getText().toString().trim();
        String phone = input_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            Toast.makeText(this, "请输入花店名字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "请确认您的电话", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(detailAddr)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(input_view1.getTxt2())) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String address = input_detail_addr_et.getText().toString().trim();
        if (address.length() < 5) {
            Toast.makeText(this, "详细地址不能少于5个字", Toast.LENGTH_SHORT).show();

            return;
        }


        String ID;
        if (from == 901) {
            ID = "0";
        } else {        // 编辑店铺
            ID = friostId;
            if (ID == null) {
                ID = "0";
            }
        }
        LogUtil.i(" ----------------------  id = " + ID);
        loading_page_login.setVisibility(View.VISIBLE);
        Http.Change_MYSHOP_ADDRESS(HttpCoreUrl.UPDATE_SHOP_ADDRESS, ID, shopName, provincesId, cityId, regionsId, address, phone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 改变花店信息 失败 ");
                        loading_page_login.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_login.setVisibility(View.GONE);
                        LogUtil.i(" json === 改变花店信息    " + json);

                        if (IsSuccess.isSuccess(json, MyShopActivity.this)) {
                            saveMyShopBean = gson.fromJson(json, SaveMyShopBean.class);
                            SharedPrefHelper.getInstance().setSelectPosition(regionsName);
                            SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");
                            SharedPrefHelper.getInstance().setProvinceId("" + provincesId);
                            SharedPrefHelper.getInstance().setHaveFloristShop(true);
                            if (from == 2) {
                                Intent intent = new Intent();
                                intent.putExtra("success", true);
                                setResult(2020, intent);
                                finish();
                            }
                        }
                    }
                });
            }
        });


    }


    /**
     * Goes through ConfigToSave to comitShopInfo with no added logic.
     */
    private void toSave() {
        ConfigToSave();
    }

    /**
     * Registration opens MainActivity before finishing; every other mode just finishes.
     */
    protected void toSomeWhere() {
        if (from == 901) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (from == -1) {
            finish();
        } else {
            finish();
        }
    }

    protected void ConfigToSave() {
        comitShopInfo();
    }


    private String curContent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            if (data != null) {
                String sPos = data.getStringExtra("SELECT_POS");
                // The ids and region name are taken from the extras as they are; only the display
                // text falls back to curContent.
                provincesId = data.getStringExtra("PROVINCESID");
                cityId = data.getStringExtra("CITYID");
                regionsId = data.getStringExtra("REGIONSID");
                regionsName = data.getStringExtra("SELECT_POS3");
                LogUtil.i(" ------------ provincesId " + provincesId);
                LogUtil.i(" ------------ cityId " + cityId);
                LogUtil.i(" ------------ regionsId " + regionsId);
                LogUtil.i(" ------------ regionsName " + regionsName);

                LogUtil.i(" ------------ sPos " + sPos);
                if (sPos == null) {
                    sPos = curContent;
                }
                LogUtil.show("  选择 返回的 地址是  " + sPos);
                // Only a tap on the region row (clickPos 1) updates its text; the other branch
                // changes nothing.
                if (1 == clickPos) {
                    input_view1.setTxt2(sPos);
                } else {
                    int pos = clickPos;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //捕获返回键
            quitPager();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors toSomeWhere: registration leads to MainActivity, and all other modes just close.
     */
    private void quitPager() {
        if (from == 901) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (from == -1) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng times each visible period of this page.
        MobclickAgent.onPageStart("MyShopActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyShopActivity");
    }
}
