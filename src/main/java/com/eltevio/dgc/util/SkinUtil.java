/*
 * Looks up drawables by name with a skin suffix and stores the chosen skin in the "skin"
 * preferences. Changing it posts a SkinEvent on the default EventBus so listeners can reload their
 * images.
 */
package com.eltevio.dgc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.eltevio.dgc.MainApplication;
import com.eltevio.dgc.entity.event.SkinEvent;

import de.greenrobot.event.EventBus;

/**
 * 换肤: 皮肤 skin 下名为 name 的图片是 name_skin, 没有时用 name
 */
public class SkinUtil {

    private static SharedPreferences prefs() {
        return MainApplication.app.getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    public static Drawable getDrawable(String name) {
        Resources res = MainApplication.app.getResources();
        String pkg = MainApplication.app.getPackageName();
        // For example, name oc_title_bg with skin blue tries oc_title_bg_blue first; if that
        // resource is missing, the id is 0 and the plain oc_title_bg is used.
        int id = res.getIdentifier(name + "_" + prefs().getString("skin", ""), "drawable", pkg);
        return res.getDrawable(id != 0 ? id : res.getIdentifier(name, "drawable", pkg));
    }

    public static void setSkin(String skin) {
        prefs().edit().putString("skin", skin).apply();
        // apply updates the in-memory preferences at once, so subscribers calling getDrawable
        // already see the new skin.
        EventBus.getDefault().post(new SkinEvent());
    }
}
