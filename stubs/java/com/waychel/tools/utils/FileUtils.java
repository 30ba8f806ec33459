// Stand-in for the tools library com.waychel.tools.
package com.waychel.tools.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static String getFilePath(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "dgc"), name).getPath();
    }

    public static File createFile(String name) {
        File file = new File(getFilePath(name));
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error(e.getMessage(), e);
        }
        return file;
    }
}
