/*
 * Singleton that reads the uid and token from the "user" preferences on every call and returns ""
 * when a key is absent. Nothing here writes them, and MainApplication.app must already be set.
 */
package com.eltevio.dgc.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltevio.dgc.MainApplication;

/**
 * 登录用户, 未登录时为 ""
 */
public class UserConfig {
    private static final UserConfig instance = new UserConfig();

    public static UserConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MainApplication.app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getUid() {
        return prefs().getString("uid", "");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }
}
