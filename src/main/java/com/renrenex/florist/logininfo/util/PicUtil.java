/*
 * Prepares photos for upload. getSmallBitmap decodes a file at a reduced size chosen by
 * calculateInSampleSize. bitmapToFile and bitmapToString each decode afresh and write that smaller
 * bitmap as JPEG at QUALITY, either to a cache file through save or to a Base64 string. getFile
 * and getAlbumDir create their directories first, since writing into a missing directory fails.
 */
package com.renrenex.florist.logininfo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理：缩小、压缩、存文件、转Base64
 */
public class PicUtil {

    /** 缩小后的最大宽高 */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    /** JPEG压缩质量 */
    private static final int QUALITY = 60;

    /** 按最大宽高取样读出的小图，读不出时为null */
    public static Bitmap getSmallBitmap(String filePath, Context context) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels; the
        // second decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Doubles the sample size while one more halving would still leave both sides at or above the
     * target. For 3000×4000 against 480×800: size 2 gives 1500×2000 and 4 gives 750×1000, but 8
     * would give 375 wide, below 480, so the result is 4. A source already under the target on
     * either side gets 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** 小图压缩后存到缓存目录，返回新文件路径；读不出图时为null */
    public static String bitmapToFile(String filePath, Context context) {
        // When the file can't be decoded, this returns null without creating the cache directory.
        Bitmap bm = getSmallBitmap(filePath, context);
        if (bm == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The output keeps the source file's name, so two sources with the same name share one
        // cache file and the later write replaces the earlier.
        File out = new File(dir, new File(filePath).getName());
        return save(bm, out) ? out.getAbsolutePath() : null;
    }

    /** 小图压缩后的Base64字符串；读不出图时为null */
    public static String bitmapToString(String filePath, Context context) {
        Bitmap bm = getSmallBitmap(filePath, context);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Base64.DEFAULT breaks the output into lines, so the string contains newline characters.
        bm.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /** 相机返回的缩略图存为临时目录下的文件 */
    public static File getFile(Bitmap bitmap) {
        File dir = new File(Constants.FILE_PATH_TEMP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so successive captures get distinct names.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        save(bitmap, file);
        return file;
    }

    /** 相册目录，不存在时创建 */
    public static File getAlbumDir() {
        // A "renrenex" folder inside the shared public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "renrenex");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns false only when opening or writing throws an IOException; the stream is closed in
     * every case.
     */
    private static boolean save(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return true;
        } catch (IOException e) {
            LogUtil.i(" 图片保存失败 " + e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
