package cn.quatevex.image.picker.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.util.ImageUtils;

import java.io.File;

/**
 * Shows a bitmap under a fixed crop frame (rectangle or circle) in the middle of the view. The
 * bitmap is dragged and pinched under the frame and always covers it. saveBitmapToFile writes
 * the part under the frame to a new file and reports it.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFocusRect = new RectF();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private Style mFocusStyle = Style.RECTANGLE;
    private int mFocusWidth = 250;
    private int mFocusHeight = 250;
    /** Scale at which the bitmap just covers the frame. */
    private float mMinScale = 1f;
    private float mLastX;
    private float mLastY;
    private OnBitmapSaveCompleteListener mListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                factor = Math.max(mMinScale / current, Math.min(factor, mMinScale * MAX_SCALE_FACTOR / current));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        mFocusStyle = style;
        resetMatrix();
    }

    /** Frame width in pixels; shrunk to fit the view, keeping the frame's shape. */
    public void setFocusWidth(int width) {
        mFocusWidth = width;
        resetMatrix();
    }

    /** Frame height in pixels; shrunk to fit the view, keeping the frame's shape. */
    public void setFocusHeight(int height) {
        mFocusHeight = height;
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Centres the frame and fits the bitmap so it just covers the frame, centred on it.
     */
    private void resetMatrix() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || mFocusWidth <= 0 || mFocusHeight <= 0) return;
        float fit = Math.min(1f, Math.min((float) w / mFocusWidth, (float) h / mFocusHeight));
        float fw = mFocusWidth * fit;
        float fh = mFocusHeight * fit;
        mFocusRect.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, w, h, Path.Direction.CW);
        if (mFocusStyle == Style.CIRCLE) {
            mMaskPath.addOval(mFocusRect, Path.Direction.CW);
        } else {
            mMaskPath.addRect(mFocusRect, Path.Direction.CW);
        }
        if (mBitmap == null) {
            invalidate();
            return;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        mMinScale = Math.max(fw / bw, fh / bh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate(mFocusRect.centerX() - bw * mMinScale / 2, mFocusRect.centerY() - bh * mMinScale / 2);
        applyMatrix();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the bitmap back over the frame where a drag or pinch left part of the frame empty.
     */
    private void applyMatrix() {
        if (mBitmap != null) {
            RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(bounds);
            float dx = 0;
            float dy = 0;
            if (bounds.left > mFocusRect.left) dx = mFocusRect.left - bounds.left;
            else if (bounds.right < mFocusRect.right) dx = mFocusRect.right - bounds.right;
            if (bounds.top > mFocusRect.top) dy = mFocusRect.top - bounds.top;
            else if (bounds.bottom < mFocusRect.bottom) dy = mFocusRect.bottom - bounds.bottom;
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A finger joined or left: continue the drag from the first remaining pointer.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        if (mFocusStyle == Style.CIRCLE) {
            canvas.drawOval(mFocusRect, mBorderPaint);
        } else {
            canvas.drawRect(mFocusRect, mBorderPaint);
        }
    }

    /**
     * Writes the part of the bitmap under the frame as a new JPEG in folder, off the main thread,
     * and reports the file on the main thread. With expectWidth and expectHeight above 0 the crop
     * is scaled to that size, otherwise it keeps its size in the bitmap's pixels.
     */
    public void saveBitmapToFile(final File folder, final int expectWidth, final int expectHeight) {
        if (mBitmap == null) return;
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = new RectF(mFocusRect);
        inverse.mapRect(src);
        final int left = Math.max(0, Math.round(src.left));
        final int top = Math.max(0, Math.round(src.top));
        final int width = Math.min(mBitmap.getWidth() - left, Math.round(src.width()));
        final int height = Math.min(mBitmap.getHeight() - top, Math.round(src.height()));
        final Bitmap source = mBitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = ImagePicker.createImageFile(folder, "IMG_", ".jpg");
                if (width > 0 && height > 0) {
                    Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                    if (expectWidth > 0 && expectHeight > 0) {
                        cropped = Bitmap.createScaledBitmap(cropped, expectWidth, expectHeight, true);
                    }
                    ImageUtils.saveBitmap(cropped, file);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) return;
                        if (file.exists() && file.length() > 0) {
                            mListener.onBitmapSaveSuccess(file);
                        } else {
                            mListener.onBitmapSaveError(file);
                        }
                    }
                });
            }
        }).start();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        mListener = listener;
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }
}
