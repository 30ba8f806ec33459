/*
 * Turns a link into a full URL carrying city, user, app and client parameters and hands it to the
 * callback. It calls the two-argument onUrl only when kindId is not null.
 */
package com.eltevio.superlink;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 超级链接解析: 补全城市, 用户, 应用和客户端参数
 */
public class LinkParser {
    private final Callback callback;

    public interface Callback {
        void onUrl(String url);

        void onUrl(String url, String kindId);
    }

    public LinkParser(Callback callback) {
        this.callback = callback;
    }

    public void parse(String link, String cityName, String uid, String token, String appId, String clientInfo, String kindId) {
        String url = formatUrl(link);
        url += (url.contains("?") ? "&" : "?") + "city=" + encode(cityName) + "&uid=" + encode(uid) + "&token=" + encode(token)
                + "&app_id=" + encode(appId) + "&client_info=" + encode(clientInfo);
        if (kindId == null) {
            callback.onUrl(url);
        } else {
            callback.onUrl(url, kindId);
        }
    }

    /**
     * 可分享的地址: 补上 http://, 去掉 uid 和 token 参数
     */
    public static String formatUrl(String url) {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url.replaceAll("(?<=[?&])(uid|token)=[^&#]*&?", "").replaceAll("[?&]$", "");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode("" + value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
