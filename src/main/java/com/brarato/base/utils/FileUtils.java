package com.brarato.base.utils;

import android.graphics.Bitmap;

import com.brarato.base.context.LifeCycle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    // the app's cache folder for images on their way to upload
    public static String createCacheDirectory() {
        File dir = new File(LifeCycle.INSTANCE.stackTop().getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // saves as PNG in the cache folder; returns the path, or null when it can't be written
    public static String saveImageToCacheDirectory(Bitmap bitmap) {
        File file = new File(createCacheDirectory(), UUID.randomUUID() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
