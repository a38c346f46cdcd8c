/*
 * Feedback form with a category spinner, a content box that has a live character counter, a
 * contact box and a submit button. uploadingFeedback checks category, then content, then contact.
 * It then shows a loading dialog and posts the three values through Http.feedback. Both callbacks
 * return to the UI thread to dismiss the dialog. A network failure shows the exception message and
 * closes the screen.
 */
package com.renrenex.florist.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.PageLoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Prefix for this screen's log lines.
     */
    private static final String TAG = "FeedbackActivity==";
    private ImageView backImg;
    private Spinner sp_feedbackActivity;
    private EditText et_feedbackActivity_content;
    private EditText et_feedbackActivity_contact;
    private TextView et_feedback_count;
    private Button bt_submit;
    /**
     * Position in the spinner equals the index here, and the chosen label text itself is sent as
     * the feedback type.
     */
    private List<String> spinnerList = new ArrayList<>();
    /**
     * One dialog instance is shown before each request and dismissed in both callbacks.
     */
    PageLoadingDialog loadingDialog=new PageLoadingDialog();
    private RelativeLayout title_back;
    private TextView title_txt;

    @Override
    protected void initView() {
        // Runs the BaseActivity setup first; the views bound below come from the layout returned
        // by getLayoutId.
        super.initView();
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_back.setOnClickListener(this);
        title_txt.setText("意见反馈");

        sp_feedbackActivity = (Spinner) findViewById(R.id.sp_feedbackActivity);
        et_feedbackActivity_content = (EditText) findViewById(R.id.et_feedbackActivity_content);
        et_feedbackActivity_contact = (EditText) findViewById(R.id.et_feedbackActivity_contact);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_feedback_count = (TextView) findViewById(R.id.et_feedback_count);
        initSpinner();
        setEditLisenter();
        //提交反馈内容
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadingFeedback();
            }
        });
    }

    private void setEditLisenter() {
        et_feedbackActivity_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even whitespace, switches the button background, while
                // uploadingFeedback trims before checking, so "   " looks ready but is rejected.
                if (s.length() > 0) {
                    bt_submit.setBackgroundResource(R.drawable.common_assembly_bg);
                } else {
                    bt_submit.setBackgroundResource(R.drawable.fill_round_gray);
                }
                // Counts raw characters including spaces, e.g. "hi " shows "3/200"; the 200 is
                // only displayed, and this listener does not enforce it.
                et_feedback_count.setText(s.toString().length() + "/200");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Null until the spinner reports a selection; uploadingFeedback refuses to send while it is
     * empty.
     */
    private String feedbackType;
    private void uploadingFeedback() {
        // Checks run in a fixed order and stop at the first failure, so only one message is shown
        // per tap.
        if (TextUtils.isEmpty(feedbackType)) {
            Toast.makeText(this, "请选择您的反馈类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed values are what gets sent; input made only of spaces counts as empty.
        String content = et_feedbackActivity_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写您的意见和建议", Toast.LENGTH_SHORT).show();
            return;
        }
        String contact = et_feedbackActivity_contact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show(getFragmentManager(),"");

        Http.feedback(HttpCoreUrl.FEEDBACK, feedbackType, content, contact, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Logs the exception on the network thread before switching to the UI thread.
                LogUtil.i(TAG+"Exception:"+e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(FeedbackActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        // The screen closes on a network failure, so the text the user typed is
                        // discarded.
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only for logging. Only a successful HTTP status ends with the
                // "已提交" toast and finish; an error status keeps the screen open.
                final boolean success = response.isSuccessful();
                final int code = response.code();
                LogUtil.i(TAG+"访问成功："+response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (!success) {
                            Toast.makeText(FeedbackActivity.this, "提交失败，请重试(" + code + ")", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(FeedbackActivity.this,"已提交",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Each call appends six more entries to the field list, so it runs once, from initView.
     */
    private void initSpinner() {
        spinnerList.add("注册/登录相关");
        spinnerList.add("交易/支付相关");
        spinnerList.add("服务/商品质量");
        spinnerList.add("卡顿/白屏/闪退相关");
        spinnerList.add("功能缺失");
        spinnerList.add("其他问题");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_tv_item, spinnerList);
        sp_feedbackActivity.setAdapter(adapter);
        sp_feedbackActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.show(TAG+"spinner选择的是：" + spinnerList.get(position));
                // Stores the label text, e.g. "功能缺失", not the position.
                feedbackType = spinnerList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        // BaseActivity takes the layout from here instead of a setContentLayout hook.
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without sending anything.
            case R.id.title_back:
                finish();
                break;
        }
    }
}
