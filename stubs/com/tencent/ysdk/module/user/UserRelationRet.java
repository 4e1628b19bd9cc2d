/*
 * Stand-in for Tencent YSDK's relation query result, which is not served.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int ret;
    public int info_type;
    public Vector<PersonInfo> persons = new Vector<>();
}
