/*
 * Full-screen image viewer opened from the product banner. It reads a list of image URLs from the
 * "Show_big_pic" extra and the tapped index from "SEL_PIC_POS". It hands the list to
 * ShowImgAdapter in a ViewPager and jumps to that index. initView must run before initData,
 * because initData needs the pager.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.ShowImgAdapter;

import java.util.ArrayList;

public class ShowImgAcitvity extends Activity {
    private LinearLayout product_detail_back_;
    ViewPager show_pic_vp;
    ArrayList<String> images;
    int pos;
    private ArrayList<String> list = new ArrayList<>();
    ShowImgAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_pic);
        Intent intent = getIntent();
        list = intent.getStringArrayListExtra("Show_big_pic");
        // -1 marks a missing position; initData then leaves the pager on its first page.
        pos=intent.getIntExtra("SEL_PIC_POS",-1);
        initView();
        initData();
    }

    private void initData() {
        // On the call from onCreate the adapter is still null, so a new one is attached. The else
        // branch swaps the data into an existing adapter.
        if (adapter==null){
            adapter = new ShowImgAdapter(this,list);
            show_pic_vp.setAdapter(adapter);
        }else {
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }
        if (pos!= -1) {
            show_pic_vp.setCurrentItem(pos);
        }
    }

    private void initView() {
        show_pic_vp = (ViewPager) findViewById(R.id.show_pic_vp);
        product_detail_back_ = (LinearLayout) findViewById(R.id.product_detail_back_);
        product_detail_back_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImgAcitvity.this.finish();
            }
        });
    }
}
