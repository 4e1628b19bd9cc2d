/*
 * Read-only record of the login user; it has getters only and nothing in it sets the values.
 */
package com.aldano.sdk.model;

/**
 * The user that the union server's login returns; the field names are the reply's keys.
 */
public class AldaNoUserModel {
    private String uid;
    private String uname;
    private String actoken;
    private String mobile;
    private String token;
    private String safe_level;
    private String fcm;
    /**
     * Kept as a number; isNew treats only 1 as new, so 0, 2 or a missing value all read as false.
     */
    private int is_new;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getActoken() {
        return actoken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getSafe_level() {
        return safe_level;
    }

    public String getFcm() {
        return fcm;
    }

    public boolean isNew() {
        return is_new == 1;
    }
}
