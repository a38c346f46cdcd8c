/*
 * Collects a rating for one order and posts it. Three RatingBars fill driverService,
 * deliveryService and afterSaleService as whole-number strings, three RadioButtons pick the
 * evaluate value, and the EditText supplies the comment text. The order id comes from the
 * "orderId" extra read in dealLogicBeforeInitView, while initView binds every view and listener.
 * Click handling lives in onClickEvent: submit validates the fields, shows the loading overlay and
 * calls Http.submit_comment_info. A successful reply finishes with result code 1234, and leaving
 * through the back image or back key finishes with 300; both results carry a "type" extra of 1.
 */
package com.renrenex.florist.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommentSystemActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView mBack;
    private ListView mListView;
    private TextView mSubmit;
    private String flag = "5";
    private long exitTime = 0;
    private CheckBox mTaiDu, mYanChi, mShouHou;
    private EditText return_reason_et;

    /**
     * Read from the launching intent before the views are bound and sent unchanged with the
     * submission; a missing extra leaves it null.
     */
    private String orderId;

    private RelativeLayout comment_loading_page_;

    /**
     * Each bar's listener writes its own service field, so the three ratings are tracked
     * independently.
     */
    private RatingBar rating_siji, rating_peisong, rating_shouhou;

    private RadioButton mHaoPing, mZhongPing, mChaPing;

    /**
     * Each of these three stays null until its bar is changed at least once; submit uses that null
     * to detect an unrated service.
     */
    private String driverService;  // 司机服务状态
    private String deliveryService;  // 配送服务状态
    private String afterSaleService;   // 售后服务状态
    /**
     * Overall evaluation sent with the comment; it starts at the same value the first radio button
     * sets, so submitting without pressing any of the three buttons sends that value.
     */
    private String evaluate = "evaluate_good_selected_icon";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_comment_system);
    }

    @Override
    public void dealLogicBeforeInitView() {
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.back_img);
        return_reason_et = (EditText) findViewById(R.id.return_reason_et);
        rating_siji = (RatingBar) findViewById(R.id.rating_siji);
        rating_peisong = (RatingBar) findViewById(R.id.rating_peisong);
        rating_shouhou = (RatingBar) findViewById(R.id.rating_shouhou);
        mListView = (ListView) findViewById(R.id.goods_lv_return_goods);
        mTaiDu = (CheckBox) findViewById(R.id.driver_poor_attitude_cb_return_goods);
        mYanChi = (CheckBox) findViewById(R.id.delivery_delay_cb_return_goods);
        mShouHou = (CheckBox) findViewById(R.id.poor_service_cb_return_goods);
        mSubmit = (TextView) findViewById(R.id.submit_after_sales_tv);
        mHaoPing = (RadioButton) findViewById(R.id.haoping_bt);
        mZhongPing = (RadioButton) findViewById(R.id.zhongping_bt);
        mChaPing = (RadioButton) findViewById(R.id.chaping_bt);

        comment_loading_page_ = (RelativeLayout) findViewById(R.id.rl_loading);

        // The two views and three buttons register this activity as their click listener, and
        // their clicks are handled in onClickEvent.
        mSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mHaoPing.setOnClickListener(this);
        mZhongPing.setOnClickListener(this);
        mChaPing.setOnClickListener(this);

        rating_siji.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates toward zero, so 3.5 stars is sent as "3"; dragging a bar back
                // to 0 yields "0", which is non-empty and passes the later check.
                driverService = "" + (int) rating;
            }
        });

        rating_peisong.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                deliveryService = "" + (int) rating;
            }
        });

        rating_shouhou.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                afterSaleService = "" + (int) rating;
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 100) {
            String position = data.getStringExtra("position");
            if (position != null) {
                if (data.getStringExtra("afterSalesCount") != null) {
                    Integer.parseInt(data.getStringExtra("afterSalesCount"));
                }
            }
        } else if (resultCode == 200) {
            // Result code 200 replaces flag with the "flag" extra returned by the launched screen.
            flag = data.getStringExtra("flag");
        }
    }


    @Override
    public void onClickEvent(View v) {

        // 提交评价
        if (v.getId() == R.id.submit_after_sales_tv) {

            LogUtil.i(" -------------  "+driverService+ " " +deliveryService+ " "+afterSaleService+ " "+evaluate);

            // This check fires only when no bar has been touched at all. The checks after it run
            // in a fixed order (comment text, driver, delivery, after-sales), and the user sees
            // one toast per attempt. Example: driver rated, text filled and the other two bars
            // untouched gives the delivery toast.
            if (driverService == null && deliveryService == null && afterSaleService == null){
                Toast.makeText(CommentSystemActivity.this, "您还没有评分", Toast.LENGTH_SHORT).show();
                return;
            }
            // Trimming makes whitespace-only text count as empty, but the request below sends the
            // untrimmed text.
            if (TextUtils.isEmpty(return_reason_et.getText().toString().trim()))
            {
                Toast.makeText(CommentSystemActivity.this, "您还没有填写评论内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(driverService))
            {
                Toast.makeText(CommentSystemActivity.this, "您选择司机评价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(deliveryService))
            {
                Toast.makeText(CommentSystemActivity.this, "您选择配送时间评价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(afterSaleService))
            {
                Toast.makeText(CommentSystemActivity.this, "您选择售后评价", Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtil.i(" ----------------- orderid = " + orderId);


            // The overlay stays up until one of the two callbacks hides it on the UI thread.
            comment_loading_page_.setVisibility(View.VISIBLE);

            // Arguments go in the order order id, evaluation, comment text, then the driver,
            // delivery and after-sales ratings, each as the string captured from its bar.
            Http.submit_comment_info(HttpCoreUrl.submit_comment, orderId, evaluate, return_reason_et.getText().toString(), driverService, deliveryService, afterSaleService, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            comment_loading_page_.setVisibility(View.GONE);
                            Toast.makeText(CommentSystemActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            LogUtil.i(" 提交评价  请求失败 ");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread, since string() blocks, and it is
                    // captured final for the Runnable.
                    final String string = response.body().string();
                    LogUtil.i(" json === 提交评价   " + string);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            comment_loading_page_.setVisibility(View.GONE);
                            if (IsSuccess.isSuccess(string, CommentSystemActivity.this)) {
                                Intent intent = new Intent();
                                intent.putExtra("type",1);
                                // Result code 1234 marks a submitted comment, distinct from the
                                // 300 that exitCommend sets, so the launching screen can tell the
                                // two apart.
                                setResult(1234,intent);
                                finish();
                            } else {
                                Toast.makeText(CommentSystemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

        }
        if (v.getId() == R.id.back_img) {
            exitCommend();
        }
        // Each of the three button branches turns its own button on (button_on, white text) and
        // resets the other two to off and black, so one option is shown selected. It then sets the
        // evaluate value that is sent on submit.
        if (v.getId() == R.id.haoping_bt) {
            mHaoPing.setBackgroundResource(R.drawable.button_on);
            mZhongPing.setBackgroundResource(R.drawable.button_off);
            mChaPing.setBackgroundResource(R.drawable.button_off);
            mHaoPing.setTextColor(getResources().getColor(R.color.white));
            mZhongPing.setTextColor(getResources().getColor(R.color.black));
            mChaPing.setTextColor(getResources().getColor(R.color.black));
            evaluate = "evaluate_good_selected_icon";
        }
        if (v.getId() == R.id.zhongping_bt) {
            mHaoPing.setBackgroundResource(R.drawable.button_off);
            mZhongPing.setBackgroundResource(R.drawable.button_on);
            mChaPing.setBackgroundResource(R.drawable.button_off);
            mHaoPing.setTextColor(getResources().getColor(R.color.black));
            mZhongPing.setTextColor(getResources().getColor(R.color.white));
            mChaPing.setTextColor(getResources().getColor(R.color.black));
            evaluate = "中评";
        }
        if (v.getId() == R.id.chaping_bt) {
            mHaoPing.setBackgroundResource(R.drawable.button_off);
            mZhongPing.setBackgroundResource(R.drawable.button_off);
            mChaPing.setBackgroundResource(R.drawable.button_on);
            mHaoPing.setTextColor(getResources().getColor(R.color.black));
            mZhongPing.setTextColor(getResources().getColor(R.color.black));
            mChaPing.setTextColor(getResources().getColor(R.color.white));
            evaluate = "evaluate_bad_unselect_icon";
        }

    }

    /**
     * Shared exit path for the back image and the back key: the result code is 300 with "type" 1,
     * and the screen finishes without sending anything.
     */
    private void exitCommend() {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        setResult(300, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same exit path as the back image, so the caller gets
        // result 300 here too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCommend();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only page start and end are reported here; the session-level onResume/onPause analytics
        // calls are not made in this activity.
        MobclickAgent.onPageStart("CommentSystemActivity"); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentSystemActivity");
    }
}
