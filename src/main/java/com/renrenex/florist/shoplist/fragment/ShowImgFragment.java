/*
 * Shows a swipeable row of zoomable images with a row of dot indicators below it, starting at a
 * chosen page. Every entry of the caller's list after the first is copied into picList, and
 * picList drives both the image views and the dots. onCreateView builds the images, then the dots,
 * then the pager, and that order matters because initVp highlights a dot through txtPoints. Each
 * page change reported by the pager recolours the dots so only the selected page's dot has the red
 * background.
 */
package com.renrenex.florist.shoplist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.view.ChildViewPager;
import com.renrenex.florist.zoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ShowImgFragment extends Fragment {

    private ChildViewPager mViewPager;
    private List<ImageView> imageViews;
    private LinearLayout  lin_points;
    private List<TextView> txtPoints;

    private int mPosition;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Rebuilds picList as list minus its first entry, so four URLs give three pages. A list of
     * size 0 or 1 leaves picList empty, so no pages or dots are built. Call it before
     * onCreateView, because the views are built from picList there.
     */
    public void setList(List<String> list) {
        this.list = list;
        picList.clear();
        for (int i = 1; i < list.size(); i++) {
            picList.add(list.get(i));
        }
    }

    private List<String> list = new ArrayList<>();
    private List<String> picList = new ArrayList<>();

    /**
     * position is an index into picList, not into the full list passed here.
     */
    public static final ShowImgFragment newInstance(int position, List<String> list) {
        ShowImgFragment f = new ShowImgFragment();
        f.setList(list);
        f.setmPosition(position);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_mage, container, false);
        mViewPager = (ChildViewPager) view.findViewById(R.id.show_top_vp);
        lin_points = (LinearLayout) view.findViewById(R.id.show_lin_points);
        initImageViews();
        initCircle();
        initVp();
        return view;
    }

    /**
     * 添加索引点
     */
    private void initCircle() {
        // The first dot starts red to match page 0, and initVp then recolours the dots for
        // mPosition. The size and margins are raw pixel values, not dp.
        txtPoints = new ArrayList<TextView>();
        for (int i = 0; i < picList.size(); i++) {
            TextView txt = new TextView(getActivity());
            if (i == 0) {
                txt.setBackgroundResource(R.drawable.circle_txt_red_bg);
            } else {
                txt.setBackgroundResource(R.drawable.circle_txt_withe_bg);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(7, 7, 7, 7);
            txt.setLayoutParams(params);
            txtPoints.add(txt);
            lin_points.addView(txt);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 初始化viewpage的图片
     */
    private void initImageViews() {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < picList.size(); i++) {
            // One PhotoView is made per picture URL and filled by Glide, which shows the fallback
            // drawable when loading fails.
            PhotoView iv = new PhotoView(getActivity());
            iv.setMaxWidth(500);
            iv.setMaxHeight(500);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(getActivity()).load(picList.get(i)).error(R.drawable.flower_list_def).into(iv);
            imageViews.add(iv);
        }
    }

    /**
     * 获取viewPage Adapter
     */
    private void initVp() {
        // Pages are the prebuilt views themselves: instantiateItem adds the view at that index and
        // returns it as the key, so isViewFromObject is an identity check and destroyItem only
        // detaches the view from the container.
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position % imageViews.size()));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }
        });

        // Jumps to the starting page and highlights its dot here, because the page listener is
        // only attached after this call.
        mViewPager.setCurrentItem(mPosition);
        changePoints(mPosition);
        //viewPage添加切换监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changePoints(position % imageViews.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * 验证目前图片哪个为当前主图片 索引点 红色
     */
    public void changePoints(int position) {
        // Sets the dot at position red and every other dot white, so a position outside 0..size-1
        // leaves all dots white. It does nothing before initCircle has run, while txtPoints is
        // still null.
        if (txtPoints != null) {
            for (int i = 0; i < txtPoints.size(); i++) {
                if (position == i) {
                    txtPoints.get(i).setBackgroundResource(R.drawable.circle_txt_red_bg);
                } else {
                    txtPoints.get(i).setBackgroundResource(R.drawable.circle_txt_withe_bg);
                }
            }
        }
    }
}
