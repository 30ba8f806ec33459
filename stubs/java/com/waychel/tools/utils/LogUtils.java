// Stand-in for the tools library com.waychel.tools.
package com.waychel.tools.utils;

import android.util.Log;

public class LogUtils {
    public static void debug(String msg) {
        Log.d("LogUtils", "" + msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e("LogUtils", "" + msg, tr);
    }
}
