/*
 * Shows a story's intro page: it reads course, lesson, class, unit and task ids from the intent,
 * pauses background music and course audio, and asks the presenter to load the exercise info.
 * loadExercisesInfoSuccess fills in the cover, name and word count, then starts the story audio.
 * MusicPlayer plays it once it reports the prepared state. When playback completes, the page packs
 * the ids into a ReportCommonBean, starts StoryReadActivity with the loaded exercise, and
 * finishes. Sizes come from screen dimensions in initView and again per orientation in
 * onScreenChange.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.course.presenter.StoryReadStartPresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.contract.StoryReadStartContract;
import com.calmetia.readstudy.player.MusicPlayer;
import com.calmetia.readstudy.player.OnPlayerListener;

/**
 * 故事朗读开始页面
 */
public class StoryReadStartActivity extends BaseTidoActivity<StoryReadStartPresenter> implements StoryReadStartContract.IView, View.OnClickListener, OnPlayerListener {

    /**
     * Keys shared by start and initView; both sides must use the same constant or the value
     * arrives as null or 0.
     */
    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lesson_id";
    private static final String CLASS_ID = "class_id";
    private static final String UNIT_ID = "unit_id";
    private static final String TASK_ID = "task_id";
    private static final String IS_LAST_TASK = "is_last_task";

    private String courseId, lessonId, classId, unitId, taskId;
    /**
     * Defaults to 0 when the extra is missing; this page only forwards it into the report bean.
     */
    private int isLastTask;

    private RelativeLayout bookBgLayout;
    private RelativeLayout titleLayout;
    private LinearLayout bgLayout;
    private ImageView backImg;
    private ImageView textImg;
    private ImageView bookImg;
    private TextView textName;
    private TextView readNumber;
    private TextView titleName;

    private MusicPlayer mMusicPlayer;
    /**
     * Set on load success and passed to StoryReadActivity after playback; if loading returns null,
     * no audio starts and the page never advances by itself.
     */
    private ExerciseInfoBean exerciseInfoBean;

    private ImageView iv_title;

    public static void start(Context context, String courseId, String lessonId, String classId,
                             String unitId, String taskId, int isLastTask) {
        Intent intent = new Intent(context, StoryReadStartActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(CLASS_ID, classId);
        intent.putExtra(UNIT_ID, unitId);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra(IS_LAST_TASK, isLastTask);
        context.startActivity(intent);
    }

    @Override
    protected StoryReadStartPresenter initPresenter() {
        return new StoryReadStartPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_reading_start;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFF7D8));

        courseId = getIntent().getStringExtra(COURSE_ID);
        lessonId = getIntent().getStringExtra(LESSON_ID);
        classId = getIntent().getStringExtra(CLASS_ID);
        unitId = getIntent().getStringExtra(UNIT_ID);
        taskId = getIntent().getStringExtra(TASK_ID);
        isLastTask = getIntent().getIntExtra(IS_LAST_TASK, 0);

        LogUtil2.debug("AiStudyLog","StoryReadStartActivity->initView() taskId="+taskId+" classId="+classId);

