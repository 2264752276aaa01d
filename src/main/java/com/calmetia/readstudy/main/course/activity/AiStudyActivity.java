/*
 * Shows a lesson's after-class exercise list. It reads course, lesson, class and unit ids from the
 * launching Intent, asks the presenter for the list on every resume, and fills the header and the
 * adapter when loadExercisesListSuccess is called back. Tapping a task row opens a study screen
 * chosen by task type. The score button, or a TaskFinishEvent from the event bus, opens a web
 * report built from a cached "transcript" URL plus the four ids. Orientation changes restyle the
 * header and score button, and push the new orientation into each task bean before the list is
 * redrawn.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.course.adapter.AiStudyAdapter;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;
import com.calmetia.readstudy.main.course.bean.TaskFinishEvent;
import com.calmetia.readstudy.main.course.contract.AiStudyContract;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.analytics.course.CourseAnalytics;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.AiStudyPresenter;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 人工智能课后练习 界面
 */
public class AiStudyActivity extends BaseTidoActivity<AiStudyPresenter> implements AiStudyContract.IView, View.OnClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<AiExerciseBean, BaseViewHolder> {
    /**
     * Intent extra keys written by start and read back in initView, so both sides must use these
     * same constants.
     */
    private static final String COURSE_ID = "course_id";
    private static final String TAG = "AiStudyLog";
    private static final String LESSON_ID = "lesson_id";
    private static final String CLASS_ID = "class_id";
    private static final String UNIT_ID = "unit_id";

    private TextView titleTv;
    private ImageView backImg;
    private TextView lessonNumber;
    private TextView lessonName;
    private TextView readNumber;
    private ImageView lessonImge;
    private RecyclerView recyclerView;
    private TextView scoreList;
    private LinearLayout rl_lesson_info;
    private boolean hasPermission;

    /**
     * Filled from Intent extras in initView; a key missing from the Intent leaves its field null.
     * All four are then passed to the presenter and the task screens, and appended to the report
     * URL.
     */
    private String courseId;
    private String lessonId;
    private String classId;
    private String unitId;
    private AiStudyAdapter aiStudyAdapter;
    /**
     * Last list delivered by the presenter; each reload in onResume replaces it.
     */
    private AiExerciseList aiExerciseList;
    /**
     * Tasks of the current list, kept so onScreenChange can update their orientation; null before
     * the first load or when the list carries no tasks.
     */
    private List<AiExerciseBean> datas;


