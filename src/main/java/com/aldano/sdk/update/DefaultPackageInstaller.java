/*
 * Decides whether a forced update applies by comparing the server's version code with the
 * installed package's.
 */
package com.aldano.sdk.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.utils.LogUtil;

public class DefaultPackageInstaller {

    /**
     * True when the update is forced and its version code is above the installed one.
     */
    public static boolean compareAPKVersionCode(Context context, SDKSetting.UpdateInfo updateInfo) {
        try {
            // This app's versionCode from the package manager; for example, installed 12 with an
            // update of 13 and force 1 gives true, while an update of 12 gives false.
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            LogUtil.i("compareAPKVersionCode installed " + installed + " update " + updateInfo.getVersion_code());
            return updateInfo.getForce() == 1 && updateInfo.getVersion_code() > installed;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("compareAPKVersionCode", e);
            return false;
        }
    }
}
