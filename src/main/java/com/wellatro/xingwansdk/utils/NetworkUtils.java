/*
 * Answers questions about the active network reported by the ConnectivityManager of
 * AppUtils.getApplication(). All checks except isWifi go through getActiveNetworkInfo, and every
 * boolean check returns false when there is no active network.
 */
package com.wellatro.xingwansdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public abstract class NetworkUtils {
    /**
     * Returns null when the connectivity service cannot be obtained or no network is active.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm =
            (ConnectivityManager)AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        } else {
            return cm.getActiveNetworkInfo();
        }
    }

    /**
     * Requires the network to be available, not necessarily connected, and compares only the
     * subtype with LTE.
     */
    public static boolean isLte() {
        NetworkInfo info = getActiveNetworkInfo();
        return (info != null)
            && (info.isAvailable() && (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE));
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return (info != null) && info.isConnected();
    }

    /**
     * The active network is connected and is Wi-Fi.
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return (info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The active network is connected and is a mobile (cellular) network.
     */
    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return (info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Unlike isWifiConnected, this checks only that the active network's type is Wi-Fi and does
     * not require it to be connected.
     */
    public static boolean isWifi() {
        ConnectivityManager cm =
            (ConnectivityManager)AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return (activeNetworkInfo != null) && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        }
    }
}
