/*
 * Shows one interest question page with its question text, picture and answer options, and keeps
 * the user's pick in an in-memory cache keyed by task and page. When the page is set up or shown
 * again, and the task is not yet finished, the cached pick is restored and the way forward is
 * revealed: a next arrow, or on a tablet in landscape a sliding hand animation. The hand animation
 * loops through a WeakHandler that posts replay and stop messages back to handlerCallback. On
 * tablets, onConfigurationChanged switches the views between a portrait and a landscape
 * arrangement.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.presenter.InterestAskFragmentPresenter;
import com.calmetia.readstudy.main.course.activity.InterestAskActivity;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;
import com.calmetia.readstudy.main.course.bean.AskAnswerBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.InterestAskFragmentContract;
import com.calmetia.readstudy.main.course.inter.OnSelectOptionListener;
import com.calmetia.readstudy.main.course.inter.SelectOptionListenerIml;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.main.course.view.answer.ImageOptionLayout;
import com.calmetia.readstudy.main.course.view.answer.TextOptionLayout;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.List;

/**
 * @Description: 兴趣点选页
 */
public class InterestAskFragment extends BaseParentFragment<InterestAskFragmentPresenter> implements InterestAskFragmentContract.IView,
        View.OnClickListener, IHandlerMessage {

    /**
     * Host callback told about each selection and the next click; it may be null, and every use
     * checks for that.
     */
    private SelectOptionListenerIml<TaskItemBean> selectOptionListenerIml;

    private static final String TAG = "AiStudyLog";
    private TextView questionTv;
    private TaskItemBean taskItemBean;
    private ImageView picImg;
    private ImageView iv_pic_pad;
    private FrameLayout layout_question_pad;
    private ViewGroup ll_study_title;
    private ImageView replayImg;
    private ImageOptionLayout imageOptionLayout;
    private TextOptionLayout textOptionLayout;
    private ImageView ivNext;
    private ViewGroup optionLayout;
    /**
     * Becomes true once setLastSelect restores a cached pick; portrait and landscape read it to
     * decide whether to show the next arrow or the hand animation.
     */
    private boolean needShowNextIcon = false;
    /**
     * Value from the presenter; 4 selects the text option list, and any other value selects the
     * image option list.
     */
    private int optionType;
    private String taskId;
    private ViewGroup animationLayout;
    /**
     * How many times the hand animation has played since the last reset; onAnimationEnd stops the
     * loop once it reaches 3.
     */
    private int animationCount = 0;

    private Animation animation;
    /**
     * Set by stopAnimation so that an end callback arriving afterwards schedules no further
     * message.
     */
    private boolean isStopAnimation;
    public static final int REPLAY_ANIMATION = 1001;
    public static final int STOP_ANIMATION = 1002;
    private WeakHandler commonHandler;
    private AskAnswerBean userAnswerBean;
    private ScrollView askRootLayout;
    private AnimationDrawable animationDrawable;//语音播放动画
    private TextView tv_question_pad;
    private ImageView ivAudio;

    @Override
    protected InterestAskFragmentPresenter initPresenter() {
        return new InterestAskFragmentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_interest_ask;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The handler delivers REPLAY_ANIMATION and STOP_ANIMATION back to handlerCallback on this
        // fragment.
        commonHandler = new WeakHandler(this);
        needShowNextIcon = false;
        questionTv = rootView.findViewById(R.id.tv_question);

        picImg = rootView.findViewById(R.id.iv_pic);
        iv_pic_pad = rootView.findViewById(R.id.iv_pic_pad);

        replayImg = rootView.findViewById(R.id.iv_replay);
        textOptionLayout = rootView.findViewById(R.id.view_text_option);
        imageOptionLayout = rootView.findViewById(R.id.view_image_option);
        ivNext = rootView.findViewById(R.id.ivNext);
        ivNext.setOnClickListener(this);

        replayImg.setOnClickListener(this);
        optionLayout = rootView.findViewById(R.id.optionLayout);
        askRootLayout = rootView.findViewById(R.id.askRootLayout);
        askRootLayout.requestFocus();
        animationLayout = rootView.findViewById(R.id.rl_hand_animation);
        ll_study_title = rootView.findViewById(R.id.ll_study_title);
        tv_question_pad = rootView.findViewById(R.id.tv_question_pad);
        layout_question_pad = rootView.findViewById(R.id.layout_question_pad);
        ivAudio = rootView.findViewById(R.id.ivAudio);
        ivAudio.setOnClickListener(this);
        // Starts the audio icon animations as soon as the views exist.
        startPlayAnimation();

        initOrientation();
    }

    /**
     * On a phone the picture becomes a square whose side is the screen width less 100dp; for
     * example, 1080px at density 3 gives 1080 - 300 = 780px. On a tablet the current orientation
     * is applied through onConfigurationChanged.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            int width = deviceWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 100f);
            picImg.getLayoutParams().width = width;
            picImg.getLayoutParams().height = width;
            return;
        }
        onConfigurationChanged(getContext().getResources().getConfiguration());


    }

    /**
     * 选项事件的回调，缓存用户的选择
     */
    public class OptionSelectCallback implements OnSelectOptionListener {

        /**
         * Both callbacks do the same cache work and differ only in which host method they notify.
         * They read the task's AskAnswerBean, create it if absent, store the option under this
         * page's id and write it back, so pages of one task share a bean and a new pick on a page
         * replaces the old one.
         */
        @Override
        public void onSelectSuccess(AnswerOptionsBean optionsBean) {
            if (selectOptionListenerIml != null) {
                selectOptionListenerIml.onSelectSuccess(taskItemBean);
            }
            String key = "USER_SELECT_ASK_ANSWER_" + taskId;
            userAnswerBean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr(key, null);
            if (userAnswerBean == null) {
                userAnswerBean = new AskAnswerBean();
            }
            userAnswerBean.putAnswer(taskItemBean.getPageId(), optionsBean);
            AppParamsCache.getInstance().getParamsCacheManager().putInMemory(key, userAnswerBean);
        }

        @Override
        public void onSelectError(AnswerOptionsBean optionsBean) {
            if (selectOptionListenerIml != null) {
                selectOptionListenerIml.onSelectError(taskItemBean);
            }
            String key = "USER_SELECT_ASK_ANSWER_" + taskId;
            userAnswerBean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr(key, null);
            if (userAnswerBean == null) {
                userAnswerBean = new AskAnswerBean();
            }
            userAnswerBean.putAnswer(taskItemBean.getPageId(), optionsBean);
            AppParamsCache.getInstance().getParamsCacheManager().putInMemory(key, userAnswerBean);
        }
    }

    /**
     * The three fields are assigned directly, not through arguments, so only instances made here
     * carry data; initData and onVisible return early when taskItemBean is null.
     */
    public static InterestAskFragment newInstance(TaskItemBean taskItemBean, String taskId, SelectOptionListenerIml<TaskItemBean> selectOptionListenerIml) {
        InterestAskFragment fragment = new InterestAskFragment();
        fragment.taskItemBean = taskItemBean;
        fragment.taskId = taskId;
        fragment.selectOptionListenerIml = selectOptionListenerIml;
        return fragment;
    }

    public TaskItemBean getTaskItemBean() {
        return taskItemBean;
    }

    @Override
    public void initData() {
        if (taskItemBean == null) {
            return;
        }
        LogUtil2.debug(TAG, "InterestAskFragment->initData()  taskId=" + taskId + " pageId=" + taskItemBean.getPageId());
        TaskContent taskContent = taskItemBean.getTaskContent();
        if (taskContent == null) {
            return;
        }
        // The presenter derives both the option type and the option list from the task content.
        optionType = getPresenter().getAnswerType(taskContent);
        List<AnswerOptionsBean> answerOptions = getPresenter().getAnswerOptions(taskContent);
        // Only one option layout is visible at a time, and it alone receives the data and a fresh
        // selection callback.
        if (optionType == 4) {
            imageOptionLayout.setVisibility(View.GONE);
            textOptionLayout.setVisibility(View.VISIBLE);
            textOptionLayout.setData(answerOptions, taskContent.getAnswer());
            textOptionLayout.setOnSelectOptionListener(new OptionSelectCallback());
        } else {
            textOptionLayout.setVisibility(View.GONE);
            imageOptionLayout.setVisibility(View.VISIBLE);
            imageOptionLayout.setDatas(answerOptions, taskContent.getAnswer());
            imageOptionLayout.setOnSelectOptionListener(new OptionSelectCallback());
        }
        if (taskContent.getText() != null) {
            questionTv.setText(taskContent.getText().getContent());
            // The pad copy of the question gets six leading spaces before the text.
            tv_question_pad.setText("      " + taskContent.getText().getContent());
        }
        if (taskContent.getImage() != null) {
            // The same picture is loaded into both the phone view and the pad view, so either
            // orientation already has it.
            ImageLoader2.loadWithDefaultCache(getActivity(), picImg, taskContent.getImage().getImageUrl());
            ImageLoader2.loadWithDefaultCache(getActivity(), iv_pic_pad, taskContent.getImage().getImageUrl());
        }

        // A saved pick is restored only while the task is unfinished; once it is finished, the
        // options start without a selection.
        boolean isTaskDone = CourseReportUtils.isTaskFinished(taskId);
        LogUtil2.debug(TAG, "InterestAskFragment->initData()  taskId=" + taskId + " isTaskDone=" + isTaskDone);
        if (!isTaskDone) {
            setLastSelect(taskContent);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_replay:
                // Repeated fast taps are ignored, so the audio is not started twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Audio is played only when the host is an InterestAskActivity; any other host
                // gets no sound.
                if(getBaseActivity() instanceof InterestAskActivity){
                    ((InterestAskActivity)getBaseActivity()).playAudio(getQuestionAudioUrl(),0);
                }
                break;
            case R.id.ivNext:
                next();
                break;

            case R.id.ivAudio:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Unlike the replay button, the audio icon also restarts its own frame animation
                // before the audio plays.
                startPlayAnimation();
                if(getBaseActivity() instanceof InterestAskActivity){
                    ((InterestAskActivity)getBaseActivity()).playAudio(getQuestionAudioUrl(),0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the visible layout's selection status; status 1 reports result 1 and any other status
     * reports 0 to the host.
     */
    private void next() {
        int optionStatus = optionType == 4 ?
                textOptionLayout.getSelectStatus() : imageOptionLayout.getSelectStatus();
        boolean isRight = optionStatus == 1;
        int result = isRight ? 1 : 0;
        if (selectOptionListenerIml != null) {
            selectOptionListenerIml.onSelectNext(taskItemBean, result);
        }

    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * Looks up the cached pick for this page, reselects its option index in the visible layout and
     * shows the way forward. A local variable shadows the field here, and the field is then set to
     * the same bean. Nothing changes when no bean or no answer for this page is cached.
     */
    public void setLastSelect(TaskContent taskContent) {
        String taskCacheKey = "USER_SELECT_ASK_ANSWER_" + taskId;
        LogUtil2.debug(TAG, "InterestAskFragment->setLastSelect()  taskId=" + taskId + " key=" + taskCacheKey);
        AskAnswerBean userAnswerBean = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr(taskCacheKey, null);
        this.userAnswerBean = userAnswerBean;
        AnswerOptionsBean answer = null;
        if (userAnswerBean != null) {
            answer = userAnswerBean.getAnswer(taskItemBean.getPageId());
        }
        if (answer != null) {
            // An empty answer list gives -1.
            int trueAnswer = CollectionUtils.isListEmpty(taskContent.getAnswer()) ? -1 : taskContent.getAnswer().get(0);
            if (optionType == 4) {
                textOptionLayout.select(answer.getIndex());
            } else {
                imageOptionLayout.select(answer.getIndex());
            }
            needShowNextIcon = true;
            // A phone or a portrait tablet shows the next arrow; a tablet in any other orientation
            // hides the arrow and replays the hand animation from a count of 0.
            if (!DeviceUtil.isTablet(getContext())) {
                ivNext.setVisibility(View.VISIBLE);
                animationLayout.setVisibility(View.GONE);
                stopAnimation();
            } else if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                ivNext.setVisibility(View.GONE);
                animationLayout.setVisibility(View.VISIBLE);
                stopAnimation();
                animationCount = 0;
                startAnimation();
            } else {
                ivNext.setVisibility(View.VISIBLE);
                animationLayout.setVisibility(View.GONE);
                stopAnimation();
            }

            if (trueAnswer == answer.getIndex()) {
                ivNext.setImageResource(R.drawable.icon_study_next);
            } else {
                ivNext.setImageResource(R.drawable.icon_study_next);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping all pending messages and then nulling the handler makes any later
        // onAnimationEnd return early, and makes stopAnimation skip its message removal.
        if (commonHandler != null) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // Any error while stopping the animation is only printed, so hiding the page cannot fail
        // on it.
        try {
            stopAnimation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (taskItemBean == null) {
            return;
        }
        TaskContent taskContent = taskItemBean.getTaskContent();
        if (taskContent == null) {
            return;
        }
        boolean isTaskDone = CourseReportUtils.isTaskFinished(taskId);
        LogUtil2.debug(TAG, "InterestAskFragment->onVisible()  taskId=" + taskId + " isTaskDone=" + isTaskDone);
        // Checked again on every show, so a pick cached after initData ran is restored when the
        // page comes back.
        if (!isTaskDone) {
            setLastSelect(taskContent);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones keep the square picture set by initOrientation and ignore orientation changes.
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        LogUtil2.debug(TAG, "InterestAskFragment->onConfigurationChanged()  adaptation=" + adaptation);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait();
        } else {
            landscape();
        }
    }

    /**
     * Uses the large pad picture and the pad question area, and lays the options to its side. The
     * picture is a square scaled from the screen height: with the 4:3 adaptation, a height of 1536
     * gives 1536 * 600 / 768 = 1200px; otherwise a height of 1200 gives 1200 * 428 / 576 = 891px
     * after integer division.
     */
    private void landscape() {
        askRootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);//配置对应宽度
        int height = deviceHeight(getContext());
        int width = deviceWidth(getContext());
        if (adaptation == ADAPTATION_4_3) {
            layoutParams.height = layoutParams.width = height * 600 / 768;
        } else {
            layoutParams.height = layoutParams.width = height * 428 / 576;
        }
        iv_pic_pad.setLayoutParams(layoutParams);
        picImg.setVisibility(View.GONE);
        iv_pic_pad.setVisibility(View.VISIBLE);
        ll_study_title.setVisibility(View.GONE);
        layout_question_pad.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//配置对应宽度
        // The options take the left and right edges of the question pad and sit flush with the
        // bottom of the pad picture.
        layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, R.id.layout_question_pad);
        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.layout_question_pad);
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_pic_pad);
        optionLayout.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(0, 0, 0, 0);
        imageOptionLayout.setLayoutParams(imageParams);
        // Half of the width left beside the picture, less 55dp; for example, (2048 - 1200 - 110) /
        // 2 = 369px at density 2.
        int horizontalSpace = (width - layoutParams.width - DeviceUtil.dpToPx(getContext(), 55F)) / 2;
        imageOptionLayout.setOrientation(2, horizontalSpace);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, 0);
        textOptionLayout.setLayoutParams(textParams);
        textOptionLayout.setOrientation(2);

        // In landscape the arrow is never shown; a restored pick instead restarts the hand
        // animation from a count of 0.
        ivNext.setVisibility(View.GONE);
        if (needShowNextIcon) {
            animationLayout.setVisibility(View.VISIBLE);
            animationCount = 0;
            stopAnimation();
            startAnimation();
        }
    }

    /**
     * Restores the stacked layout: the title bar, the phone picture sized like initOrientation,
     * and the options below it with 50dp side margins and a 20dp top margin. The arrow follows
     * needShowNextIcon, and the hand animation is always hidden and stopped.
     */
    private void portrait() {
        askRootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFD84C));
        ll_study_title.setVisibility(View.VISIBLE);
        iv_pic_pad.setVisibility(View.GONE);
        int width = deviceWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 100f);
        picImg.getLayoutParams().width = width;
        picImg.getLayoutParams().height = width;
        picImg.setVisibility(View.VISIBLE);
        layout_question_pad.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//配置对应宽度
        layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_pic);
        optionLayout.setLayoutParams(layoutParams);

        int space = DeviceUtil.dpToPx(getContext(), 50F);
        int topSpace = DeviceUtil.dpToPx(getContext(), 20F);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(space, topSpace, space, 0);
        imageOptionLayout.setLayoutParams(imageParams);
        // Portrait uses mode 1 with no extra spacing for the image options, against mode 2 with
        // the computed gap in landscape.
        imageOptionLayout.setOrientation(1, 0);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(space, topSpace, space, 0);
        textOptionLayout.setLayoutParams(textParams);
        textOptionLayout.setOrientation(1);

        if (needShowNextIcon) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }
        animationLayout.setVisibility(View.GONE);
        stopAnimation();
    }

    /**
     * Each call loads a new animation, makes the hand layout visible, counts one play and clears
     * the stop flag. After a reset, plays 1 and 2 each post a replay one second after ending;
     * after play 3 a stop is posted one second later and stopAnimation hides the hand.
     */
    private void startAnimation() {
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right);
        animationLayout.setVisibility(View.VISIBLE);
        animationLayout.startAnimation(animation);
        animationCount++;
        isStopAnimation = false;
        // The listener goes on the newly loaded animation, so the listener of an older, cancelled
        // one is never reused.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (commonHandler == null) {
                    return;
                }
                if (isStopAnimation) {
                    return;
                }
                if (animationCount >= 3) {
                    commonHandler.sendEmptyMessageDelayed(STOP_ANIMATION, 1000);
                } else {
                    commonHandler.sendEmptyMessageDelayed(REPLAY_ANIMATION, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void stopAnimation() {
        // Set first so that an end callback fired by the cancel below schedules nothing. Pending
        // replay and stop messages are both removed.
        isStopAnimation = true;
        if (commonHandler != null) {
            commonHandler.removeMessages(REPLAY_ANIMATION);
            commonHandler.removeMessages(STOP_ANIMATION);
        }
        if (animation != null) {
            animation.cancel();
        }
        // Hiding the layout here is undone only by startAnimation, which makes it visible again.
        if (animationLayout != null) {
            animationLayout.clearAnimation();
            animationLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Runs the posted animation messages on the handler's thread; other message codes are ignored.
     */
    @Override
    public void handlerCallback(Message msg) {
        switch (msg.what) {
            case REPLAY_ANIMATION:
                startAnimation();
                break;
            case STOP_ANIMATION:
                stopAnimation();
                break;
            default:
                break;

        }
    }


    /**
     * Returns the first audio URL of the question text; if the task, its content, its text or its
     * audio list is missing or empty, it returns an empty string.
     */
    public String getQuestionAudioUrl() {
        if (taskItemBean!=null&&taskItemBean.getTaskContent()!=null &&taskItemBean.getTaskContent().getText()!=null
                &&!CollectionUtils.isListEmpty(taskItemBean.getTaskContent().getText().getAudios())){
            return  taskItemBean.getTaskContent().getText().getAudios().get(0).getAudioUrl();
        }
        return "";
    }

    /**
     * 播放语音动画
     */
    public void startPlayAnimation() {
        if (replayImg == null) {
            return;
        }
        try {
            // If the replay image does not hold an AnimationDrawable, the cast throws, the error
            // is printed and the field keeps its earlier value.
            animationDrawable = (AnimationDrawable) replayImg.getDrawable();
            animationDrawable.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            ivAudio.clearAnimation();
            // The audio icon gets a fresh drawable on every call, so its frames always start from
            // the beginning; this local shadows the field, so stopPlayAnimation reaches it through
            // ivAudio.getDrawable().
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.read_audio_play_animalist);
            ivAudio.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * 停止播放语音动画
     */
    public void stopPlayAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();//停止播放音频动画
            // Going back to frame 0 leaves the replay icon showing its first frame instead of a
            // mid-animation one.
            animationDrawable.selectDrawable(0);
        }
        try {
            if (ivAudio.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) ivAudio.getDrawable()).stop();
            }
            ivAudio.clearAnimation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
