/*
 * Turns a bitmap into a circular image with a ring border stroked along its edge, as a Glide
 * bitmap transformation. transform hands the input to cropCircle, which cuts the centered square,
 * paints it through a circular shader onto a pooled or new ARGB_8888 bitmap, then strokes the
 * border with the paint built in the constructor. equals, hashCode and updateDiskCacheKey all use
 * the border width and color, so two instances with the same pair count as the same transformation
 * for caching.
 */
package com.quatevex.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * Description: 圆形转换
 */
public class CircleCropTransformation extends BitmapTransformation {
    /**
     * Holds the package-qualified class name, which prefixes both hashCode and the disk cache key.
     */
    private final String className = this.getClass().getName();//包名+类名
    private float borderWidth;//外边框宽度
    private int borderColor;//外边框颜色
    private Paint borderPaint;//用来设置边框样式

    /**
     * 构造函数
     *
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public CircleCropTransformation(float borderWidth, int borderColor) {
        super();
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        // The border paint is built once and reused by every transform call, so width and color
        // stay fixed after construction.
        borderPaint = new Paint();//实例化边框画笔
        borderPaint.setColor(borderColor);//边框颜色
        borderPaint.setStyle(Paint.Style.STROKE);//线样式
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);//边框宽度
        borderPaint.setDither(true);//防抖动
    }

    //尺寸调整
    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        // Example: a 300x200 source gives size 200, x = 50 and y = 0, so the middle 200x200 block
        // is kept.
        int size = Math.min(source.getWidth(), source.getHeight()); //取最短边
        //宽度偏移
        int x = (source.getWidth() - size) / 2;
        //高度偏移
        int y = (source.getHeight() - size) / 2;
        //取正中心点的size * size的原图赋值给squared
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        //从对象池中获取可重用的bitmap
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // When the pool has no free 200x200 ARGB_8888 bitmap for this size, a new one is allocated
        // instead.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        //创建一个绘制层
        Canvas canvas = new Canvas(result);
        //创建画笔
        Paint paint = new Paint();
        //创建着色器
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // CLAMP mode does not matter here because the circle never reaches past the square
        // shader's bounds.
        paint.setAntiAlias(true);
        //设置中心点
        float com = size / 2f;
        //通过画布来截取squared中的图片
        canvas.drawCircle(com, com, com, paint);//com:是指中心点的坐标
        // A stroke is centered on its path, so the radius shrinks by half the width to keep the
        // whole ring inside; with size 200 and width 4 the radius is 98 and the ring spans 96 to
        // 100.
        canvas.drawCircle(com, com, com - borderWidth / 2, borderPaint);

        return result;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output side length is always the source's
        // shorter side.
        return cropCircle(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the floatToIntBits bits used in hashCode.
        return o instanceof CircleCropTransformation
                && Float.compare(((CircleCropTransformation) o).borderWidth, borderWidth) == 0
                && ((CircleCropTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (className.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For width 2.0 and color -1 the hashed text is the class name followed by "2.0_-1", so a
        // change to either value gives a new disk cache entry.
        messageDigest.update((className + borderWidth + "_" + borderColor).getBytes(Key.CHARSET));
    }
}
