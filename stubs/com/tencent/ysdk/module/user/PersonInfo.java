/*
 * Stand-in for Tencent YSDK's person record, which is not served.
 */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String openId;
    public String nickName;
    public String pictureMiddle;
}