        iv_title = findViewById(R.id.iv_title);
        titleLayout = findViewById(R.id.rl_read_title);
        backImg = findViewById(R.id.iv_back);
        titleName = findViewById(R.id.tv_title_name);
        titleName.setText(R.string.story_reading);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_FFF7D8));
        textImg = findViewById(R.id.iv_text_img);
        textName = findViewById(R.id.tv_text_name);
        readNumber = findViewById(R.id.tv_read_number);
        bgLayout = findViewById(R.id.ll_bg);
        bookBgLayout = findViewById(R.id.rl_book);
        bookImg = findViewById(R.id.iv_text_img);
        // Sizes follow the screen width. Example: a 1080 px wide screen gives 1080 × 424 / 375 =
        // 1221 px for the background. With 80 dp taken as 240 px, the book frame is 840 px wide
        // and 840 × 260 / 295 = 740 px high. The book image is a 740 px square.
        bgLayout.getLayoutParams().height = LocalDisplay.screenWidthPixels * 424 / 375;
        int width = LocalDisplay.screenWidthPixels - DeviceUtil.dpToPx(this, 80);
        int bgHeight = width * 260 / 295;
        bookBgLayout.getLayoutParams().width = width;
        bookBgLayout.getLayoutParams().height = bgHeight;
        bookImg.getLayoutParams().width = bgHeight;
        bookImg.getLayoutParams().height = bgHeight;

        backImg.setOnClickListener(this);

        // Background music and course audio are stopped first, so that only this page's audio plays.
        BackgroundMusicManager.getInstance().pause();

        CourseAudioManager.getInstance().pausePlayback();
    }

    @Override
    public void initData() {
        // loadExercisesInfoSuccess hides this dialog, on both a null and a non-null result.
        showProgressDialog();
        getPresenter().loadExercisesInfo(courseId, lessonId, classId, taskId, unitId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The player is created once and registers this page as its listener, so later calls reuse it.
     * Playback starts in onStateChanged once loading reaches state 4, not here.
     */
    private void playAudio(String url) {
        LogUtil2.debug("AiStudyLog","StoryReadStartActivity->playAudio()  url="+url);
        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(getActivity());
            mMusicPlayer.setPlayerListener(this);
        }

        mMusicPlayer.loadMedia(url);
    }

    private void releaseAudio() {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            // Clearing the field lets a later playAudio build a new player, and the null checks
            // elsewhere skip a released one.
            mMusicPlayer = null;
        }
    }

    @Override
    public void finish() {
        // Every exit, whether from the back icon or from playback completion, frees the player
        // through releaseAudio.
        releaseAudio();
        super.finish();
    }

    @Override
    public void onStateChanged(int state) {
        LogUtil2.debug("AiStudyLog","StoryReadStartActivity->onStateChanged()  state="+MusicPlayer.stateToString(state));
        // 4: 准备完成，开始播放
        if (state == 4) {
            // This guards against a state callback arriving after finish has released and cleared
            // the player.
            if (mMusicPlayer != null) {
                mMusicPlayer.play();
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onDurationChanged(int duration) {

    }

    @Override
    public void onPlaybackCompleted() {
        LogUtil2.debug("AiStudyLog","StoryReadStartActivity->onPlaybackCompleted()");
        // Playback completion is what advances the flow: the ids read in initView go into the
        // bean, and the exercise from the load goes along to StoryReadActivity before this page
        // closes.
        ReportCommonBean bean = new ReportCommonBean();
        bean.setCourseId(courseId);
        bean.setClassId(classId);
        bean.setUnitId(unitId);
        bean.setLessonId(lessonId);
        bean.setTaskId(taskId);
        bean.setIsLastTask(isLastTask);

        StoryReadActivity.start(this, exerciseInfoBean, bean);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.debug("AiStudyLog", "StoryReadStartActivity->onResume()");
    }

    @Override
    public void loadExercisesInfoSuccess(final ExerciseInfoBean exerciseInfoBean) {
        hideProgressDialog();

        // A null result hides the dialog but loads no audio, cover or text.
        if(exerciseInfoBean == null){
            return;
        }
        this.exerciseInfoBean = exerciseInfoBean;
        playAudio(exerciseInfoBean.getAudioUrl());
        ImageLoader2.loadOrSetPlaceholder(this, textImg, exerciseInfoBean.getCoverUrl(), R.drawable.bg_efefef_10_radius);
        textName.setText(exerciseInfoBean.getLessonName());
        // The word count is placed between fixed labels; for example, a total of 120 shows
        // 阅读量：120字.
        readNumber.setText("阅读量：" + exerciseInfoBean.getTotalNum() + "字");
    }

    @Override
    protected void onScreenChange(Configuration configuration) {
        super.onScreenChange(configuration);
        LogUtil2.debug("AiStudyLog","StoryReadStartActivity->onScreenChange()" +
                " orientation=" +configuration.orientation+"  adaptation="+adaptation);

        // Portrait repeats initView's width-based sizing using DeviceUtil's width, while landscape
        // derives every size from the screen height divided by 768.
        int deviceWidth = DeviceUtil.getScreenWidth(this);
        int deviceHeight = DeviceUtil.getScreenHeight(this);

        LogUtil2.debug("AiStudyLog","StoryReadStartActivity->onScreenChange() deviceWidth="+deviceWidth+" deviceHeight="+deviceHeight);

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
           // -1 is MATCH_PARENT, so the background spans the full width in both orientations.
           bgLayout.getLayoutParams().width=-1;
           bgLayout.getLayoutParams().height = deviceWidth * 424 / 375;
            int width = deviceWidth - DeviceUtil.dpToPx(this, 80);
            int bgHeight = width * 260 / 295;
            bookBgLayout.getLayoutParams().width = width;
            bookBgLayout.getLayoutParams().height = bgHeight;
            bgLayout.setBackgroundResource(R.drawable.bg_story_start);

            bookImg.getLayoutParams().width = bgHeight;
            bookImg.getLayoutParams().height = bgHeight;

            iv_title.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            iv_title.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_title.getLayoutParams();
            params1.setMargins(0, DeviceUtil.dpToPx(this, 22), 0, 0);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) textName.getLayoutParams();
            params2.setMargins(0, DeviceUtil.dpToPx(this, 25), 0, 0);
            // setTextSize with no unit takes scaled pixels.
            textName.setTextSize(36);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) readNumber.getLayoutParams();
            params3.setMargins(0, DeviceUtil.dpToPx(this, 10), 0, 0);
            readNumber.setTextSize(17);
        } else {
            bgLayout.getLayoutParams().width= -1;
            bgLayout.getLayoutParams().height = deviceHeight * 539 / 768;
            bgLayout.setBackgroundResource(R.drawable.bg_story_start_pad);

            // Multiplying before dividing keeps the ratio; 306 / 768 alone would truncate to 0.
            // Example: a 1536 px high screen gives a 612 px book height, 350 × 612 / 306 = 700 px
            // width, and a 612 px square image.
            int bgHeight = 306 * deviceHeight / 768;
            int width = 350 * bgHeight / 306;
            bookBgLayout.getLayoutParams().width = width;
            bookBgLayout.getLayoutParams().height = bgHeight;
            bookImg.getLayoutParams().width = bgHeight;
            bookImg.getLayoutParams().height = bgHeight;

            // With a 1536 px high screen the title image is 126 × 1536 / 768 = 252 px high and 252
            // × 260 / 126 = 520 px wide, so the 260:126 ratio holds.
            iv_title.getLayoutParams().height = 126 * deviceHeight / 768;
            iv_title.getLayoutParams().width = iv_title.getLayoutParams().height * 260 / 126;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) iv_title.getLayoutParams();
            params1.setMargins(0, DeviceUtil.dpToPx(this, 15), 0, 0);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) textName.getLayoutParams();
            params2.setMargins(0, 30 * deviceHeight / 768, 0, 0);

            // adaptation and ADAPTATION_16_9 are inherited; 16:9 screens get the smaller sizes and
            // all other ratios get the larger ones.
            if (adaptation == ADAPTATION_16_9) {
                textName.setTextSize(32);
            } else {
                textName.setTextSize(50);
            }

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) readNumber.getLayoutParams();
            params3.setMargins(0, DeviceUtil.dpToPx(this, 1), 0, 0);

            if (adaptation == ADAPTATION_16_9) {
                readNumber.setTextSize(16);
            } else {
                readNumber.setTextSize(26);
            }
        }
    }
}
