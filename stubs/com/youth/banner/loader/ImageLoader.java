// Stand-in for the banner library's com.youth.banner.loader.ImageLoader (1.4 API): the app's hook that
// loads one image path into a Banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
