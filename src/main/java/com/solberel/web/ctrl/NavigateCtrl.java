/*
 * Handles navigate. NavigateParser yields a NavigateBean, and the first installed map app, checked
 * in a fixed order, is offered through a confirm dialog. On confirm, that app is launched with the
 * bean's coordinates and address. If none of the three packages is installed, a short toast is
 * shown instead. Coordinates go to the first app unchanged, while the other two go through BD2GCJ
 * first.
 */
package com.solberel.web.ctrl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.solberel.common.TitleConfirmDialog;
import com.solberel.web.bean.NavigateBean;
import com.solberel.web.parser.NavigateParser;

import java.util.List;

public class NavigateCtrl extends BaseCtrl<NavigateBean> {
    public static final String ACTION = "navigate";

    public NavigateCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    void dealInternal(final NavigateBean data, String callback) {
        // Checks stop at the first match, so with several map apps installed only the first in
        // this order is offered.
        if (isInstalled("com.baidu.BaiduMap")) {
            new TitleConfirmDialog(getContext()).showWithCallback("提示", "是否调起百度导航？",
                    new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            goToBaiduMap(data.lat, data.lon, data.address);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (isInstalled("com.autonavi.minimap")) {
            new TitleConfirmDialog(getContext()).showWithCallback("提示", "是否调起高德导航？",
                    new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            goToGaodeMap(data.lat, data.lon, data.address);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (isInstalled("com.tencent.map")) {
            new TitleConfirmDialog(getContext()).showWithCallback("提示", "是否调起腾讯导航？",
                    new TitleConfirmDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            goToTencentMap(data.lat, data.lon, data.address);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            Toast.makeText(getContext(), "手机中尚未安装任何导航工具",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    NavigateBean parseInternal(String param) throws Exception {
        return new NavigateParser().parse(param);
    }

    private void goToBaiduMap(double lat, double lon, String address) {
        // No package or action is set on this intent; the URI scheme alone selects the target app.
        Intent intent = new Intent();
// 传递经纬度和标注名称
        intent.setData(Uri.parse("baidumap://map/marker?location="
                + lat + "," + lon + "&title=" + Uri.encode(address)
                + "&traffic=on"));
        getContext().startActivity(intent);
    }

    // 高德地图坐标系是国测局坐标（也称“火星坐标系”、“GCJ-02”），百度地图使用的是百度坐标系，也称BD-09，需要坐标系转换，否则会有误差。
    private void goToGaodeMap(double lat, double lon, String address) {
        LatLng lateLngGaode = BD2GCJ(new LatLng(lat, lon));

        // The URI carries fixed dev=0 and style=2 parameters, plus the converted point and the
        // URI-encoded address as keywords.
        StringBuffer stringBuffer = new StringBuffer(
                "androidamap://navi?sourceApplication=").append("amap");

        stringBuffer.append("&lat=").append(lateLngGaode.lat)
                .append("&lon=").append(lateLngGaode.lon)
                .append("&dev=").append(0)
                .append("&style=").append(2)
                .append("&keywords=").append(Uri.encode(address));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // setPackage limits the intent to that one app, so no chooser appears.
        intent.setPackage("com.autonavi.minimap");
        getContext().startActivity(intent);
    }

    private void goToTencentMap(double lat, double lon, String address){
        LatLng tencent = BD2GCJ(new LatLng(lat, lon));

        // Builds a driving route request to the converted point, with the address as the
        // destination label.
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&tocoord=")
                .append(tencent.lat)
                .append(",")
                .append(tencent.lon)
                .append("&to="+ address);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        getContext().startActivity(intent);
    }

    // 判断是否安装了指定包名的应用
    private boolean isInstalled(String pkgName) {
        // Fetches the full installed package list and compares names one by one. A null list
        // counts as not installed.
        List<PackageInfo> packages = getContext().getPackageManager()
                .getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (info.packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Mutable coordinate pair passed into and returned by the conversions below.
     */
    public static class LatLng{
        public double lon = 0.0;
        public double lat = 0.0;

        /**
         * Takes longitude first, then latitude.
         */
        public LatLng(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }
    /**
     * 百度转高德
     */
    public static LatLng BD2GCJ(LatLng pr) {
        double x = pr.lon - 0.0065;
        double y = pr.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double tencent_lon = z * Math.cos(theta);
        double tencent_lat = z * Math.sin(theta);

        return new LatLng(tencent_lat, tencent_lon);
    }

    /**
     * 高德转百度
     */
    public static LatLng GCJ2BD(LatLng pr) {
        double lon = pr.lon;
        double lat = pr.lat;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * Math.PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * Math.PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new LatLng(bd_lat, bd_lon);
    }
}
