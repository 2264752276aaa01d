/*
 * Collects static Bitmap helpers built on BitmapFactory, Bitmap.createBitmap, Canvas and
 * ExifInterface. The file-loading path runs from loadScaledBitmap to loadCompressedBitmap to
 * decodeAndCompress. That method reads the bounds first, picks an integer sample size and decodes.
 * It then stretches the image to the requested size with scaleBitmap and may lower JPEG quality in
 * compressToMaxSize until the bytes fit. Other helpers crop, round, rotate or center-crop a Bitmap
 * in memory, read EXIF orientation and size, or inspect a file by its bounds, MIME type or first
 * bytes. The class keeps no shared state, and flags on each call decide whether a source Bitmap is
 * recycled.
 */
package com.quatevex.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 保存图像到文件
     *
     * @param bitmap 要保存的图像
     * @param file 用于保存bitmap的文件
     */
    public static void saveJpeg(Bitmap bitmap, File file) {
        // Any existing file is removed first, then JPEG quality 100 is written to a fresh stream.
        // A failure is only printed, so callers get no signal that the file was not written.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成指定圆角半径的图像
     *
     * @param original 原图像
     * @param radius 圆角半径
     * @return 现在的图像
     */
    public static Bitmap roundCorners(Bitmap original, int radius) {
        // A null input yields null. Otherwise the output is a new ARGB_8888 bitmap of the same
        // size, so pixels outside the rounded rectangle stay transparent.
        if (original == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        // The shader paints the original's pixels into whatever shape is drawn. The rectangle
        // matches the bitmap size, so CLAMP tiling never comes into play.
        paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        final RectF rectF = new RectF(0, 0, original.getWidth(),
                original.getHeight());

        // The same radius is used for both corner axes, which gives circular rather than
        // elliptical corners.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return output;
    }

    /**
     * 将byte转换为16进制字符串
     *
     * @param src byte数组
     * @return 16进制字符串
     */
    private static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input yields an empty string rather than null.
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and prints as
            // FF instead of a negative value.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Values below 16 give one hex digit, so a leading zero keeps every byte at two
            // characters; for example, 10 becomes 0A.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 裁剪图像
     *
     * @param src 要裁剪的图像
     * @param x 裁剪开始的位置的X坐标
     * @param y 裁剪开始位置的Y坐标
     * @param width 裁剪的长度
     * @param height 裁剪的高度
     * @return 现在的图像
     */
    public static Bitmap cropBitmap(final Bitmap src, final int x, final int y,
            final int width, final int height) {
        // Delegates with recycleSrc false, so the source bitmap stays usable after cropping.
        return cropBitmapAndRecycle(src, x, y, width, height, false);
    }

    /**
     * 裁剪图像
     *
     * @param src 要裁剪的图像
     * @param x 裁剪开始的位置的X坐标
     * @param y 裁剪开始位置的Y坐标
     * @param width 裁剪的长度
     * @param height 裁剪的高度
     * @param recycleSrc 是否回收原图
     * @return 现在的图像
     */
    public static Bitmap cropBitmapAndRecycle(final Bitmap src, final int x,
            final int y, final int width, final int height,
            final boolean recycleSrc) {
        Bitmap dst = null;

        // Null or zero-sized sources return null without any cropping.
        if (isBitmapEmpty(src)) {
            return null;
        }
        // The rectangle x, y, width, height must lie inside src; Bitmap.createBitmap throws
        // IllegalArgumentException otherwise.
        dst = Bitmap.createBitmap(src, x, y, width, height);

        // createBitmap may return src itself when the rectangle covers the whole immutable bitmap,
        // so the identity check keeps the result from being recycled.
        if (recycleSrc && !src.isRecycled() && dst != src) {
            src.recycle();
        }
        return dst;
    }

    /**
     * Loads srcPath at reduced size. The bounds-only decode gives the raw dimensions, the sample
     * size cuts them to roughly maxWidth by maxHeight, and scaleBitmap then stretches to exactly
     * that size. The compress and save flags optionally shrink the encoded bytes and write a JPEG.
     * Returns null when the pixel decode fails.
     */
    private static Bitmap decodeAndCompress(String srcPath, String desPath,
            boolean save, boolean compress, boolean png, long size,
            int maxWidth, int maxHeight) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        // 用为在读内容的时候我们要对图片大小进行判断，只有在内存允许的情况下我们才进行图片载入，而对于图片大小的判定，我们只需要选这个值就可以了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回空的bitmap对象
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // Example: a 4000 by 3000 file with maxWidth 1080 and maxHeight 1920 raises scale while
        // 4000/scale exceeds 1080, stopping at 4 (1000). 3000/4 = 750 already fits the height, so
        // inSampleSize is 4.
        int scale = 1;

        // 计算采样率，使宽高都不超过目标尺寸
        while (w / scale > maxWidth) {
            scale++;
        }
        // The height loop continues from the scale the width loop reached, so the final value
        // satisfies both limits. Integer division means the comparisons use truncated sizes.
        while (h / scale > maxHeight) {
            scale++;
        }
        newOpts.inSampleSize = scale;
        if (newOpts.inSampleSize <= 0) {
            newOpts.inSampleSize = 1; // 防止其值小于或等于0
        }

        // 重新读入图片，读入缩略图bitmap时把options.inJustDecodeBounds设回false了
        newOpts.inJustDecodeBounds = false;
        // This second decode reads pixels downsampled by inSampleSize; a file that cannot be
        // decoded gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            return null;
        }

        // 缩放图像
        bitmap = scaleBitmap(bitmap, false, maxWidth, maxHeight);

        // scaleBitmap ran with saveSize false, so the sampled decode is not recycled here.
        // compressToMaxSize gets saveSize true and recycles the scaled bitmap after re-decoding
        // its compressed bytes.
        if (compress) {
            // 压缩到合适大小
            bitmap = compressToMaxSize(bitmap, true, png, size);
        }

        if (save) {
            // An empty desPath overwrites the source file. The output always goes through saveJpeg
            // as JPEG, even when png is set.
            String tgPath = StringUtils.isEmpty(desPath) ? srcPath : desPath;
            saveJpeg(bitmap, new File(tgPath));
        }
        return bitmap;
    }


    /**
     * Stretches to exactly desiredWidth by desiredHeight with independent x and y factors, so the
     * aspect ratio is not kept. For example, 1000 by 750 to 1080 by 1920 scales by 1.08 and 2.56.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, boolean saveSize,
            int desiredWidth, int desiredHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = desiredWidth / width;
        float scaleHeight = desiredHeight / height;
        // 设置缩放比例
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object when the source is immutable and the matrix is
        // identity. Recycling is limited to the other cases so the returned bitmap is not
        // destroyed.
        if (saveSize && (bitmap.isMutable() || !matrix.isIdentity())) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Encodes the bitmap, lowering JPEG quality until the byte count is at most maxSize, then
     * decodes those bytes into a new Bitmap. The returned image carries the compression artifacts
     * but keeps the same pixel size.
     */
    private static Bitmap compressToMaxSize(Bitmap bitmap, boolean saveSize,
            boolean png, long maxSize) {
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        // Quality starts at 100, then runs inside the loop at 100 again, 90, 80 and so on down to
        // 0. After the pass at 0, options becomes -10 and the loop stops even if the bytes still
        // exceed maxSize. PNG skips the loop entirely.
        int options = 100;
        bitmap.compress(format, options, baos);
        // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
        while (!png && options >= 0 && baos.toByteArray().length > maxSize) {
            baos.reset();// 重置baos即清空baos
            format = png ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap resizeBitmap = BitmapFactory.decodeStream(isBm, null, null);
        // Recycling only after decoding keeps the source valid while it is still being compressed.
        if (saveSize) {
            bitmap.recycle();
        }
        return resizeBitmap;
    }


    /**
     * 按图片显示大小把图片读入内存中（缩放至图片显示的实际尺寸，但图片并没有经过压缩）
     * @param photoPath 图片存放路径
     * @param isPng 是否按PNG格式处理
     * @param displayWidth 图片显示的宽度
     * @param displayHeight 图片显示的高度
     */
    public static Bitmap loadScaledBitmap(String photoPath,boolean isPng,int displayWidth,int displayHeight){
        // maxSize 0 has no effect here because checkQu is false, so only sampling and stretching
        // apply.
        return loadCompressedBitmap(photoPath,false,isPng,0,displayWidth,displayHeight);
    }

    /**
     * 按照指定的尺寸读入图片，并可按质量压缩到指定的字节数以内
     * @param photoPath 图片存放路径
     * @param checkQu 是否进行质量压缩
     * @param isPng 是否按PNG格式压缩（否则为JPEG）
     * @param maxSize 质量压缩后的最大字节数
     * @param displayWidth 图片显示的宽度
     * @param displayHeight 图片显示的高度
     */
    public static Bitmap loadCompressedBitmap(String photoPath,boolean checkQu,boolean isPng, long maxSize, int displayWidth, int displayHeight){
        // save is false and desPath is null, so this path writes no file.
        return decodeAndCompress(photoPath,null,false,checkQu, isPng,maxSize,displayWidth,displayHeight);
    }

    /**
     * 将图片编码为字符串
     *
     * @param bitmap 图像
     * @return 编码后的字符串
     */
    public static String bitmapToHex(Bitmap bitmap) {
        // Encodes as JPEG at quality 100, dropping any alpha, and hands the bytes to
        // Base64Utils.encodeToString.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        String hex = Base64Utils.encodeToString(bytes);
        return hex;
    }

    /**
     * 获取exif中保存的图片方向，并返回图片旋转的角度
     *
     * @param filePath 要旋转的图片全名
     * @return 旋转的角度
     */
    public static int getExifRotation(String filePath) {
        int rotationInDegrees = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored and transposed orientations also
            // fall through the switch and give 0.
            int rotationTag = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotationTag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationInDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationInDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationInDegrees = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is only printed, leaving the result at 0.
            e.printStackTrace();
        }
        return rotationInDegrees;
    }

    /**
     * Returns width times height. The EXIF width and length are swapped for 90 and 270 degree
     * orientations, since those images display rotated.
     */
    private static int getImageArea(String filePath) {
        int width = 0;
        int height = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int rotationTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = 0;
            switch (rotationTag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationInDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationInDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationInDegrees = 270;
                    break;
            }
            if (rotationInDegrees == 0 || rotationInDegrees == 180) {
                height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            } else {
                height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            }
            // When EXIF lacks size tags, a bounds-only decode gives the stored dimensions without
            // allocating pixels. These values are not swapped for rotation.
            if (width <= 0 || height <= 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                width = options.outWidth;
                height = options.outHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width * height;
    }

    /**
     * 判断图片是否为空
     *
     * @param src 要判断的图片
     * @return true, 图片是空的
     */
    public static boolean isBitmapEmpty(final Bitmap src) {
        // Null, zero width or zero height all count as empty.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    private static boolean isFileEmpty(String filePath) {
        try {
            File file = new File(filePath);
            // True for an empty path, a missing file or a zero-length file.
            if (TextUtils.isEmpty(filePath) || !file.exists()
                    || file.length() <= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 旋转预览中的图片
     *
     * @param src     原图
     * @param degress 旋转的角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap src, int degress,
            boolean needRecycle) {
        Matrix matrix = new Matrix();
        // The rotation is about the origin, but createBitmap re-bounds the transformed rectangle,
        // so 90 or 270 degrees swap width and height. filter true smooths angles that are not
        // multiples of 90.
        matrix.postRotate(degress);
        Bitmap rotateBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        // Same recycle guard as scaleBitmap: a zero-degree rotation of an immutable bitmap can
        // return src itself, which must stay alive.
        if (needRecycle && (src.isMutable() || !matrix.isIdentity())) {
            src.recycle();
        }
        return rotateBitmap;
    }

    /**
     * According to the resource id to load Bitmap
     *
     * @param res The resources object containing the image data
     * @param id The resource id of the image data
     * @return bitmap object
     */
    public static Bitmap loadResourceBitmap(Resources res, int id) {
        // Resource id 0 returns null without decoding. An OutOfMemoryError while decoding is
        // caught and also yields null.
        if (id == 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取Bitmap占用的内存字节数
     *
     * @param bitmap Bitmap
     * @return 占用的字节数
     */
    public static int getBitmapByteCount(final Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // KITKAT and later report the allocation size, which can exceed getByteCount for a reused
        // bitmap. HONEYCOMB_MR1 and later use getByteCount, and older releases compute row bytes
        // times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * 获取图片exif信息
     *
     * @param imagePath the path of image
     * @return degrees of exif, 0, 90, 180, and 270 respectively
     */
    public static final int getExifRotationDegrees(final String imagePath) {
        ExifInterface exifInterface;
        int degrees = 0;
        try {
            exifInterface = new ExifInterface(imagePath);
            // Maps orientation the same way getExifRotation does; any other tag value, or an
            // IOException, gives 0.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degrees;
    }
    /**
     * 取得指定ID资源图片的原始高度
     */
    public static int getResourceHeight(Resources res, int sourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, sourceId, options);
        return options.outHeight;
    }

    /**
     * 获取图片的mime类型
     *
     * @param path 文件的路径
     * @return 该图片的mime类型
     */
    public static String getImageMimeType(String path) {
        String mimeType = "";

        if (TextUtils.isEmpty(path)) {
            return mimeType;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the header is parsed, and outMimeType holds the detected type, such as image/jpeg.
        BitmapFactory.decodeFile(path, options);
        mimeType = options.outMimeType;

        return mimeType;
    }

    /**
     * 获取文件头部的4个字节，转成16进制
     *
     * @param filePath  文件的路径
     * @return 该图片的16进制头部字节数
     */
    public static String getFileHeaderHex(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        FileInputStream fileInputStream = null;
        String hexHeader = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            // The four bytes become eight uppercase hex digits. A file shorter than four bytes
            // leaves the rest of b as zeros, which print as 00.
            byte[] b = new byte[4]; // 读取文件头部的4个字节
            fileInputStream.read(b, 0, b.length);
            hexHeader = bytesToHex(b);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves hexHeader null, while an empty path returns an empty string.
        return hexHeader;
    }

    /**
     * 获取图片尺寸（另一种方法获取图片大小）
     *
     * @param fileName   该图片的路径
     * @return 图片的宽度/高度
     */
    public static int[] getImageSize(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            // An empty name gives {0, 0}. Otherwise the array is {width, height} from a
            // bounds-only decode.
            return new int[2];
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return new int[]{width, height};
    }

    /**
     * 解析byte数组
     *
     * @param bytes 输入的数组
     * @param opts  BitmapFactory.Options
     * @return 图片
     */
    public static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null) {
            // Null opts selects the plain overload, and null bytes return null without decoding.
            if (opts == null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            }
        }
        return null;
    }

    /**
     * 取得图片像素的宽和高 例：width-height
     *
     * @param fileName   该图片的路径
     * @return 该图片的宽和高
     */
    public static String getImageDimensions(String fileName) {
        int width = 0;
        int height = 0;
            try {
                ExifInterface exif = new ExifInterface(fileName);
                int rotationTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                int rotationInDegrees = 0;
                switch (rotationTag) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationInDegrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationInDegrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationInDegrees = 270;
                        break;
                }
                // For 90 and 270 degree orientations the stored width and length are swapped, so
                // the string describes the upright image.
                if (rotationInDegrees == 0 || rotationInDegrees == 180) {
                    width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                    height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                } else {
                    width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                    height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                }
                if (width <= 0 || height <= 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileName, options);
                    width = options.outWidth;
                    height = options.outHeight;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Returning from finally swallows any exception, so a string is always produced; a
                // failure before any assignment yields 0-0.
                return width + "-" + height;
            }
    }

    /**
     * 按比例裁剪居中图片
     * <br>考虑到图片源的尺寸各不相同，所以不能直接根据传入的宽高裁剪图片而使图片看起来变形。例如，原图片的宽小于高，所以先按宽等比例计算出适合的高度，按照矩形高度宽度之比不变的原则计算出截取的中间部分矩形，避免图片变形。
     * <br>满则缩放法，可以设置目标图片的大小，源图按照可显示的按比例压缩，缩放后按照居中的矩形区域截取，再对截取的部分等比例扩大或者缩小到目标图片的尺寸。
     * <br>例如，目标图片为100*100，原图片为100*150，则先把原图先按照宽度不变，高度等比例缩放到100*150，然后再截取中间的100*100的矩形，在缩放到目标大小100*100.
     * <br>1、需要使用满则缩放法的情形：
     * <br>当图片源尺寸按照固定比例（例如网络返回来的图片尺寸实际是200*200，但是在布局中我们设计为了100*150，这时候就需要使用此法缩放图片，否则裁剪出来的图片可能是变形的）。
     * <br>2、 不需要使用满则缩放法的情形：
     * <br>根据实际图片源的大小设定控件的宽高的情况可以根据scaletype属性进行裁剪，scale事先根据控件宽高进行裁剪并缩放到控件的宽高。
     */
    public static Bitmap centerCropScale(Bitmap bitmap, int targetWidth, int targetHeight) {

        if (bitmap == null) {
            return null;
        }
        // Non-positive targets return the input itself, not a copy.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return bitmap;
        }

        Bitmap result = null;

        try {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            // Example: a 200 by 100 source into 100 by 100 gives factor 2 and factorH 1, so the
            // width is trimmed. tempBw = 100*100/100 = 100 and xoffset = (200-100)/2 = 50, so the
            // crop spans x 50 to 150 over the full height.
            float factor = 1.0f * bw / targetWidth;
            float factorH = 1.0f * bh / targetHeight;
            int xoffset = 0;
            int yoffset = 0;

            // The side with the larger ratio to its target is trimmed to match the target aspect
            // and then centered by half the excess.
            if (factor > factorH) {
                int tempBw = bh * targetWidth / targetHeight;
                xoffset = (bw - tempBw) / 2;
                bw = tempBw;
            } else {
                int tempBh = bw * targetHeight / targetWidth;
                yoffset = (bh - tempBh) / 2;
                bh = tempBh;
            }

            Bitmap bit = Bitmap.createBitmap(bitmap, xoffset, yoffset, bw, bh);
            if (bit == null) {
                return null;
            }

            // Filtering smooths the final resize. An OutOfMemoryError or any exception is printed
            // and leaves result null.
            result = Bitmap
                    .createScaledBitmap(bit, targetWidth, targetHeight, true);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 文件路径转file url
     *
     * @param path 文件路径
     * @return file url 或输入的path
     */
    public static String toFileUrl(String path) {
        return (!TextUtils.isEmpty(path) && !path.startsWith("file://")) ? ("file://" + path)
                : path;
    }

    /**
     * Get resource path The form of resources full path look like this:android.resource://
     * [package]/[res id] Example: android.resource://com.my.app/2130837504
     *
     * @param ctx Application Context
     * @param id Resource id
     * @return resource path
     */
    public static String getResourceUri(Context ctx, int id) {

        // A null context yields an empty string. Otherwise the id is appended in decimal after the
        // package name.
        if (ctx == null) {
            return "";
        }
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + ctx.getPackageName() + "/" + id;

    }
}
