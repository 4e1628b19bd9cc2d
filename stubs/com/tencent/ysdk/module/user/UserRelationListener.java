/*
 * Stand-in for Tencent YSDK's relation query listener, which is not served.
 */
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
