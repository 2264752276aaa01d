/*
 * Shows the end-of-game result. It reads the right and total word counts from the in-memory params
 * cache, then shows the percentage, the stars and a success or fail look with a sound, and offers
 * restart and next buttons. Whether next can be clicked follows the score-report status for
 * taskId. That is set at creation, and the dialog then registers as a ReportObserver so that
 * onDataChange can enable or disable the button as reports finish or fail. Both buttons call the
 * OnGameResultListener and then dismiss. Dismissing unregisters the observer and releases the
 * shared sound pool.
 */
package com.calmetia.readstudy.main.course.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.RightRateBean;
import com.calmetia.readstudy.main.course.manager.ReportObserver;
import com.calmetia.readstudy.main.course.manager.ScoreReportManager;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.utils.TaskContinueManager;
import com.calmetia.readstudy.player.SoundPoolHelper;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

public class GameResultDialog extends Dialog implements View.OnClickListener, ReportObserver {

    private ImageView resultImage;
    private ImageView congratulateView;
    private TextView rightRateText;
    private TextView rightWordText;
    private TextView totalWordText;
    private LinearLayout restartLayout;
    private LinearLayout nextLayout;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ViewGroup contentLayout;
    private OnGameResultListener resultListener;
    /**
     * Key for report-status queries, and the only task whose report events this dialog reacts to.
     */
    private String taskId;
    private String classId;

    public GameResultDialog(@NonNull Activity context, String taskId, String classId) {
        this(context, taskId, classId, R.style.Theme_dialog);
    }

    public GameResultDialog(@NonNull Activity context, String taskId, String classId, @StyleRes int themeResId) {
        super(context, themeResId);
        this.taskId = taskId;
        this.classId = classId;
        // initView already reads the score and the report status, so taskId and classId are
        // assigned before it runs.
        initView();
    }

    /**
     * 初始化上报状态
     */
    private void initReport() {
        // The status is read only once here; later changes arrive through onDataChange.
        int status = ScoreReportManager.getInstance().getReportStatus(taskId);
        LogUtil2.debug("AiStudyLog", "GameResultDialog->initReport() 任务上报状态=" + status);
        // Statuses 1 and 2 are handled alike: next stays disabled while every page of the task is
        // retried. Any other status enables next at once.
        if (status == 1) {
            setNextButtonEnabled(false);
            ScoreReportManager.getInstance().retryAllPage(taskId, 2);
        } else if (status == 2) {
            setNextButtonEnabled(false);
            ScoreReportManager.getInstance().retryAllPage(taskId, 2);
        } else {
            setNextButtonEnabled(true);
        }
        // Paired with removeObserver in dismiss; each construction registers once.
        ScoreReportManager.getInstance().addObserver(this);
    }

    private void initView() {
        setContentView(R.layout.dialog_game_result);
        resultImage = (ImageView) findViewById(R.id.iv_result_image);
        congratulateView = (ImageView) findViewById(R.id.iv_congratulate);
        rightRateText = (TextView) findViewById(R.id.tv_right_rate);
        rightWordText = (TextView) findViewById(R.id.tv_right_word);
        totalWordText = (TextView) findViewById(R.id.tv_total_word);
        restartLayout = (LinearLayout) findViewById(R.id.ll_restart);
        nextLayout = (LinearLayout) findViewById(R.id.ll_next);
        firstStar = (ImageView) findViewById(R.id.iv_star_1);
        secondStar = (ImageView) findViewById(R.id.iv_star_2);
        thirdStar = (ImageView) findViewById(R.id.iv_star_3);
        contentLayout = (ViewGroup) findViewById(R.id.rl_content);
        restartLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        // Outside taps and back presses are off, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The order matters here. updateResult sets the next background according to the score,
        // and initReport then overwrites it through setNextButtonEnabled, so the report status
        // decides the final look.
        adjustLayout(getContext().getResources().getConfiguration());
        updateResult();
        //初始化上报状态
        initReport();
    }

