/*
 * App-wide constants plus static fields that screens share; the mutable ones live only as long as
 * the process.
 */
package com.renrenex.florist.constant;

import android.os.Environment;

/**
 * 全局常量与跨页面共用的状态
 */
public class Constants {

    /** QQ分享的appid */
    public static final String QQSHARE_APPID = "YOUR_QQ_APP_ID";

    /** 拍照图片的临时目录 */
    public static final String FILE_PATH_TEMP = Environment.getExternalStorageDirectory().getPath() + "/renrenex";

    /** 裁剪后图片的目录 */
    public static final String FILE_PATH_TEMP_CROP = FILE_PATH_TEMP + "/crop";

    /** 商品列表页的说明条是否已被关闭 */
    public static boolean isClose;

    /** 收银台：支付后是否提示跳转 */
    public static boolean isJumpActivity;

    /** 商品分类中选中的二级分类位置，-1为未选 */
    public static int productSecondPos = -1;

    /** 打开相机前记下的照片路径，拍照返回后读取 */
    private static String pathFilePhoto;

    /**
     * Stored only in memory, so a path saved before opening the camera is gone if the process is
     * killed before the result returns.
     */
    public static void setPathFilePhoto(String path) {
        pathFilePhoto = path;
    }

    public static String getPathFilePhoto() {
        return pathFilePhoto;
    }
}
