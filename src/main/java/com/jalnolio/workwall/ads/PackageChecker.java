/*
 * Checks whether a package name is installed by listing every installed package from the
 * PackageManager and testing whether its name appears among them.
 */
package com.jalnolio.workwall.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageChecker {

    /** 判断app是否安装 */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        // Flag 0 requests no extra package details, since only the package names are read.
        List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        // The match is exact and case-sensitive. A null list from the manager leaves the name list
        // empty, so the result is false.
        return packageNames.contains(packageName);
    }
}
