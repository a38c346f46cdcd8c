/*
 * Lets the user change either the shop manager's name or the shop's name; the infoType extra picks
 * the mode and is also shown as the title. The field is pre-filled with the current value. On
 * submit the trimmed text is checked against a per-mode character rule. If it passes, it is sent
 * with the stored user id. On a successful status the page records an Umeng event for the mode and
 * closes. Callbacks arrive on the OkHttp thread and move to the UI thread before touching views.
 */
package com.renrenex.florist.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.ToastUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 花店信息修改页
 */

public class ModificationFloristInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ModificationFloristInfoActivity==";
    private RelativeLayout title_back;
    private TextView title_txt;
    /**
     * Both the title text and the mode switch; only the exact manager-name string selects manager
     * mode, and any other value, null included, is treated as shop-name mode.
     */
    private String type;
    private EditText et_modificationFloristInfo;
    private Button bt_modificationFloristInfo;
    private String shopName;
    private String psrsonName;

    @Override
    protected int getLayoutId() {
        // The extras are read here, and initView and initData rely on type already being set when
        // they run.
        type = getParentIntent().getStringExtra("infoType");
        psrsonName = getParentIntent().getStringExtra("floristManageName");
        shopName = getParentIntent().getStringExtra("floristName");
        LogUtil.i(" =------------------- type " + type);
        return R.layout.activity_modification_florist_info;
    }

    @Override
    protected void initView() {
        super.initView();
        title_back = findViewById(R.id.title_back);
        title_txt = findViewById(R.id.title_txt);
        title_txt.setText(type);
        title_back.setOnClickListener(this);
        et_modificationFloristInfo = findViewById(R.id.et_modificationFloristInfo);
        bt_modificationFloristInfo = findViewById(R.id.bt_modificationFloristInfo);


    }

    @Override
    protected void initData() {
        super.initData();
        if ("修改店长名称".equals(type)) {
            LogUtil.i(" -------------  stringExtra " + getParentIntent().getStringExtra("floristManageName"));
            // Manager mode pre-fills the manager name; any other mode pre-fills the shop name.
            et_modificationFloristInfo.setText(getParentIntent().getStringExtra("floristManageName"));
        } else {
            et_modificationFloristInfo.setText(getParentIntent().getStringExtra("floristName"));
        }
        bt_modificationFloristInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String trim = et_modificationFloristInfo.getText().toString().trim();
                // Empty or whitespace-only input is rejected with a mode-specific message and no
                // request is sent.
                if (TextUtils.isEmpty(trim)) {
                    if ("修改店长名称".equals(type)) {
                        Toast.makeText(ModificationFloristInfoActivity.this, "请输入店长名字", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ModificationFloristInfoActivity.this, "请输入花店名字", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // 校验名字的有效性
                if ("修改店长名称".equals(type)) {
                    // Manager names may hold only CJK characters in the range U+4E00–U+9FA5: "张三"
                    // passes, while "Li张" or "张 三" fail.
                    if (!trim.toString().matches("[\u4E00-\u9FA5]+")) {
                        Toast.makeText(ModificationFloristInfoActivity.this, "姓名只允许输入中文", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }//校验花店名字的有效性
                else if (!trim.matches("[a-zA-Z\u4E00-\u9FA5]+")) {
                    Toast.makeText(ModificationFloristInfoActivity.this, "花店名只允许输入中英文", Toast.LENGTH_SHORT).show();
                    return;
                }
                String userId = SharedPrefHelper.getInstance().getUserId();
                LogUtil.i("userId2===" + userId);
                Http.modificationFloristInfo(type, userId, et_modificationFloristInfo.getText().toString().trim(), new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "访问失败：" + String.valueOf(e));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Read on the OkHttp thread, since the body can be consumed only once and
                        // the read must stay off the UI thread.
                        final String string = response.body().string();
                        LogUtil.i("string==" + type);
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a successful status records the event and closes the page;
                                // on any other status the activity stays open with the entered
                                // text.
                                if (IsSuccess.isSuccess(string, act)) {
                                    ToastUtil.showToast(mContext, "修改成功！");
                                    if ("修改店长名称".equals(type)) {
                                        UmengStatistics.statistics2(mContext, "EID_PersonInfo_NickNameFixCount");
                                    } else {
                                        UmengStatistics.statistics2(mContext, "EID_PersonInfo_ShopNameFixCount");
                                    }
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            this.finish();
        }
    }


}
