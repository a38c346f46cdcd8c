/*
 * Android screen where a florist picks shop tags: one area from a fixed list of nine, plus three
 * on/off marks kept in isNetFlower, isLocatFlower and isNetShop. The "from" extra sets the flow.
 * With 901 (onboarding) nothing is loaded, the title button reads "下一步" and a skip link is shown.
 * With any other value the saved tags are fetched for floristId and drawn into the header
 * checkboxes and list selection. Pressing the right title button posts all four values through
 * Http.saveShopTable. On success, saveNextOrFinish opens RealCheckActivity, simply closes, or
 * returns the values to the caller, depending on "from".
 */
package com.renrenex.florist.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.adapter.ShopTableAreaAdapter;
import com.renrenex.florist.logininfo.bean.MyShopBean;
import com.renrenex.florist.mine.bean.SaveShopTagBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 店铺标签
 */
public class ShopTableActivity extends BaseActivity {


    /**
     * Entry-flow code read from the intent (default 0); 2, 176 and 901 change where floristId
     * comes from, which views show and what happens after saving.
     */
    private int from;
    /**
     * Id sent to both the load and save requests; when it is empty, the saved tags are not loaded.
     */
    private String floristId;
    private RelativeLayout shoptable_left_shop;
    private RelativeLayout shoptable_title_rl;
    private TextView shoptable_txt;
    private RelativeLayout shoptable_right_next;
    private TextView shoptable_right_txt;
    private ListView mListView;
    private ShopTableAreaAdapter adapter;
    private SaveShopTagBean saveShopTagBean;
    private RelativeLayout check_loading;
    private TextView shop_table_goto;
    /**
     * Area labels whose list index equals the adapter row index, so a row position from a click or
     * from parserData maps straight to its label.
     */
    private List<String> data;
    View headerView;
    private RelativeLayout shop_table_check_intshop;
    private ImageView netcheck_flower_check;
    private TextView netcheck_flower_txt;
    private RelativeLayout we_s_flower_rl;
    private RelativeLayout other_s_flower_rl;
    private TextView we_s_flower;
    private TextView other_s_flower;
    private ImageView we_s_flower_check;
    private ImageView other_s_flower_check;
    /**
     * These four flags are the single source of truth for the checkmarks and the selection; toNext
     * turns them into request values, so each UI change must update them.
     */
    private boolean isNetShop = false;
    private boolean isSelectArea = false;
    private boolean isNetFlower = false;
    private boolean isLocatFlower = false;
    /**
     * Chosen area label; it may still hold a server value that matched no row, because parserData
     * assigns it before checking the list.
     */
    private String selectArea;
    MyShopBean myShopBean;
    private Context mContext = this;
    boolean importFlower = false;
    boolean domesticFlower = false;
    boolean onlineShop = false;
    String periphery = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shop_table);
        // Clear the selection state each time the layout is set, so nothing from an earlier
        // instance carries into a fresh load.
        isSelectArea = false;
        selectArea = "";
        isNetShop = false;
        isNetFlower = false;
        isLocatFlower = false;
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        floristId = intent.getStringExtra("floristId");
        from = intent.getIntExtra("from", 0);

        LogUtil.i("from == " + from + " floristId = " + floristId);

        // Default id comes from "floristId"; flow 2 replaces it with the "toMine_florist_id" extra
        // and flow 176 with the id stored in SharedPrefHelper.
        if (from == 2) {
            floristId = intent.getStringExtra("toMine_florist_id");
        } else if (from == 176) {
            floristId = SharedPrefHelper.getInstance().getFloristId();
        }

        LogUtil.i(" ------------------------------  floristId = " + floristId);

        // Title views are bound here, before initView, so the button label can already depend on
        // "from".
        initTitle();
    }

    private void initTitle() {
        shoptable_left_shop = (RelativeLayout) findViewById(R.id.shoptable_left_shop);
        shoptable_title_rl = (RelativeLayout) findViewById(R.id.shoptable_title_rl);
        shoptable_txt = (TextView) findViewById(R.id.shoptable_txt);
        shoptable_right_next = (RelativeLayout) findViewById(R.id.shoptable_right_next);
        shoptable_right_txt = (TextView) findViewById(R.id.shoptable_right_txt);

        shoptable_txt.setText("店铺标签");

        // Only the onboarding flow (901) labels the button as a next step; all other flows label
        // it as finishing.
        if (from == 901) {
            shoptable_right_txt.setText("下一步");
        } else {
            shoptable_right_txt.setText("完成");
        }

        shoptable_left_shop.setOnClickListener(this);
        shoptable_right_next.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The three checkbox rows live in a header view that scrolls with the area list rather
        // than in the activity layout.
        headerView = View.inflate(this, R.layout.header_shop_table, null);
        other_s_flower_rl = (RelativeLayout) headerView.findViewById(R.id.other_s_flower_rl);
        we_s_flower_rl = (RelativeLayout) headerView.findViewById(R.id.we_s_flower_rl);
        other_s_flower_check = (ImageView) headerView.findViewById(R.id.other_s_flower_check);
        we_s_flower_check = (ImageView) headerView.findViewById(R.id.we_s_flower_check);
        we_s_flower = (TextView) headerView.findViewById(R.id.we_s_flower);
        other_s_flower = (TextView) headerView.findViewById(R.id.other_s_flower);
        shop_table_check_intshop = (RelativeLayout) headerView.findViewById(R.id.shop_table_check_intshop);
        netcheck_flower_check = (ImageView) headerView.findViewById(R.id.netcheck_flower_check);
        netcheck_flower_txt = (TextView) headerView.findViewById(R.id.netcheck_flower_txt);
        check_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        mListView = (ListView) findViewById(R.id.shop_table_lv);
        shop_table_goto = (TextView) findViewById(R.id.shop_table_goto);
        shop_table_check_intshop.setOnClickListener(this);
        other_s_flower_rl.setOnClickListener(this);
        we_s_flower_rl.setOnClickListener(this);
        shop_table_goto.setOnClickListener(this);

        // The skip link appears only in onboarding and leads to intoMainActivity without saving.
        if (from == 901) {
            shop_table_goto.setVisibility(View.VISIBLE);
        } else {
            shop_table_goto.setVisibility(View.GONE);
        }

        // The header is attached here, before initAreaData sets the adapter, which older ListView
        // versions require.
        mListView.addHeaderView(headerView);
    }


    @Override
    public void dealLogicAfterInitView() {
        // The area list and adapter must exist before initData, because parserData indexes both
        // when the response arrives.
        initAreaData();
        // Onboarding starts from blank tags, so no request is made; other flows load only when an
        // id is known.
        if (from != 901) {
            if (!TextUtils.isEmpty(floristId)) {
                initData();
            }
        }
    }

    /**
     * Fetches saved tags while the loading overlay shows; OkHttp calls back on a worker thread, so
     * each branch hops to the UI thread before touching views.
     */
    protected void initData() {
        check_loading.setVisibility(View.VISIBLE);
        Http.getShopTable(HttpCoreUrl.get_Shop_table, floristId, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 获取店铺标签 失败 ");
                        check_loading.setVisibility(View.GONE);
                        Toast.makeText(ShopTableActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, because string() blocks on I/O and must
                // not run on the main thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 获取店铺标签    " + json);
                        check_loading.setVisibility(View.GONE);

                        // Only a successful reply is parsed, and only the first entry of its list
                        // is applied to the screen.
                        if (IsSuccess.isSuccess(json, ShopTableActivity.this)) {
                            myShopBean = gson.fromJson(json, MyShopBean.class);
                            MyShopBean.DataBean data = myShopBean.getData();
                            if (data != null && data.getJsonList().size() > 0) {
                                parserData(data.getJsonList().get(0));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Converts the server's integer flags to booleans: 0 means unchecked, any other value means
     * checked. For example, importFlowers 1, domesticFlowers 0 and onlineShop 1 leave the imported
     * row and the online-shop row checked.
     */
    protected void parserData(MyShopBean.DataBean.JsonListBean jsonListBean) {

        int importFlowers = jsonListBean.getImportFlowers();
        if (importFlowers == 0) {
            isNetFlower = false;
        } else {
            isNetFlower = true;
        }
        int domesticFlowers = jsonListBean.getDomesticFlowers();
        if (domesticFlowers == 0) {
            isLocatFlower = false;
        } else {
            isLocatFlower = true;
        }
        int onlineShop = jsonListBean.getOnlineShop();
        if (onlineShop == 0) {
            isNetShop = false;
        } else {
            isNetShop = true;
        }

        selectArea = jsonListBean.getPeriphery();

        // Redraw from the newly set flags; the setInit variants only draw and never flip a flag.
        setInitFlowerTypeSelectState(1);
        setInitFlowerTypeSelectState(2);
        setInitNetShopState();

        LogUtil.i(" -------------------------  isNetFlower " + isNetFlower);
        LogUtil.i(" -------------------------  isLocatFlower " + isLocatFlower);
        LogUtil.i(" -------------------------  isNetShop " + isNetShop);
        LogUtil.i(" -------------------------  selectArea " + selectArea);

        // Linear match of the saved periphery against the nine labels. A hit highlights that row
        // and marks an area as chosen. A miss leaves no row selected but keeps the server string
        // in selectArea, which is then sent back unchanged on save.
        if (null != selectArea) {
            for (int i = 0; i < data.size(); i++) {
                if (selectArea.equals(data.get(i))) {
                    adapter.setSelectItem(i);
                    isSelectArea = true;
                    selectArea = data.get(i);
                    break;
                }
            }
        }

    }

    /**
     * Draws the online-shop checkbox for the current isNetShop value without toggling it; used
     * after loading, unlike setNetShopState, which handles taps.
     */
    @SuppressLint("NewApi")
    private void setInitNetShopState() {
        if (isNetShop) {
            Drawable netcheck_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_checked_shop);
            int netcheck_flower_txtColor = ContextCompat.getColor(this, R.color.black);

            netcheck_flower_check.setBackground(netcheck_flower_checkDrawable);
            netcheck_flower_txt.setTextColor(netcheck_flower_txtColor);
            isNetShop = true;
        } else {
            Drawable netcheck_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_check_shop);
            int netcheck_flower_txtColor = ContextCompat.getColor(this, R.color.home_page_bottom_nomal);

            netcheck_flower_check.setBackground(netcheck_flower_checkDrawable);
            netcheck_flower_txt.setTextColor(netcheck_flower_txtColor);
            isNetShop = false;
        }
    }

    @SuppressLint("NewApi")
    private void setInitFlowerTypeSelectState(int isFusingleType) {
        if (isFusingleType == 1) {
            if (isNetFlower) {
                Drawable other_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_checked_shop);
                int other_s_flower_txtColor = ContextCompat.getColor(this, R.color.black);

                other_s_flower_check.setBackground(other_s_flower_checkDrawable);
                other_s_flower.setTextColor(other_s_flower_txtColor);

            } else {
                Drawable other_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_check_shop);
                int other_s_flower_txtColor = ContextCompat.getColor(this, R.color.home_page_bottom_nomal);

                other_s_flower_check.setBackground(other_s_flower_checkDrawable);
                other_s_flower.setTextColor(other_s_flower_txtColor);
            }
        } else if (isFusingleType == 2) {
            if (isLocatFlower) {
                Drawable we_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_checked_shop);
                int we_s_flower_txtColor = ContextCompat.getColor(this, R.color.black);

                we_s_flower_check.setBackground(we_s_flower_checkDrawable);
                we_s_flower.setTextColor(we_s_flower_txtColor);

            } else {
                Drawable we_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_check_shop);
                int we_s_flower_txtColor = ContextCompat.getColor(this, R.color.home_page_bottom_nomal);

                we_s_flower_check.setBackground(we_s_flower_checkDrawable);
                we_s_flower.setTextColor(we_s_flower_txtColor);
            }
        }
    }

    /**
     * Builds the fixed area choices; their order defines the row indexes used by setSelectItem and
     * by the match in parserData.
     */
    private void initAreaData() {
        data = new ArrayList<>();
        data.add("写字楼");
        data.add("医院周边");
        data.add("住区街道");
        data.add("超市/咖啡厅/餐厅内");
        data.add("花艺培训学校");
        data.add("网店/工作室");
        data.add("花市");
        data.add("婚庆公司");
        data.add("殡葬业");

        adapter = new ShopTableAreaAdapter(this, data);
        mListView.setAdapter(adapter);
        // A row tap moves the single highlight to that row and records its label, replacing any
        // earlier choice.
        adapter.setOnItemClickListener(new ShopTableAreaAdapter.adOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                adapter.setSelectItem(pos);
                isSelectArea = true;
                selectArea = data.get(pos);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onClickEvent(View v) {
        // Routes taps on the title buttons, the skip link and the three header rows; all were
        // registered with this activity as listener in initTitle and initView.
        switch (v.getId()) {
            case R.id.shoptable_left_shop://返回
                toBack();
                break;
            case R.id.shoptable_right_next://下一步
                toNext();
                break;
            case R.id.shop_table_goto:
                intoMainActivity();
                break;

            case R.id.other_s_flower_rl:
                setFlowerTypeSelectState(1);
                break;

            case R.id.we_s_flower_rl:
                setFlowerTypeSelectState(2);
                break;
            case R.id.shop_table_check_intshop://网店
                setNetShopState();
                break;
        }
    }

    /**
     * Toggle for the online-shop row: draws the opposite of the current state, then stores it, so
     * each tap flips both the icon and isNetShop.
     */
    @SuppressLint("NewApi")
    private void setNetShopState() {
        if (!isNetShop) {
            Drawable netcheck_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_checked_shop);
            int netcheck_flower_txtColor = ContextCompat.getColor(this, R.color.black);

            netcheck_flower_check.setBackground(netcheck_flower_checkDrawable);
            netcheck_flower_txt.setTextColor(netcheck_flower_txtColor);
            isNetShop = true;
        } else {
            Drawable netcheck_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_check_shop);
            int netcheck_flower_txtColor = ContextCompat.getColor(this, R.color.home_page_bottom_nomal);

            netcheck_flower_check.setBackground(netcheck_flower_checkDrawable);
            netcheck_flower_txt.setTextColor(netcheck_flower_txtColor);
            isNetShop = false;
        }
    }

    /**
     * Tap toggle for the two flower rows: draws the inverse of the current flag, then flips that
     * flag after the branch, keeping the drawing and the flag in step.
     */
    @SuppressLint("NewApi")
    private void setFlowerTypeSelectState(int isFusingleType) {
        if (isFusingleType == 1) {
            if (isNetFlower) {
                int other_s_flower_txtColor = ContextCompat.getColor(this, R.color.home_page_bottom_nomal);
                Drawable other_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_check_shop);

                other_s_flower_check.setBackground(other_s_flower_checkDrawable);
                other_s_flower.setTextColor(other_s_flower_txtColor);

            } else {
                Drawable other_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_checked_shop);
                int other_s_flower_txtColor = ContextCompat.getColor(this, R.color.black);

                other_s_flower_check.setBackground(other_s_flower_checkDrawable);
                other_s_flower.setTextColor(other_s_flower_txtColor);
            }
            isNetFlower = !isNetFlower;
        } else if (isFusingleType == 2) {
            if (isLocatFlower) {
                Drawable we_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_check_shop);
                int we_s_flower_txtColor = ContextCompat.getColor(this, R.color.home_page_bottom_nomal);

                we_s_flower_check.setBackground(we_s_flower_checkDrawable);
                we_s_flower.setTextColor(we_s_flower_txtColor);

            } else {
                Drawable we_s_flower_checkDrawable = ContextCompat.getDrawable(this, R.drawable.icon_checked_shop);
                int we_s_flower_txtColor = ContextCompat.getColor(this, R.color.black);
                we_s_flower_check.setBackground(we_s_flower_checkDrawable);
                we_s_flower.setTextColor(we_s_flower_txtColor);
            }
            isLocatFlower = !isLocatFlower;
        }
    }

    private void toBack() {
        quitPager();
    }

    /**
     * Kept as fields rather than locals because saveNextOrFinish reads them later, inside the
     * asynchronous save callback, to build the result intent.
     */
    int iNetShop, iNetFlower, iLocationFlower;

    /**
     * Saves the current choices: normalizes the area, converts the flags to 0/1, shows the overlay
     * and posts the request; nothing is checked for having been chosen first.
     */
    private void toNext() {

        LogUtil.i(" isNetShop = " + isNetShop + " isNetFlower " + isNetFlower + "  isLocatFlower " + isLocatFlower + " selectArea " + selectArea);

        // A null area becomes an empty string, so the request never carries null.
        if (TextUtils.isEmpty(selectArea)) {
            selectArea = "";
        }
        check_loading.setVisibility(View.VISIBLE);
        // Booleans go back to the same 0/1 integers that parserData reads, e.g. isNetShop true
        // becomes 1, sent as the string "1".
        if (isNetShop) {
            iNetShop = 1;
        } else {
            iNetShop = 0;
        }
        if (isNetFlower) {
            iNetFlower = 1;
        } else {
            iNetFlower = 0;
        }
        if (isLocatFlower) {
            iLocationFlower = 1;
        } else {
            iLocationFlower = 0;
        }

        LogUtil.show(floristId + " selectArea = " + selectArea + " " + iNetFlower + "  " + iLocationFlower + " " + iNetShop);

        Http.saveShopTable(HttpCoreUrl.save_Shop_table, floristId, selectArea, "" + iNetFlower, "" + iLocationFlower, "" + iNetShop, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        check_loading.setVisibility(View.GONE);
                        LogUtil.i(" 保存店铺标签 失败 ");
                        Toast.makeText(ShopTableActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        check_loading.setVisibility(View.GONE);
                        LogUtil.i(" json === 保存店铺标签    " + json);
                        // Only a reply accepted by IsSuccess advances the flow and records the
                        // statistics event; on failure the user stays on the screen with their
                        // choices intact.
                        if (IsSuccess.isSuccess(json, ShopTableActivity.this)) {
                            saveNextOrFinish();
                            UmengStatistics.statistics2(mContext, "EID_PersonInfo_ShopTagFixCount");
                        }
                    }
                });
            }
        });
    }

    /**
     * After a successful save, 901 continues onboarding to RealCheckActivity with the same flow
     * code, 176 just closes, and every other flow returns the saved values to the caller.
     */
    private void saveNextOrFinish() {
        if (from == 901) {

            Intent intent = new Intent(this, RealCheckActivity.class);
            if (from == 901) {
                intent.putExtra("from", 901);
            }
            startActivity(intent);
            finish();

        } else if (from == 176) {
            finish();
        } else {

            Intent intent = new Intent();

            intent.putExtra("iNetShop", iNetShop);
            intent.putExtra("iNetFlower", iNetFlower);
            intent.putExtra("iLocationFlower", iLocationFlower);
            intent.putExtra("selectArea", selectArea);

            // Result code 2001 carries the three 0/1 flags and the area label under these keys for
            // the calling screen to read.
            setResult(2001, intent);
            finish();
        }
    }


    /**
     * Skip path from onboarding: opens the main screen and closes this one without saving the
     * tags.
     */
    protected void intoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Back is consumed here and finishes without calling setResult, so a caller waiting for 2001
     * gets no tag data.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitPager();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The left title button and the hardware back key both close the screen this way, without
     * saving.
     */
    private void quitPager() {
        finish();
    }
}
