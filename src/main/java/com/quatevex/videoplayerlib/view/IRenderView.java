package com.quatevex.videoplayerlib.view;

/**
 * A view that draws the video and sizes itself from the video's size, sample aspect ratio,
 * rotation and the chosen aspect mode.
 */
public interface IRenderView {

    /** Whole picture inside the view, aspect kept (the default). */
    int AR_ASPECT_FIT_PARENT = 0;
    /** View covered, aspect kept, the picture cropped by the parent. */
    int AR_ASPECT_FILL_PARENT = 1;
    /** Picture stretched to the view. */
    int AR_MATCH_PARENT = 2;

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);
}
