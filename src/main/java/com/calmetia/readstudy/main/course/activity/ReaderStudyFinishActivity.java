/*
 * Shows the summary screen at the end of a reading exercise. It averages the per-sentence speech
 * scores into five rating bars and gates the continue button on the state of the task's score
 * reports. start puts the exercise data in the in-memory params cache and the report bean in the
 * intent. getBundleExtras takes taskId from that bean; initData reads the cache back and fills the
 * bars. initView wires the views and then calls initReport, which subscribes to ScoreReportManager
 * so onDataChange can lock, unlock or retry as reports finish; finish cancels the task's reports
 * and unsubscribes.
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

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.manager.ReportObserver;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.main.course.utils.ViewScaleUtils;
import com.calmetia.readstudy.main.course.utils.TaskContinueManager;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
import com.calmetia.readstudy.main.course.utils.speech.SpeechResultParser;
import com.calmetia.readstudy.main.course.view.ratingbar.BaseRatingBar;
import com.calmetia.readstudy.player.SoundPoolHelper;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

public class ReaderStudyFinishActivity extends BaseTidoActivity implements View.OnClickListener,ReportObserver {

    /**
     * Key under which start stores the exercise data in the memory cache and initData reads it
     * back.
     */
    public static final String EXERCISE_INFO = "exercise_Info";
    private static final String REPORT = "report";
    private ImageView ivBg;
    /**
     * Stays null when the intent carries no report bean; onDataChange then ignores every event,
     * since a non-empty id never equals null.
     */
    private String taskId;
    private BaseRatingBar rbIntegrity;
    private BaseRatingBar rbAccuracy;
    private BaseRatingBar rbFluency;
    private BaseRatingBar rbSpeed;
    private BaseRatingBar rbVolume;
    private ImageView iv_continue;
    private ExerciseInfoBean exerciseInfoBean;
    private ReportCommonBean reportCommonBean;
    private ViewGroup ll_continue;
    private RelativeLayout backgroudLayout;

    /**
     * 初始化上报工作
     */
    private void initReport() {
        // Statuses 1 and 2 take the same path: lock the continue button and ask the manager to
        // retry every page; any other status unlocks it. The observer is added afterwards, so
        // later status changes arrive through onDataChange.
        int status = ScoreReportManager.getInstance().getReportStatus(taskId);
        LogUtil2.debug("AiStudyLog", "ReaderStudyFinishActivity->initReport() 任务上报状态=" + status);
        if (status == 1) {
            setNextButtonEnabled(false);
            //设置该任务需要上报
            ScoreReportManager.getInstance().retryAllPage(taskId, 2);
        } else if (status == 2) {
            //设置该任务需要上报
            setNextButtonEnabled(false);
            ScoreReportManager.getInstance().retryAllPage(taskId, 2);
        } else {
            setNextButtonEnabled(true);
        }
        //添加状态变更监听器
        ScoreReportManager.getInstance().addObserver(this);
    }

    /**
     * 设置下一个按钮的状态
     *
     * @param enabled 是否可用
     */
    private void setNextButtonEnabled(boolean enabled) {
        LogUtil2.debug("AiStudyLog", "StoryReadFinishActivity->setNextButtonEnabled() enabled=" + enabled);
        // Without a report bean the button is always left enabled, whatever was requested.
        if (reportCommonBean == null) {
            ll_continue.setEnabled(true);
            iv_continue.setImageResource(R.drawable.icon_study_next);
            LogUtil2.warn("AiStudyLog", "StoryReadFinishActivity->setNextButtonEnabled() reportCommonBean is NULL");
            return;
        }
        // When another task follows, the button simply follows enabled; when none does, enabling
        // also needs CourseReportUtils.isLessonFinished(), so enabled=true with an unfinished
        // lesson still leaves it locked.
        if (TaskContinueManager.getInstance().hasNextTask(2)) {
            if (enabled) {
                ll_continue.setEnabled(true);
                iv_continue.setImageResource(R.drawable.icon_study_next);
            } else {
                ll_continue.setEnabled(false);
                iv_continue.setImageResource(R.mipmap.icon_study_not_next);
            }
        } else {
            if (enabled) {
                boolean lessonFinished = CourseReportUtils.isLessonFinished();
                LogUtil2.debug("AiStudyLog", "StoryReadFinishActivity->setNextButtonEnabled() lessonFinish=" + lessonFinished);
                if (lessonFinished) {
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
     * 启动活动
     *
     * @param context 上下文
     * @param exerciseInfoBean 练习数据
     * @param reportCommonBean 上报所需数据
     */
    public static void start(Context context, ExerciseInfoBean exerciseInfoBean, ReportCommonBean reportCommonBean) {
        Intent intent = new Intent(context, ReaderStudyFinishActivity.class);
        // The exercise bean goes through the memory cache and not the intent, so initData only
        // sees it while that cache entry still exists.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory(EXERCISE_INFO, exerciseInfoBean);
        intent.putExtra(REPORT, reportCommonBean);
        context.startActivity(intent);
    }


    @Override
    public void finish() {
        //结束上传任务
        ScoreReportManager.getInstance().cancelReport(taskId);
        super.finish();
        // The observer is also removed in onDestroy, which covers destruction that does not pass
        // through finish.
        ScoreReportManager.getInstance().removeObserver(this);
        SoundPoolHelper.releaseSoundPool();
        LogUtil2.debug("AiStudyLog", "ReaderStudyFinishActivity->finish()  taskId=" + taskId);
    }

    @Override
    protected void onDestroy() {
        ScoreReportManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_reader_finish;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the bean that start put into the intent under REPORT; a missing extra leaves
        // reportCommonBean null.
        reportCommonBean = (ReportCommonBean) extras.get(REPORT);
        if (reportCommonBean != null) {
            taskId = reportCommonBean.getTaskId();
        }
        LogUtil2.debug("AiStudyLog", "ReaderStudyFinishActivity->getBundleExtras()  taskId=" + taskId);
    }


    @Override
    public void initData() {
        // Falls back to null when the cache entry is gone; the rating bars are then left unset.
        exerciseInfoBean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr(EXERCISE_INFO, null);
        if(exerciseInfoBean != null && !CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())){
            double integritySum = 0;
            double accuracySum = 0;
            double fluencySum = 0;
            double speedSum = 0;
            double volumeSum = 0;
            int index = 0;
            // Items without a SentenceItem are skipped and not counted, so index counts only
            // scored sentences. Example: integrity 80 and 95 plus one null item gives sum 175,
            // index 2, average 87.
            for(TaskItemBean itemBean : exerciseInfoBean.getTaskItems()){
                SentenceItem sentenceItem = itemBean.getSentenceItem();
                if(sentenceItem == null){
                    continue;
                }
                integritySum += sentenceItem.getIntegrity();
                accuracySum += sentenceItem.getAccuracy();
                fluencySum += sentenceItem.getFluency();
                speedSum +=  SpeechResultParser.mapSpeedToLevel(sentenceItem.getSpeed());
                volumeSum += sentenceItem.getVolume();
                index ++;
            }
            // The zero-sum check also covers index 0, so a list with no scored sentences yields 0
            // (3 for speed) instead of dividing by zero.
            int integrity =integritySum==0?0: (int) (integritySum / index);
            int accuracy = accuracySum==0?0: (int) (accuracySum / index);
            int fluency = fluencySum==0?0: (int) (fluencySum / index);
            // Speed averages the levels from mapSpeedToLevel, not raw speeds, and defaults to 3
            // rather than 0 when the sum is zero.
            int speed = speedSum==0?3: (int) (speedSum / index);
            int volume = volumeSum==0?0: (int) (volumeSum / index);
            // 完整度
            rbIntegrity.setRating(ReadDataUtils.getReaderScore(integrity));
            // 准确度
            rbAccuracy.setRating(ReadDataUtils.getReaderScore(accuracy));
            // 流畅度
            rbFluency.setRating(ReadDataUtils.getReaderScore(fluency));
            // 音量
            volume = ReadDataUtils.getLessonVolumeScore(volume);
            // Volume is converted through getLessonVolumeScore, while speed below is used directly
            // as the rating, already on the level scale.
            rbVolume.setRating(volume);
            // 语速
            rbSpeed.setRating(speed);
        }
    }


    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        com.jaeger.library.StatusBarUtil.i(this,getResources().getColor(R.color.color_FFD84C));
        ivBg = (ImageView) findViewById(R.id.ivBg);
        // 完整度
        rbIntegrity = (BaseRatingBar) findViewById(R.id.rb_integrity);
        // 准确度
        rbAccuracy = (BaseRatingBar) findViewById(R.id.rb_accuracy);
        // 流畅度
        rbFluency = (BaseRatingBar) findViewById(R.id.rb_fluency);
        //语速
        rbSpeed = (BaseRatingBar) findViewById(R.id.rb_speed);
        //音量
        rbVolume = (BaseRatingBar) findViewById(R.id.rb_volume);

        backgroudLayout = (RelativeLayout) findViewById(R.id.fl_image);

        TextView title_name = (TextView) findViewById(R.id.tv_title_name);
        title_name.setText(R.string.small_reader);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_rerun).setOnClickListener(this);
        iv_continue = (ImageView) findViewById(R.id.iv_continue);
        ll_continue = (ViewGroup) findViewById(R.id.ll_continue);
        ll_continue.setOnClickListener(this);

        // initReport runs last because setNextButtonEnabled dereferences ll_continue and
        // iv_continue, which must be found first.
        SoundPoolHelper.playRawSound(this, R.raw.you_are_great_keep);
        initReport();
    }


    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    public void onClick(View v) {
        // Back only closes the screen; rerun and continue do nothing without a report bean.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_rerun:
                if (reportCommonBean != null) {
                    // Rerun reopens the start-up screen with this task's course, lesson, class,
                    // unit and task ids, then closes this screen.
                    StudyStartUpActivity.start(this, 2, reportCommonBean.getCourseId(), reportCommonBean.getLessonId(), reportCommonBean.getClassId(), reportCommonBean.getUnitId(), reportCommonBean.getTaskId(),reportCommonBean.getIsLastTask());
                    finish();
                }
                break;
            case R.id.ll_continue:
                if (reportCommonBean != null){
                    // Continue hands navigation to TaskContinueManager and does not finish this
                    // activity itself.
                    TaskContinueManager.getInstance().startNextTask(this, 2,reportCommonBean.getClassId());
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDataChange(String taskId, int page, int from, int code, String message) {
        LogUtil2.info("AiStudyLog", "ReaderStudyFinishActivity->onDataChange()  taskId=" + taskId + " page=" + page + " from=" + from + " code=" + code + " message=" + message);
        // Events for other tasks, or with an empty id, are ignored.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (!taskId.equals(this.taskId)) {
            return;
        }
        // The status is re-read from the manager rather than taken from the event, so the decision
        // reflects the latest state for the task.
        int status = ScoreReportManager.getInstance().getReportStatus(taskId);
        LogUtil2.warn("AiStudyLog", "StoryReadFinishActivity->onDataChange()  status=" + status);
        // On code 200: status 2 shows a failure toast and unlocks; status 1 changes nothing; any
        // other status unlocks.
        if (code == 200) {
            // 上传成功
            if (status == 2) {
                ToastUtils.showToast(this,"学习结果上报失败");
                setNextButtonEnabled(true);
            } else if (status != 1) {
                setNextButtonEnabled(true);
            }
        } else {
            // 上传失败
            if (from == 1) {
                setNextButtonEnabled(false);
                ScoreReportManager.getInstance().retry(taskId, page, 2);
            } else {
                if (status == 2) {
                    ToastUtils.showToast(this,"学习结果上报失败");
                    setNextButtonEnabled(true);
                } else if (status != 1) {
                    setNextButtonEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait gives the card a fixed 315 x 400 dp and drops vertical centering.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroudLayout.getLayoutParams();
            params.width = DeviceUtil.dpToPx(this,315.0f);
            params.height =  DeviceUtil.dpToPx(this,400.0f);
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // Scale is 454/786 of the screen height divided by 400 dp in pixels. Example: height
            // 1200 px at density 2 gives 1200*454/786 ≈ 693, and 693/800 ≈ 0.87.
            float scale = (DeviceUtil.getScreenHeight( getContext())  * 454.0f / 786.0f)/(DeviceUtil.dpToPx(getContext(),400.0f));
            LogUtil2.info("AiStudyLog", "ReaderStudyFinishActivity->landscape()  scale=" + scale);
            if(DeviceUtil.isTablet(this)){
                ViewScaleUtils.scaleView(backgroudLayout,scale);
            }

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroudLayout.getLayoutParams();
            // Every landscape layout centers the card vertically, but only tablets are rescaled.
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

}
