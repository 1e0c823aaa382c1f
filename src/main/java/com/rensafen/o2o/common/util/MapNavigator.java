/*
 * Starts turn-by-turn navigation to a LatLng in one of three map apps. Each navigate method first
 * calls isAppInstalled for the app's package. If the package is present, it builds an app-specific
 * intent carrying the destination coordinates and starts it. If not, it shows a toast and opens
 * that package's store page through a market URI.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.amap.api.maps2d.model.LatLng;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 *   导航
 *
 */
public class MapNavigator {


    /**
     * 当前手机中是否安装此应用
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // List.contains uses equals, so the package name must match exactly, including case.
        return pName.contains(packageName);// 判断pName中是否有指定应用的包名
    }

    //百度地图
    public static void navigateByBaidu(Context context, LatLng latLng, String name) {
        String packgename = "com.baidu.BaiduMap";
        if (isAppInstalled(context, packgename)) {
            try {
                // Intent.getIntent parses the intent-scheme URI, including the package named
                // inside it. The destination is latitude,longitude, with the place name after
                // |name:.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:"
                        +latLng.latitude+","+latLng.longitude+
                        "|name:"+name+        //终点
                        "&src="+"示例应用"+"#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end");
                // Only URISyntaxException is caught, so anything thrown by startActivity
                // propagates to the caller.
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            //不存在百度地图
            ToastUtils.show(context, "");
            // After the toast, the user is sent to the store page for the same package that was
            // checked.
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
    }

    //高德地图
    public static void navigateByAmap(Context context, LatLng latLng, String name) {
        String packgename = "com.autonavi.minimap";
        if (isAppInstalled(context, packgename)) {
            try {
                // Latitude and longitude go in separate lat and lon query parameters, unlike the
                // single pair in the previous method.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="+"示例应用"+
                        "&poiname="+name+"&lat=" + latLng.latitude + "&lon="+ latLng.longitude +"&dev=0&style=2");
                // As above, only the URI parse error is caught here.
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            //不存在高德地图
            ToastUtils.show(context, "");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }


    }

     //谷歌地图
    public static void navigateByGoogle(Context context, LatLng latLng, String name) {
        String packgename = "com.google.android.apps.maps";
        if (isAppInstalled(context, packgename)) {
            // No intent URI is parsed here, so there is no try block. setPackage limits the VIEW
            // intent to the checked app.
            Uri uri = Uri.parse("google.navigation:q="+latLng.latitude+","+
                    latLng.longitude);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setPackage("com.google.android.apps.maps");
            context.startActivity(it);
        } else {
            //不存在谷歌地图
            ToastUtils.show(context, "");
            Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
    }
}
