/*
 * Keeps a score per word for a literacy exercise and works out, from an ExerciseInfoBean's task
 * items, the navigation and display state the view needs. getWord takes the first Word of a task
 * item's content. That string is the key in scoreMap (through addScore) and the text of each
 * bottom-strip entry (through getBottomWords). updateWordStatus marks entries before, at and after
 * the current word, getNextTaskIndex and getPreTaskIndex step one place from the current item, and
 * getStarNumber folds all scores into one to three stars. Scores live in this presenter instance,
 * and nothing in this class clears them.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.LittleLiteracyModel;
import com.calmetia.readstudy.main.course.bean.BottomWordBean;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.contract.LittleLiteracyContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LittleLiteracyPresenter extends BaseParentPresenter<LittleLiteracyContract.IView, LittleLiteracyModel> implements LittleLiteracyContract.IPresenter {
    private static String TAG = "i";
    /**
     * Running score per word, keyed by getWord(). It is read through getScoreMap(), which
     * recreates the map if the field is ever null.
     */
    private Map<String, Integer> scoreMap = new HashMap<>();

    @Override
    protected LittleLiteracyModel createModel() {
        // The CourseStudyModel field stays null until the base class calls createModel.
        courseStudyModel = new CourseStudyModel();
        return new LittleLiteracyModel();
    }

    private CourseStudyModel courseStudyModel;

    @Override
    public void reportTask(CourseReportInfo courseReportInfo) {

    }

    /**
     * 加分策略
     */
    public void addScore(TaskItemBean taskItemBean, int scoreValue) {
        // All task items whose word cannot be read get the same fallback key from getWord, so
        // their scores add up together.
        String word = getWord(taskItemBean);
        Integer scoreInteger = getScoreMap().get(word);
        // The first score for a word is stored as given and later calls add to it. For example,
        // addScore(item, 10) twice gives 20; a negative scoreValue lowers the total.
        if (scoreInteger == null) {
            scoreInteger = scoreValue;
        } else {
            scoreInteger = scoreInteger + scoreValue;
        }
        getScoreMap().put(word, scoreInteger);
    }

    /**
     * 更新单词显示状态
     */
    public void updateWordStatus(List<BottomWordBean> bottomWordBeans, String currentWord) {
        if (CollectionUtils.isListEmpty(bottomWordBeans) || TextUtils.isEmpty(currentWord)) {
            return;
        }
        // Stays -1 until the current word is found. Entries before the match get status 2, the
        // match gets 1, and entries after it get 0; for example, [a, b, c] with current word b
        // gives 2, 1, 0. If the word is absent, every entry gets 2. If it appears twice, both
        // matches get 1 and the entries between them get 0.
        int currentIndex = -1;
        for (int i = 0; i < bottomWordBeans.size(); i++) {
            BottomWordBean bottomWordBean = bottomWordBeans.get(i);
            // Null entries are passed over and their status is not touched.
            if (bottomWordBean != null) {
                String word = bottomWordBean.getWord();
                if (currentWord.equals(word)) {
                    bottomWordBean.setStatus(1);
                    currentIndex = i;
                } else if (currentIndex == -1) {
                    bottomWordBean.setStatus(2);
                } else {
                    bottomWordBean.setStatus(0);
                }
                LogUtil.printDebug(TAG, "setWordStatus currentIndex = " + currentIndex + ";currentWord = " + currentWord);
            }
        }
    }

    /**
     * 获取下一个单词游戏index
     */
    public int getNextTaskIndex(ExerciseInfoBean exerciseInfoBean, TaskItemBean currentTaskItemBean) {
        if (exerciseInfoBean == null || currentTaskItemBean == null) {
            return -1;
        }
        List<TaskItemBean> taskItems = exerciseInfoBean.getTaskItems();
        if (CollectionUtils.isListEmpty(taskItems)) {
            return -1;
        }
        // indexOf compares with equals. If the item is not in the list, indexOf gives -1, so the
        // result is 0, the first item. After the last item the result equals the list size, so the
        // caller must check the bounds.
        int nextIndex = taskItems.indexOf(currentTaskItemBean) + 1;
        LogUtil.printDebug(TAG, "c nextIndex = " + nextIndex);
        return nextIndex;
    }

    /**
     * 获取上一个单词游戏index
     */
    public int getPreTaskIndex(ExerciseInfoBean exerciseInfoBean, TaskItemBean currentTaskItemBean) {
        if (exerciseInfoBean == null || currentTaskItemBean == null) {
            return -1;
        }
        List<TaskItemBean> taskItems = exerciseInfoBean.getTaskItems();
        if (CollectionUtils.isListEmpty(taskItems)) {
            return -1;
        }
        // For the first item this gives -1, the same value the guards return for bad input. For an
        // item not in the list it gives -2.
        int preIndex = taskItems.indexOf(currentTaskItemBean) - 1;
        LogUtil.printDebug(TAG, "hasPreWord preIndex = " + preIndex);
        return preIndex;
    }

    public Map<String, Integer> getScoreMap() {
        if (scoreMap == null) {
            scoreMap = new HashMap<>();
        }
        return scoreMap;
    }

    /**
     * 根据所有的积分情况计算出有几颗星
     *
     * @return 设置的星星数量
     */
    public int getStarNumber() {
        LogUtil.printDebug(TAG, "getStarNumber map = " + getScoreMap());
        int totalScore = 0; // 总分
        for (Map.Entry<String, Integer> entry : getScoreMap().entrySet()) {
            Integer value = entry.getValue();
            // A null score adds nothing, not even the base of 60.
            if (value == null) {
                continue;
            }
            // Each scored word adds a base of 60 plus its score. For example, scores {a: 10, b:
            // -20} give 70 + 40 = 110, which is 2 stars.
            totalScore = totalScore + 60 + value;
        }
        LogUtil.printDebug(TAG, "getStarNumber totalScore = " + totalScore);
        // A total of 0 or less, an empty score map included, gives 1 star.
        if (totalScore < 100) {
            return 1;
        } else if (totalScore >= 100 && totalScore < 200) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 获取底部的单词
     */
    public List<BottomWordBean> getBottomWords(ExerciseInfoBean exerciseInfoBean) {
        List<BottomWordBean> bottomWordList = new ArrayList<>();
        if (exerciseInfoBean == null || CollectionUtils.isListEmpty(exerciseInfoBean.getTaskItems())) {
            return bottomWordList;
        }
        List<TaskItemBean> taskItems = exerciseInfoBean.getTaskItems();
        if (CollectionUtils.isListEmpty(taskItems)) {
            return bottomWordList;
        }
        for (TaskItemBean taskItemBean : taskItems) {
            if (taskItemBean == null) {
                continue;
            }
            // Words keep task order, but items with an empty word are left out. The bottom list
            // can therefore be shorter than the task list, and its indices need not match task
            // indices. Each status stays at the bean's default until updateWordStatus runs.
            String word = getWord(taskItemBean);
            if (TextUtils.isEmpty(word)) {
                continue;
            }

            BottomWordBean bottomWordBean = new BottomWordBean();
            bottomWordBean.setWord(word);
            bottomWordList.add(bottomWordBean);

        }
        return bottomWordList;
    }

    /**
     * Only the first Word in the content's list is read. A missing item, content, word list or
     * first word each yields an empty string.
     */
    public String getWord(TaskItemBean currentTaskItemBean) {
        if (currentTaskItemBean == null) {
            return "";
        }
        TaskContent taskContent = currentTaskItemBean.getTaskContent();
        if (taskContent == null) {
            return "";
        }
        List<Word> words = taskContent.getWords();
        if (CollectionUtils.isListEmpty(words)) {
            return "";
        }
        Word word = words.get(0);
        if (word == null) {
            return "";
        }
        String result = word.getWord();
        LogUtil.printDebug(TAG, "getWord result = " + result);
        return result;
    }
}
