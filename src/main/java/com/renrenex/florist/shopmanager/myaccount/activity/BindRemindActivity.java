/*
 * Shows a static bind-reminder page: it loads its layout, finds the toolbar and reminder views,
 * and styles the toolbar with a white background, a title and no right-hand action. Nothing is
 * read from the intent and no request is made; the back area only closes the activity.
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

/**绑定提醒
 */
public class BindRemindActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvRemind;
    private ImageView mIvRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_remind);

        initFindVIew();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);

        mTvRemind = (TextView) findViewById(R.id.bind_remind_tv);
        mIvRemind = (ImageView) findViewById(R.id.bind_remind_iv);

        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initToolbar();

    }
    /**
     * Hiding the right-hand toolbar text leaves the back area as the only toolbar action.
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("绑定提醒");
        mTvRight.setVisibility(View.GONE);

    }
}
