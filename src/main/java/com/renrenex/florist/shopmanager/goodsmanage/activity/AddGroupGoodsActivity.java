/*
 * Builds a form for creating a group-buy item: a goods name field with a live character counter, a
 * pair of mutually exclusive option tabs, and start and end date rows that open a year-month-day
 * wheel picker. onCreate finds the views and wires the click listener, then attaches the name
 * watcher. One picker routine serves both date rows. The row that was tapped first stores its
 * label in mTvTimeTarget, and the picker's selection callback then writes the chosen date into
 * that label.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.renrenex.florist.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddGroupGoodsActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mToolView;
    private RelativeLayout mRlChooseGoods;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlEndTime;
    private TextView mTvChooseGoods;
    private TextView mTvNameNum;
    private TextView mTvTwo;
    private TextView mTvFour;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    /**
     * Label that the next date-picker selection is written into. It is set only by the start or
     * end time click cases, and those set it just before the picker opens, so it is never read
     * while still null.
     */
    private TextView mTvTimeTarget;
    private Button mBtnCommit;
    private EditText mEtGoodsName;
    private EditText mEtPrice;
    private EditText mEtInventory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_goods);
        initFindVIew();
        // Must run after initFindVIew, because the watcher uses mEtGoodsName and mTvNameNum, which
        // stay null until that method has looked them up.
        initaddTextChangedListener();
    }


    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mToolView = findViewById(R.id.toolbar_view);
        mRlChooseGoods = (RelativeLayout) findViewById(R.id.add_group_ll_choose_goods);
        mRlStartTime = (RelativeLayout) findViewById(R.id.add_group_rl_start_time);
        mRlEndTime = (RelativeLayout) findViewById(R.id.add_group_ll_end_time);
        mTvChooseGoods = (TextView) findViewById(R.id.add_group_tv_choose_goods_content);
        mTvNameNum = (TextView) findViewById(R.id.add_group_tv_name_num);
        mTvTwo = (TextView) findViewById(R.id.add_group_tv_two);
        mTvFour = (TextView) findViewById(R.id.add_group_tv_four);
        mTvStartTime = (TextView) findViewById(R.id.add_group_tv_start_time_content);
        mTvEndTime = (TextView) findViewById(R.id.add_group_tv_end_time_content);
        mBtnCommit = (Button) findViewById(R.id.add_subscriber_btn);
        mEtGoodsName = (EditText) findViewById(R.id.add_group_et_name);
        mEtPrice = (EditText) findViewById(R.id.add_group_et_price);
        mEtInventory = (EditText) findViewById(R.id.add_group_et_inventory);

        mLlback.setOnClickListener(this);
        mRlChooseGoods.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);
        mTvTwo.setOnClickListener(this);
        mTvFour.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("新增拼团");
        mTvRight.setVisibility(View.GONE);
        mToolView.setVisibility(View.GONE);
    }

    //ADD监听etname
    private void initaddTextChangedListener() {
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current character count over a fixed 20. For example,
                // typing three characters gives "3/20". Clearing the field takes the else branch
                // and gives "0/20". The counter only displays the length and does not limit input.
                if (s.toString().length() > 0) {
                    int num = s.toString().length();
                    mTvNameNum.setText(num + "/20");
                } else {
                    mTvNameNum.setText("0/20");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // The two and four tabs work as a toggle. Tapping one gives it the highlighted text colour
        // and background and resets the other to the grey style, so at most one looks selected at
        // a time. The start and end rows share the same picker and differ only in which label they
        // target.
        switch (view.getId()){
            case R.id.add_group_tv_two:
                mTvTwo.setTextColor(getResources().getColor(R.color.main_color));
                mTvTwo.setBackgroundResource(R.drawable.login_verification_unbg);
                mTvFour.setTextColor(getResources().getColor(R.color.txt_title));
                mTvFour.setBackgroundResource(R.drawable.fill_round_gray);
                break;
            case R.id.add_group_tv_four:
                mTvFour.setTextColor(getResources().getColor(R.color.main_color));
                mTvFour.setBackgroundResource(R.drawable.login_verification_unbg);
                mTvTwo.setTextColor(getResources().getColor(R.color.txt_title));
                mTvTwo.setBackgroundResource(R.drawable.fill_round_gray);
                break;
            case R.id.add_group_rl_start_time:
                // The target must be assigned before the picker is built, because the picker's
                // callback reads mTvTimeTarget when the user confirms a date.
                mTvTimeTarget = mTvStartTime;
                initTimePicker1();
                break;
            case R.id.add_group_ll_end_time:
                mTvTimeTarget = mTvEndTime;
                initTimePicker1();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    private void initTimePicker1() {

        Date date = new Date(System.currentTimeMillis());
        // Each field of the current date is formatted separately, for example month as "03 ".
        // Double.parseDouble ignores the trailing whitespace, so "03 " parses to 3.0, and the cast
        // gives 3.
        int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month - 1 turns the formatted month 3 into index 2,
        // which is March. This end date, together with the 1900-01-01 start, limits the picker so
        // no day after today can be selected.
        endDate.set(year, month - 1, day);

        TimePickerView pvTime=new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs when the user confirms a date. It writes the formatted date into whichever
                // label the last start or end click chose.
                mTvTimeTarget.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年","月","日","","","")
                .isCenterLabel(false)//标签字体是否居中
                .setDividerColor(getResources().getColor(R.color.view_color))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.txt_title))//设置选中项的颜色
                .setTextColorOut(getResources().getColor(R.color.txt_title))//设置没有被选中项的颜色
                .setContentSize(21)
                .setDate(selectedDate)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // Formats the picked date as a four-digit year, then a two-digit month, then a two-digit
        // day, joined by hyphens. The date labels show this form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
