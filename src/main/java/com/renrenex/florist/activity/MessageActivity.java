/*
 * Fills the message center screen with the newest notification and the newest market activity, and
 * opens the matching list when a row is tapped. BaseActivity.onCreate drives the order:
 * getLayoutId supplies the layout, initView binds the back button, the two rows and their four
 * text views, and initData, reached through dealLogicAfterInitView, requests Http.messageList.
 * Both callback branches post their work with act.runOnUiThread, so views and toasts are touched
 * only on the UI thread.
 */
package com.renrenex.florist.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.bean.MessageBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 消息中心：通知与市场活动两类，各显示最新一条，点击进入该类的列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MessageActivity==";

    private TextView message_notification_content;
    private TextView message_notification_time;
    private TextView message_activity_content;
    private TextView message_activity_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        super.initView();
        RelativeLayout title_back = (RelativeLayout) findViewById(R.id.title_back);
        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("消息中心");
        // BaseActivity.initView already set this listener on the back button; because onClick is
        // overridden here, the back tap goes through the switch below instead of onClickEvent.
        title_back.setOnClickListener(this);
        findViewById(R.id.message_notification_layout).setOnClickListener(this);
        findViewById(R.id.message_activity_layout).setOnClickListener(this);
        message_notification_content = (TextView) findViewById(R.id.message_notification_content);
        message_notification_time = (TextView) findViewById(R.id.message_notification_time);
        message_activity_content = (TextView) findViewById(R.id.message_activity_content);
        message_activity_time = (TextView) findViewById(R.id.message_activity_time);
    }

    @Override
    protected void initData() {
        super.initData();
        Http.messageList(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showFailureToast(act, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, before switching threads: reading the body is blocking I/O and it can
                // be consumed only once, so only the resulting string is handed to the UI thread.
                final String json = response.body().string();
                LogUtil.i(" json === 消息中心   " + json);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a false result nothing is parsed and both rows keep whatever they
                        // already showed.
                        if (IsSuccess.isSuccess(TAG, json, act)) {
                            MessageBean bean = gson.fromJson(json, MessageBean.class);
                            if (bean.getData() != null) {
                                // Items are applied in list order, so a later item of the same
                                // type overwrites an earlier one, and types other than "0" and "1"
                                // are skipped. Example: [{type "1"}, {type "0"}] sets the activity
                                // row, then the notification row.
                                for (MessageBean.DataBean item : bean.getData()) {
                                    if ("0".equals(item.getType())) {
                                        message_notification_content.setText(item.getContent());
                                        message_notification_time.setText(item.getCreateTime());
                                    } else if ("1".equals(item.getType())) {
                                        message_activity_content.setText(item.getContent());
                                        message_activity_time.setText(item.getCreateTime());
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.message_notification_layout:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.message_activity_layout:
                startActivity(new Intent(this, ActivityListActivity.class));
                break;
        }
    }
}
