/*
 * Shows a product's pictures in a swipeable pager with a row of square indicator dots, built from
 * the list field and the haveVideo flag, so setList and setHaveVideo must be called before the
 * view is created. When haveVideo is set, the first list entry is skipped and the rest become
 * pages. onCreateView fills picList, then builds one ImageView per picture, the pager adapter over
 * those views, and the dots, in that order. Tapping a picture opens ShowVideoImgActivity with the
 * full URL list when haveVideo is set, otherwise ShowBigPicAcitvity with the paged pictures.
 */
package com.renrenex.florist.shoplist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.renrenex.florist.shoplist.activity.ShowBigPicAcitvity;
import com.renrenex.florist.shoplist.activity.ShowVideoImgActivity;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ChildViewPager;
import com.renrenex.florist.view.SquareTextView;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment {

    /**
     * One ImageView per page, indexed like picList; the pager adds and removes these same views.
     */
    private List<ImageView> imageViews ;
    /**
     * Dots in the same order as the pages; null until initCircle runs.
     */
    private List<TextView> txtPoints ;
    private ChildViewPager mViewPager ;
    /**
     * The URLs actually paged, which is list without its first entry when haveVideo is true.
     */
    private List<String> picList ;
    private LinearLayout lin_points ;
    /**
     * Starts empty, so a fragment whose list is never set shows no pages and no dots.
     */
    private List<String> list = new ArrayList<>();
    private boolean haveVideo ;

    public boolean isHaveVideo() {
        return haveVideo;
    }

    public void setHaveVideo(boolean haveVideo) {
        this.haveVideo = haveVideo;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Stores urls in the arguments under "urls"; the pages themselves are built from the list
     * field.
     */
    public static final ImageFragment newInstance(ArrayList<String> urls){
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("urls",urls);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image,container,false);
        mViewPager = (ChildViewPager) view.findViewById(R.id.top_vp);
        lin_points = (LinearLayout) view.findViewById(R.id.lin_points);
        picList = new ArrayList<>();

        // With haveVideo set and a single entry, the loop adds nothing and the pager is empty.
        if(list.size()>0){
            // 有视频时跳过第一项
            if(haveVideo){
                for (int i = 1 ;i<list.size() ;i++){
                    picList.add(list.get(i));
                }
            }else {
                for (int i = 0 ;i<list.size() ;i++){
                    picList.add(list.get(i));
                }
            }
        }

        initImageViews();

       initVp();

        initCircle();
        return view ;
    }



    private void initCircle() {
        txtPoints = new ArrayList<>() ;
        for (int i = 0 ;i<picList.size();i++){
            SquareTextView txtPoint = new SquareTextView(getActivity()) ;
            if(i==0){
                txtPoint.setBackgroundColor(getResources().getColor(R.color.main_color));
            }else {
                txtPoint.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Dots are 20 by 20 pixels with 7-pixel margins on every side.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20,20);
            param.setMargins(7,7,7,7);
            txtPoint.setLayoutParams(param);
            txtPoints.add(txtPoint);
            lin_points.addView(txtPoint);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initImageViews() {
        imageViews = new ArrayList<>() ;
        for (int i = 0 ;i< picList.size() ;i++){
            ImageView imageView = new ImageView(getActivity()) ;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the URL as given; on failure the default flower drawable is shown.
            Glide.with(getActivity()).load(picList.get(i)).error(R.drawable.flower_list_def).into(imageView);
            imageViews.add(imageView);
            if(isHaveVideo()){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position counts pages, which start after the skipped first entry, while
                        // urls carries the full list with that entry: for a list of [video, a, b],
                        // page b is position 1 but list index 2.
                        int position = mViewPager.getCurrentItem();
                        LogUtil.i("position12=="+position);
                        Intent intent = new Intent(getActivity(),ShowVideoImgActivity.class) ;
                        Bundle bundle = new Bundle() ;
                        bundle.putString("type","banner") ;
                        bundle.putInt("position",position);
                        // The cast needs the list passed to setList to be an ArrayList.
                        bundle.putStringArrayList("urls", (ArrayList<String>) list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position =mViewPager.getCurrentItem();
                        // Rebuilds the paged pictures as ImageListBean items named name0, name1
                        // and so on, so the viewer gets them as a parcelable list in page order.
                        List<NewFlowerProductDetailBean.DataBean.ImageListBean> list = new ArrayList<>() ;
                        for (int i =0 ; i < picList.size();i++){
                            NewFlowerProductDetailBean.DataBean.ImageListBean imageListBean = new NewFlowerProductDetailBean.DataBean.ImageListBean() ;
                            imageListBean.setName("name"+i);
                            imageListBean.setUrl(picList.get(i));
                            list.add(imageListBean) ;
                        }

                        LogUtil.i("position12=="+position);
                        Intent intent = new Intent(getActivity(),ShowBigPicAcitvity.class)  ;
                        intent.putExtra("SEL_PIC_POS",position) ;
                        intent.putParcelableArrayListExtra("Show_big_pic", (ArrayList<? extends Parcelable>) list);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initVp() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Count equals the number of views, so the modulo in the methods below leaves each
                // position unchanged, for example 2 % 3 = 2.
                return imageViews.size() ;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in imageViews and is added back when the page
                // returns.
                container.removeView(imageViews.get(position%imageViews.size()));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position%imageViews.size()));
                return imageViews.get(position%imageViews.size());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight to the dot of the newly selected page.
                changePoints(position%imageViews.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Colours the dot at position with the main colour and all others white; before initCircle has
     * run, txtPoints is null and nothing happens.
     */
    public void changePoints(int position){
        if(txtPoints != null){
            for (int i = 0 ; i< txtPoints.size() ;i++){
                if(position == i){
                    txtPoints.get(i).setBackgroundColor(getResources().getColor(R.color.main_color));
                }else{
                    txtPoints.get(i).setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        }

    }

}
