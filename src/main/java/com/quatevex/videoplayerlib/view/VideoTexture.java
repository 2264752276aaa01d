/*
 * Holds the video's size, sample aspect ratio, rotation and aspect mode as the player reports
 * them, and each setter asks for a new layout so that onMeasure sizes the view from them. Fit
 * keeps the whole picture inside the given space, fill covers the space and lets the picture
 * overflow, and match parent takes the space as given.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.view.TextureView;

/**
 * TextureView that measures itself from the video size and aspect mode; until the size is known
 * it takes the space it is given.
 */
public class VideoTexture extends TextureView implements IRenderView {

    /**
     * Stays zero until the player reports a positive size, and while it is zero onMeasure uses the
     * whole space.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Zero means no sample aspect ratio is known, and the pixels are then treated as square.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    private int mAspectRatio = AR_ASPECT_FIT_PARENT;

    public VideoTexture(Context context) {
        super(context);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A non-positive size is ignored, so the last good size is kept.
        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            mVideoSarNum = videoSarNum;
            mVideoSarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mVideoRotationDegree = degree;
        // The view itself is turned, which is why onMeasure swaps the sides for 90 and 270
        // degrees.
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || maxWidth <= 0 || maxHeight <= 0 || mAspectRatio == AR_MATCH_PARENT) {
            setMeasuredDimension(maxWidth, maxHeight);
            return;
        }
        // A quarter turn swaps the sides the picture needs; the view is measured unrotated.
        boolean quarterTurn = mVideoRotationDegree == 90 || mVideoRotationDegree == 270;
        if (quarterTurn) {
            int t = maxWidth;
            maxWidth = maxHeight;
            maxHeight = t;
        }
        // For example, a 720x576 video with a 16:15 sample ratio gives 1.25 * 16 / 15, which is
        // about 1.333.
        float videoRatio = (float) mVideoWidth / mVideoHeight;
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            videoRatio = videoRatio * mVideoSarNum / mVideoSarDen;
        }
        float viewRatio = (float) maxWidth / maxHeight;
        boolean widerThanView = videoRatio > viewRatio;
        int width;
        int height;
        // Fit keeps the side that limits and fill takes the other one. For a 1920x1080 video
        // (1.778) in a 1080x1920 space (0.5625), the video is wider, so fit gives 1080 by
        // round(1080 / 1.778) = 608, while fill gives round(1920 * 1.778) = 3413 by 1920.
        if (widerThanView == (mAspectRatio == AR_ASPECT_FIT_PARENT)) {
            width = maxWidth;
            height = Math.round(maxWidth / videoRatio);
        } else {
            height = maxHeight;
            width = Math.round(maxHeight * videoRatio);
        }
        setMeasuredDimension(width, height);
    }
}
