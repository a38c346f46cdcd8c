/*
 * Lets the banner library load each image through Glide, and shows flower_list_def when the load
 * fails.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).error(R.drawable.flower_list_def).into(imageView);
    }
}
