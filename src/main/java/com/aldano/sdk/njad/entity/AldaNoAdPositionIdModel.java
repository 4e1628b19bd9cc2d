/*
 * Data holder for a list of ad placement entries. Each entry ties a placement id to an ad source
 * and an app id, exposed through plain getters and setters whose underscored names must match the
 * keys used to fill them.
 */
package com.aldano.sdk.njad.entity;

import java.util.List;

/**
 * 描述： 返回的广告配置参数
 */

public class AldaNoAdPositionIdModel {

    /**
     * Null until setAd_position_info runs. The getter hands back the same list, so changes made
     * through it reach this model.
     */
    private List<AdPositionInfoBean> ad_position_info;

    public List<AdPositionInfoBean> getAd_position_info() {
        return ad_position_info;
    }

    public void setAd_position_info(List<AdPositionInfoBean> ad_position_info) {
        this.ad_position_info = ad_position_info;
    }

    /**
     * Links a placement id to its ad source and app id; ad_source and app_id share names with
     * AldaNoAdAppIdModel.AppInfoBean.
     */
    public static class AdPositionInfoBean {

        /**
         * Kept as a String, so the placement id stays exactly as set, with no numeric parsing.
         */
        private String ad_position_id;
        private String ad_source;
        private String app_id;

        public String getAd_position_id() {
            return ad_position_id;
        }

        public void setAd_position_id(String ad_position_id) {
            this.ad_position_id = ad_position_id;
        }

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

    }
}
