/*
 * Runs every screen's setup in a fixed order from onCreate: act and mContext first, then
 * setContentLayout, dealLogicBeforeInitView, initView and dealLogicAfterInitView, whose default
 * calls initData. Clicks on views that use this class as listener are forwarded to onClickEvent,
 * unless a subclass overrides onClick itself.
 */
package com.renrenex.florist.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrenex.florist.R;

/**
 * Activity基类
 * 子类用两种写法之一：
 * 1. getLayoutId() 给出布局，initView() 找控件，initData() 加载数据；
 * 2. 重写 setContentLayout() 自己设布局，再依次 dealLogicBeforeInitView()、initView()、dealLogicAfterInitView()，
 *    以本类为监听器的控件点击后回调 onClickEvent()。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity act;
    protected Context mContext;
    /**
     * One Gson instance per screen, used by subclasses to parse replies.
     */
    protected Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so initView and callbacks started in initData can use them.
        act = this;
        mContext = this;
        setContentLayout();
        dealLogicBeforeInitView();
        initView();
        dealLogicAfterInitView();
    }

    /** 设置布局，默认用 getLayoutId() 的布局 */
    public void setContentLayout() {
        setContentView(getLayoutId());
    }

    /** 页面布局；重写了 setContentLayout() 的子类不用给 */
    protected int getLayoutId() {
        // Reached only when a subclass keeps the default setContentLayout without overriding this;
        // the exception leaves onCreate and the screen fails to open.
        throw new IllegalStateException(getClass().getName() + " 需重写 getLayoutId() 或 setContentLayout()");
    }

    /** 找控件之前的处理（读取传入参数等），子类按需重写 */
    public void dealLogicBeforeInitView() {
    }

    /** 找控件；标题栏有返回键时点击关闭页面 */
    protected void initView() {
        // Returns null on layouts without a title_back view, so those screens simply get no back
        // handler.
        View back = findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    /** 找控件之后的处理，默认加载数据 */
    public void dealLogicAfterInitView() {
        initData();
    }

    /** 加载数据，子类按需重写 */
    protected void initData() {
    }

    /** 设置标题栏文字 */
    protected void setTitleName(String name) {
        TextView title = (TextView) findViewById(R.id.title_txt);
        if (title != null) {
            title.setText(name);
        }
    }

    /** 打开本页面的Intent */
    protected Intent getParentIntent() {
        return getIntent();
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /** 以本类为监听器的控件的点击，默认标题栏返回键关闭页面 */
    public void onClickEvent(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
