/*
 * Downloads an image over HTTP and decodes it into a bitmap. The download blocks the calling
 * thread, so on Android it must run off the main thread.
 */
package com.weldavo.shangcheng.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并解码网络图片
 */
public class BitmapLoader {

    /**
     * 在调用线程上下载；下载或解码失败时抛出异常
     */
    public static Bitmap loadBitmap(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each get ten seconds; a timeout surfaces as an IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 fails, including other 2xx codes.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode. That case becomes an
                // IOException, so callers never receive null.
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            // This outer finally runs on every path, after the inner one has closed the stream.
            conn.disconnect();
        }
    }
}
