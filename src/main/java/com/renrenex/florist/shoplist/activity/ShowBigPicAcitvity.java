/*
 * Full-screen image pager. It takes the image list and an optional starting index from the intent,
 * binds them to a ShowPicAdapter and jumps to that index. initView finds the views before initData
 * touches the pager.
 */
package com.renrenex.florist.shoplist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.adapter.ShowPicAdapter;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ShowBigPicAcitvity extends Activity {

    ViewPager show_pic_vp;
    private LinearLayout product_detail_back_;

    private List<String> list = new ArrayList<>();

    ShowPicAdapter adapter;
    ArrayList<NewFlowerProductDetailBean.DataBean.ImageListBean> images;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_big_pic);

        Intent intent = getIntent();
        // This and images both read the same "Show_big_pic" extra; only images reaches the
        // adapter.
        list = intent.getStringArrayListExtra("Show_big_pic");
        images = intent.getParcelableArrayListExtra("Show_big_pic");
        // -1 marks that no start index was given, so the pager stays on its first page.
        pos = intent.getIntExtra("SEL_PIC_POS",-1);
        initView();
        initData();
    }

    private void initData() {

        // In onCreate the adapter is always null, so the first branch runs. If initData runs
        // again, the else branch gives the existing adapter the new data.
        if (adapter == null){
            adapter = new ShowPicAdapter(this,images);
            show_pic_vp.setAdapter(adapter);
        }else{
            adapter.setNewData(images);
            adapter.notifyDataSetChanged();
        }
        if (pos != -1){
            show_pic_vp.setCurrentItem(pos);
        }
    }

    private void initView() {
        show_pic_vp = (ViewPager) findViewById(R.id.show_pic_vp);

        product_detail_back_ = (LinearLayout) findViewById(R.id.product_detail_back_);

        product_detail_back_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
