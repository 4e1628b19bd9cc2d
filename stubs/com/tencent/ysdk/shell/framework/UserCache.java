/*
 * Stand-in for the YSDK shell's user cache (com.tencent.ysdk.shell.framework.UserCache), which is
 * not served. It keeps each user's nickname and avatar URL in memory by open_id; the current user
 * is the one last looked up or saved.
 */
package com.tencent.ysdk.shell.framework;

import android.widget.ImageView;

import com.tencent.ysdk.shell.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCache {
    private static final UserCache instance = new UserCache();
    private final Map<String, String[]> users = new HashMap<>();
    /** {nickName, pictureUrl} of the current user, or null. */
    private String[] current;

    public static UserCache getInstance() {
        return instance;
    }

    /** The user's avatar URL, or null when the user is not cached. */
    public String getUser(String openId) {
        current = users.get(openId);
        return current == null ? null : current[1];
    }

    public void saveUser(String openId, String nickName, String pictureMiddle) {
        current = new String[] {nickName, pictureMiddle};
        users.put(openId, current);
    }

    public String getNickName() {
        return current == null ? "" : current[0];
    }

    public void loadAvatar(ImageView view) {
        DisplayUtils.loadImage(view, current == null ? null : current[1]);
    }
}
