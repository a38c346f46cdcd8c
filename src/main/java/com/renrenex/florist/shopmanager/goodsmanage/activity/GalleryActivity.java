/*
 * Shows a searchable grid of gallery pictures fetched from the server and returns the picked
 * picture paths to the activity that started it. onCreate binds the views and runs getData with an
 * empty keyword, and the search button reruns getData with the trimmed text. Each successful
 * response builds a new GalleryGridAdapter over the returned pictures and hands it the shared
 * allpics list. The adapter's callback merges its paths into allpics, and the done button returns
 * that list as the "pics" extra with RESULT_OK, so paths picked under earlier searches are
 * returned too.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.goodsmanage.adapter.GalleryGridAdapter;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GalleryBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener{
    private Context mContext = this ;
    private LinearLayout mLlBack ;
    private TextView mTvTitle ;
    private TextView mTvRight ;
    private View mView ;
    private EditText mEtSearch ;
    private TextView mTvSearch ;
    //自定义GridView
    private MyGridView mMyGridView ;
    private GalleryGridAdapter mAdapter ;
    private GalleryBean mBean ;
    private RelativeLayout mRlLoading ;
    private Button mBtn ;
    /**
     * Trimmed search text, set only when the search button is tapped.
     */
    private String mSearch ;
    //适配器回调传递过来的图片路径
    private ArrayList<String> pics = new ArrayList<>();
    //所有图片的路径
    private ArrayList<String> allpics = new ArrayList<>();
    private RelativeLayout mRlPerch ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initFindView();
        // The first load sends an empty keyword, which the search button can never send because it
        // rejects empty text.
        getData("");
    }
    private void initFindView(){
        mLlBack = (LinearLayout)findViewById(R.id.toolbar_back);
        mTvTitle = (TextView)findViewById(R.id.toolbar_title);
        mTvRight = (TextView)findViewById(R.id.toolbar_right);
        mView = findViewById(R.id.toolbar_view);
        mEtSearch = (EditText)findViewById(R.id.gallery_search_et);
        mTvSearch = (TextView)findViewById(R.id.gallery_tv_search);
        mMyGridView = (MyGridView)findViewById(R.id.gallery_gv);
        mBtn = (Button)findViewById(R.id.gallery_btn);
        mRlLoading = (RelativeLayout)findViewById(R.id.rl_loading);
        mRlPerch = (RelativeLayout)findViewById(R.id.shop_perch_rl);
        mLlBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        setToolBar();

    }
    private void setToolBar(){
        mTvTitle.setText("图库");
        mTvRight.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED
                // and no pics extra.
                this.finish();
                break;
            case R.id.gallery_tv_search:
                mSearch = mEtSearch.getText().toString().trim();
                // Whitespace-only input trims to empty, so it shows a toast and sends no request.
                if(!TextUtils.isEmpty(mSearch)){
                    getData(mSearch);
                }else{
                    Toast.makeText(mContext,"请输入关键字搜索！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.gallery_btn:
                Intent intent = new Intent();
                // Returns the allpics list itself. It holds every path merged by adapter callbacks
                // since the activity opened, across all searches, deduplicated in first-seen
                // order.
                intent.putStringArrayListExtra("pics",allpics);
                setResult(RESULT_OK, intent);
                GalleryActivity.this.finish();
                break;
        }
    }
    private void getData(String keyword){
        // The loading overlay is hidden again on both the failure path and the response path.
        mRlLoading.setVisibility(View.VISIBLE);
        // OkHttp calls these callbacks off the main thread, so every view change below is posted
        // with runOnUiThread.
        Http.AddGallery(HttpCoreUrl.Add_Gallery, 0, 100, keyword, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GalleryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The blocking body read happens here on the callback thread, and only the
                // resulting string is captured by the UI runnable.
                final String string = response.body().string();
                LogUtil.i("gallery_json" + string);
                GalleryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if(IsSuccess.isSuccess(string,GalleryActivity.this)){
                            Gson gson = new Gson();
                            mBean = gson.fromJson(string,GalleryBean.class);
                            // When the data block is null, both the grid and the placeholder stay
                            // as they were.
                            if(mBean.getData()!=null){
                                if(mBean.getData().getPictures()!=null&&mBean.getData().getPictures().size()>0){
                                    mRlPerch.setVisibility(View.GONE);
                                    LogUtil.i("allpics=="+allpics.size());
                                    // A new adapter is built for each response, and it is given
                                    // the shared allpics list that still holds paths chosen under
                                    // earlier keywords.
                                    mAdapter = new GalleryGridAdapter(mContext,mBean.getData().getPictures(),allpics);
                                    mMyGridView.setAdapter(mAdapter);
                                    mAdapter.setCallBackListener(new GalleryGridAdapter.CallBackListener() {
                                        @Override
                                        public void callBack(ArrayList<String> imagePath) {
                                            // Example: allpics [a, b] and a callback with [b, c]
                                            // give [a, b, b, c]; removeDuplicate turns that into
                                            // [a, b, c], so the button reads 完成(3/4).
                                            pics = imagePath ;
                                            allpics.addAll(pics);
                                            allpics = removeDuplicate(allpics);
                                            int size  = allpics.size();
                                            mBtn.setText("完成(" + size + "/" + 4 + ")");
                                        }
                                    });
                                }else{
                                    // An empty or missing picture list shows the placeholder, and
                                    // the grid keeps whatever adapter an earlier response set.
                                    mRlPerch.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    // 去掉加载的图片List中的重复图片
    public static ArrayList<String> removeDuplicate(ArrayList<String> list) {
        // A LinkedHashSet drops repeats but keeps first-occurrence order, so [x, y, x, z] becomes
        // [x, y, z]. The argument is cleared and refilled in place, so the returned reference is
        // the same list that was passed in.
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
