/*
 * Builds the nine-word grid for a mouse word game and computes study-value scores. loadRandWord
 * draws how many copies of the target word to show, records it and asks RandWordModel for 9 minus
 * that many noise words; makeWordData then adds that many target entries, appends the fetched
 * noise words with only the first (mouse count minus target count) marked to show, trims to nine,
 * shuffles and hands the list to the view. randWordModel is created in createModel, so
 * loadRandWord needs that to have run. calculateScore and calculateWordReward are arithmetic over
 * the exercise's task items, and buildSampleWords makes a placeholder grid.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.RandWordModel;
import com.calmetia.readstudy.course.model.WordMouseGameModel;
import com.calmetia.readstudy.main.course.bean.RandWordBean;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.contract.WordMouseGameContract;
import com.calmetia.readstudy.main.course.utils.WordUtils;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordMouseGamePresenter extends BaseParentPresenter<WordMouseGameContract.IView, WordMouseGameModel> implements WordMouseGameContract.IPresenter {

    /**
     * Set by each loadRandWord and read later by makeWordData and getCurrentWordRandomNumber.
     */
    private int currentWordRandomNumber; //当前单词随机显示的个数
    private RandWordModel randWordModel; //随机单词的仓库
    private static String TAG = "AiStudyLog";

    /**
     * 老鼠和随机单词组合数据（后台返回 + 本地）
     *
     * @param relationWord
     * @param data
     */
    private void makeWordData(String relationWord, RandWordBean data) {
        LogUtil2.info(TAG, "WordMouseGamePresenter->makeWordData() relationWord=" + relationWord + " currentWordRandomNumber=" + currentWordRandomNumber + " data=" + data);
        // An empty word, a null response or empty data sends nothing to the view and shows no
        // error.
        if (!TextUtils.isEmpty(relationWord) && data != null && !CollectionUtils.isListEmpty(data.getData())) {
            List<WordGameBean> randomWords = new ArrayList<>();

            //先放入当前单词的占位
            for (int i = 0; i < currentWordRandomNumber; i++) {
                WordGameBean wordGameBean = new WordGameBean();
                wordGameBean.setWord(relationWord);
                wordGameBean.setNeedShow(true);
                randomWords.add(wordGameBean);
            }

            int number = WordUtils.getMouseCount();
            // E.g. mouse count 5 and 2 target copies give 3 visible noise words; if the mouse
            // count is below the target count this is negative and no noise word is shown.
            int needShowNoise = number - currentWordRandomNumber;//需要显示的噪声个数
            LogUtil2.info(TAG, "WordMouseGamePresenter->makeWordData() mouseCount=" + number + " needShowNoise=" + needShowNoise);
            for (int i = 0; i < data.getData().size(); i++) {
                RandWordBean.Data tempData = data.getData().get(i);
                // Null entries are skipped but still advance i, so a null at index 0 leaves one
                // fewer visible noise word.
                if (tempData != null) {
                    WordGameBean wordGameBean = new WordGameBean();
                    wordGameBean.setWord(tempData.getWord());
                    if (i < needShowNoise) {
                        wordGameBean.setNeedShow(true);
                    }
                    randomWords.add(wordGameBean);
                }
            }

            //最后保留9个数据，打散排序
            if (randomWords.size() > 9) {
                // Target copies were added first, so trimming only drops noise, e.g. 2 targets
                // plus 8 noise words gives 10 and the last noise word is cut; subList is a view,
                // so the shuffle reorders those first nine.
                randomWords = randomWords.subList(0, 9);
            }

            try {
                Collections.shuffle(randomWords);  //打散数组，随机顺序
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The target count goes with the list because after shuffling the copies can be
            // anywhere.
            getView().makeWordSuccess(randomWords, currentWordRandomNumber);
        }
    }

    @Override
    public void loadRandWord(final String relationWord, String courseId, String lessonId) {
        final int needPullNumber;
        // The count is drawn and recorded before the fetch, and makeWordData reads this field
        // when the response arrives. A second load before the first returns replaces it.
        currentWordRandomNumber = com.calmetia.readstudy.main.course.utils.WordUtils.getWordRandomNumber();
        LogUtil2.debug(TAG, "WordMouseGamePresenter->loadRandWord()  currentWordRandomNumber=" + currentWordRandomNumber);
        com.calmetia.readstudy.main.course.utils.WordUtils.recordWordRandomNumber(0, currentWordRandomNumber);
        // E.g. a drawn count of 3 requests 6 noise words, matching the nine-entry cap in
        // makeWordData.
        needPullNumber = 9 - currentWordRandomNumber;//总共9个，这里获取需要拉取的噪声数量

        randWordModel.fetchRandomWords(relationWord, needPullNumber, courseId, lessonId, new DataCallBack<RandWordBean>() {
            @Override
            public void onSuccess(RandWordBean data) {
                // Responses arriving after the presenter is destroyed are dropped, so getView is
                // not used then.
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "WordMouseGamePresenter->loadRandWord()&onSuccess()");
                makeWordData(relationWord, data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "WordMouseGamePresenter->loadRandWord()&onSuccess() errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showShortText(errorMessage);
            }
        });

    }

    public int getCurrentWordRandomNumber() {
        return currentWordRandomNumber;
    }

    /**
     * 计算本节课的所有学习值
     *
     * @param task
     * @param needPlayState 为1时额外加3
     * @return
     */
    public int calculateScore(ExerciseInfoBean task, int needPlayState) {
        if (task == null) {
            return 0;
        }

        int totalScore = 0;
        //needPlayState为1，则+3
        totalScore = totalScore + ((needPlayState == 1) ? 3 : 0);
        //单元得分
        int eachUnitScore = 6;

        int tempScore = WordUtils.getWordCount(task);
        // The product is computed in double and truncated, e.g. needPlayState 1 and 4 words give 3
        // + 72 + 1.5 = 76.5, stored as 76; with 0 words the -0.5 truncates toward zero, so the
        // total is 0.
        totalScore = (int) (totalScore + tempScore * eachUnitScore * 3 + (tempScore - 1) * 0.5);
        return totalScore;
    }

    /**
     * 计算当前单词之后剩余的学习值
     *
     * @param taskItemBean
     * @param currentLessonWord
     * @return
     */
    public int calculateWordReward(ExerciseInfoBean taskItemBean, Word currentLessonWord) {
        if (taskItemBean == null || currentLessonWord == null) {
            return 0;
        }

        int totalScore = 0;
        int singleWordScore = 2;//正常学习1个单词获得的学习值

        List<TaskItemBean> taskItems = taskItemBean.getTaskItems();
        if (CollectionUtils.isListEmpty(taskItems)) {
            return 0;
        }

        int currentIndex = 0;//目前学习的节点
        // Matches by word text and stops at the first hit, so a repeated word takes its first
        // position; if nothing matches currentIndex stays 0 and the word is scored as the first.
        for (int i = 0; i < taskItems.size(); i++) {
            Word word = WordUtils.getTaskWord(taskItemBean, i);
            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                if (word.getWord().equals(currentLessonWord.getWord())) {
                    //找到位置了
                    currentIndex = i;
                    break;
                }
            }
        }

        //计算公式：（总的单词数目 - 目前学习的节点 - 1）*单个单词学习值*3
        int total = taskItems.size();

        int number = total - currentIndex - 1;
        number = number >= 0 ? number : 0;

        // E.g. 10 task items with the word at index 3 leave 6 words, so 6 * 2 * 3 = 36; the last
        // word gives 0.
        totalScore = number * singleWordScore * 3;

        return totalScore;
    }

    @Override
    protected WordMouseGameModel createModel() {
        // randWordModel is created here beside the model, so loadRandWord needs this to have run.
        randWordModel = new RandWordModel();
        return new WordMouseGameModel();
    }

    /**
     * A null word gives an empty list; otherwise nine sample entries where only the first is shown
     * and carries the word, and the other eight have no word set.
     */
    public List<WordGameBean> buildSampleWords(Word currentLessonWord) {
        List<WordGameBean> sampleWords = new ArrayList<>();
        if (currentLessonWord == null) {
            return sampleWords;
        }
        for (int i = 0; i < 9; i++) {  //只有第一个显示当前单词
            WordGameBean word = new WordGameBean();
            word.setSample(true);
            if (i == 0) {
                word.setNeedShow(true);
                word.setWord(currentLessonWord.getWord());
            }
            sampleWords.add(word);
        }
        return sampleWords;
    }
}