    /**
     * 允许点击下一题
     *
     * @param enable 是否允许
     */
    private void setNextButtonEnabled(boolean enable) {
        LogUtil2.debug("AiStudyLog", "GameResultDialog->setNextButtonEnabled() enabled=" + enable);
        // The enabled state always comes with a matching background, yellow when enabled and grey
        // when disabled. This holds whether or not another task follows.
        if (TaskContinueManager.getInstance().hasNextTask(19)) {
            //有下一个任务
            if (enable) {
                nextLayout.setEnabled(true);
                nextLayout.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            } else {
                nextLayout.setEnabled(false);
                nextLayout.setBackgroundResource(R.drawable.bg_d8d8d8_25_radius);
            }
        } else {
            //没有下一个任务
            if (enable) {
                boolean lessonFinished = CourseReportUtils.isLessonFinished();
                LogUtil2.debug("AiStudyLog", "GameResultDialog->setNextButtonEnabled() lessonFinish=" + lessonFinished);
                if (lessonFinished) {
                    nextLayout.setEnabled(true);
                    nextLayout.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
                } else {
                    nextLayout.setEnabled(true);
                    nextLayout.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
                }
            } else {
                //禁用
                nextLayout.setEnabled(false);
                nextLayout.setBackgroundResource(R.drawable.bg_d8d8d8_25_radius);
            }
        }
    }

