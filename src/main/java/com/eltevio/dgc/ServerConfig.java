/*
 * Builds request URLs by joining the server_url string resource with the path string named by
 * resId; appId is a fixed value.
 */
package com.eltevio.dgc;

import android.content.Context;

import ibuger.inzhoushana.R;

/**
 * 服务器地址配置
 */
public class ServerConfig {
    public static String appId = "inzhoushana";

    /** resId 为接口路径 */
    public static String getUrl(Context context, int resId) {
        return context.getString(R.string.server_url) + context.getString(resId);
    }
}
