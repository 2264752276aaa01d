/*
 * Shows one story page for read-aloud practice: a square picture, the page text in a ReadTextView,
 * and buttons that replay audio or switch between automatic and manual page turning. newInstance
 * stores the TaskItemBean. initView binds the views and wires their clicks. initData then fills
 * the picture and text and restores the page-turn mode from AppParamsCache. Replay and mode
 * changes go to the host activity when it implements IStoryFragmentClickListener, and on tablets
 * onConfigurationChanged rebuilds the layout for portrait or landscape. The host can also drive
 * the page through clickAutoPageModel, updateText and getAudioUrl.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.presenter.StoryReadFragmentPresenter;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.contract.StoryReadFragmentContract;
import com.calmetia.readstudy.main.course.inter.IStoryFragmentClickListener;
import com.calmetia.readstudy.main.course.utils.ReadDataUtils;
import com.calmetia.readstudy.main.course.view.ReadTextView;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

/**
 * 故事朗读页面
 */
public class StoryReadFragment extends BaseFragment<StoryReadFragmentPresenter>
        implements StoryReadFragmentContract.IView, View.OnClickListener {

    private ImageView picImg;
    private ImageView rerunImg;
    private ImageView modelImg;
    private ReadTextView readTextView;

    /**
     * Mirrors the value stored under is_auto_turn_page; change it through setAutoPage so the cache
     * and the mode icon stay in step.
     */
    public boolean isAutoPage;//是否是自动翻页，true-自动翻页    false-手动翻页
    /**
     * Null unless the attached activity implements the interface; every use is null-checked, so
     * replay and mode notifications are then dropped.
     */
    private IStoryFragmentClickListener storyFragmentClickListener;
    private ImageView ivAudio;

    /**
     * The bean is kept in this field and in the arguments Bundle, from which a fragment that the
     * system recreates takes it back. initData and getAudioUrl treat a null bean as no content.
     */
    public static StoryReadFragment newInstance(TaskItemBean taskItemBean) {
        StoryReadFragment storyReadFragment = new StoryReadFragment();
        storyReadFragment.taskItemBean = taskItemBean;
        Bundle args = new Bundle();
        args.putSerializable("task_item_bean", taskItemBean);
        storyReadFragment.setArguments(args);
        return storyReadFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_story_read;
    }

    @Override
    protected StoryReadFragmentPresenter initPresenter() {
        return new StoryReadFragmentPresenter();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        picImg = rootView.findViewById(R.id.iv_pic);
        // Square picture sized to the screen width; on tablets initOrientation then overrides
        // width and height for the current orientation.
        picImg.getLayoutParams().height = LocalDisplay.getScreenWidthPixels();
        rerunImg = rootView.findViewById(R.id.iv_rerun);
        modelImg = rootView.findViewById(R.id.iv_model);
        readTextView = rootView.findViewById(R.id.tv_read_text);

        rerunImg.setOnClickListener(this);
        modelImg.setOnClickListener(this);
        ivAudio = rootView.findViewById(R.id.ivAudio);
        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so replay is not triggered twice in a row.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Clears any running view animation, then loads and starts the frame animation
                // drawable as the playing indicator before the host is asked to replay.
                ivAudio.clearAnimation();
                AnimationDrawable animalist = (AnimationDrawable) getResources().getDrawable(R.drawable.read_audio_play_animalist);
                ivAudio.setImageDrawable(animalist);
                animalist.start();
                if (storyFragmentClickListener != null) {
                    storyFragmentClickListener.replay();
                }
            }
        });
        // Runs only after every view is bound, because portrait and landscape touch picImg,
        // modelImg, rerunImg, ivAudio and readTextView.
        initOrientation();
    }

    /**
     * 初始化横竖屏方向
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        // Applies the layout for the current configuration right away, so the first layout matches
        // the orientation the page opens in.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    @Override
    public void initData() {
        // Falls back to the arguments Bundle when the field is empty, as it is in a fragment the
        // system recreated.
        if (taskItemBean == null && getArguments() != null) {
            taskItemBean = (TaskItemBean) getArguments().getSerializable("task_item_bean");
        }
        // Without a bean or task content nothing is shown and the auto-page mode is not read.
        if (taskItemBean == null || taskItemBean.getTaskContent() == null) {
            return;
        }
        TaskContent taskContent = taskItemBean.getTaskContent();

        // The picture loads only when the context is an Activity and the content has an image;
        // otherwise picImg keeps its layout default.
        if (getContext() instanceof Activity && taskContent.getImage() != null) {
            ImageLoader2.loadWithDefaultCache((Activity) getContext(), picImg, taskContent.getImage().getImageUrl());
        }
        // Text positions pass through ReadDataUtils.markTextGravity before the view receives them.
        readTextView.setDatas(ReadDataUtils.markTextGravity(taskContent.getTextPos()));
        //是否自动翻页
        isAutoPage = AppParamsCache.getInstance().getParamsCacheManager().get("is_auto_turn_page", Boolean.class, Boolean.FALSE).booleanValue();
        setAutoPage(isAutoPage);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Optional contract: a host that does not implement the interface gets no callbacks.
        if (activity instanceof IStoryFragmentClickListener) {
            storyFragmentClickListener = (IStoryFragmentClickListener) activity;
        }
    }

    private TaskItemBean taskItemBean;

    public TaskItemBean getTaskItemBean() {
        return taskItemBean;
    }

    /**
     * 切换自动翻页模式
     */
    public void clickAutoPageModel() {
        // Toggles the mode; the host is told only when switching to automatic, not when switching
        // back to manual.
        setAutoPage(!isAutoPage);
        if (isAutoPage) {
            if (storyFragmentClickListener != null) {
                storyFragmentClickListener.changeAutoTurnPage();
            }
        }
    }

    /**
     * 获取第一层音频地址
     *
     * @return 音频地址，没有时为空字符串
     */
    public String getAudioUrl() {
        // A null bean, content or text, or an empty audio list, gives the empty string; otherwise
        // only the first audio entry is used.
        if (taskItemBean == null || taskItemBean.getTaskContent() == null || taskItemBean.getTaskContent().getText() == null || CollectionUtils.isListEmpty(taskItemBean.getTaskContent().getText().getAudios())) {
            return "";
        }
        return taskItemBean.getTaskContent().getText().getAudios().get(0).getAudioUrl();
    }

    /**
     * 更新文本内容
     */
    public void updateText(int index) {
        // Does nothing before initView has bound the text view.
        if (readTextView != null) {
            readTextView.updateText(index);
        }
    }

    /**
     * 音频自动播放、手动播放转换
     */
    public void setAutoPage(boolean isAutoPage) {
        // Persists every change, so the last choice made on any page becomes the default that
        // initData reads for the next page.
        this.isAutoPage = isAutoPage;
        AppParamsCache.getInstance().getParamsCacheManager().put("is_auto_turn_page", isAutoPage);
        LogUtil2.debug("AiStudyLog", "StoryReadFragment->setAutoPage()  isAutoPage=" + isAutoPage);
        // modelImg is assigned in initView. After a restore the host's own copy of a restored
        // page has no view, and only the mode is kept.
        if (modelImg == null) {
            return;
        }
        if (isAutoPage) {
            modelImg.setImageResource(R.drawable.icon_auto_model);
        } else {
            modelImg.setImageResource(R.drawable.icon_hand_model);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rerun:
                if (storyFragmentClickListener != null) {
                    storyFragmentClickListener.replay();
                }
                break;
            case R.id.iv_model:
                // Same toggle as clickAutoPageModel: only a switch to automatic notifies the host.
                setAutoPage(!isAutoPage);
                if (isAutoPage) {
                    if (storyFragmentClickListener != null) {
                        storyFragmentClickListener.changeAutoTurnPage();
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getContext() == null) {
            return;
        }
        // Phones keep the layout from initView; only tablets are re-laid out.
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        LogUtil2.debug("AiStudyLog", "StoryReadFragment->onConfigurationChanged()  adaptation=" + adaptation + "  orientation=" + newConfig.orientation);
        //配置改变时按横竖屏重新布局
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait();
        } else {
            landscape();
        }
    }

    /*
     * 纵屏
     * */

    private void portrait() {
        // Example: a device width of 800 px gives an 800 x 800 picture, and if the 20 dp margin is
        // 40 px the text width is 800 - 2*40 = 720.
        final int final_screenWidth = deviceWidth(getContext());

        picImg.getLayoutParams().width = final_screenWidth;
        picImg.getLayoutParams().height = final_screenWidth;
        modelImg.setVisibility(View.VISIBLE);
        rerunImg.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Text sits under the picture, inset by the margin on the left, top and right.
        params.addRule(RelativeLayout.BELOW, R.id.iv_pic);
        final int final_padding = DeviceUtil.dpToPx(getContext(), 20.0F);
        params.setMargins(final_padding, final_padding, final_padding, 0);
        readTextView.setLayoutParams(params);
        // Posted so the width is applied from the view's message queue, after the new layout
        // params have been set.
        readTextView.post(new Runnable() {
            @Override
            public void run() {
                readTextView.setLayoutManager(final_screenWidth - final_padding * 2);
            }
        });
        // In portrait the audio button is hidden and replay goes through rerunImg; landscape
        // reverses this.
        ivAudio.setVisibility(View.GONE);
    }

    /**
     * 横屏
     */
    private void landscape() {
        // screenWidth receives the device height and screenHeight the device width; the picture is
        // sized from the height and the text from the width.
        int screenWidth = deviceHeight(this.getContext());
        int screenHeight = deviceWidth(this.getContext());

        // Square picture as a fraction of the device height: with ADAPTATION_4_3 a height of 768
        // px gives 768*600/768 = 600, otherwise 576 px gives 576*428/576 = 428; integer division
        // truncates after the multiply.
        if (adaptation == ADAPTATION_4_3) {
            int size = screenWidth * 600 / 768;
            picImg.getLayoutParams().width = size;
            picImg.getLayoutParams().height = size;
        } else {
            int size = screenWidth * 428 / 576;
            picImg.getLayoutParams().width = size;
            picImg.getLayoutParams().height = size;
        }
        modelImg.setVisibility(View.GONE);
        rerunImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Text goes to the right of the picture with 25 dp side margins and no top margin.
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_pic);
        final int final_padding = DeviceUtil.dpToPx(this.getContext(), 25.0F);
        params.setMargins(final_padding, 0, final_padding, 0);
        readTextView.setLayoutParams(params);
        final int final_screenWidth = screenHeight;
        readTextView.post(new Runnable() {
            @Override
            public void run() {
                // Reads the picture width when the runnable runs; e.g. device width 1024, picture
                // 600 and margins of 50 px leave 1024 - 600 - 100 = 324 px for the text.
                readTextView.setLayoutManager(final_screenWidth - picImg.getLayoutParams().width - final_padding * 2);
            }
        });
        // The audio button is shown while the model and rerun buttons are hidden.
        ivAudio.setVisibility(View.VISIBLE);
    }

}
