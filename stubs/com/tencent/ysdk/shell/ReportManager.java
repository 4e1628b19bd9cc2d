/*
 * Stand-in for the YSDK shell's analytics reporter (com.tencent.ysdk.shell.ReportManager), which is
 * not served. Each report is logged under the tag "YSDK.Report" as
 * "eventId eventName eventType source action category position traceId params".
 */
package com.tencent.ysdk.shell;

import android.util.Log;

import java.util.Map;

public class ReportManager {
    public static final String TAG = "YSDK.Report";

    public static void report(ReportBuilder b) {
        Log.i(TAG, b.eventId + " " + b.eventName + " " + b.eventType + " " + b.source + " " + b.action + " " + b.category
                + " " + b.position + " " + b.traceId + " " + b.params);
    }

    public static void report(String eventId, int eventType, String eventName, Map params, ReportAction action, String category) {
        report(new ReportBuilder().setEventId(eventId).setEventType(eventType).setEventName(eventName).setParams(params)
                .setAction(action).setCategory(category));
    }

    public static void report(String eventId, int eventType, String eventName, Map params) {
        report(eventId, eventType, eventName, params, null, null);
    }

    public static class ReportBuilder {
        private String eventId;
        private int eventType;
        private String eventName;
        private Map params;
        private ReportSource source;
        private String position;
        private String traceId;
        private ReportAction action;
        private String category;

        public ReportBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public ReportBuilder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public ReportBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public ReportBuilder setParams(Map params) {
            this.params = params;
            return this;
        }

        public ReportBuilder setSource(ReportSource source) {
            this.source = source;
            return this;
        }

        public ReportBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public ReportBuilder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public ReportBuilder setAction(ReportAction action) {
            this.action = action;
            return this;
        }

        public ReportBuilder setCategory(String category) {
            this.category = category;
            return this;
        }
    }
}
