/*
 * Shows remote images in ImageViews without blocking the UI thread. DisplayImage tags the view
 * with the url and shows a placeholder at once. A shared pool of three threads then fetches the
 * bitmap through getBitmap, and the main-thread Handler sets it only if the view's tag still names
 * that url. getBitmap keeps one file per url in the context's cache dir, so every ImageLoader on
 * that dir reuses files written by earlier loads, including those made for list rows.
 */
package com.qualavio.parliament;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread and keeps each one as a file in the app's cache dir, so that a
 * detail screen finds the file that its list row already saved.
 */
public class ImageLoader {

    final int stub_id = R.drawable.no_image;
    /**
     * Static, so all loaders share it: at most three downloads or decodes run at once, and further
     * requests wait in its queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, because the ImageView may only be changed on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** As below, with the list rows' placeholder no_image. */
    public void DisplayImage(final String url, final ImageView imageView) {
        DisplayImage(url, imageView, stub_id);
    }

    /**
     * Tags the view with url and shows the placeholder stubId at once, then the loaded bitmap,
     * unless the view has been rebound to another url (its tag) in the meantime.
     */
    public void DisplayImage(final String url, final ImageView imageView, int stubId) {
        // The tag is set before the load is submitted, so the check at the end compares against
        // the url most recently bound to this view.
        imageView.setTag(url);
        imageView.setImageResource(stubId);
        executorService.submit(new Runnable() {
            public void run() {
                final Bitmap bmp = getBitmap(url);
                handler.post(new Runnable() {
                    public void run() {
                        // Drops a stale result: if a recycled row was rebound to url B while url A
                        // loaded, A's bitmap is discarded. A null bitmap leaves the placeholder in
                        // place.
                        if (bmp != null && url.equals(imageView.getTag()))
                            imageView.setImageBitmap(bmp);
                    }
                });
            }
        });
    }

    /**
     * Returns the bitmap from the cached file, downloading it into that file first when there is
     * none; null on any failure.
     */
    public Bitmap getBitmap(String url) {
        try {
            // The name is url.hashCode() in hex, so the same url always maps to the same file, and
            // a later screen finds what an earlier one wrote.
            File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
            if (!file.exists()) {
                // The body goes to a uniquely named .part file first. A half-written download
                // therefore never carries the final name, and two threads loading the same url
                // never write into one file.
                File part = File.createTempFile(file.getName(), ".part", cacheDir);
                try {
                    FileOutputStream out = new FileOutputStream(part);
                    try {
                        Utils.download(url, out);
                    } finally {
                        out.close();
                    }
                    // Only a completed download reaches the rename. An exception from download
                    // skips it, and the partial file is removed below.
                    part.renameTo(file);
                } finally {
                    // Runs in every case. After a successful rename the .part path no longer
                    // exists, and after a failure this removes the partial data.
                    part.delete();
                }
            }
            // decodeFile gives null for data it cannot decode, and the caller treats that like a
            // failed load.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
