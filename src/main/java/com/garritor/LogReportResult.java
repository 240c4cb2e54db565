/*
 * Plain data holder for the log-report-config answer: a top-level code, message, time value and
 * data. The data carries a config id and the upload target, made of a URL, an HTTP method name and
 * header pairs. Values come in only through setters, and apart from getCode, the top-level values
 * and LogReportData have no getters in this class.
 */
package com.garritor;

/**
 * Answer of the log service's log-report-config request: where and how log files are uploaded.
 */
public class LogReportResult {

    /**
     * One header name and value meant for the upload request.
     */
    public static class UploadHeader {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The three values describe one upload request. Each stays null until its setter is called,
     * including the headers array.
     */
    public static class UploadConfig {
        private String url;
        private String method;
        private UploadHeader[] headers;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public UploadHeader[] getHeaders() {
            return headers;
        }

        public void setHeaders(UploadHeader[] headers) {
            this.headers = headers;
        }
    }

    public static class LogReportData {
        private String logReportConfigId;
        private UploadConfig uploadConfig;

        public void setLogReportConfigId(String logReportConfigId) {
            this.logReportConfigId = logReportConfigId;
        }

        public void setUploadConfig(UploadConfig uploadConfig) {
            this.uploadConfig = uploadConfig;
        }
    }

    /**
     * A plain int, so a code never set reads 0, the same as an explicit 0.
     */
    private int code;
    private String msg;
    private long times;
    private LogReportData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setData(LogReportData data) {
        this.data = data;
    }
}
