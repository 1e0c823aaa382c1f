/*
 * Static helpers for connectivity checks, asset reading and the app version tag. Asset access and
 * the version tag go through SdkManager.getApplication, so they need the SDK to be initialized.
 * The version name and code are read from the package manager once and cached in
 * AppConfig.deviceId and AppConfig.channelCode. Both getters share those cached values under one
 * lock.
 */
package com.symetor.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.symetor.sdk.SdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdkUtils {

    public interface Marker {
    }

    public static String drawableType = "drawable";
    public static String mipmapType = "mipmap";

    private static Marker marker = null;

    private static boolean initialized = false;

    public static boolean isWifiConnected(
            Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts; with no active network, both checks return false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Returns null when the asset cannot be opened. An uninitialized SdkManager throws
     * IllegalStateException instead, which this catch does not handle.
     */
    public static InputStream openAsset(String asset) {
        try {
            return SdkManager.getInstance().getApplication().getAssets().open(asset);
        } catch (IOException e) {
            Logger.error("asset:" + asset + ",no exist");
        }
        return null;
    }

    /**
     * Null input returns null. Otherwise bytes are copied one at a time and decoded as UTF-8
     * unless another charset is given.
     */
    public static String readStream(InputStream input, String charset) throws IOException {
        if (input == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int b;
        while (true) {
            b = input.read();
            if (b == -1) {
                break;
            }
            output.write(b);
        }
        output.close();
        return output.toString(charset == null ? "utf-8" : charset);
    }

    /**
     * 自动获取版本标签
     */
    public static String getVersionTag() {
        Application application = SdkManager.getInstance().getApplication();
        String version = String.format("%s.%s#%s", getVersionName(application), "002",
                getVersionCode(application));
        return version;
    }

    /**
     * 自动获取版本名称作为设备号
     */
    public static String getVersionName(Context context) {
        // Locking on SdkUtils.class gives this method and getVersionCode one shared lock, so the
        // two AppConfig fields are filled together.
        synchronized (SdkUtils.class) {
            try {
                // Filling both fields here means a later getVersionCode call returns the cached
                // code without another lookup.
                if (TextUtils.isEmpty(AppConfig.deviceId)) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    AppConfig.deviceId = packageInfo.versionName;
                    AppConfig.channelCode = String.valueOf(packageInfo.versionCode);
                } else {
                    return AppConfig.deviceId;
                }
            } catch (Exception e) {
                Logger.error(e.toString());
                // On failure a fixed fallback is returned and nothing is cached, so the next call
                // looks the version up again.
                return "4.0.7";
            }
            return AppConfig.deviceId;
        }
    }

    /**
     * 自动获取版本号作为渠道号
     */
    public static String getVersionCode(Context context) {
        synchronized (SdkUtils.class) {
            try {
                // If only channelCode is empty, this branch also overwrites deviceId with the
                // package's versionName.
                if (TextUtils.isEmpty(AppConfig.channelCode)) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    AppConfig.channelCode = String.valueOf(packageInfo.versionCode);
                    AppConfig.deviceId = packageInfo.versionName;
                } else {
                    return AppConfig.channelCode;
                }
            } catch (Exception e) {
                Logger.error(e.toString());
                return "228";
            }
            return AppConfig.channelCode;
        }
    }

}
