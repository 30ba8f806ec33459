/*
 * Builds one ACTION_SEND intent for a link, optionally attaching a local image file, and starts it
 * directly or through a chooser titled with title.
 */
package com.eltevio.dgc.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtils {

    /**
     * 分享链接, imagePath 不为空时附带该图片文件
     */
    public static void share(Activity activity, String title, String url, String text, String imageUrl, boolean imageOnly, boolean chooser, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (!imageOnly) {
            // The text is text, or title when text is null, then url, then imageUrl if given; for
            // example title "A" and url "u" with no text or image give "A u".
            intent.putExtra(Intent.EXTRA_TEXT, (text == null ? title : text) + " " + url + (imageUrl == null ? "" : " " + imageUrl));
        }
        if (imagePath != null) {
            // Any attached file is typed image/png whatever its real format.
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(chooser ? Intent.createChooser(intent, title) : intent);
    }
}
