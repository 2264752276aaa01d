/*
 * Launch screen for one study task. It reads the course, lesson, class, unit and task ids and a
 * type flag from the intent, and shows a title, icon and colours for that flag. It then asks the
 * presenter for the exercise info. When the info arrives, it shows the score and cover and plays a
 * short intro clip chosen by the flag. Playback starts from the player's state callback, and when
 * the clip completes the activity opens the matching study screen with the info and a report bean
 * built from the ids, then finishes. Orientation changes recolour the screen and resize the centre
 * card.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.utils.ResourceUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.course.presenter.StoryReadStartPresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.contract.StoryReadStartContract;
import com.calmetia.readstudy.main.course.utils.ViewScaleUtils;
import com.calmetia.readstudy.main.course.view.ratingbar.BaseRatingBar;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;

/**
 * <p>
 * 小名师接入启动界面
 * </p>
 */
public class StudyStartUpActivity extends BaseTidoActivity<StoryReadStartPresenter> implements StoryReadStartContract
        .IView, View.OnClickListener, OnPlayerListener {

    /**
     * These keys are shared by start and getBundleExtras; renaming one side alone loses that
     * value.
     */
    private static final String KEY_FLAG = "flag";
    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lesson_id";
    private static final String CLASS_ID = "class_id";
    private static final String UNIT_ID = "unit_id";
    private static final String TASK_ID = "task_id";
    private static final String IS_LAST_TASK = "is_last_task";
    private static final String TAG = "AiStudyLog";
    /**
     * Flag values 2, 3, 4, 18 and 19 are handled by every switch here; any other value falls to
     * the default branches.
     */
    private int flag;
    private String courseId;
    private String lessonId;
    private String classId;
    private String unitId;
    private String taskId;
    private int isLastTask;
    private RelativeLayout rlTopBar;
    private RelativeLayout rlCenterBg;
    private LinearLayout llStudyBg;
    ImageView ivIcon;
    TextView tvTitle;
    private ImageView coverImg;
    private TextView tv_study_sub;
    /**
     * Owned by this activity; playRaw replaces it and finish releases it, and both set it back to
     * null.
     */
    private MusicPlayer mMusicPlayer;
    private BaseRatingBar ratingBar;

    /**
     * Picks the intro clip for the flag; for an unhandled flag it returns 0.
     */
    @RawRes
    private int getRawAudio() {
        switch (flag) {
            case 18:
                return R.raw.i_love_know_word_enter;
            case 19:
                return R.raw.know_word_game_enter;
            case 4:
                return R.raw.small_speaker_enter;
            case 2:
                return R.raw.small_reader_enter;
            case 3:
                return R.raw.interest_ask_enter;
            default:
                return 0;
        }
    }

    /**
     * Despite its name it is called for both orientations: islan true selects the _pad background
     * drawables. Flags 19 and 4 share the speaker background and yellow colour. For an unhandled
     * flag, back and color stay 0.
     */
    private void initPortraitView(boolean islan) {
        int back;
        int color;
        switch (flag) {
            case 18:
                //小认字
                if (islan) {
                    back = R.drawable.bg_study_start_up_word_pad;
                } else {
                    back = R.drawable.bg_study_start_up_word;
                }
                color = R.color.color_2AD3A7;
                //状态栏
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 19:
                //小字游戏
                if (islan) {
                    back = R.drawable.bg_study_start_up_speaker_pad;
                } else {
                    back = R.drawable.bg_study_start_up_speaker;
                }
                color = R.color.color_FFD84C;
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 3:
                if (islan) {
                    back = R.drawable.bg_study_start_up_ask_pad;
                } else {
                    back = R.drawable.bg_study_start_up_ask;
                }
                color = R.color.color_60C770;
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 4:
                if (islan) {
                    back = R.drawable.bg_study_start_up_speaker_pad;
                } else {
                    back = R.drawable.bg_study_start_up_speaker;
                }
                color = R.color.color_FFD84C;
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 2:
                if (islan) {
                    back = R.drawable.bg_study_start_up_reader_pad;
                } else {
                    back = R.drawable.bg_study_start_up_reader;
                }
                color = R.color.color_74C3FF;
                //状态栏
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            default:
                back = 0;
                color = 0;
                break;
        }
        llStudyBg.setBackground(ResourceUtils.getDrawable(back));
        //标题栏被隐藏，故插入一个背景色
        rlTopBar.setBackgroundColor(ResourceUtils.getColor(color));
    }

    /**
     * The ids are passed as strings and is_last_task as an int; getBundleExtras reads them back
     * under the same keys.
     */
    public static void start(Context context, int flag, String course_id, String lesson_id, String class_id, String unit_id, String task_id, int is_last_task) {
        Intent in = new Intent(context, StudyStartUpActivity.class);
        in.putExtra(KEY_FLAG, flag);
        in.putExtra(COURSE_ID, course_id);
        in.putExtra(LESSON_ID, lesson_id);
        in.putExtra(CLASS_ID, class_id);
        in.putExtra(UNIT_ID, unit_id);
        in.putExtra(TASK_ID, task_id);
        in.putExtra(IS_LAST_TASK, is_last_task);
        context.startActivity(in);
    }

    @Override
    public void finish() {
        // super.finish runs first; releasing and nulling the player afterwards means a later
        // onStateChanged finds no player to start.
        super.finish();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    //背景音乐
    private void startBackgroundAudio(final ExerciseInfoBean exerciseInfoBean) {
        LogUtil2.debug(TAG, "StudyStartUpActivity->startBackgroundAudio()  flag=" + flag);
        //播放背景音乐的回调
        ReportCommonBean reportCommonBean = new ReportCommonBean();
        reportCommonBean.setCourseId(courseId);
        reportCommonBean.setClassId(classId);
        reportCommonBean.setLessonId(lessonId);
        reportCommonBean.setTaskId(taskId);
        reportCommonBean.setIsLastTask(isLastTask);
        reportCommonBean.setUnitId(unitId);
        switch (flag) {
            case 18:
                //小学认字
                LittleLiteracyActivity.start(this, exerciseInfoBean, reportCommonBean);
                break;
            case 19:
                //小字游戏
                WordGameActivity.start(this, exerciseInfoBean, reportCommonBean);
                break;
            case 3:
                InterestAskActivity.start(this, exerciseInfoBean, reportCommonBean);
                break;
            case 4:
                StudyStartActivity.start(this, 4, exerciseInfoBean, reportCommonBean);
                break;
            case 2:
                StudyStartActivity.start(this, 2, exerciseInfoBean, reportCommonBean);
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Absent int extras read as 0 and absent string extras as null.
        flag = extras.getInt(KEY_FLAG);
        courseId = extras.getString(COURSE_ID);
        lessonId = extras.getString(LESSON_ID);
        classId = extras.getString(CLASS_ID);
        unitId = extras.getString(UNIT_ID);
        taskId = extras.getString(TASK_ID);
        isLastTask = extras.getInt(IS_LAST_TASK);
        LogUtil2.debug(TAG, "StudyStartUpActivity->getBundleExtras()  flag=" + flag
                + " taskId=" + taskId + " classId=" + classId);
    }

    @Override
    protected StoryReadStartPresenter initPresenter() {
        return new StoryReadStartPresenter();
    }

    @Override
    public void initData() {
        // The progress dialog is hidden in loadExercisesInfoSuccess.
        showProgressDialog();
        // The presenter takes taskId before unitId, which differs from the argument order of
        // start.
        getPresenter().loadExercisesInfo(courseId, lessonId, classId, taskId, unitId);
    }

    @Override
    public void initView(final View view, @Nullable final Bundle savedInstanceState) {
        rlTopBar = findViewById(R.id.rl_read_title);
        llStudyBg = findViewById(R.id.ll_study_bg);
        rlCenterBg = findViewById(R.id.rl_study_center_bg);
        tvTitle = findViewById(R.id.tv_title_name);
        tv_study_sub = findViewById(R.id.tv_study_sub);
        ivIcon = findViewById(R.id.iv_study_icon);

        String title = "";
        int icon = 0;
        int back = 0;
        int nameBackground = 0;
        // This default colour is overwritten in every branch; the default branch sets it to 0.
        int color = R.color.color_2AD3A7;
        // Sets up the phone portrait look using the non-pad drawables; onScreenChange later
        // reapplies the backgrounds and colours per orientation.
        switch (flag) {
            case 18:
                //小学认字
                title = ResourceUtils.getString(R.string.small_word);
                icon = R.drawable.icon_word;
                back = R.drawable.bg_study_start_up_word;
                nameBackground = R.drawable.shape_corner_bg_word;
                color = R.color.color_2AD3A7;
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 19:
                //小字游戏
                title = ResourceUtils.getString(R.string.small_word_game);
                icon = R.drawable.icon_word_game;
                color = R.color.color_FFD84C;
                back = R.drawable.bg_study_start_up_speaker;
                nameBackground = R.drawable.shape_corner_bg_speaker;
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 3:
                //兴趣提问
                title = ResourceUtils.getString(R.string.interest_ask);
                icon = R.drawable.icon_start_ask;
                back = R.drawable.bg_study_start_up_ask;
                nameBackground = R.drawable.shape_corner_bg_ask;
                color = R.color.color_60C770;
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 4:
                //小讲解
                title = ResourceUtils.getString(R.string.small_speaker);
                icon = R.drawable.icon_start_speaker;
                nameBackground = R.drawable.shape_corner_bg_speaker;
                back = R.drawable.bg_study_start_up_speaker;
                color = R.color.color_FFD84C;
                //状态栏
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            case 2:
                //小阅读
                title = ResourceUtils.getString(R.string.small_reader);
                icon = R.drawable.icon_start_read;
                back = R.drawable.bg_study_start_up_reader;
                nameBackground = R.drawable.shape_corner_bg_reader;
                color = R.color.color_74C3FF;
                //状态栏
                StatusBarUtil.i(this, getResources().getColor(color));
                break;
            default:
                color = 0;
                break;
        }
        // The same title fills both the top bar and the text under the card.
        tvTitle.setText(title);
        tv_study_sub.setText(title);
        llStudyBg.setBackground(ResourceUtils.getDrawable(back));
        rlCenterBg.setBackground(ResourceUtils.getDrawable(nameBackground));
        rlTopBar.setBackgroundColor(ResourceUtils.getColor(color));
        ivIcon.setImageDrawable(ResourceUtils.getDrawable(icon));
        //平板
        if (DeviceUtil.isTablet(this)) {
            ViewScaleUtils.scaleUp(rlCenterBg);
        }
        coverImg = findViewById(R.id.iv_study_cover);
        ratingBar = findViewById(R.id.rb_base_rating_bar);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // 开始播放背景音乐
        BackgroundMusicManager.getInstance().play();

        // 进行启动页音频播放之前，先暂停课程音频的播放
        CourseAudioManager.getInstance().pausePlayback();
    }

    /**
     * 练习集详细信息
     */
    private ExerciseInfoBean exerciseInfoBean;

    @Override
    public void loadExercisesInfoSuccess(final ExerciseInfoBean exerciseInfoBean) {
        hideProgressDialog();
        // On a null result the dialog is hidden but no clip is played, so the automatic move to
        // the next screen never happens.
        if (exerciseInfoBean == null) return;
        //保存一份
        this.exerciseInfoBean = exerciseInfoBean;
        //启动页特效音频
        playRaw(getRawAudio());
        ratingBar.setRating(exerciseInfoBean.getScore());
        // The cover loads with 20dp rounded corners and a grey placeholder; the placeholder is
        // also set again if the load fails.
        ImageLoader2.loadRoundedWithListener(this, coverImg, exerciseInfoBean.getCoverUrl(), R.drawable
                .bg_efefef_20_radius, DeviceUtil.dpToPx(StudyStartUpActivity.this, 20f), new DrawableRequestListener() {
            @Override
            public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean
                    isFirstResource) {
                coverImg.setImageResource(R.drawable.bg_efefef_20_radius);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Only the back icon is registered with this listener.
        if (R.id.iv_back == v.getId()) {
            finish();
        }
    }

    @Override
    public void onDurationChanged(final int duration) {

    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onPlaybackCompleted() {
        // The next screen is started before finish, which also releases the player.
        startBackgroundAudio(exerciseInfoBean);
        finish();
    }

    @Override
    protected void onScreenChange(final Configuration newConfig) {
        super.onScreenChange(newConfig);
        // Portrait uses fixed dp sizes for the card, cover, text and stars.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initPortraitView(false);
            //中间的背景
            rlCenterBg.getLayoutParams().width = DeviceUtil.dpToPx(this, 315f);
            rlCenterBg.getLayoutParams().height = DeviceUtil.dpToPx(this, 343f);
            coverImg.getLayoutParams().width = DeviceUtil.dpToPx(this, 127f);
            coverImg.getLayoutParams().height = DeviceUtil.dpToPx(this, 127f);
            ((RelativeLayout.LayoutParams) coverImg.getLayoutParams()).setMargins(0, DeviceUtil.dpToPx(this, 50f), 0, 0);
            tv_study_sub.setTextSize(32);
            int dpToPx = DeviceUtil.dpToPx(this, 28f);
            ratingBar.setStarWidth(dpToPx);
            ratingBar.setStarHeight(dpToPx);
            ratingBar.setStarPadding(DeviceUtil.dpToPx(this, 6f));
            ((RelativeLayout.LayoutParams) ratingBar.getLayoutParams()).setMargins(0, DeviceUtil.dpToPx(this, 15f), 0, 0);

        } else {
            initPortraitView(true);
            // Landscape sizes scale from the screen height with integer division. For dh=768:
            // h=768*380/768=380, w=380*430/469=348, coverW=348*180/430=145, cover top margin
            // 380*66/469=53, and star size 348*50/430=40. For dh=1200, h=593 and w=543.
            int dh = DeviceUtil.getScreenHeight(getContext());
            LogUtil2.debug(TAG, "StudyStartUpActivity->onScreenChange()  dh=" + dh);
            int h = dh * 380 / 768;
            int w = h * 430 / 469;
            rlCenterBg.getLayoutParams().width = w;
            rlCenterBg.getLayoutParams().height = h;
            int coverW = w * 180 / 430;
            coverImg.getLayoutParams().width = coverW;
            coverImg.getLayoutParams().height = coverW;
            ((RelativeLayout.LayoutParams) coverImg.getLayoutParams()).setMargins(0, h * 66 / 469, 0, 0);
            tv_study_sub.setTextSize(25);
            int pxStar = w * 50 / 430;
            ratingBar.setStarWidth(pxStar);
            ratingBar.setStarHeight(pxStar);
            ratingBar.setStarPadding(DeviceUtil.dpToPx(this, 13f));
            // When w is at most 1920 the rating bar's margins are cleared; otherwise the margins
            // it already has are kept.
            if (w <= 1920) {
                ((RelativeLayout.LayoutParams) ratingBar.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onStateChanged(final int state) {
        LogUtil2.debug(TAG, "StudyStartUpActivity->onStateChanged()  state=" + MusicPlayer.stateToString(state));
        // Playback is started from this callback when the state is 4, not in playRaw.
        if (state == 4) {
            if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reader_start_up;
    }


    /**
     * Does nothing once the view is destroyed. Otherwise it releases any current player so only
     * one exists, then creates a new one with this activity as its listener and loads the raw
     * clip.
     */
    public void playRaw(final int rawId) {
        LogUtil2.debug(TAG, "StudyStartUpActivity->playRaw()  rawId=" + rawId);
        if (isViewDestroyed()) {
            LogUtil.printDebug(TAG, "play 页面已经销毁 ...");
            //页面已经销毁
            return;
        }
        if (mMusicPlayer != null) {
            //停止播放器
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        mMusicPlayer = new MusicPlayer(getActivity());
        mMusicPlayer.setPlayerListener(this);
        mMusicPlayer.loadRawMedia(rawId);
    }
}
