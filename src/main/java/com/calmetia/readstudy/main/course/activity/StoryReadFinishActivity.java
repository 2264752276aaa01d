/*
 * Shows the completion page for a finished task of kind 1, 3 or 4, picking the title, the sound
 * and the stars from the flag and the extras that start packs. initView fills the views, then
 * setStarValue draws the three stars. initReport reads the task's report status from
 * ScoreReportManager, disables the continue control while a retry runs, and registers the page as
 * an observer. onDataChange then enables or disables that control as report results for this
 * taskId arrive. Rerun relaunches the task's start page, continue hands over to
 * TaskContinueManager, and finish cancels the report, unregisters and releases the sound pool.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.manager.ReportObserver;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.main.course.utils.TaskContinueManager;
import com.calmetia.readstudy.main.course.utils.ViewScaleUtils;
import com.calmetia.readstudy.player.SoundPoolHelper;

/**
 * 故事朗读完成页面
 */
public class StoryReadFinishActivity extends BaseTidoActivity implements View.OnClickListener, ReportObserver {

    /**
     * Extra keys written by start and read back in getBundleExtras; both sides must use the same
     * constant, or the values fall back to 0, -1 or null.
     */
    private static final String KEY_FLAG = "flag";
    private static final String CORRECT_ANSWER = "correct_answer";
    private static final String TOTAL_ANSWER = "total_answer";
    private static final String REPORT_COMMON_INFO = "report_common_info";
    private static final String SCORE = "SCORE";

    private ImageView ivBg;
    private TextView tvDesc;
    private TextView tv_continue;
    private TextView tv_return;
    private ImageView iv_rerun,iv_continue;
    /**
     * flag selects the task kind, and only 1, 3 and 4 get a title, a sound, stars and a rerun
     * target; score stays -1 when no score was passed.
     */
    private int flag, correntAnswerNumber, totalAnswerNumber, score;
    private TextView tv_good;
    private ViewGroup ll_star, ll_continue, ll_rerun;
    private ImageView ivStar_1;
    private ImageView ivStar_2;
    private ImageView ivStar_3;
    private ReportCommonBean reportCommonBean;
    /**
     * Copied from reportCommonBean; when no bean was passed it stays null, and onDataChange then
     * drops every callback because no task id equals null.
     */
    private String taskId;
    private RelativeLayout backgroudLayout;

    /**
     * Passes zero answer counts and a score of -1, so a flag-4 page opened this way shows no lit
     * stars.
     */
    public static void start(Context context, int flag, ReportCommonBean reportCommonBean) {
        start(context, flag, reportCommonBean, 0, 0, -1);
    }

    /**
     * Passes zero answer counts; only case 4 of setStarValue reads the score.
     */
    public static void start(Context context, int flag, ReportCommonBean reportCommonBean, int score) {
        start(context, flag, reportCommonBean, 0, 0, score);
    }

