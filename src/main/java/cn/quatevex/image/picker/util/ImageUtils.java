/*
 * Decodes, rotates, scales, re-encodes and saves bitmaps. The file-based helpers first read only
 * the image bounds and derive a target width and height. They then call loadScaledBitmap, which
 * decodes with a sample size, resizes to the exact target, can re-encode under a byte limit, and
 * can write a JPEG to a cache path or over the source file. The compressImage methods take this
 * path with saving turned on and recycle the result. The loadBitmap methods leave saving off and
 * return the bitmap.
 */
package cn.quatevex.image.picker.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Base64;

import com.quatevex.common.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {


    /**
     * 获取图片的旋转角度
     *
     * @param filePath
     */
    public static final int getExifDegree(String filePath) {
        ExifInterface exif = null;
        int rotate = 0;
        try {
            exif = new ExifInterface(filePath);
            // ORIENTATION_NORMAL is the default when the tag is missing. Flipped or transposed
            // orientations fall through the switch and give 0, and so does an unreadable file.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;

    }

    public static int getResourceHeight(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels. If the resource cannot be decoded, outHeight
        // holds -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int height = options.outHeight;
        return height;
    }

    /**
     * 把图片按角度旋转
     *
     * @param bitmap  源图片
     * @param degrees 要旋转的角度
     * @param clear   旋转后是否清理旧图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean clear) {//旋转图片
        Matrix matrix = new Matrix();
        // At 90 or 270 degrees the result swaps width and height, so a 400x300 bitmap becomes
        // 300x400.
        matrix.postRotate(degrees);
        Bitmap new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the source itself when the matrix is identity and the source
        // is immutable. This check recycles only when a separate bitmap was surely made, so the
        // returned bitmap is never freed.
        if (clear && (bitmap.isMutable() || !matrix.isIdentity())) {
            bitmap.recycle();//回收已经使用的图片
        }
        return new_bitmap;
    }

    /**
     * 保存指定质量的图片
     */
    public static void saveBitmapWithQuality(Bitmap bmp, int quality, File path) {
        // Any existing file is deleted first, and the stream then creates a fresh one. Quality
        // runs from 0 to 100. Errors while opening or writing are only printed.
        if (path.exists()) {
            path.delete();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveBitmapWithQuality with quality fixed at 100. loadScaledBitmap uses it to write
     * its result.
     */
    public static void saveBitmap(Bitmap bmp, File path) {
        if (path.exists()) {
            path.delete();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按比例缩放
     *
     * @param source       源图片对象
     * @param scaleFactor  横向缩放比
     * @param scaleFactorY 纵向缩放比
     */
    public static Bitmap scaleBitmap(Bitmap source, float scaleFactor, float scaleFactorY) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The factors multiply each axis on its own. With factors 0.5 and 2, a 200x100 bitmap
        // becomes 100x200.
        matrix.postScale(scaleFactor, scaleFactorY);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return result;
    }


    public static Bitmap scaleBitmapTo(Bitmap source, int toWidth, int toHeight) {
        float fromWidth = source.getWidth();
        float fromHeight = source.getHeight();
        float screenWidth = toWidth;
        float screenHeight = toHeight;
        // Each factor is the target size over the source size, so the output is stretched to
        // exactly toWidth by toHeight and the aspect ratio is not kept. For example, 800x600 to
        // 400x400 gives factors 0.5 and 0.667.
        float scaleX = screenWidth / fromWidth;
        float scaleY = screenHeight / fromHeight;
        return scaleBitmap(source, scaleX, scaleY);
    }

    /**
     * 把图片转成圆的
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getHeight();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        paint.setAntiAlias(true);
        // The canvas is cleared to fully transparent. An opaque disc is painted, and with SRC_IN
        // the bitmap is drawn next only where the disc has alpha, so the corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff000000);
        float roundPx = width / 2;
        canvas.drawCircle(roundPx, height / 2, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rects are the same, so pixels are copied 1:1 from the
        // top-left corner with no scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency is lost in these bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }


    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapDrawable(bitmap);
        }
    }


    public static String bitmapToBase64(Bitmap bitmap) {
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(bitmapToBytes(bitmap), Base64.DEFAULT);
    }


    public static Bitmap bytesToBitmap(byte[] bytes) {
        // Null or empty input returns null before any decoding. Bytes that cannot be decoded also
        // give null from BitmapFactory.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Shared decode path for every file loader and compressor in this class. It samples down to
     * roughly the requested size and then resizes to exactly reqWidth by reqHeight. If
     * isCompressToSize is set, it shrinks the encoding under maxByte. If saveCacheFilePath is
     * true, it writes a JPEG to cacheFilePath, or over the source when that path is empty. It
     * returns null if the file cannot be decoded.
     */
    private static Bitmap loadScaledBitmap(String sourceFilePath, String cacheFilePath, boolean saveCacheFilePath, boolean isCompressToSize, boolean isPng, long maxByte, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFilePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        options.inJustDecodeBounds = false;
        // 增大采样率直到宽高都不超过目标尺寸
        int inSampleSize = 1;
        // The sample size grows by one until each dimension divided by it fits. For 3000x2000 into
        // 1000x1000 this stops at 3, but BitmapFactory rounds down to a power of two and decodes
        // 1500x1000. The resize step then corrects the size.
        while (w / inSampleSize > reqWidth) {
            inSampleSize++;
        }
        while (h / inSampleSize > reqHeight) {
            inSampleSize++;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        Bitmap result = BitmapFactory.decodeFile(sourceFilePath, options);
        if (result == null) {
            return null;
        }
        // The sampled bitmap is not recycled here, because autoRecycle is false. The result is
        // stretched to the exact target, so the aspect ratio can change.
        result = resizeBitmap(result, false, reqWidth, reqHeight);//重新缩放到指定大小
        if (isCompressToSize) {
            // compressBitmapToSize recycles the resized bitmap and returns a new one decoded from
            // the compressed bytes, with the same pixel size.
            result = compressBitmapToSize(result, true, isPng, maxByte);
        }

        if (saveCacheFilePath) {
            String saveFile = cacheFilePath;
            if (StringUtils.isEmpty(cacheFilePath)) {
                saveFile = sourceFilePath;
            }
            // The file is written as a JPEG at quality 100 whatever isPng says. Its size is not
            // checked against maxByte.
            saveBitmap(result, new File(saveFile));
        }
        return result;
    }

    public static Bitmap loadBitmap(String filePath, boolean isPng, long maxByte) {
        // Loads at half the original width and height and compresses the result under maxByte.
        return loadBitmapWithSize(filePath, true, isPng, maxByte);
    }


    public static Bitmap resizeBitmap(Bitmap bitmap, boolean autoRecycle, int toWidth, int toHeight) {
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled separately to hit the exact target. The identity check on recycling
        // below works as it does in rotateBitmap.
        matrix.postScale(toWidth / srcWidth, toHeight / srcHeight);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (autoRecycle && (bitmap.isMutable() || !matrix.isIdentity())) {
            bitmap.recycle();
        }
        return result;
    }


    public static Bitmap compressBitmapToSize(Bitmap sourceBitmap, boolean autoRecycle, boolean isPng, long maxBytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 after each encode inside the loop. The rounds run
        // 100, 100, 90, 80 and so on. The bytes decoded are the first encoding that fits maxBytes,
        // or the quality 0 encoding when none fits.
        int options = 100;
        Bitmap.CompressFormat format = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        sourceBitmap.compress(format, options, baos);
        while (baos.toByteArray().length > maxBytes && options >= 0) {
            baos.reset();
            sourceBitmap.compress(format, options, baos);
            options -= 10;
        }

        // The decoded result is a separate bitmap, so recycling the source below does not affect
        // it.
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        if (autoRecycle) {
            sourceBitmap.recycle();
        }
        return result;
    }


    public static Bitmap loadBitmapLimited(String filePath, boolean isPng) {
        // The byte limit is 1 MB, which is 1,048,576 bytes, at half size.
        return loadBitmapWithSize(filePath, true, isPng, 1 * 1024 * 1024);
    }


    public static Bitmap loadBitmapScaled(String filePath, boolean isPng, int maxWidth, int maxHeight) {
        // There is no byte limit. maxByte 0 is never used, because isCompressToSize is false.
        return loadBitmapSampled(filePath, false, isPng, 0, maxWidth, maxHeight);
    }


    public static Bitmap loadBitmapWithSize(String filePath, boolean isCompressToSize, boolean isPng, long maxByte) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A 4000x3000 file targets 2000x1500. If the bounds cannot be read, outWidth is -1, and
        // integer halving gives 0.
        int maxWidth = options.outWidth / 2;
        int maxHeight = options.outHeight / 2;
        return loadBitmapSampled(filePath, isCompressToSize, isPng, maxByte, maxWidth, maxHeight);
    }


    public static Bitmap loadBitmapSampled(String filePath, boolean isCompressToSize, boolean isPng, long maxByte, int maxWidth, int maxHeight) {
        return loadScaledBitmap(filePath, null, false, isCompressToSize, isPng, maxByte, maxWidth, maxHeight);
    }


    public static Bitmap loadBitmapEnlarged(String filePath, boolean isPng, int cacheFactor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A 1000x800 image with factor 2 targets 2000x1600. The sample size stays 1, and
        // resizeBitmap scales the image up.
        int maxWidth = options.outWidth * cacheFactor;
        int maxHeight = options.outHeight * cacheFactor;
        return loadBitmapScaled(filePath, isPng, maxWidth, maxHeight);
    }


    public static Bitmap loadBitmapReduced(String filePath, boolean isPng, int cacheFactor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Integer division: factor 3 on 1000x800 gives 333x266. cacheFactor must not be 0.
        int maxWidth = options.outWidth / cacheFactor;
        int maxHeight = options.outHeight / cacheFactor;
        return loadBitmapScaled(filePath, isPng, maxWidth, maxHeight);
    }


    public static void compressImageFile(String sourceFilePath, String toCacheFilePath, boolean isCompressToSize, boolean isPng, long maxByte) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFilePath, options);
        // Uses the same halving as loadBitmapWithSize, but the result is written to
        // toCacheFilePath, or over the source when that path is empty.
        int maxWidth = options.outWidth / 2;
        int maxHeight = options.outHeight / 2;
        saveCompressedImage(sourceFilePath, toCacheFilePath, isCompressToSize, isPng, maxByte, maxWidth, maxHeight);
    }


    public static void saveCompressedImage(String sourceFilePath, String toCacheFilePath, boolean isCompressToSize, boolean isPng, long maxByte, int maxWidth, int maxHeight) {
        // The bitmap is only needed to produce the file, so it is recycled once it has been saved.
        Bitmap tmp = loadScaledBitmap(sourceFilePath, toCacheFilePath, true, isCompressToSize, isPng, maxByte, maxWidth, maxHeight);
        if (tmp != null) {
            tmp.recycle();
        }
    }


    public static void compressImage(String filePath, boolean isPng) {
        // Uses a 1 MB limit at half size. With no cache path given, the source file is
        // overwritten.
        compressImageFileToSize(filePath, true, isPng, 1 * 1024 * 1024);
    }

    public static void compressImageScaled(String filePath, boolean isPng, int maxWidth, int maxHeight) {
        // Overwrites the source at exactly maxWidth by maxHeight, with no byte limit.
        saveCompressedImage(filePath, null, false, isPng, 0, maxWidth, maxHeight);
    }


    public static void compressImageToSize(String filePath, boolean isPng, long maxByte) {
        compressImageFileToSize(filePath, true, isPng, maxByte);
    }


    public static void compressImageFileToSize(String filePath, boolean isCompressToSize, boolean isPng, long maxByte) {
        // A null cache path makes loadScaledBitmap write over filePath itself.
        compressImageFile(filePath, null, isCompressToSize, isPng, maxByte);
    }


    public static void compressImageSampled(String filePath, boolean isCompressToSize, boolean isPng, long maxByte, int maxWidth, int maxHeight) {
        saveCompressedImage(filePath, null, isCompressToSize, isPng, maxByte, maxWidth, maxHeight);
    }


    public static void compressImageEnlarged(String filePath, boolean isPng, int cacheFactor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Targets the source scaled up by cacheFactor and overwrites the file.
        int maxWidth = options.outWidth * cacheFactor;
        int maxHeight = options.outHeight * cacheFactor;
        compressImageScaled(filePath, isPng, maxWidth, maxHeight);
    }


    public static void compressImageReduced(String filePath, boolean isPng, int cacheFactor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Targets the source divided by cacheFactor (integer division) and overwrites the file.
        // cacheFactor must not be 0.
        int maxWidth = options.outWidth / cacheFactor;
        int maxHeight = options.outHeight / cacheFactor;
        compressImageScaled(filePath, isPng, maxWidth, maxHeight);
    }


    public static Bitmap scaleBitmapByDimensions(Bitmap sourceBitmap, boolean autoRecycle, int toWidth, int toHeight) {
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        // The float cast keeps fractional factors. Integer division would give 0 when shrinking,
        // since 300 / 400 is 0.
        matrix.postScale((float) toWidth / sourceWidth, (float) toHeight / sourceHeight);
        Bitmap result = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
        if (autoRecycle) {
            sourceBitmap.recycle();
        }
        return result;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            // Only a BitmapDrawable is accepted. Any other Drawable type throws ClassCastException
            // at this cast.
            return ((BitmapDrawable) drawable).getBitmap();
        }
    }


    /**
     * Returns the same value as getExifDegree for the same path.
     */
    public static int getExifRotation(String filePath) {
        ExifInterface exif = null;
        int rotate = 0;
        try {
            exif = new ExifInterface(filePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }


}
