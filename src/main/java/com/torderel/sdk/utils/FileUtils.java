/*
 * Saves a bitmap as a PNG in the app's external pictures directory for the context it was built
 * with, and returns the file's absolute path or an empty string.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    private final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /**
     * Writes the bitmap as a PNG in the app's pictures folder; returns its path, "" when it could
     * not.
     */
    public String saveBitmap(String name, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Returns early when external storage gives no directory or the directory cannot be
        // created. A file with the same name is overwritten, since FileOutputStream truncates it.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
