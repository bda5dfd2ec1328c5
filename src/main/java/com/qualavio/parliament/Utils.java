/*
 * HTTP GET helpers. download streams a response body into any OutputStream and fails unless the
 * status is 200. executeHttpGet wraps it to return the whole body as UTF-8 text. The same download
 * path serves both the JSON used as text and the image files that ImageLoader writes.
 */
package com.qualavio.parliament;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers shared by the list and budget fragments.
 */
public class Utils {

    /**
     * Sends an HTTP GET to url and returns the body as UTF-8 text. Throws on a network failure or
     * an answer other than 200; tag names the caller in the log.
     */
    public static String executeHttpGet(String url, String tag) throws Exception {
        Log.d(tag, url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        download(url, out);
        // The bytes are decoded only once the whole body has been collected, so a multi-byte
        // character split across two reads stays intact.
        return out.toString("UTF-8");
    }

    /**
     * Sends an HTTP GET to url and copies the body into out. Throws on a network failure or an
     * answer other than 200.
     */
    static void download(String url, OutputStream out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request and waits for the status line before any body is
            // read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + code + " for " + url);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            in.close();
        } finally {
            // Always runs, whether the copy finished or threw.
            connection.disconnect();
        }
    }
}
