/*
 * Shows a full-screen dialog that the user cannot cancel, with an explanation picture, an animated
 * play button and a next button, and lays them out by orientation. The constructor inflates the
 * layout, sizes it and starts the play-button animation. setAnalysis then stores the Analysis and
 * loads its picture. Taps on play and next go to an OnAnalysisListener, and the dialog never
 * dismisses itself.
 */
package com.calmetia.readstudy.main.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Analysis;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Image;

public class AnalysisDialog extends Dialog implements View.OnClickListener {


    private static final String TAG = "AnalysisDialog";
    private ViewGroup contentLayout;
    private ImageView picView;
    private ImageView playView;
    private TextView nextView;

    /**
     * Last non-null value given to setAnalysis; it is null until then and is passed as is to
     * onPlayAnalysis.
     */
    private Analysis analysis;
    private Activity activity;
    private AnimationDrawable animation;
    private OnAnalysisListener listener;

    public AnalysisDialog(@NonNull Activity context) {
        this(context, R.style.Theme_dialog);
    }

    public AnalysisDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        initView();
        // Must run after initView, because playAnimation returns early while playView is still
        // null.
        playAnimation();
    }

    private void initView() {
        setContentView(R.layout.dialog_ask_analysis);
        contentLayout = (ViewGroup) findViewById(R.id.rl_content);
        picView = (ImageView) findViewById(R.id.iv_pic);
        playView = (ImageView) findViewById(R.id.iv_play);
        nextView = (TextView) findViewById(R.id.tv_next);
        playView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        adjustLayout(getContext().getResources().getConfiguration());
        // Back presses and outside taps are turned off, so closing is left to whoever holds the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    /**
     * Makes the window fill the screen and sizes the picture as a square. Screen size is read
     * again on each call, so calling it after a rotation resizes everything for the new
     * orientation.
     */
    public void adjustLayout(Configuration newConfig) {
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        int screenHeight = DeviceUtil.getScreenHeight(getContext());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            int width = screenWidth - DeviceUtil.dpToPx(getContext(), 56 * 2);
            // Portrait: the side is the screen width less 56 dp on each side. For example, 1080 px
            // wide at 3 px per dp gives 1080 - 336 = 744 px.
            picView.getLayoutParams().width = width;
            picView.getLayoutParams().height = width;
            int contentPadding = DeviceUtil.dpToPx(getContext(), 15 * 2);
            contentLayout.setPadding(contentPadding, 0, contentPadding, 0);
            nextView.setTextSize(16);
            nextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            nextView.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 50);
        } else {
            //横屏 图片边长按屏幕高度的 320/768 计算
            float width = screenHeight * 320 / 768;
            // Landscape: the side is computed in int arithmetic before it becomes a float. For
            // example, a height of 1080 gives 1080 * 320 / 768 = 450 px.
            picView.getLayoutParams().width = (int) width;
            picView.getLayoutParams().height = (int) width;
            int padding = DeviceUtil.dpToPx(getContext(), 60);
            contentLayout.setPadding(padding, 0, padding, 0);
            nextView.setTextSize(26);
            nextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            nextView.getLayoutParams().height = DeviceUtil.dpToPx(getContext(), 70);
        }
    }

    public void setAnalysis(Analysis analysis) {
        if (analysis == null) {
            return;
        }
        this.analysis = analysis;
        Image image = analysis.getImage();
        if (image != null) {
            ImageLoader2.loadOrSetPlaceholder(activity, picView, image.getImageUrl(), R.drawable.bg_efefef_20_radius);
        }
    }

    public void setListener(OnAnalysisListener listener) {
        this.listener = listener;
    }

    /**
     * The drawable of iv_play is cast without a check, so it must be an AnimationDrawable. The
     * reference is kept so that stopAnimation can reach it.
     */
    public void playAnimation() {
        if (playView == null) return;
        animation = (AnimationDrawable) playView.getDrawable();
        animation.start();
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
            // Returns to frame 0 so that a stopped button is not left showing a frame from the
            // middle of the animation.
            animation.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Without a listener nothing happens, not even the animation.
                if (listener != null) {
                    listener.onPlayAnalysis(analysis);
                    playAnimation();
                }
                break;
            case R.id.tv_next:
                if (listener != null) {
                    listener.onNextPage();
                }
                break;

        }
    }

    public interface OnAnalysisListener {
        void onPlayAnalysis(Analysis analysis);

        void onNextPage();
    }
}
