/*
 * Two-page viewer with a video page at index 0 and an image page at index 1, held in a
 * LazyViewPager and built by ShowVideoImgPagerAdapter from the intent's position and url list. Two
 * tab headers above the pager track the current page. Tapping a tab calls setVideoColor or
 * setImgColor, which recolor both tabs and move the pager, and a swipe recolors the tabs once the
 * pager reports scroll state 0. JZVideoPlayer playback is released on pause, back presses go to
 * the player first, and the volume keys drive the music stream.
 */
package com.renrenex.florist.shoplist.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.adapter.ShowVideoImgPagerAdapter;
import com.renrenex.florist.shoplist.fragment.ShowImgFragment;
import com.renrenex.florist.shoplist.fragment.ShowVideoFragment;
import com.renrenex.florist.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowVideoImgActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Pager indexes of the video and image pages; both the scroll listener and the tab setters use
     * them.
     */
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;

    private TextView mTvVideo;
    private TextView mTvImg;
    private View mVVideo;
    private View mVImg;
    private RelativeLayout mRlVideo;
    private RelativeLayout mRlImg;
    private LinearLayout mLlBack;
    private LazyViewPager mViewPager;
    private ShowVideoImgPagerAdapter mAdapter;
    private ShowVideoFragment mShowVideoFragment;
    private ShowImgFragment mShowImgFragment;
    private int mPosition;
    private String mType;

    List<String> list = new ArrayList<>();
    private Context mContext = this;

    /**
     * onCreate replaces list from the "urls" extra, and the adapter receives list only once, in
     * initFindView, so a later call does not change the pages shown.
     */
    public void setmList(List<String> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video_img);
        // The "type" extra must be present, because initFindView calls equals on it.
        mType = getIntent().getStringExtra("type");
        // Defaults to 0 when absent; it is handed to the pager adapter rather than used as a pager
        // index.
        mPosition = getIntent().getIntExtra("position", 0);
        list = getIntent().getStringArrayListExtra("urls");

        initFindView();
    }

    private void initFindView() {
        mLlBack = (LinearLayout) findViewById(R.id.ll_show_back);
        mTvVideo = (TextView) findViewById(R.id.show_tv_video);
        mTvImg = (TextView) findViewById(R.id.show_tv_img);
        mVVideo = findViewById(R.id.show_view_video);
        mVImg = findViewById(R.id.show_view_img);
        mRlVideo = (RelativeLayout) findViewById(R.id.show_rl_video);
        mRlImg = (RelativeLayout) findViewById(R.id.show_rl_img);
        mViewPager = (LazyViewPager) findViewById(R.id.show_vp);
        mLlBack.setOnClickListener(this);
        mRlVideo.setOnClickListener(this);
        mRlImg.setOnClickListener(this);
        mAdapter = new ShowVideoImgPagerAdapter(getSupportFragmentManager(), this,mPosition,list);
        mViewPager.setAdapter(mAdapter);
        // A "banner" launch opens on the image page; any other type opens on the video page.
        if (mType.equals("banner")) {
            mViewPager.setCurrentItem(1);
            setImgColor();
        } else {
            mViewPager.setCurrentItem(0);
            setVideoColor();
        }
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Recoloring waits until scrolling stops (state 0), so the tabs follow the page
                // the pager settled on rather than pages passed mid-swipe. The setters then move
                // the pager to the item it is already on.
                if (state == 0) {
                    switch (mViewPager.getCurrentItem()) {
                        case PAGE1:
                            setVideoColor();
                            break;
                        case PAGE2:
                            setImgColor();
                            break;
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Tab taps go through the same setters as swipes, so text color, underline and page always
        // change together.
        switch (v.getId()) {
            case R.id.ll_show_back:
                finish();
                break;
            case R.id.show_rl_video:
                setVideoColor();
                break;
            case R.id.show_rl_img:
                setImgColor();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open; otherwise
        // default handling finishes it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the activity leaves the foreground, so video sound stops
        // when another screen covers this one.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Makes the video tab active: its text and underline take select_color while the image tab
     * goes white, and then the pager moves to PAGE1.
     */
    private void setVideoColor() {
        mTvVideo.setTextColor(getResources().getColor(R.color.select_color));
        mVVideo.setBackgroundResource(R.color.select_color);
        mTvImg.setTextColor(getResources().getColor(R.color.white));
        mVImg.setBackgroundResource(R.color.white);
        mViewPager.setCurrentItem(PAGE1);

    }

    /**
     * Mirror of setVideoColor for the image tab and PAGE2.
     */
    private void setImgColor() {
        mTvVideo.setTextColor(getResources().getColor(R.color.white));
        mVVideo.setBackgroundResource(R.color.white);
        mTvImg.setTextColor(getResources().getColor(R.color.select_color));
        mVImg.setBackgroundResource(R.color.select_color);
        mViewPager.setCurrentItem(PAGE2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed (return true) after adjusting the music stream here.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
