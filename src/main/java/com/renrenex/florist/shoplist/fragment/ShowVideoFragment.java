/*
 * Shows one video in a fragment. The caller sets a list of strings with setList before the view is
 * built. onCreateView points the player at the first entry and loads the second, if present, as
 * the cover with Glide. onPause releases the players.
 */
package com.renrenex.florist.shoplist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看页的视频页：list 第一项为视频地址，第二项（如有）作封面，播放器带完整控制条。
 */
public class ShowVideoFragment extends Fragment {

    private JZVideoPlayerStandard mVideo;
    /**
     * Starts as an empty list so onCreateView works without setList; a list set after onCreateView
     * has run is not applied to the player.
     */
    private List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_video, container, false);
        mVideo = (JZVideoPlayerStandard) view.findViewById(R.id.show_videoplayer);
        // A null list or an empty first entry leaves the player unset, so nothing is loaded and no
        // cover is fetched.
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
            // Passes an empty title.
            mVideo.setUp(list.get(0), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            if (list.size() > 1 && !TextUtils.isEmpty(list.get(1))) {
                Glide.with(getActivity()).load(list.get(1)).into(mVideo.thumbImageView);
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on each pause so playback does not go on after the page is left.
        JZVideoPlayer.releaseAllVideos();
    }
}
