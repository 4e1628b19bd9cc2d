/*
 * Stand-in for the YSDK shell's display helper (com.tencent.ysdk.shell.DisplayUtils), which is not
 * served: screen size, and images read from a URL on TaskExecutor.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DisplayUtils {
    public interface ImageCallback {
        void onError();

        void onSuccess(Bitmap bitmap);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows the image at url in view; an empty url leaves the view as it is. */
    public static void loadImage(final ImageView view, final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                loadBitmap(url, new ImageCallback() {
                    public void onError() {
                    }

                    public void onSuccess(final Bitmap bitmap) {
                        view.post(new Runnable() {
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        });
    }

    /** Reads and decodes the image at url on the calling thread. */
    public static void loadBitmap(String url, ImageCallback callback) {
        Bitmap bitmap = null;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.e("YSDK.DisplayUtils", "loadBitmap " + url + " " + e);
        }
        if (bitmap == null) {
            callback.onError();
        } else {
            callback.onSuccess(bitmap);
        }
    }
}
