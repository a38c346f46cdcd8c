/*
 * Shows the customer-service and help screen: it fetches a help list from the server, shows one of
 * two question tabs in a ListView, and offers online chat and a phone hotline. initData fires the
 * request and, on the UI thread, parses the reply into helpBean and shows tab 0. The two tab
 * headers later reuse that stored helpBean through paserData without a new request. Tapping a
 * question opens HelpDetailActivity with its title and URL. The chat and phone buttons first check
 * a runtime permission on API 23 and up, and onRequestPermissionsResult resumes the same action,
 * ImUtils.init or getPhoneNumber, once it is granted.
 */
package com.renrenex.florist.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.imkfsdk.SalePhoneNumberBean;
import com.renrenex.florist.imkfsdk.chat.LoadingFragmentDialog;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.mine.adapter.HelpHorizontalAdapter;
import com.renrenex.florist.mine.adapter.ShoppingHelpAdapter;
import com.renrenex.florist.mine.bean.ShoppingHelpBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShoppingHelpActivity extends BaseActivity implements View.OnClickListener {
    private ListView shopping_help_lv;
    private RelativeLayout.LayoutParams xlparams;
    private RecyclerView shopping_help_horizontal;
    private ShoppingHelpAdapter adapter;
    private HelpHorizontalAdapter horizontalAdapter;
    /**
     * Question list of the tab shown now; the row click listener reads it by position, so it must
     * be the list the current adapter was built from.
     */
    List<ShoppingHelpBean.DataBean.HelpListBean.AppHelpBean> appHelp;
    private RelativeLayout loading_page_;
    private RelativeLayout title_back;
    private TextView title_txt;
    private LinearLayout mine_faver_im_layout, mine_faver_phone_layout;
    private LinearLayout mLlCommonQue, mLlAfterSaleQue;//常见问题、售后问题
    private TextView mTvCommonQue, mTvAfterSaleQue;//常见问题、售后问题
    private View mViewCommonQue, mViewAfterSaleQue;//常见问题、售后问题
    /**
     * Parsed help reply; null until the first successful response, and the tab clicks do nothing
     * while it is null.
     */
    ShoppingHelpBean helpBean;
    private Object phoneNumber;
    /**
     * Created anew on each phone-number request and dismissed from either callback.
     */
    LoadingFragmentDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_help;
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        xlparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 43));
        loading_page_ = (RelativeLayout) findViewById(R.id.rl_loading);
        mine_faver_im_layout = (LinearLayout) findViewById(R.id.mine_faver_im_layout);
        mine_faver_phone_layout = (LinearLayout) findViewById(R.id.mine_faver_phone_layout);
        shopping_help_lv = (ListView) findViewById(R.id.shopping_help_lv);
        //切换
        mLlCommonQue = (LinearLayout) findViewById(R.id.help_ll_common_question);
        mLlAfterSaleQue = (LinearLayout) findViewById(R.id.help_ll_aftersale_question);
        mTvCommonQue = (TextView) findViewById(R.id.help_tv_common_question);
        mTvAfterSaleQue = (TextView) findViewById(R.id.help_tv_aftersale_question);
        mViewCommonQue = findViewById(R.id.help_view_common_question);
        mViewAfterSaleQue = findViewById(R.id.help_view_aftersale_question);
        mine_faver_im_layout.setOnClickListener(this);
        mine_faver_phone_layout.setOnClickListener(this);
        mLlCommonQue.setOnClickListener(this);
        mLlAfterSaleQue.setOnClickListener(this);
    }

    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("客服与帮助");
        title_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The loading overlay stays up until one of the two callbacks hides it.
        loading_page_.setVisibility(View.VISIBLE);
        Http.get_SHOPPING_HELP(HttpCoreUrl.get_Shopping_Help, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ShoppingHelpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_.setVisibility(View.GONE);
                        Toast.makeText(ShoppingHelpActivity.this, "会员页面网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread because string() does blocking I/O;
                // only the finished string is handed to the UI thread, where views may be touched.
                final String json = response.body().string();
                ShoppingHelpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_.setVisibility(View.GONE);
                        LogUtil.i("客服与帮助" + json);
                        // The reply is parsed only when IsSuccess.isSuccess accepts it; otherwise
                        // the hidden overlay is the only change on screen.
                        if (IsSuccess.isSuccess(json, ShoppingHelpActivity.this)) {
                            helpBean = gson.fromJson(json, ShoppingHelpBean.class);
                            ShoppingHelpBean.DataBean data = helpBean.getData();
                            if (data != null && data.getHelpList() != null) {
                                // The first load always opens tab 0, the common questions.
                                paserData(data.getHelpList(), 0);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * type is both the index into helpList and the tab selector: 0 highlights the common-questions
     * header, any other value the after-sale header. An empty helpList keeps the current adapter
     * but still switches the header styling. Each call builds a new adapter and listener.
     */
    private void paserData(List<ShoppingHelpBean.DataBean.HelpListBean> helpList, int type) {
        if (helpList.size() > 0) {
            appHelp = helpList.get(type).getAppHelp();
            adapter = new ShoppingHelpAdapter(this, appHelp);
            shopping_help_lv.setAdapter(adapter);
            // The row position maps straight into appHelp, the same list the adapter was just
            // given.
            adapter.setOnLayoutItemClick(new ShoppingHelpAdapter.OnLayoutItemClick() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(ShoppingHelpActivity.this, HelpDetailActivity.class);
                    intent.putExtra("HELP_TITLE", appHelp.get(position).getTitle());
                    intent.putExtra("HELP_URL", appHelp.get(position).getUrl());
                    startActivity(intent);
                }
            });
        }
        // The selected tab's text takes main_color and shows its underline view; the other tab
        // gets txt_title and hides its underline.
        if (type == 0) {
            mTvCommonQue.setTextColor(getResources().getColor(R.color.main_color));
            mTvAfterSaleQue.setTextColor(getResources().getColor(R.color.txt_title));
            mViewCommonQue.setVisibility(View.VISIBLE);
            mViewAfterSaleQue.setVisibility(View.GONE);

        } else {
            mTvCommonQue.setTextColor(getResources().getColor(R.color.txt_title));
            mTvAfterSaleQue.setTextColor(getResources().getColor(R.color.main_color));
            mViewCommonQue.setVisibility(View.GONE);
            mViewAfterSaleQue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                finish();
                break;
            case R.id.help_ll_common_question:
                // Taps that come before the data has loaded are ignored.
                if (helpBean == null) {
                    break;
                }
                ShoppingHelpBean.DataBean data = helpBean.getData();
                if (data != null && data.getHelpList() != null) {
                    paserData(data.getHelpList(), 0);
                }
                break;
            case R.id.help_ll_aftersale_question:
                if (helpBean == null) {
                    break;
                }
                ShoppingHelpBean.DataBean afterData = helpBean.getData();
                if (afterData != null && afterData.getHelpList() != null) {
                    paserData(afterData.getHelpList(), 1);
                }
                break;
            case R.id.mine_faver_phone_layout://电话客服
                // Below API 23 permissions are granted at install time, so the number is fetched
                // at once; from 23 on, CALL_PHONE must be granted at run time.
                if (Build.VERSION.SDK_INT < 23) {
                    getPhoneNumber();
                } else {
                    int permission_readPhoneNumber = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (permission_readPhoneNumber == PackageManager.PERMISSION_GRANTED) {
                        getPhoneNumber();
                    } else {
                        // 0x1112 is matched in onRequestPermissionsResult, which fetches the
                        // number if the user grants the permission.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0x1112);
                    }
                }
                break;
            case R.id.mine_faver_im_layout://在线客服
                prepareIntoChatActivity();
                break;

        }

    }

    /**
     * 权限管理
     */
    private void prepareIntoChatActivity() {
        // Same pattern as the phone button, with READ_PHONE_STATE and request code 0x1111, before
        // ImUtils.init is called.
        if (Build.VERSION.SDK_INT < 23) {
            ImUtils.init(this);
        } else {
            int permission_readPhoneNumber = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permission_readPhoneNumber == PackageManager.PERMISSION_GRANTED) {
                ImUtils.init(this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1111);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request codes come from the two permission requests in this class. An empty
        // grantResults, as when the request is interrupted, is treated as denied.
        switch (requestCode) {
            case 0x1111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImUtils.init(this);
                }
                break;
            case 0x1112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoneNumber();
                }
                break;
            default:
                break;
        }
    }

    public void getPhoneNumber() {
        // With no saved province the request falls back to "0"; for example, an empty string sends
        // provinceId "0" to the server.
        String provinceId = SharedPrefHelper.getInstance().getProvinceId();
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = "0";
        }
        LogUtil.i(" ------------------- 获取客服电话 之前的大区id=== " + provinceId);
        // The dialog shows while the request runs; both callbacks dismiss it on the UI thread.
        loadingDialog = new LoadingFragmentDialog();
        loadingDialog.show(getFragmentManager(), "");
        Http.get_SALE_PHONENUMBER(HttpCoreUrl.get_sale_phone, provinceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ShoppingHelpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(ShoppingHelpActivity.this, "未获取客服电话", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 获取客服电话  请求失败 ");

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read off the UI thread for the same reason as in initData.
                final String json = response.body().string();
                LogUtil.i(" json === 获取客服电话   " + json);
                ShoppingHelpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        SalePhoneNumberBean salePhoneNumberBean = gson.fromJson(json, SalePhoneNumberBean.class);
                        SalePhoneNumberBean.DataBean data = salePhoneNumberBean.getData();
                        // When the reply has data, the dialer opens pre-filled with "tel:" plus
                        // the number; ACTION_DIAL waits for the user to confirm and does not place
                        // the call. A reply without data only closes the dialog.
                        if (data != null) {
                            String province = data.getNumberPhone();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data1 = Uri.parse("tel:" + province);
                            intent.setData(data1);
                            startActivity(intent);
                        }
                    }
                });
            }
        });


    }

}
