/*
 * Stand-in for the YSDK shell's login manager (com.tencent.ysdk.shell.LoginManager), which is not
 * served. It holds what the last YSDK sign-in left: the login result and the signed-in user's
 * profile, which answers the relation query.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.Vector;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private UserLoginRet loginRet = new UserLoginRet();
    private PersonInfo person;

    public static LoginManager getInstance() {
        return instance;
    }

    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    /** Called by the YSDK sign-in with its result and the signed-in user's profile. */
    public void setLoginRet(UserLoginRet ret, PersonInfo person) {
        this.loginRet = ret;
        this.person = person;
    }

    /**
     * Answers on the main thread: ret 0, info_type 1 and the user's profile when a user is signed
     * in (flag 0) on that platform, else ret 1.
     */
    public void queryRelation(ePlatform platform, final UserRelationListener listener) {
        final UserRelationRet ret = new UserRelationRet();
        ret.ret = 1;
        if (person != null && loginRet.flag == 0 && platform == ePlatform.getEnum(loginRet.platform)) {
            ret.ret = 0;
            ret.info_type = 1;
            ret.persons = new Vector();
            ret.persons.add(person);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.OnRelationNotify(ret);
            }
        });
    }
}
