/*
 * createQRCode encodes text with ZXing's QRCodeWriter and copies the resulting bit matrix into an
 * ARGB bitmap pixel by pixel.
 */
package com.calmetia.readstudy.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtils {

    /**
     * Encodes content as a black-on-white QR code bitmap of width x height pixels. Returns null
     * for empty content, a non-positive size or a failed encoding.
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Sets a quiet zone of one module instead of ZXing's default of four, so the code
            // fills more of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major buffer: for width 200 the cell at x 3, y 2 lands at index 2 * 200 + 3 =
            // 403, matching the stride passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only encoding failures are caught; they are logged and turned into null.
            e.printStackTrace();
            return null;
        }
    }
}
