package com.eltevio.dgc;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import server.PostsServer;

import static org.robolectric.Shadows.shadowOf;

public class TestHelper {
    static HttpServer server;

    public static void startServer() throws Exception {
        if (server == null) {
            server = PostsServer.start(8765);
        }
    }

    public static void stopServer() {
        server.stop(0);
        server = null;
    }

    /** The list's footer line, the last view of its wrapped adapter. */
    public static String footer(ListView list) {
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    /** Idles the main looper until the footer no longer reads before as a request ends. */
    public static String awaitFooter(ListView list, String before) throws Exception {
        for (int i = 0; (i < 500) && footer(list).equals(before); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return footer(list);
    }

    /** The texts of the shown text views under view. */
    public static String texts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; (view instanceof ViewGroup) && (i < ((ViewGroup) view).getChildCount()); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return view.getVisibility() == View.VISIBLE ? texts : "";
    }
}
