/*
 * Keeps the running Application in a static field and starts the X5 web core when the process
 * starts. The callback set here marks SuperLinkWebView.initialized once view init finishes. That
 * lets web code check whether the core is ready.
 */
package com.eltevio.dgc;

import android.app.Application;

import com.eltevio.superlink.SuperLinkWebView;
import com.tencent.smtt.sdk.QbSdk;

public class MainApplication extends Application {
    public static MainApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initWebCore, which hands app to QbSdk; SkinUtil and UserConfig also read
        // this field.
        app = this;
        initWebCore();
    }

    /** 初始化 X5 内核 */
    public static void initWebCore() {
        SuperLinkWebView.coreInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                SuperLinkWebView.initialized = true;
            }
        };
        QbSdk.initX5Environment(app, SuperLinkWebView.coreInitCallback);
    }
}
