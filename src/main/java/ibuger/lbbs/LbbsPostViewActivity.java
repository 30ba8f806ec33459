/*
 * Builds the client info string from the Android release and device model, so release 9 and model
 * M1 give "android 9 M1".
 */
package ibuger.lbbs;

import android.os.Build;

/**
 * 帖子详情页, 这里只用到客户端信息
 */
public class LbbsPostViewActivity {

    public static String getClientInfo() {
        return "android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }
}
