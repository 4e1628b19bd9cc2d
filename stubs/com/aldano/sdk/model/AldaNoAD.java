/*
 * Stand-in for the ad network behind AldaNoAD, which is not served. It shows no ad: started with
 * the configured ad sources' apps and each own position's ad positions, it loads an own position's
 * first ad position of a started app and plays it through at once, reporting 2003 (loaded), 2005
 * (reward arrived) and 2007 (closed); an own position without one reports 2004 (load failed).
 * Results reach AldaNoGameADSDK.onResult on the main thread.
 */
package com.aldano.sdk.model;

import com.aldano.sdk.njad.AldaNoGameADSDK;
import com.aldano.sdk.njad.entity.AldaNoAdAppIdModel;
import com.aldano.sdk.njad.entity.AldaNoAdPositionIdModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AldaNoAD {
    private static AldaNoAD instance;
    private final Set<String> appIds = new HashSet<String>();
    private final Map<String, AldaNoAdPositionIdModel> positions = new HashMap<String, AldaNoAdPositionIdModel>();

    public static synchronized AldaNoAD getInstance() {
        if (instance == null) {
            instance = new AldaNoAD();
        }
        return instance;
    }

    /**
     * Starts the apps of the ad sources and keeps the ad positions by own position.
     */
    public void init(AldaNoAdAppIdModel appIdModel, Map<String, AldaNoAdPositionIdModel> positions) {
        for (AldaNoAdAppIdModel.AppInfoBean app : appIdModel.getApp_info()) {
            appIds.add(app.getApp_id());
        }
        this.positions.putAll(positions);
    }

    public void loadAD(UserExtraData userExtraData, String ownPosition) {
        AldaNoAdPositionIdModel.AdPositionInfoBean position = findPosition(ownPosition);
        if (position == null) {
            report(2004, "no ad position for " + ownPosition);
            return;
        }
        Map<String, Object> ad = new LinkedHashMap<String, Object>();
        ad.put("own_position", ownPosition);
        ad.put("ad_position_id", position.getAd_position_id());
        ad.put("ad_source", position.getAd_source());
        ad.put("user", userExtraData);
        String msg = new Gson().toJson(ad);
        report(2003, msg);
        report(2005, msg);
        report(2007, msg);
    }

    private AldaNoAdPositionIdModel.AdPositionInfoBean findPosition(String ownPosition) {
        AldaNoAdPositionIdModel model = positions.get(ownPosition);
        if (model == null || model.getAd_position_info() == null) {
            return null;
        }
        for (AldaNoAdPositionIdModel.AdPositionInfoBean position : model.getAd_position_info()) {
            if (appIds.contains(position.getApp_id())) {
                return position;
            }
        }
        return null;
    }

    private void report(final int code, final String msg) {
        AldaNoGameADSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AldaNoGameADSDK.getInstance().onResult(code, msg);
            }
        });
    }
}
