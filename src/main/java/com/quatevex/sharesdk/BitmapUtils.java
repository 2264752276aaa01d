/*
 * Static helpers that encode Android bitmaps into byte arrays, plus a lazily created main-thread
 * Handler used to run callbacks on the UI thread. The three encoders compress at quality 100 into
 * an in-memory stream, and cropToSquareBytes first copies the top-left square of the source.
 * runOnMainThread runs a task inline when already on the main looper and posts it otherwise, while
 * runOnMainThreadDelayed always posts. The handler is shared static state created on first use.
 */
package com.quatevex.sharesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Bound to the main looper; stays null until the first post from a thread other than the main
     * thread, or the first delayed post.
     */
    private static Handler mainHandler;

    /**
     * The square's side is the shorter of width and height, anchored at the top-left corner, so a
     * 300x500 bitmap yields its top 300x300 region and a 500x300 one its left 300x300 region;
     * pixels are copied one to one, not scaled.
     */
    public static byte[] cropToSquareBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream os;
        int squareWidth;
        int squareHeight;

        if (bitmap.getHeight() > bitmap.getWidth()) {
            squareWidth = bitmap.getWidth();
            squareHeight = bitmap.getWidth();
        } else {
            squareWidth = bitmap.getHeight();
            squareHeight = bitmap.getHeight();
        }


        Bitmap squareBitmap = Bitmap.createBitmap(squareWidth, squareHeight, bitmap.getConfig());
        Canvas cvs = new Canvas(squareBitmap);

        final Rect src = new Rect(0, 0, squareWidth, squareHeight);
        final Rect dst = new Rect(0, 0, squareWidth, squareHeight);
        cvs.drawBitmap(bitmap, src, dst, null);
        // The source can be recycled here because its pixels have already been drawn into
        // squareBitmap.
        if (recycle) {
            bitmap.recycle();
        }


        os = new ByteArrayOutputStream();
        Bitmap.CompressFormat format;
        // ARGB_8888 keeps its alpha channel by going to PNG; every other config, including a null
        // one, is written as JPEG.
        if (Bitmap.Config.ARGB_8888 == squareBitmap.getConfig()) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }

        squareBitmap.compress(format, 100, os);
        // Encoding is finished, so the intermediate square bitmap is released before the bytes are
        // returned.
        squareBitmap.recycle();
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            squareHeight = bitmap.getHeight();
            squareWidth = bitmap.getHeight();
        }
        return bytes;
    }

    /**
     * Same format rule as cropToSquareBytes, without cropping or recycling; returns null if
     * encoding throws, and the stream is closed on both paths.
     */
    public static byte[] toPngOrJpegBytes(Bitmap bitmap) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            if (Bitmap.Config.ARGB_8888 == bitmap.getConfig()) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
            bitmap.compress(format, 100, os);
            return os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Always PNG; the bitmap is recycled after compress only when recycle is true, so the caller
     * must not use it afterwards in that case.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;

    }

    private static void initMainHandler() {
        // The null check is repeated inside the lock so two threads that both passed the callers'
        // outer check still create only one Handler.
        synchronized (BitmapUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Already on the main looper: the task runs synchronously and finishes before this method
        // returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                initMainHandler();
            }
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Posts even when called on the main thread, so the runnable never runs before this method
     * returns; delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) {
            initMainHandler();
        }
        mainHandler.postDelayed(runnable, delay);

    }
}
