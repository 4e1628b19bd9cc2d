/*
 * Stand-in for the YSDK shell's URL helper (com.tencent.ysdk.shell.UrlUtils), which is not served.
 */
package com.tencent.ysdk.shell;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
    /** Appends a query string ("a=1&b=2") to url with '?' or '&'; an empty url stays as it is. */
    public static String appendParams(String url, String params) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(params)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + params;
    }

    public static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
