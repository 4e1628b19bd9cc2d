package com.aldano.sdk.p;

/**
 * Each outcome is reported with a code and a message, through success or fail.
 */
public interface CallBackToUI {
    /**
     * 操作成功时回调
     * @param msg
     * @param code
     */
    public void success(int code, String msg);


    /**
     * 操作失败时回调
     * @param msg
     * @param code
     */
    public void fail(int code, String msg);
}
