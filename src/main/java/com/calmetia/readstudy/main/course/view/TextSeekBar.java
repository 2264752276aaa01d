/*
 * Draws the current progress and the maximum, both formatted as times in milliseconds, as one
 * "progress/max" label centered on the SeekBar thumb, after the normal SeekBar drawing. The paint
 * is set up once in the constructor with center alignment, so the x passed to drawText is the
 * middle of the label.
 */
package com.calmetia.readstudy.main.course.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.R;

@SuppressLint("AppCompatCustomView")
public class TextSeekBar extends SeekBar {
    private TextPaint mTextPaint;

    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }


    private void initPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.color_0D0E15));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // 11dp is converted to pixels so the label keeps the same physical size across screen
        // densities.
        float dpToPx = DeviceUtil.dpToPx(getContext(), 11.0F);
        mTextPaint.setTextSize(dpToPx);
    }

    /**
     * Formats a time in milliseconds as [h:]mm:ss.
     *
     * @param time time in milliseconds
     * @return formatted time
     */
    private String generateTime(long time) {
        // For example, 3723000ms gives 3723s, which is 1 hour, 2 minutes and 3 seconds, formatted
        // as 1:02:03; 65000ms gives 01:05, with no hour part.
        int seconds = (int) (time / 1000);
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        StringBuffer timeStr = new StringBuffer("");
        timeStr.append(hours == 0 ? "" : hours + ":");
        timeStr.append(minutes < 10 ? ("0" + minutes) : minutes);
        timeStr.append(":");
        timeStr.append(seconds < 10 ? ("0" + seconds) : seconds);
        return timeStr.toString();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect textRect = new Rect();
        String progressText = generateTime(getProgress());
        String ndProgressText = progressText + "/" + generateTime(getMax());
        // measure the text bounds
        mTextPaint.getTextBounds(ndProgressText, 0, ndProgressText.length(), textRect);

        Drawable thumb = getThumb();
        int intrinsicWidth = thumb.getIntrinsicWidth();
        int intrinsicHeight = thumb.getIntrinsicHeight();
        int left = thumb.getBounds().left;
        int top = thumb.getBounds().top;
        // Thumb bounds are relative to the padded area, so the padding is added. Adding half the
        // text height to the thumb's vertical middle places the baseline so the label sits roughly
        // centered on the thumb.
        canvas.drawText(ndProgressText,  left + getPaddingLeft() + intrinsicWidth / 2 ,
                top + getPaddingTop() + intrinsicHeight / 2 + textRect.height() / 2, mTextPaint);
    }
}
