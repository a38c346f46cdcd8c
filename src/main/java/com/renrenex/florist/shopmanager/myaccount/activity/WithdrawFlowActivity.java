/*
 * Shows the withdrawal progress screen as four numbered steps, each with a circle, a connector
 * line to the next step, and content and time texts. onCreate inflates the layout. initFindVIew
 * then binds every view, hooks the back area and the right-hand toolbar text to onClick, sets up
 * the toolbar and finally styles the steps through initSetCircleViewColor. Code restyles only a
 * few views: the third and fourth circles, the third connector, the third and fourth content
 * texts, and the fourth time text. Everything else keeps the look defined in the layout.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 * 提现流程
 */
public class WithdrawFlowActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mIvCircle1;
    private ImageView mIvCircle2;
    private ImageView mIvCircle3;
    private ImageView mIvCircle4;
    private View mView1;
    private View mView2;
    private View mView3;
    private TextView mTvContent1;
    private TextView mTvContent2;
    private TextView mTvContent3;
    private TextView mTvContent4;
    private TextView mTvMoney1;
    private TextView mTvTime1;
    private TextView mTvTime2;
    private TextView mTvTime3;
    private TextView mTvTime4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initFindVIew runs, because findViewById searches the
        // content view and would return null without it.
        setContentView(R.layout.activity_withdraw_flow);
        initFindVIew();
    }

    /**
     * Binding has to finish before initToolbar and initSetCircleViewColor are called, since both
     * write straight into the fields assigned here.
     */
    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mIvCircle1 = (ImageView) findViewById(R.id.withdraw_flow_iv_circle1);
        mIvCircle2 = (ImageView) findViewById(R.id.withdraw_flow_iv_circle2);
        mIvCircle3 = (ImageView) findViewById(R.id.withdraw_flow_iv_circle3);
        mIvCircle4 = (ImageView) findViewById(R.id.withdraw_flow_iv_circle4);
        mView1 = findViewById(R.id.withdraw_flow_view1);
        mView2 = findViewById(R.id.withdraw_flow_view2);
        mView3 = findViewById(R.id.withdraw_flow_view3);
        mTvContent1 = (TextView) findViewById(R.id.withdraw_flow_tv_step1_content);
        mTvContent2 = (TextView) findViewById(R.id.withdraw_flow_tv_step2_content);
        mTvContent3 = (TextView) findViewById(R.id.withdraw_flow_tv_step3_content);
        mTvContent4 = (TextView) findViewById(R.id.withdraw_flow_tv_step4_content);
        mTvMoney1 = (TextView) findViewById(R.id.withdraw_flow_tv_step1_money);
        mTvTime1 = (TextView) findViewById(R.id.withdraw_flow_tv_step1_time);
        mTvTime2 = (TextView) findViewById(R.id.withdraw_flow_tv_step2_time);
        mTvTime3 = (TextView) findViewById(R.id.withdraw_flow_tv_step3_time);
        mTvTime4 = (TextView) findViewById(R.id.withdraw_flow_tv_step4_time);

        // Both listeners point at this activity, so onClick tells the two sources apart by view
        // id.
        mLlback.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        initToolbar();
        // The state is fixed at 4 here. The screen therefore always opens with step three green,
        // step four red, the last connector in the main color and the fourth time shown.
        initSetCircleViewColor(4);
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("提现流程");
        // The right-hand text acts as the done button: it is made visible and labelled here, and
        // onClick closes the screen when it is tapped.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.txt_title));
        mTvRight.setText("完成");
    }

    /**
     * 根据状态设置后两步的圆点、连线和文字颜色
     * @param state
     */
    private void initSetCircleViewColor(int state) {
        // Each case writes the same six properties, so a later call with another state fully
        // replaces the earlier styling. State 1 greys out steps three and four; 2 marks step three
        // green and step four yellow; 3 marks both green; 4 marks step three green and step four
        // red. Only states 3 and 4 show the fourth time.
        switch (state){
            case 1:

                /**
                 * 圆形颜色改变
                 */
                mIvCircle3.setBackgroundResource(R.drawable.circle_gray);
                mIvCircle4.setBackgroundResource(R.drawable.circle_gray);
                /**
                 * view颜色改变
                 */
                mView3.setBackgroundColor(getResources().getColor(R.color.txt_auxiliary));
                /**
                 * 字体颜色改变
                 */
                mTvContent3.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                mTvContent4.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                // GONE removes the fourth time from layout entirely, so the views below it move up
                // instead of keeping an empty gap as INVISIBLE would.
                mTvTime4.setVisibility(View.GONE);
                break;

            case 2:
                /**
                 * 圆形颜色改变
                 */
                mIvCircle3.setBackgroundResource(R.drawable.circle_green);
                mIvCircle4.setBackgroundResource(R.drawable.circle_yellow);
                /**
                 * view颜色改变
                 */
                mView3.setBackgroundColor(getResources().getColor(R.color.circle_yellow_color));
                /**
                 * 字体颜色改变
                 */
                mTvContent3.setTextColor(getResources().getColor(R.color.txt_title));
                mTvContent4.setTextColor(getResources().getColor(R.color.txt_title));
                // As in state 1, the fourth time is hidden here.
                mTvTime4.setVisibility(View.GONE);
                break;

            case 3:
                /**
                 * 圆形颜色改变
                 */
                mIvCircle3.setBackgroundResource(R.drawable.circle_green);
                mIvCircle4.setBackgroundResource(R.drawable.circle_green);
                /**
                 * view颜色改变
                 */
                mView3.setBackgroundColor(getResources().getColor(R.color.circle_green_color));
                /**
                 * 字体颜色改变
                 */
                mTvContent3.setTextColor(getResources().getColor(R.color.txt_title));
                mTvContent4.setTextColor(getResources().getColor(R.color.txt_title));
                // The fourth time is shown only in states 3 and 4.
                mTvTime4.setVisibility(View.VISIBLE);
                break;

            case 4:
                /**
                 * 圆形颜色改变
                 */
                mIvCircle3.setBackgroundResource(R.drawable.circle_green);
                mIvCircle4.setBackgroundResource(R.drawable.circle_red);
                /**
                 * view颜色改变
                 */
                mView3.setBackgroundColor(getResources().getColor(R.color.main_color));
                /**
                 * 字体颜色改变
                 */
                mTvContent3.setTextColor(getResources().getColor(R.color.txt_title));
                mTvContent4.setTextColor(getResources().getColor(R.color.txt_title));
                mTvTime4.setVisibility(View.VISIBLE);
                break;

            // Any other value changes nothing, leaving whatever the layout or an earlier call set.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The back area and the done button close the screen. Clicks on any other id fall through and do nothing.
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                finish();
                break;
        }
    }
}
