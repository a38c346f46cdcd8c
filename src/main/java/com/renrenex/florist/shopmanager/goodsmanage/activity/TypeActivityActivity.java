/*
 * Lets the user tick any number of goods categories fetched from the server and hands the picks
 * back to the calling screen. onCreate binds the toolbar and list views, then getData requests the
 * categories for the stored user id; both OkHttp callbacks switch to the UI thread before touching
 * views. Each row tap toggles that row's check through CategaryAdapter.changeState and adds or
 * removes the row's id and name in two comma-terminated strings. Confirm trims the final comma and
 * returns both strings as extras with RESULT_OK, while back only finishes.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.CategaryAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.bean.CategaryBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分类页面
 */

public class TypeActivityActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext = this;
    private Toolbar mToolbar;
    private LinearLayout mLlBack;
    private TextView mTitle;
    private TextView mConfirm;//确定
    private ListView mXListView;
    private RelativeLayout mRlPerch;
    private RelativeLayout mRlLoading;
    private String mUserId;
    /**
     * Comma-terminated list of chosen category ids, e.g. "12,5,"; every entry keeps its own
     * trailing comma so removeEntry can match whole entries. Empty means nothing is picked.
     */
    private String categaryId = "";
    /**
     * Chosen category names in the same format as categaryId, appended and removed on the same
     * taps.
     */
    private String categaryName = "";
    /**
     * Parsed response; the click listener looks rows up here by list position, which lines up with
     * the adapter because the adapter is built from this same data list.
     */
    private CategaryBean mCategaryBean;
    private CategaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_selling);
        initFindView();
        getData();
    }

    private void initFindView() {
        mToolbar = findViewById(R.id.toolbar_main);
        mLlBack = findViewById(R.id.toolbar_back);
        mTitle = findViewById(R.id.toolbar_title);
        mConfirm = findViewById(R.id.toolbar_right);
        mXListView = findViewById(R.id.fragment_lv);
        mRlPerch = findViewById(R.id.shop_perch_rl);
        mRlLoading = findViewById(R.id.rl_loading);
        mToolbar.setVisibility(View.VISIBLE);
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setText("确定");
        mTitle.setText("分类");
        mConfirm.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
    }

    /**
     * The loading overlay shown here is hidden again on both failure and response.
     */
    private void getData() {
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mRlLoading.setVisibility(View.VISIBLE);
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Goods_Type, mUserId,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                                mRlLoading.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on OkHttp's background thread, before switching to the
                        // UI thread, so the network read stays off the main thread.
                        final String responseString = response.body().string();
                        LogUtil.i("categary_json" + responseString);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRlLoading.setVisibility(View.GONE);
                                // Only a response accepted by IsSuccess is parsed; any other gets
                                // the failure toast and leaves the list and placeholder as they
                                // were.
                                if (IsSuccess.isSuccess(responseString, TypeActivityActivity.this)) {
                                    Gson gson = new Gson();
                                    mCategaryBean = gson.fromJson(responseString, CategaryBean.class);
                                    if (mCategaryBean.getData() != null
                                            && mCategaryBean.getData().size() > 0) {
                                        mRlPerch.setVisibility(View.GONE);
                                        mXListView.setVisibility(View.VISIBLE);
                                        mAdapter = new CategaryAdapter(mContext, mCategaryBean.getData());
                                        mXListView.setAdapter(mAdapter);
                                        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // changeState only marks the row and calls
                                                // notifyDataSetChanged, which schedules a redraw;
                                                // the adapter flips isEnable during that redraw, so
                                                // the check below still sees the state from before
                                                // this tap. False means the row is being ticked, so
                                                // its entry is appended; true means it is being
                                                // unticked, so its entry is removed.
                                                mAdapter.changeState(position);
                                                if (!(mCategaryBean.getData().get(position).isEnable())) {
                                                    categaryId += mCategaryBean.getData().get(position).getCategoryId() + ",";
                                                    categaryName += mCategaryBean.getData().get(position).getCategoryName() + ",";
                                                } else {
                                                    // The keys include the trailing comma, e.g. id 5
                                                    // becomes "5,", matching how entries were appended.
                                                    String categaryIdtmp = mCategaryBean.getData().get(position).getCategoryId() + ",";
                                                    String categaryNametmp = mCategaryBean.getData().get(position).getCategoryName() + ",";
                                                    categaryId = removeEntry(categaryId, categaryIdtmp);
                                                    categaryName = removeEntry(categaryName, categaryNametmp);
                                                    LogUtil.i("categaryId3=======" + categaryId);
                                                }
                                            }
                                        });
                                    } else {
                                        mRlPerch.setVisibility(View.VISIBLE);
                                        mXListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Removes the first whole entry (text ending with a comma) from a comma-terminated list.
     */
    private static String removeEntry(String list, String entry) {
        // Prefixing a comma lets every entry, the first included, be matched as ",entry", so one
        // id cannot match the tail of another. With list "15,5," and entry "5,": padded is
        // ",15,5,", the match starts at index 3, joining ",15" with "," gives ",15,", and dropping
        // the leading comma returns "15,". Without the prefix, "5," would match inside "15,". An
        // entry that is not found leaves the list unchanged.
        String padded = "," + list;
        int index = padded.indexOf("," + entry);
        if (index < 0) {
            return list;
        }
        return (padded.substring(0, index) + padded.substring(index + entry.length())).substring(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // 去掉末尾的逗号
                if (categaryId.length() > 0) {
                    categaryId = categaryId.substring(0, categaryId.length() - 1);
                }
                if (categaryName.length() > 0) {
                    categaryName = categaryName.substring(0, categaryName.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("categaryId", categaryId);
                intent.putExtra("categaryName", categaryName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
