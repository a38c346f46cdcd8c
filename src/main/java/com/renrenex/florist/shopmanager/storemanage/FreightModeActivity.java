/*
 * Lets the user set a shop's freight mode and hands the choice back to the calling screen.
 * onCreate inflates the layout and wires the toolbar back area, two switch images and the save
 * button to onClick. onClick flips each switch's flag and icon and keeps track of a freight label.
 * Saving returns that label under the "freight" extra with RESULT_OK; the back area finishes
 * without setting a result.
 */
package com.renrenex.florist.shopmanager.storemanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.LogUtil;

/**
 * 运费模式
 */

public class FreightModeActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLlback;
    private LinearLayout mLlHaveFreight;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private Toolbar mToolbar;
    private View mView;
    private ImageView mIvIsHaveFreight;
    private ImageView mIvPriceSwich;
    private EditText mEtPrice;
    private EditText mEtMoney;
    private Button mBtnSave;
    /**
     * The label returned on save; it keeps this value if the freight switch is never tapped.
     */
    private String mFreight = "包邮";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_mode);
        initFindVIew();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mView = findViewById(R.id.toolbar_view);
        //免费邮寄
        mIvIsHaveFreight = (ImageView) findViewById(R.id.freight_mode_iv_switch);
        mIvPriceSwich = (ImageView) findViewById(R.id.freight_mode_iv_money_switch);
        mEtPrice = (EditText) findViewById(R.id.freight_mode_et_price);
        mEtMoney = (EditText) findViewById(R.id.freight_mode_et_money);
        mBtnSave = (Button) findViewById(R.id.freight_mode_btn_save);
        //有无运费
        mLlHaveFreight = (LinearLayout) findViewById(R.id.freight_mode_ll_rule);

        // All clicks go to onClick, which branches on the view id.
        mLlback.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        //有无运费
        mIvIsHaveFreight.setOnClickListener(this);
        mIvPriceSwich.setOnClickListener(this);

        initToolbar();

        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputPrice = charSequence.toString();
                int length = inputPrice.length();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //初始化标题栏
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("运费模版");
        mTvRight.setVisibility(View.GONE);
    }
    //是否有运费
    private boolean IsHaveFreight=true;
    private boolean isCheckMoney=false;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.freight_mode_iv_switch:
                // The branch is chosen by the value before the flip. From the initial true, the
                // first tap shows the selected icon, reveals the rule section, sets the label to
                // 包邮 and leaves the flag false. The second tap shows the normal icon, hides the
                // rule section, sets 不包邮 and restores true.
                if (IsHaveFreight==false){
                    mIvIsHaveFreight.setBackgroundResource(R.mipmap.ic_slide_nor);
                    mLlHaveFreight.setVisibility(View.GONE);
                    mFreight = "不包邮";
                }else{
                    mIvIsHaveFreight.setBackgroundResource(R.mipmap.ic_slide_sel);
                    mLlHaveFreight.setVisibility(View.VISIBLE);
                    mFreight = "包邮";
                }
                IsHaveFreight=!IsHaveFreight;
                LogUtil.i("freight1="+IsHaveFreight);
                break;
            case R.id.freight_mode_iv_money_switch:
                // Same pattern as above: starting from false, the first tap shows the off icon and
                // the flag becomes true, and the next tap shows the on icon.
                if (isCheckMoney==false){
                    mIvPriceSwich.setBackgroundResource(R.mipmap.new_check_off_icon);
                }else{
                    mIvPriceSwich.setBackgroundResource(R.mipmap.new_check_on_icon);
                }
                isCheckMoney = !isCheckMoney;
                break;
            case R.id.freight_mode_btn_save:
                Intent intent = new Intent();
                // The label travels under the "freight" key, and RESULT_OK marks the result as a
                // save.
                intent.putExtra("freight", mFreight);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.toolbar_back:
                // Finishing without calling setResult leaves the result as RESULT_CANCELED with no
                // data.
                finish();
                break;
        }
    }
}