    public static void start(Context context, int flag, ReportCommonBean reportCommonBean,
                             int correctAnswerNumber, int totalAnswerNumber, int score) {
        Intent intent = new Intent(context, StoryReadFinishActivity.class);
        intent.putExtra(KEY_FLAG, flag);
        intent.putExtra(REPORT_COMMON_INFO, reportCommonBean);
        intent.putExtra(CORRECT_ANSWER, correctAnswerNumber);
        intent.putExtra(TOTAL_ANSWER, totalAnswerNumber);
        intent.putExtra(SCORE, score);
        context.startActivity(intent);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_story_finish;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        flag = extras.getInt(KEY_FLAG);
        correntAnswerNumber = extras.getInt(CORRECT_ANSWER);
        totalAnswerNumber = extras.getInt(TOTAL_ANSWER);
        reportCommonBean = (ReportCommonBean) extras.getSerializable(REPORT_COMMON_INFO);
        // The default -1 keeps the score below every star threshold when the extra is absent.
        score = extras.getInt(SCORE, -1);

        if (reportCommonBean != null) {
            taskId = reportCommonBean.getTaskId();
        }

        LogUtil2.debug("AiStudyLog","StoryReadFinishActivity->getBundleExtras()  taskId="+taskId+" flag="+flag);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));

        ll_star = findViewById(R.id.ll_star);
        ivBg = findViewById(R.id.ivBg);
        tv_good = findViewById(R.id.tv_good);
        tvDesc = findViewById(R.id.tvDesc);
        tv_continue = findViewById(R.id.tv_continue);
        tv_return = findViewById(R.id.tv_return);
        ivStar_1 = findViewById(R.id.iv_star_1);
        ivStar_2 = findViewById(R.id.iv_star_2);
        ivStar_3 = findViewById(R.id.iv_star_3);
        backgroudLayout = findViewById(R.id.fl_image);

        int resId = 0;
        TextView tvTitle = findViewById(R.id.tv_title_name);
        // Each handled flag picks its title string and plays its completion sound; flags 1 and 4
        // share the same sound.
        if (flag == 1) {
            resId = R.string.story_reading;
            SoundPoolHelper.playRawSound(this,R.raw.you_are_great_keep);
        } else if (flag == 3) {
            resId = R.string.interest_ask;
            SoundPoolHelper.playRawSound(this,R.raw.congratulations_on_your_successful_challenge);
        } else if (flag == 4) {
            resId = R.string.small_speaker;
            SoundPoolHelper.playRawSound(this,R.raw.you_are_great_keep);
        }

        tvTitle.setText(resId);


        // The back icon is stored in iv_rerun but only finishes the page; rerunning goes through
        // ll_rerun.
        iv_rerun = findViewById(R.id.iv_back);
        iv_rerun.setOnClickListener(this);
        ll_rerun = findViewById(R.id.ll_rerun);
        ll_rerun.setOnClickListener(this);
        iv_continue = findViewById(R.id.iv_continue);
        ll_continue = findViewById(R.id.ll_continue);
        ll_continue.setOnClickListener(this);

        setStarValue();

        // initReport must run after ll_continue and iv_continue are found, because
        // setNextButtonEnabled writes to both.
        initReport();

    }

    /**
     * Statuses 1 and 2 are handled the same way: the continue control is disabled and every page
     * of the task is retried with argument 2. Any other status enables it at once. The observer is
     * added after this check, so results of the retry come back through onDataChange.
     */
    private void initReport() {
        int status = ScoreReportManager.getInstance().getReportStatus(taskId);

        LogUtil2.debug("AiStudyLog","StoryReadFinishActivity->initReport() 任务上报状态="+status);
        if (status == 1) {
            setNextButtonEnabled(false);
            ScoreReportManager.getInstance().retryAllPage(taskId, 2);
        } else if (status == 2) {
            setNextButtonEnabled(false);
            ScoreReportManager.getInstance().retryAllPage(taskId, 2);
        } else {
            setNextButtonEnabled(true);
        }

        ScoreReportManager.getInstance().addObserver(this);
    }

    @Override
    public void onClick(View view) {
        // A disabled ll_continue delivers no clicks, so setNextButtonEnabled decides whether the
        // continue case can run. Without a bean, the continue case does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_rerun:
                relearn();
                break;

            case R.id.ll_continue:
                if (reportCommonBean != null) {
                    TaskContinueManager.getInstance().startNextTask(this, flag, reportCommonBean.getClassId());
                }
                break;
        }
    }

    /**
     * 重新学习
     */
    private void relearn() {
        LogUtil2.debug("AiStudyLog","StoryReadFinishActivity->relearn()  taskId="+taskId+" flag="+flag);
        // Flag 1 restarts through StoryReadStartActivity, and flags 3 and 4 restart through
        // StudyStartUpActivity with the same flag. This page finishes only after the launch;
        // without a bean nothing is launched and the page stays open.
        switch (flag) {
            case 1:
                if (reportCommonBean != null) {
                    StoryReadStartActivity.start(this, reportCommonBean.getCourseId(), reportCommonBean.getLessonId(), reportCommonBean.getClassId(),
                            reportCommonBean.getUnitId(), reportCommonBean.getTaskId(), reportCommonBean.getIsLastTask());
                    finish();
                }
                break;

            case 3:
                if (reportCommonBean != null) {
                    StudyStartUpActivity.start(this, 3, reportCommonBean.getCourseId(),
                            reportCommonBean.getLessonId(), reportCommonBean.getClassId(),
                            reportCommonBean.getUnitId(), reportCommonBean.getTaskId(),
                            reportCommonBean.getIsLastTask());
                    finish();
                }
                break;

            case 4:
                if (reportCommonBean != null) {

                    StudyStartUpActivity.start(this, 4, reportCommonBean.getCourseId(),
                            reportCommonBean.getLessonId(), reportCommonBean.getClassId(),
                            reportCommonBean.getUnitId(), reportCommonBean.getTaskId(),
                            reportCommonBean.getIsLastTask());
                    finish();
                }
                break;
        }

    }

    /**
     * Flag 1 always lights all three stars. Flag 3 asks ReadDataUtils for a star count from the
     * answers and treats any value outside 1 to 3 as none. Flag 4 clears all stars and lights one
     * per score point, up to three. Example: a score of 2 lights stars one and two, and the
     * default of -1 lights none. Other flags leave the layout's images as they are.
     */
    private void setStarValue() {
        switch (flag) {
            case 1:
                selectedStarOne(true);
                selectedStarTwo(true);
                selectedStarThree(true);
                break;

            case 3:
                int starCount = ReadDataUtils.getInterestScore(correntAnswerNumber, totalAnswerNumber);
                if (starCount == 3) {
                    selectedStarOne(true);
                    selectedStarTwo(true);
                    selectedStarThree(true);
                } else if (starCount == 2) {
                    selectedStarOne(true);
                    selectedStarTwo(true);
                    selectedStarThree(false);
                } else if (starCount == 1) {
                    selectedStarOne(true);
                    selectedStarTwo(false);
                    selectedStarThree(false);
                }else {
                    selectedStarOne(false);
                    selectedStarTwo(false);
                    selectedStarThree(false);
                }
                break;

            case 4:
                selectedStarOne(false);
                selectedStarTwo(false);
                selectedStarThree(false);

                if (score >= 1) {
                    selectedStarOne(true);
                }

                if (score >= 2) {
                    selectedStarTwo(true);
                }

                if (score >= 3) {
                    selectedStarThree(true);
                }

                break;
        }
    }

    /**
     * A true argument selects the _1 drawable and false selects the _2 drawable; the middle star
     * uses the big icons and the outer two use the small ones.
     */
    private void selectedStarOne(boolean flag) {
            ivStar_1.setImageResource(flag ? R.drawable.icon_star_small_1 : R.drawable.icon_star_small_2);

    }

    private void selectedStarTwo(boolean flag) {
            ivStar_2.setImageResource(flag ? R.drawable.icon_star_big_1 : R.drawable.icon_star_big_2);

    }

    private void selectedStarThree(boolean flag) {
            ivStar_3.setImageResource(flag ? R.drawable.icon_star_small_1 : R.drawable.icon_star_small_2);

    }


    @Override
    protected void onScreenChange(Configuration configuration) {
        // Any orientation other than portrait takes the landscape branch.
        super.onScreenChange(configuration);

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait();
        } else {
            landscape();
        }
    }

    /**
     * Portrait uses the phone background and a fixed 300 by 350 dp frame, and it removes the
     * vertical centring that landscape adds.
     */
    private void portrait() {
        ivBg.setImageResource(R.drawable.bg_study_finish);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroudLayout.getLayoutParams();
        params.width = DeviceUtil.dpToPx(this, 300.0F);
        params.height = DeviceUtil.dpToPx(this, 350.0F);
        params.removeRule(RelativeLayout.CENTER_VERTICAL);
    }

    private void landscape() {
        ivBg.setImageResource(R.drawable.bg_study_finish_pad);

        int deviceHeight = DeviceUtil.getScreenHeight(getContext());
        // The scale is the screen height times 454/786, divided by the 350 dp frame height in
        // pixels. Example: a 1536 px high screen at 2 px per dp gives 1536 × 454 / 786 ≈ 887.2,
        // and 887.2 / 700 ≈ 1.27. Only tablets apply the scale; phones just log it.
        float scale = deviceHeight * 454.0F / 786.0F / DeviceUtil.dpToPx(getContext(),350.0F);

        LogUtil2.info("AiStudyLog","StoryReadFinishActivity->landscape()  scale="+scale);
        if (DeviceUtil.isTablet(this)) {
            // pad 等比缩小故事完成页
            ViewScaleUtils.scaleView(backgroudLayout, scale);
        }

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) backgroudLayout.getLayoutParams();
        // Landscape centres the frame vertically, and portrait removes this rule again.
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    @Override
    public void finish() {
        // Each exit cancels the task's report, including the finish that follows a rerun launch.
        // The shared sound pool is also released after super.finish.
        ScoreReportManager.getInstance().cancelReport(taskId);

        super.finish();

        // Unregistering here, as well as on destroy, stops report callbacks from reaching a
        // finishing page.
        ScoreReportManager.getInstance().removeObserver(this);

        SoundPoolHelper.releaseSoundPool();
        LogUtil2.debug("AiStudyLog","StoryReadFinishActivity->finish()  taskId="+taskId);
    }

    @Override
    protected void onDestroy() {
        // This is a second removal in case the activity is destroyed without going through finish.
        ScoreReportManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    /**
     * Sets both the clickability and the icon of the continue control. Without a bean it is always
     * enabled. When TaskContinueManager reports a next task for this flag, it follows the enabled
     * argument. On the last task it is enabled only when enabled is true and CourseReportUtils
     * reports the lesson finished. Example: enabled true with the lesson unfinished leaves it
     * disabled.
     */
    private void setNextButtonEnabled(boolean enabled) {
        LogUtil2.debug("AiStudyLog","StoryReadFinishActivity->setNextButtonEnabled() enabled="+enabled);

        if (reportCommonBean == null) {
            ll_continue.setEnabled(true);
            iv_continue.setImageResource(R.drawable.icon_study_next);
            LogUtil2.warn("AiStudyLog","StoryReadFinishActivity->setNextButtonEnabled() reportCommonBean is NULL");
        } else if (TaskContinueManager.getInstance().hasNextTask(flag)) {

            if (enabled) {
                ll_continue.setEnabled(true);
                iv_continue.setImageResource(R.drawable.icon_study_next);
            } else {
                ll_continue.setEnabled(false);
                iv_continue.setImageResource(R.mipmap.icon_study_not_next);
            }

        } else {
            if (enabled) {
                boolean lessonFinish = CourseReportUtils.isLessonFinished();

                LogUtil2.debug("AiStudyLog","StoryReadFinishActivity->setNextButtonEnabled() lessonFinish="+lessonFinish);
                if (lessonFinish) {
                    ll_continue.setEnabled(true);
                    iv_continue.setImageResource(R.drawable.icon_study_next);
                } else {
                    ll_continue.setEnabled(false);
                    iv_continue.setImageResource(R.mipmap.icon_study_not_next);
                }

            } else {
                ll_continue.setEnabled(false);
                iv_continue.setImageResource(R.mipmap.icon_study_not_next);
            }
        }
    }

    /**
     * Callbacks with an empty taskId or another task's id are ignored. The status is read again
     * after the change. For code 200, or a failure whose from is not 1: status 2 shows a
     * report-failed toast and enables continue, status 1 leaves it unchanged, and other statuses
     * enable it.
     */
    @Override
    public void onDataChange(String taskId, int page, int from, int code, String message) {
        LogUtil2.info("AiStudyLog","StoryReadFinishActivity->onDataChange()  taskId="+taskId+" page="+page+" from="+from+" code="+code+" message="+message);

        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        if (!taskId.equals(this.taskId)) {
            return;
        }

        int status = ScoreReportManager.getInstance().getReportStatus(taskId);
        LogUtil2.warn("AiStudyLog","StoryReadFinishActivity->onDataChange()  status="+status);

        if (code == 200) {
            // 成功

            if (status == 2) {
                ToastUtils.showToast(this, "学习结果上报失败");
                setNextButtonEnabled(true);
            } else if (status == 1) {

            } else {
                setNextButtonEnabled(true);
            }
        } else {

            // A failure with from 1 disables continue and retries only that page with argument 2,
            // so the next callback for it decides the control again.
            if (from == 1) {
                setNextButtonEnabled(false);
                ScoreReportManager.getInstance().retry(taskId, page, 2);
            } else {

                if (status == 2) {
                    setNextButtonEnabled(true);
                    ToastUtils.showToast(this, "学习结果上报失败");
                } else if (status == 1) {

                } else {
                    setNextButtonEnabled(true);
                }

            }
        }
    }
}
