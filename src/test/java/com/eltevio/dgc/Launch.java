/*
 * Robolectric run that starts the local posts server, stores a user in the "user" preferences and
 * opens MainActivity with native graphics. It waits for the first page, then prints the visible
 * texts and saves a screenshot to target/main-screen.png.
 */
package com.eltevio.dgc;

import android.os.Looper;
import android.widget.ListView;

import com.eltevio.dgc.activity.MainActivity;
import com.waychel.tools.utils.ScreenshotUtils;

import ibuger.inzhoushana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        TestHelper.startServer();
        // 像登录那样存下用户
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("uid", "10086").putString("token", "demo-token").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty footer means the first request has not finished; awaitFooter idles the looper
        // until it changes.
        TestHelper.awaitFooter((ListView) activity.findViewById(R.id.x_multi_list_view), "");
        // About a second of idling lets background image loads post their bitmaps before the
        // screenshot.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("The screen shows: " + TestHelper.texts(activity.getWindow().getDecorView()));
        ScreenshotUtils.capture(activity, new File("target/main-screen.png"));
        System.out.println("Screenshot: target/main-screen.png");
    }
}
