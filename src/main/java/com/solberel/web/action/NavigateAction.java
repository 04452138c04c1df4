/*
 * Offers navigation to a place sent by the page, using the first installed map app in a fixed
 * order: com.baidu.BaiduMap, then com.autonavi.minimap, then com.tencent.map. A confirm dialog
 * asks first, and a map URI is built and started only on confirm. With none installed, a short
 * toast appears instead. Incoming coordinates go to the first app as given and through bd09ToGcj02
 * for the other two.
 */
package com.solberel.web.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.web.params.NavigateParams;

import java.util.List;

/**
 * 导航
 */
public class NavigateAction extends ActionHandler<NavigateParams> {
    public NavigateAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    NavigateParams parse(String params) {
        return new NavigateParams(params);
    }

    @Override
    void handle(final NavigateParams params, String callbackFunction) {
        // 判断获取其他app
        if (isAppInstalled("com.baidu.BaiduMap")) {
            TitleConfirmDialog confirmDialog = new TitleConfirmDialog(getActivity());
            confirmDialog.showWithCallback("提示", "是否调起百度导航？", new TitleConfirmDialog.ButtonListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    openBaiduMap(params.longitude, params.latitude, params.title);
                }
            });
        } else if (isAppInstalled("com.autonavi.minimap")) {
            TitleConfirmDialog confirmDialog = new TitleConfirmDialog(getActivity());
            confirmDialog.showWithCallback("提示", "是否调起高德导航？", new TitleConfirmDialog.ButtonListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    openAmap(params.longitude, params.latitude, params.title);
                }
            });
        } else if (isAppInstalled("com.tencent.map")) {
            TitleConfirmDialog confirmDialog = new TitleConfirmDialog(getActivity());
            confirmDialog.showWithCallback("提示", "是否调起腾讯导航？", new TitleConfirmDialog.ButtonListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    openTencentMap(params.longitude, params.latitude, params.title);
                }
            });
        } else {
            Toast.makeText(getActivity(), "手机中尚未安装任何导航工具", Toast.LENGTH_SHORT).show();
        }
    }


    private void openBaiduMap(double longitude, double latitude, String addr) {
        Intent intent = new Intent();
        // Latitude comes first in location: for lon 116.4 and lat 39.9 the URI holds
        // location=39.9,116.4. The intent names no package, so whatever app handles baidumap URIs
        // opens it.
        intent.setData(Uri.parse("baidumap://map/marker?location=" + latitude + "," + longitude + "&title=" + Uri.encode(addr) + "&traffic=on"));
        getActivity().startActivity(intent); // 启动调用
    }

    private void openAmap(double longitude, double latitude, String addr) {
        // The coordinates are converted before the URI is built, and setPackage below keeps the
        // intent from going to any other app.
        Coordinate coordinate = bd09ToGcj02(new Coordinate(longitude, latitude));
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("amap").append("&lat=")
                .append(coordinate.lat).append("&lon=")
                .append(coordinate.lng).append("&dev=")
                .append(0).append("&style=")
                .append(2).append("&keywords=").append(Uri.encode(addr));
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        getActivity().startActivity(intent); // 启动调用
    }

    private void openTencentMap(double longitude, double latitude, String addr) {

        // Same conversion as openAmap; tocoord lists lat then lng, and the address is URI-encoded
        // as the to value.
        Coordinate bdPoint = bd09ToGcj02(new Coordinate(longitude, latitude));
        StringBuffer stringBuffer = new StringBuffer()
                .append("qqmap://map/routeplan?type=drive")
                .append("&tocoord=").append(bdPoint.lat).append(",").append(bdPoint.lng)
                .append("&to=" + Uri.encode(addr));

        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        getActivity().startActivity(intent); // 启动调用
    }

    /**
     * 描述：判断是否安装了app
     */
    private boolean isAppInstalled(String pkg) {
        // Scans the full installed-package list on each call, and a null list counts as not
        // installed.
        PackageManager packageManager = getActivity().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Coordinate {
        /**
         * Arguments are longitude then latitude; swapping them at a call site would move the point
         * with no error.
         */
        public Coordinate(double lng, double lat) {
            this.lng = lng;
            this.lat = lat;
        }

        public double lng = 0.0;
        public double lat = 0.0;
    }

    /**
     * 百度转腾讯经纬度
     *
     * @param coordinate : 百度坐标
     */
    public static Coordinate bd09ToGcj02(Coordinate coordinate) {
        // Shifts the point by 0.0065 in longitude and 0.006 in latitude, then works in polar form.
        // z is the radius and theta the angle of the shifted point, each nudged by a small sine or
        // cosine term. For lng 116.4065 and lat 39.906, the shift gives x 116.4 and y 39.9 before
        // those terms apply. z·cos(theta) and z·sin(theta) then map back to lng and lat.
        double x = coordinate.lng - 0.0065, y = coordinate.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double offWgsLon = z * Math.cos(theta);
        double offWgsLat = z * Math.sin(theta);
        return new Coordinate(offWgsLon, offWgsLat);
    }

}
