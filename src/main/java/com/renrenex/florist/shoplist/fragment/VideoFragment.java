/*
 * Plays a product video inline with the sound muted and shows the playback time on the volume
 * button. On view creation the music stream volume is saved and set to 0, and the first list entry
 * is played with the second as its thumbnail. A background thread reads the player's current-time
 * text each second and sends it through the handler, which writes it into mTvVolume. Tapping the
 * volume button raises the volume, tapping the video opens the full viewer, and tearing down the
 * view restores the saved volume, stops the thread and releases the player.
 */
package com.renrenex.florist.shoplist.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.activity.ShowVideoImgActivity;
import com.renrenex.florist.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements View.OnClickListener {

    private JZVideoPlayerStandard mVideo;
    private RelativeLayout mRlVolume;
    private TextView mTvVolume;
    private AudioManager audioManager;
    /**
     * Music-stream volume taken before muting, restored in onDestroyView.
     */
    private int previousVolume;
    private MyThread thread;
    private String  time;
    private List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public static final VideoFragment newInstance(ArrayList<String> list) {
        VideoFragment f = new VideoFragment();
        f.setList(list);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);
        mVideo = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
        mRlVolume = (RelativeLayout) view.findViewById(R.id.detail_rl_volume);
        mRlVolume.setOnClickListener(this);
        mTvVolume = (TextView) view.findViewById(R.id.detail_volume_tv);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Mutes the device-wide music stream, not just this player, until onDestroyView puts
        // previousVolume back.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);

        list = getList();
        // With an empty list or an empty first entry nothing is set up: no playback, no timer
        // thread and no tap handler, though the volume is still muted.
        if (list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
            mVideo.setUp(list.get(0), 0, "");
            if (list.size() > 1 && !TextUtils.isEmpty(list.get(1))) {
                Glide.with(getActivity()).load(list.get(1)).into(mVideo.thumbImageView);
            }

            mVideo.cancelProgressTimer();
            mVideo.getDuration();//当前组件内置方法  可获取   int 毫秒数
            mVideo.currentTimeTextView.getText();
            // Hides the player's built-in controls and labels, leaving the video surface and
            // thumbnail.
            mVideo.fullscreenButton.setVisibility(View.GONE);
            mVideo.progressBar.setVisibility(View.GONE);
            mVideo.totalTimeTextView.setVisibility(View.GONE);
            mVideo.currentTimeTextView.setVisibility(View.GONE);
            mVideo.replayTextView.setVisibility(View.GONE);



            mVideo.mRetryLayout.setVisibility(View.GONE);
            mVideo.onCompletion();

            mVideo.startVideo();


            // Started only after the player is set up, because the thread reads
            // mVideo.currentTimeTextView on each pass.
            thread = new MyThread();
            thread.start();


            mVideo.textureViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("setOnTouchListener");
                    Intent intent = new Intent(getActivity(), ShowVideoImgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "video");
                    bundle.putInt("position", 0);
                    // Passes the whole list with position 0, so the viewer opens on the video. The
                    // cast needs list to be an ArrayList, which newInstance supplies.
                    bundle.putStringArrayList("urls", (ArrayList<String>) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }


        return view;
    }


    @Override
    public void onClick(View v) {
        // Hides the button and sets the music stream to index 30. setStreamVolume takes a raw
        // index, not a fraction of the maximum.
        if (v.getId() == R.id.detail_rl_volume) {
            mRlVolume.setVisibility(View.GONE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 30, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all players when the fragment pauses so playback does not go on in the
        // background. They are released again in onDestroy.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the volume saved in onCreateView and asks the timer thread to stop. The thread
        // finishes its current sleep before it sees the flag.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
        if (thread != null) {
            thread.stop = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
        if (thread != null) {
            thread.stop = true;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the view text is set on
     * that thread. Returning false lets default message handling run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                LogUtil.i("当前时间2" + msg.obj);
                mTvVolume.setText(msg.obj.toString());
            }
            return false;
        }
    });

    private class MyThread extends Thread {
        public boolean stop;

        @Override
        public void run() {
            // Loops until stop is set, sending a what=1 message with the time text about once per
            // second.
            while (!stop) {
                Message message = new Message();
                message.obj = mVideo.currentTimeTextView.getText().toString();
                message.what = 1;
                handler.sendMessage(message);
                LogUtil.i("当前时间22" + mVideo.currentTimeTextView.getText().toString());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
