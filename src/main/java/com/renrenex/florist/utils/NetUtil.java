/*
 * Queries ConnectivityManager for network state. One check asks whether the active network is
 * available, and the other asks whether the Wi-Fi network is connected. Both return false when the
 * system has no network info to report.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络用的
 */
public class NetUtil {
    private static final String TAG = NetUtil.class.getSimpleName();

    /**
     * 检测是否连接网络
     * 
     * @param context
     * @return true 有网络连接, false 无网络连接
     */
    public static boolean isAvailables(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case is
        // reported as no connection.
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null)
            return info.isAvailable();
        else
            return false;
    }

    /**
     * Wifi网络已经连接
     * 
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isConnected is stricter than isAvailable: a Wi-Fi network can be available without an
        // established connection.
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }
}
