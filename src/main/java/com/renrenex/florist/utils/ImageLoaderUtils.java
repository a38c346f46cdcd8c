package com.renrenex.florist.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImageLoaderUtils {

    /**
     * With these options the launcher icon is shown for empty or failed URIs, results are cached
     * in memory and on disk, images are downsampled by powers of two and decoded as RGB_565, which
     * uses two bytes per pixel instead of four.
     */
    public static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * 图片的加载和显示
     * @param context
     * @param ResDrawable    加载的图片资源ID
     * @param ivPic   需要加载的imageview
     */
    public static  <T extends ImageView> void showPic(Context context, int ResDrawable, T ivPic){
        String url = "drawable://" + ResDrawable;

        // loadImageSync blocks the calling thread until decoding finishes and uses the loader's
        // default display options, not OPTIONS.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        // The drawable is built from the application's resources, so the context parameter is
        // never read.
        Drawable drawable = new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        ivPic.setImageDrawable(drawable);
    }

    /**
     * 图片的加载和显示Background
     * @param context
     * @param ResDrawable    加载的图片资源ID
     * @param ivPic   需要设置背景的View
     */
    public static  <T extends View> void showBackground(Context context, int ResDrawable, T ivPic){
        String url = "drawable://" + ResDrawable;

        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        Drawable drawable = new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        // The same synchronous load as showPic, but the bitmap is applied as a background of any
        // View type.
        ivPic.setBackgroundDrawable(drawable);
    }

    /**
     * 控制滚动与停止加载
     *
     * @param absListView  可滚动的View格式   例如ListView 、GridView等
     * @param pauseOnScroll  设置true： 滚动时，ImageLoader 停止加载
     * @param pauseOnFling   设置true： 快速滚动时， ImageLoader 停止加载。
     */
    public static void usedPauseOnScroll(AbsListView absListView, boolean pauseOnScroll, boolean pauseOnFling) {
        // AbsListView keeps only one scroll listener, so this replaces any listener the list
        // already had.
        absListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                pauseOnScroll, pauseOnFling));
    }
}
