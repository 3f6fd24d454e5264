/*
 * Saves bitmaps as JPEG files at quality 90 and encodes them as Base64 text. saveBase is computed
 * once, from the external storage path, when the class loads.
 */
package com.weldavo.shangcheng.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存与转换
 */
public class ImageUtil {
    /**
     * 图片保存目录
     */
    public static String saveBase = Environment.getExternalStorageDirectory().getPath() + "/shangcheng/image/";

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getPicName() {
        // The name comes from a millisecond timestamp, so two names made in the same millisecond
        // are equal and the second save overwrites the first.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static File saveFile(Bitmap bitmap, String dir, String name) throws IOException {
        // The directory is not created here. If it is missing, FileOutputStream throws
        // FileNotFoundException, which callers receive as an IOException.
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
        return file;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP gives the Base64 text on one line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
