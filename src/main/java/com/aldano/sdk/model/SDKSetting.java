/*
 * The remote init settings with a nested update record. Both classes have getters only, so their
 * values are filled from outside. An int or long field missing from the reply reads as 0, and a
 * missing object field reads as null.
 */
package com.aldano.sdk.model;

/**
 * The union server's init config; the field names are the reply's keys.
 */
public class SDKSetting {
    private int touch_protocol;
    private String seckey;
    /**
     * A long, so values beyond the int range fit.
     */
    private long timestamp;
    private String qqservice;
    private String tel_service;
    /**
     * Null when the reply has no update_info; DefaultPackageInstaller reads the nested record.
     */
    private UpdateInfo update_info;

    public int getTouch_protocol() {
        return touch_protocol;
    }

    public String getSeckey() {
        return seckey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getQqservice() {
        return qqservice;
    }

    public String getTel_service() {
        return tel_service;
    }

    public UpdateInfo getUpdate_info() {
        return update_info;
    }

    /**
     * A newer version of the game: its version code, whether it must be installed (force 1), where
     * to get it and what it brings.
     */
    public static class UpdateInfo {
        /**
         * DefaultPackageInstaller compares this with the installed versionCode.
         */
        private int version_code;
        private int force;
        private String url;
        private String content;

        public int getVersion_code() {
            return version_code;
        }

        public int getForce() {
            return force;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