    private void updateStars(int rightRate) {
        // Star icons by percentage: 0 shows three icon_star_big_2, 1 to 59 shows one
        // icon_star_big_1, 60 to 79 shows two, and 80 or more shows three.
        if (rightRate == 0) {
            firstStar.setImageResource(R.drawable.icon_star_big_2);
            secondStar.setImageResource(R.drawable.icon_star_big_2);
            thirdStar.setImageResource(R.drawable.icon_star_big_2);
        } else if (rightRate > 0 && rightRate < 60) {
            firstStar.setImageResource(R.drawable.icon_star_big_1);
            secondStar.setImageResource(R.drawable.icon_star_big_2);
            thirdStar.setImageResource(R.drawable.icon_star_big_2);
        } else if (rightRate >= 60 && rightRate < 80) {
            firstStar.setImageResource(R.drawable.icon_star_big_1);
            secondStar.setImageResource(R.drawable.icon_star_big_1);
            thirdStar.setImageResource(R.drawable.icon_star_big_2);
        } else {
            firstStar.setImageResource(R.drawable.icon_star_big_1);
            secondStar.setImageResource(R.drawable.icon_star_big_1);
            thirdStar.setImageResource(R.drawable.icon_star_big_1);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateResult() {
        // Returns early when nothing is cached, which leaves the layout's own images and texts in
        // place.
        RightRateBean rightRateBean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr("all_game_right_rate_data", null);
        if (rightRateBean == null) return;

        int rightWord = rightRateBean.getRightWords();
        int totalWord = rightRateBean.getTotalWords();
        // Clamping keeps the shown rate from going above 100.
        if (rightWord > totalWord) rightWord = totalWord;//显示的正确选项不能超过总数
        // Float division, then truncation. For example, 7 right of 9 gives 77.7, which shows 77
        // and earns two stars and the success look. With a total of 0, the right count is clamped
        // to 0, 0/0 is NaN and the int cast gives 0.
        int rightRate = (int) ((float) rightWord / totalWord * 100);
        rightRateText.setText(rightRate + "");
        rightWordText.setText(rightWord + "");
        totalWordText.setText("总" + totalWord + "字");
        //更新星星数量
        updateStars(rightRate);
        //成功60分以上状态，失败60分以下状态
        if (rightRate >= 60) {

            // 60 is the same cut-off that lights the second star. The restart and next backgrounds
            // swap colors between the two outcomes, and the sound plays each time updateResult
            // runs.
            resultImage.setImageResource(R.drawable.icon_game_success);
            congratulateView.setImageResource(R.drawable.bg_congratulate_success);
            restartLayout.setBackgroundResource(R.drawable.bg_60c770_25_radius);
            nextLayout.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            //播放音效
            SoundPoolHelper.playRawSound(getContext(), R.raw.congratulations_on_your_success);
        } else {
            resultImage.setImageResource(R.drawable.icon_game_fail);
            congratulateView.setImageResource(R.drawable.bg_congratulate_fail);
            restartLayout.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            nextLayout.setBackgroundResource(R.drawable.bg_60c770_25_radius);
            //播放音效
            SoundPoolHelper.playRawSound(getContext(), R.raw.keep_on_fighting);
        }
    }

    public void adjustLayout(Configuration newConfig) {

        // Phones only get a full-screen window. Tablets also get the content width fixed at 390
        // dp. newConfig is not read.
        if (!DeviceUtil.isTablet(getContext())) {
            int screenWidth = DeviceUtil.getScreenWidth(getContext());
            int screenHeight = DeviceUtil.getScreenHeight(getContext());
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
            return;
        }

        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        int screenHeight = DeviceUtil.getScreenHeight(getContext());
        contentLayout.getLayoutParams().width = DeviceUtil.dpToPx(getContext(), 390);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // Unregisters before dismissing, so no report callback reaches a closed dialog.
        ScoreReportManager.getInstance().removeObserver(this);
        super.dismiss();
        //释放语音
        SoundPoolHelper.releaseSoundPool();//释放掉全局音效
    }

    public void setResultListener(OnGameResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_restart:
                if (resultListener != null) {
                    // Dismiss follows whether or not a listener is set, so the listener runs while
                    // the dialog is still showing.
                    resultListener.onRestart();
                }
                dismiss();
                break;
            case R.id.ll_next:
                if (resultListener != null) {
                    resultListener.onNext();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDataChange(String taskId, int page, int from, int code, String message) {
        LogUtil2.info("AiStudyLog", "GameResultDialog->onDataChange()  taskId=" + taskId + " page=" + page + " from=" + from + " code=" + code + " message=" + message);
        // The observer hears reports for every task, so events without a task id or for another
        // task are dropped.
        if (TextUtils.isEmpty(taskId)) return;
        if (!taskId.equals(this.taskId)) return;//上报数据改变了，但不是当前的数据
        // The decision uses both the event's code and the manager's current status for this task.
        int lastStatus = ScoreReportManager.getInstance().getReportStatus(taskId);
        LogUtil2.warn("AiStudyLog", "GameResultDialog->onDataChange()  status=" + lastStatus);
        // After a 200 response, status 2 shows the failure toast but still enables next. Status 1
        // leaves the button as it is, and any other status enables it.
        if (code == 200) {//上报成功
            if (lastStatus == 2) {
                //上报失败时
                ToastUtils.showToast(getContext(), "学习结果上报失败");
                setNextButtonEnabled(true);
            } else if (lastStatus == 1) {
                //保持按钮当前状态
            } else {
                setNextButtonEnabled(true);
            }
        } else {//http错误
            // On any other code, from 1 disables next and retries only this page with 2. Otherwise
            // the status rules match the 200 branch.
            if (from == 1) {
                //禁用下一题
                setNextButtonEnabled(false);
                ScoreReportManager.getInstance().retry(taskId, page, 2);
            } else if (lastStatus == 2) {
                //上报失败时
                setNextButtonEnabled(true);
                ToastUtils.showToast(getContext(), "学习结果上报失败");
            } else if (lastStatus == 1) {
                //保持按钮当前状态
            } else {
                setNextButtonEnabled(true);
            }
        }
    }

    /**
     * Both callbacks are made just before the dialog dismisses itself.
     */
    public interface OnGameResultListener {
        void onRestart();

        void onNext();
    }
}