    /**
     * Packs the four ids as extras under the keys above and starts the screen with the caller's
     * context; no Intent flags are added.
     */
    public static void start(Context context, String courseId, String lessonId, String classId, String unitId) {
        Intent intent = new Intent(context, AiStudyActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(CLASS_ID, classId);
        intent.putExtra(UNIT_ID, unitId);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ai_study;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected AiStudyPresenter initPresenter() {
        return new AiStudyPresenter();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle saveInstanceState) {
        super.initView(rootView, saveInstanceState);

        // Registered here and released in onDestroy, so onTaskFinishEvent can fire at any time in
        // between, including while the screen is paused.
        EventBusUtils.register(this);

        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
        // The ids must be read here, because onResume runs after initView and hands them to the
        // presenter.
        courseId = getIntent().getStringExtra(COURSE_ID);
        lessonId = getIntent().getStringExtra(LESSON_ID);
        classId = getIntent().getStringExtra(CLASS_ID);
        unitId = getIntent().getStringExtra(UNIT_ID);


        titleTv = findViewById(R.id.tv_title_name);
        titleTv.setText("");
        backImg = findViewById(R.id.iv_back);
        lessonNumber = findViewById(R.id.tv_lesson_number);
        lessonName = findViewById(R.id.tv_lesson_name);
        readNumber = findViewById(R.id.tv_read_number);
        lessonImge = findViewById(R.id.iv_lesson_image);

        recyclerView = findViewById(R.id.recycler_view);
        scoreList = findViewById(R.id.tv_score_list);
        rl_lesson_info = findViewById(R.id.rl_lesson_info);

        backImg.setOnClickListener(this);
        scoreList.setOnClickListener(this);

        aiStudyAdapter = new AiStudyAdapter();
        recyclerView.setAdapter(aiStudyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; loadExercisesListSuccess supplies its data.
        aiStudyAdapter.setOnItemHolderClickListener(this);
    }

    @Override
    public void loadExercisesListSuccess(AiExerciseList o) {
        // A null result keeps whatever header and list were shown before.
        if (o == null) {
            return;
        }
        aiExerciseList = o;
        CourseReportUtils.updateTaskStatuses(o);
        // The lesson's sort number is shown as its position; for example sort 3 displays "第3篇".
        lessonNumber.setText("第" + o.getSort() + "篇");
        lessonName.setText(o.getLessonName());
        int labelType = o.getCourseLabelType();
        // Label type 2 hides the reading count here and the score button further down.
        if (labelType == 2) {
            readNumber.setVisibility(View.GONE);
        } else {
            readNumber.setVisibility(View.VISIBLE);
            readNumber.setText("阅读量：" + o.getTotalNum() + "字");
        }
        // The 10dp corner radius is converted to pixels. The same grey drawable serves as the
        // placeholder and, through the failure callback, as the image when loading fails.
        int cornerRadius = DeviceUtil.dpToPx(this, 10);
        ImageLoader2.loadRoundedWithListener(this, lessonImge, o.getCoverUrl(), R.drawable.bg_efefef_10_radius, cornerRadius, new DrawableRequestListener() {
            @Override
            public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                super.handleLoadFailed(e, model, target, isFirstResource);
                lessonImge.setImageResource(R.drawable.bg_efefef_10_radius);
            }
        });
        datas = o.getTasks();
        if (null != datas) {
            // Each bean gets the current orientation before setData, so the adapter can lay rows
            // out correctly on the first draw; onScreenChange keeps this value current afterwards.
            for (AiExerciseBean aiExerciseBean : datas) {
                aiExerciseBean.setOrientation(getContext().getResources().getConfiguration().orientation);
            }
        }
        // The task list is handed to the adapter as it is, which may be null.
        aiStudyAdapter.setData(datas);
        // The score button shows only when there are tasks, the label type is not 2 and every task
        // is finished. For example, three finished tasks with label type 1 show it, while one
        // unfinished task hides it.
        if (CollectionUtils.isListEmpty(datas) || labelType == 2) {
            scoreList.setVisibility(View.GONE);
        } else {
            if (aiExerciseList.isAllTaskFinish()) {
                scoreList.setVisibility(View.VISIBLE);
            } else {
                scoreList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the score button register this listener.
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.tv_score_list) {
            jumpScoreList();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onPause() {
        // Status 0 is reported on pause and 1 on resume, so the analytics state follows whether
        // the screen is in front.
        CourseStatusAnalytics.trackCourseSectionStatus(0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the first one right after initView. This
        // way task statuses change after returning from a study screen, and the score button can
        // appear.
        getPresenter().loadExercisesList(courseId, lessonId, classId, unitId);
        CourseStatusAnalytics.trackCourseSectionStatus(1);
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        // Portrait metrics are given in dp and converted to pixels; setTextSize(float) takes
        // scaled sp units. The layout params objects are changed in place.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏

            int padding10 = DeviceUtil.dpToPx(this, 10);
            int padding22 = DeviceUtil.dpToPx(this, 22);
            int padding30 = DeviceUtil.dpToPx(this, 30);
            int padding15 = DeviceUtil.dpToPx(this, 15);
            int widthImage = DeviceUtil.dpToPx(this, 85);

            rl_lesson_info.setPadding(padding30, padding10, padding22, padding15);

            lessonNumber.setTextSize(14);
            lessonName.setTextSize(25);
            readNumber.setTextSize(13);
            lessonImge.getLayoutParams().width = widthImage;
            lessonImge.getLayoutParams().height = widthImage;
            // The cast requires scoreList's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) scoreList.getLayoutParams();
            scoreParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            scoreParams.height = DeviceUtil.dpToPx(this, 50);
            scoreParams.setMargins(padding22, padding22, padding22, padding22);
            scoreList.setTextSize(18);

        } else {
            // 横屏
            int padding33 = DeviceUtil.dpToPx(this, 33);
            int padding80 = DeviceUtil.dpToPx(this, 80);
            int padding20 = DeviceUtil.dpToPx(this, 20);
            int padding40 = DeviceUtil.dpToPx(this, 40);
            int widthImage = DeviceUtil.dpToPx(this, 90);
            int marginTop = DeviceUtil.dpToPx(this, 22);
            int marginRight = DeviceUtil.dpToPx(this, 15);

            rl_lesson_info.setPadding(padding80, padding33, padding80, padding20);

            lessonNumber.setTextSize(18);
            lessonName.setTextSize(30);
            readNumber.setTextSize(18);
            lessonImge.getLayoutParams().width = widthImage;
            lessonImge.getLayoutParams().height = widthImage;
            RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) scoreList.getLayoutParams();
            // In landscape the score button has a fixed width of 640dp with no side margins,
            // unlike the full-width portrait button.
            scoreParams.width = DeviceUtil.dpToPx(this, 640);
            scoreParams.height = DeviceUtil.dpToPx(this, 70);
            scoreParams.setMargins(0, marginTop, 0, padding40);
            scoreList.setTextSize(26);
        }


        // Before the first load datas is null, so only the views are restyled. The later load then
        // takes its orientation from the current configuration.
        if (null != datas) {
            for (AiExerciseBean aiExerciseBean : datas) {
                aiExerciseBean.setOrientation(newConfig.orientation);
            }
            aiStudyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the report directly, whether or not the score button is currently visible.
     */
    @Subscribe
    public void onTaskFinishEvent(TaskFinishEvent event) {
        LogUtil2.debug(TAG, "AiStudyActivity->onTaskFinishEvent()");
        jumpScoreList();
    }

    /**
     * 跳转到报告单
     */
    private void jumpScoreList() {
        // Both audio sources are paused before the web report opens.
        BackgroundMusicManager.getInstance().pause();
        CourseAudioManager.getInstance().pausePlayback();
        // The report base URL comes from the cached app parameters under "transcript" and falls
        // back to an empty string when absent.
        String originUrl = AppParamsCache.getInstance().getParamsCacheManager().getValue("transcript", String.class, "");
        String showUrl = spliceScoreUrl(originUrl);
        LogUtil2.debug(TAG, "AiStudyActivity->jumpScoreList() showUrl=" + showUrl);
        // If the cached URL was empty, spliceScoreUrl returns "" and the web screen is started
        // with that empty URL.
        DSBridgeWebActivity.startDSBridge(this, new DSParamBean(showUrl, ""));
    }

    /**
     * Appends the ids as query parameters after any existing ones, in the order classId, courseId,
     * unitId, lessonId. For example, "/report?a=1" becomes
     * "/report?a=1&classId=C&courseId=X&unitId=U&lessonId=L"; an empty origin yields "" with
     * nothing appended.
     */
    public String spliceScoreUrl(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        Uri.Builder uriBuilder = Uri.parse(origin).buildUpon();
        uriBuilder.appendQueryParameter("classId", classId);
        uriBuilder.appendQueryParameter("courseId", courseId);
        uriBuilder.appendQueryParameter("unitId", unitId);
        uriBuilder.appendQueryParameter("lessonId", lessonId);
        Uri realUrl = uriBuilder.build();
        return realUrl.toString();
    }

    @Override
    public void onItemClick(BaseViewHolder helper, AiExerciseBean item, View view, int position) {
        // Taps are ignored when they come too quickly after the previous one, when the item is
        // null, or when the task status is 2.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item.getStatus() == 2) {
            return;
        }
        // Type 1 opens story reading. Types 2, 3, 4, 18 and 19 open StudyStartUpActivity with the
        // same type code passed through. Type 16 opens the lesson video. Any other type does
        // nothing. Each screen receives the unit id from the task itself, not the activity's
        // field.
        switch (item.getTaskType()) {
            case 1://故事跟读
                CourseAnalytics.trackLessonStoryClick(courseId, lessonId);
                StoryReadStartActivity.start(this, courseId, lessonId, classId, item.getUnitId(), item.getTaskId(), item.isLastTask());
                break;
            case 2:
                CourseAnalytics.trackLessonReadClick(courseId, lessonId);
                StudyStartUpActivity.start(this, 2, courseId, lessonId, classId, item.getUnitId(), item.getTaskId(), item.isLastTask());
                break;
            case 3:
                // Analytics click events are sent only for types 1 to 4.
                CourseAnalytics.trackLessonAnswerClick(courseId, lessonId);
                StudyStartUpActivity.start(this, 3, courseId, lessonId, classId, item.getUnitId(), item.getTaskId(), item.isLastTask());
                break;
            case 4:
                CourseAnalytics.trackLessonSpeechClick(courseId, lessonId);
                StudyStartUpActivity.start(this, 4, courseId, lessonId, classId, item.getUnitId(), item.getTaskId(), item.isLastTask());
                break;
            case 16://整节课视频播放
                // The video screen takes taskId before unitId and gets no last-task flag, unlike
                // the other task screens.
                CourseVideoActivity.start(this, courseId, lessonId, classId, item.getTaskId(), item.getUnitId());
                break;
            case 18:
                StudyStartUpActivity.start(this, 18, courseId, lessonId, classId, item.getUnitId(), item.getTaskId(), item.isLastTask());
                break;
            case 19:
                StudyStartUpActivity.start(this, 19, courseId, lessonId, classId, item.getUnitId(), item.getTaskId(), item.isLastTask());
                break;
            default:
                break;
        }
    }
}
