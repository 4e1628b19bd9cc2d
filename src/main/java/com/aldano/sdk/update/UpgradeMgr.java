/*
 * Shows a blocking update dialog on the UI thread of the activity the SDK holds. Its text and
 * download address come from the SDKSetting's update info. The positive button opens that address
 * with ACTION_VIEW, and the negative button hands control back through IButtonClick.
 */
package com.aldano.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.SDKSetting;

/**
 * The forced-update prompt: update opens the download address, cancel tells the caller.
 */
public class UpgradeMgr {

    /**
     * Only cancel is reported back; pressing update opens the address and tells the caller
     * nothing.
     */
    public interface IButtonClick {
        void onCancel();
    }

    public void showForciblyUpdateUI(final SDKSetting setting, final IButtonClick buttonClick) {
        final Activity activity = AldaNoGameSDK.getInstance().getContext();
        // Dialogs must be built on the UI thread, and the caller may be on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With setCancelable(false) below, back presses and taps outside can't close the
                // dialog, so only its two buttons do.
                new AlertDialog.Builder(activity)
                        .setTitle("版本更新")
                        .setMessage(setting.getUpdate_info().getContent())
                        .setCancelable(false)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(setting.getUpdate_info().getUrl())));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                buttonClick.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
