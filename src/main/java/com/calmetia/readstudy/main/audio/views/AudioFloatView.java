/*
 * A compact floating player bar that mirrors the shared CourseAudioManager singleton. On
 * construction it inflates its layout and registers itself as a callback listener. The callbacks
 * then update it: onCurrentPlay sets the title, course name and cover; onPlayStatus sets the play
 * or pause icon and the cover rotation; onPlayProgress sets the round progress. Taps go the other
 * way: the state button toggles playback on the manager, and a tap on the rest of the bar asks the
 * host, through AudioFloatListener, to open the current lesson's detail page. The registration
 * lasts until onDestory removes it.
 */
package com.calmetia.readstudy.main.audio.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.downloadlibrary.core.thread.ThreadUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.audio.ICourseAudioCallBack;
import com.calmetia.readstudy.main.audio.bean.AudioBean;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.view.SimpleRoundProgress;

/**
 * <pre>
 *     desc   : 音频播放悬浮窗口
 * </pre>
 */

public class AudioFloatView extends LinearLayout implements View.OnClickListener, ICourseAudioCallBack<AudioBean> {
    private static final String TAG = "AudioFloatView";
    private AudioFloatListener mAudioFloatListener;

    /**
     * Receives the course id and class id of the current audio, and is called only when that audio
     * is a LessonItemBean.
     */
    public interface AudioFloatListener {
        void onClickOpenDetail(String courseId, String classId);
    }

    private TextView nameTv;
    private TextView introTv;
    private SimpleRoundProgress playProgress;
    private ImageView coverImg;
    private ImageView playStateImg;
    private RelativeLayout playStateLayout;
    private View rootView;
    /**
     * Created on first use in startAvatarAnimation and reused for every later start.
     */
    private Animation mAnimation;


    public AudioFloatView(Context context) {
        this(context, null);
    }

    public AudioFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_audio_play_float, this, true);
        coverImg = rootView.findViewById(R.id.iv_cover);
        nameTv = rootView.findViewById(R.id.tv_name);
        introTv = rootView.findViewById(R.id.tv_intro);
        playProgress = rootView.findViewById(R.id.play_progress);
        playStateImg = rootView.findViewById(R.id.iv_play_state);
        playStateLayout = rootView.findViewById(R.id.rl_state_play);
        rootView.findViewById(R.id.root_view).setOnClickListener(this);
        playStateLayout.setOnClickListener(this);
        // From here the manager singleton holds a reference to this view until onDestory
        // unregisters it.
        CourseAudioManager.getInstance().addCallBackListener(this);
    }

    /**
     * 开始旋转
     */
    public void startAvatarAnimation(View view) {
        // The animation is built and configured only once; later calls restart the same instance.
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.music_roate_360);
            // 10 * 720 gives 7200 ms for one turn.
            mAnimation.setDuration(10 * 720L); //动画旋转一周的时间
            mAnimation.setInterpolator(new LinearInterpolator()); //不停顿
            mAnimation.setRepeatMode(Animation.RESTART);//重新从头执行
            mAnimation.setRepeatCount(Animation.INFINITE); //设置重复次数
        }
        //开始动画
        view.startAnimation(mAnimation);
    }

    /**
     * 清除动画效果
     */
    public void clearAvatarAnimation(View view) {
        // Clears only when an animation is attached, so calling this while the cover is already
        // still does nothing.
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before any action when ClickUtils.isFastClick() reports true.
        if (ClickUtils.isFastClick()) {
            return;
        }
        LogUtil.printInfo(TAG,"onClick()" + v);
        if (v.getId() == R.id.rl_state_play) {
            CourseAudioManager.getInstance().togglePlayPause();
        } else if (v.getId() == R.id.root_view) {
            if (mAudioFloatListener != null) {
                AudioBean audioBean = CourseAudioManager.getInstance().getCurrentAudio();
                // For any other AudioBean type, or when no listener is set, a tap on the bar does
                // nothing.
                if (audioBean instanceof LessonItemBean) {
                    mAudioFloatListener.onClickOpenDetail(((LessonItemBean) audioBean).getCourseId(), ((LessonItemBean) audioBean).getClassId());
                }
            }
        }
    }

    /**
     * 请在页面销毁时调用
     */
    public void onDestory() {
        // Undoes the addCallBackListener call in initView; if this is skipped, the manager keeps
        // calling back into this view after its page is gone.
        CourseAudioManager.getInstance().removeCallBackListener(this);
    }

    public void setAudioFloatListener(AudioFloatListener audioFloatListener) {
        mAudioFloatListener = audioFloatListener;
    }

    @Override
    public void onPlayStatus(AudioBean audioBean) {
        if (audioBean == null) {
            return;
        }
        LogUtil.printDebug(TAG, "onPlayStatus state =  " + audioBean.getPlayerState());
        // A player state of 0 shows the play icon and starts the cover rotating; any other value
        // shows the pause icon and stops it.
        if (audioBean.getPlayerState() == 0) {
            playStateImg.setImageResource(R.drawable.icon_float_view_play);
            startAvatarAnimation(coverImg);
        } else {
            playStateImg.setImageResource(R.drawable.icon_float_view_pause);
            clearAvatarAnimation(coverImg);
        }
    }

    @Override
    public void onPlayMode(int playMode) {

    }

    @Override
    public void onCurrentPlay(AudioBean audioBean) {
        if (audioBean == null) {
            return;
        }
        LogUtil.printDebug(TAG, "onCurrentPlay id = " + audioBean.getId());
        // Audio that is not a LessonItemBean, or that has no Lesson, leaves the previous title,
        // intro and cover in place.
        if (!(audioBean instanceof LessonItemBean)) {
            return;
        }
        LessonItemBean lessonItemBean = (LessonItemBean) audioBean;
        Lesson lesson = lessonItemBean.getLesson();
        if (lesson == null) {
            return;
        }
        // For a lesson with sort 3, the name gets 第3集 followed by two spaces and then the lesson
        // name.
        nameTv.setText("第" + lesson.getSort() + "集  " + lesson.getLessonName());
        introTv.setText(lessonItemBean.getCourseName());
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws. The default cover is used as the placeholder and again when loading
        // fails.
        ImageLoader2.loadWithListener((Activity) getContext(), coverImg, lesson.getCoverUrl(), R.drawable.bg_course_audio_default, new DrawableRequestListener() {
            @Override
            public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                coverImg.setImageResource(R.drawable.bg_course_audio_default);
            }
        });
    }

    @Override
    public void onPlayProgress(final AudioBean audioBean) {
        if (audioBean == null) {
            return;
        }
        LogUtil.printDebug(TAG, "onPlayProgress progress =  " + audioBean.getProgress());
        // The update is posted through ThreadUtils.runOnUiThread so that the progress widget is
        // changed there. audioBean is final so that the Runnable can read it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playProgress.setMax(audioBean.getDuration());
                playProgress.setProgress(audioBean.getProgress());
            }
        });
    }
}
