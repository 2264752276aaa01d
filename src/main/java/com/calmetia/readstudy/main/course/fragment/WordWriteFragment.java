/*
 * Fragment for a word-writing exercise: it loads a web page for the task's first word, plays a
 * spoken prompt and then the word's audio through the host activity, and scores the answer from
 * reported error counts. Write finish events from the event bus drive the flow. Errors add up in
 * writeErrorCount, a reward dialog is shown, and when the dialog is dismissed the exercise either
 * moves to the next page with a score or offers one rewrite. The dialog closes from playFinish
 * when its feedback sound (3 or 4) ends, so the flow relies on the activity reporting that
 * playback finished.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.WriteFinishEvent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Audio;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.inter.IWordRecognizeListener;
import com.calmetia.readstudy.main.course.utils.WordUtils;
import com.calmetia.readstudy.main.dialog.RewardDialog;
import com.calmetia.readstudy.main.mine.views.LearnResultWebView;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WordWriteFragment extends WordBaseFragment {
    private static final String TAG = "AiStudyLog";

    /**
     * Set only by newInstance; when it is null, initView and spliceUrl carry on without a word.
     */
    private TaskItemBean taskItemBean;
    private LearnResultWebView learnResultWebView;
    private RewardDialog resultDialog;
    /**
     * Host activity callbacks; null when the activity does not implement the interface, in which
     * case every playback and page switch below is skipped.
     */
    private IWordRecognizeListener wordRecognizeListener;
    /**
     * First word of the task, set in initView; it supplies the spoken audio URL.
     */
    private Word word;

    /**
     * Total write errors across all attempts; it is never reset here, so a rewrite adds to the
     * first attempt's count.
     */
    private int writeErrorCount;
    /**
     * Set on the first failing result so that only one rewrite is offered.
     */
    private boolean isReWrite;

    /**
     * Returns the URL of the word's type 1 audio, or an empty string when there is no word or no
     * such audio.
     */
    private String getAudioUrl() {
        if (word == null) {
            return "";
        }

        Audio audio = WordUtils.getAudioByType(word.getAudios(), 1);

        if (audio == null) {
            return "";
        }

        return audio.getAudioUrl();
    }

    /**
     * Maps the accumulated errors to a score: 0 errors gives 20, 1 or 2 give 10, and 3 or more
     * give 0. For example, 3 errors on the first try and 0 on the rewrite still total 3, which
     * scores 0.
     */
    private int getScore() {
        int result;

        if (writeErrorCount <= 0) {
            result = 20;
        } else if (writeErrorCount <= 2) {
            result = 10;
        } else {
            result = 0;
        }

        LogUtil2.debug(TAG, "WordWriteFragment->getScore()  writeErrorCount=" + writeErrorCount + " result=" + result);

        return result;
    }

    private void initOrientation() {
        if (getContext() == null) {
            return;
        }

        //如果不是平板，则不用处理屏幕旋转
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }

        // Runs only on tablets, and passes the current configuration to onConfigurationChanged so
        // it sees the starting orientation.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Stores the task on the new instance; initView reads it to pick the word.
     */
    public static WordWriteFragment newInstance(TaskItemBean taskItemBean) {
        WordWriteFragment fragment = new WordWriteFragment();
        fragment.taskItemBean = taskItemBean;
        return fragment;
    }

    /**
     * Shows the result dialog with a feedback sound. isNeedReWrite matters only on failure, where
     * dismissing the dialog restarts the exercise instead of moving on.
     */
    private void showRewardDialog(final boolean isPass, final boolean isNeedReWrite) {
        LogUtil2.debug(TAG, "WordWriteFragment->showRewardDialog()  isPass=" + isPass + " isNeedReWrite=" + isNeedReWrite);

        // Prevents a second dialog while one is still showing, and prevents showing one on a
        // finishing activity.
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }

        if (getBaseActivity().isFinishing()) {
            return;
        }

        resultDialog = new RewardDialog(getBaseActivity());

        if (isPass) {
            if (wordRecognizeListener != null) {
                // Feedback number 3 marks the pass sound; playFinish dismisses the dialog when it
                // ends.
                wordRecognizeListener.playLocal(R.raw.correct_great, 3);
            }
            resultDialog.setOneShot(false);
            resultDialog.setImageResource(R.drawable.answer_right_animalist).show();
        } else {
            if (wordRecognizeListener != null) {
                wordRecognizeListener.playLocal(R.raw.keep_on_fighting, 4);
            }
            resultDialog.setOneShot(true);
            resultDialog.setImageResource(R.drawable.answer_error_animalist).show();
        }

        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A pass, or a failure with no rewrite left, ends the exercise with the score from
                // getScore.
                if (isPass || !isNeedReWrite) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (wordRecognizeListener != null) {
                                wordRecognizeListener.switchNextPage(getScore());
                            }
                        }
                    });

                } else {
                    // Tells the page to reset for rewriting, then replays the spoken prompt, which
                    // leads back to the word audio through playFinish.
                    learnResultWebView.callHandler("read.reWriteWord", new Object[]{""});
                    startLocalPlay();
                }
            }
        });
    }

    @Override
    public TaskItemBean getTaskItemBean() {
        return taskItemBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_word_write;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initPlayData() {
        super.initPlayData();

        // The page URL comes from the cached app parameter writeonewrite, with the word appended;
        // an empty parameter yields an empty URL.
        String showUrl = spliceUrl(AppParamsCache.getInstance().getParamsCacheManager().getValue("writeonewrite", String.class, ""));

        LogUtil2.debug(TAG, "WordWriteFragment->initPlayData()  showUrl=" + StringUtils.urlDecode(showUrl));

        learnResultWebView.loadUrl(showUrl);

        // Playing the prompt with feedback 0 starts the chain that playFinish continues.
        startLocalPlay();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBusUtils.register(this);
        learnResultWebView = view.findViewById(R.id.learn_webview);

        // Each early return leaves word null, so getAudioUrl later yields an empty URL.
        if (taskItemBean == null) {
            LogUtil2.debug(TAG, "WordWriteFragment->initView()  taskItemBean is NULL");
            return;
        }

        TaskContent taskContent = taskItemBean.getTaskContent();

        if (taskContent == null) {
            return;
        }

        List<Word> words = taskContent.getWords();

        if (CollectionUtils.isListEmpty(words)) {
            return;
        }

        word = words.get(0);

        initOrientation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only an activity that implements IWordRecognizeListener is used; otherwise the listener
        // stays null.
        if (activity instanceof IWordRecognizeListener) {
            wordRecognizeListener = (IWordRecognizeListener) activity;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    /**
     * Handles a write finish event on the main thread, since the work touches the dialog and
     * fragment state. A running total of at most 2 errors passes, the first total above 2 fails
     * with a rewrite, and any later total above 2 fails without one.
     */
    @Subscribe
    public void onWriteFinishEvent(final WriteFinishEvent event) {
        LogUtil2.debug(TAG, "WordWriteFragment->onWriteFinishEvent()  event=" + event);

        if (event == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int writeErrorCount = event.getWriteErrorCount();
                // Adds this attempt's errors to the field, which the local variable of the same
                // name hides here.
                WordWriteFragment.this.writeErrorCount += writeErrorCount;

                if (WordWriteFragment.this.writeErrorCount <= 2) {
                    showRewardDialog(true, false);
                } else if (!isReWrite) {
                    isReWrite = true;
                    showRewardDialog(false, true);
                } else {
                    showRewardDialog(false, false);
                }
            }
        });
    }

    @Override
    public void playFinish(int playType) {
        super.playFinish(playType);

        LogUtil2.debug(TAG, "WordWriteFragment->playFinish()  playType=" + playType);

        // Type 0 is the local prompt from startLocalPlay; when it ends, the word audio plays.
        if (playType == 0) {
            startPlay();
        } else if (playType == 3 || playType == 4) {
            if (resultDialog != null) {
                resultDialog.stopAnimation();
                resultDialog.dismiss();
                // Cleared so that the next showRewardDialog creates a fresh dialog.
                resultDialog = null;
            }
        }
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * Appends the first word as the word query parameter, and Uri encodes the value. For example,
     * a/b?id=1 with the word cat gives a/b?id=1&word=cat. Without a task, a word list or a first
     * word, the URL is returned unchanged.
     */
    public String spliceUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }


        if (this.taskItemBean == null) {
            return url;
        }

        TaskContent taskContent = taskItemBean.getTaskContent();

        if (taskContent == null) {
            return url;
        }

        List<Word> words = taskContent.getWords();

        if (CollectionUtils.isListEmpty(words)) {
            return url;
        }

        Word word = words.get(0);

        if (word == null) {
            return url;
        }


        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("word", word.getWord());
        return builder.build().toString();
    }

    /**
     * Plays the local prompt with feedback 0, which playFinish follows with the word audio.
     */
    public void startLocalPlay() {
        if (wordRecognizeListener != null) {
            wordRecognizeListener.playLocal(R.raw.children_write_with_me, 0);
        }
    }

    public void startPlay() {
        if (wordRecognizeListener != null) {
            wordRecognizeListener.play(getAudioUrl());
        }
    }
}
