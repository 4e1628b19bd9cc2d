/*
 * Data holder for a list of ad app entries, each naming an ad source, an app id and an app name,
 * with plain getters and setters. Field names keep their underscores, so anything that fills them
 * by name must use the same spelling.
 */
package com.aldano.sdk.njad.entity;

import java.util.List;

/**
 * 描述： 对广告SDK需要使用到的配置进行修改的时候，以下实体类同样需要进行相应的变化
 */

public class AldaNoAdAppIdModel {

    /**
     * Null until setApp_info is called. The getter returns this same list, so a caller's changes
     * affect the model.
     */
    private List<AppInfoBean> app_info;

    public List<AppInfoBean> getApp_info() {
        return app_info;
    }

    public void setApp_info(List<AppInfoBean> app_info) {
        this.app_info = app_info;
    }

    @Override
    public String toString() {
        // The list prints through List.toString. AppInfoBean has no toString of its own, so each
        // entry shows the default class-and-hash text.
        return "AldaNoAdAppIdModel{" +
                "app_info=" + app_info +
                '}';
    }

    public static class AppInfoBean {

        private String ad_source;
        private String app_id;
        private String app_name;

        public String getAd_source() {
            return ad_source;
        }

        public void setAd_source(String ad_source) {
            this.ad_source = ad_source;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }
    }
}
