/*
 * Builds the five balloon choices for a word game. createSampleWords makes a fixed row of
 * placeholders. loadRandWord asks RandWordModel for distractor words, and buildWordChoices merges
 * them with copies of the target word into a shuffled list for the view. randomWordCount is set in
 * loadRandWord and read when the result arrives. A second loadRandWord before the first one
 * answers therefore changes how many target copies the earlier result gets.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.course.model.RandWordModel;
import com.calmetia.readstudy.course.model.WordBalloonGameModel;
import com.calmetia.readstudy.main.course.bean.RandWordBean;
import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.contract.WordBalloonGameContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.quatevex.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordBalloonGamePresenter extends BaseParentPresenter<WordBalloonGameContract.IView, WordBalloonGameModel> implements WordBalloonGameContract.IPresenter {

    private static String TAG = "AiStudyLog";
    private RandWordModel randWordModel;
    /**
     * Number of target-word copies in the current round, also passed back to the view with the
     * choices.
     */
    private int randomWordCount;

    @Override
    protected WordBalloonGameModel createModel() {
        randWordModel = new RandWordModel();
        return new WordBalloonGameModel();
    }

    public List<WordGameBean> createSampleWords(Word word) {
        List<WordGameBean> sampleList = new ArrayList<>();
        // 如果为空,直接返回空集合
        if (word == null) {
            return sampleList;
        }
        WordGameBean sampleWordBean;
        // Builds five beans, all flagged as samples; only the middle one, index 2, gets the word,
        // and the other four have none set.
        for (int i = 0; i < 5; i++) {
            sampleWordBean = new WordGameBean();
            sampleWordBean.setSample(true);
            switch (i) {
                case 2:
                    sampleWordBean.setWord(word.getWord());
                    break;
            }
            sampleList.add(sampleWordBean);
        }
        return sampleList;
    }

    @Override
    public void loadRandWord(final String relationWord, int currentWordRandomNumber, String courseId, String lessonId) {
        randomWordCount = currentWordRandomNumber;
        // Asks only for the slots left after the target copies; for example, 2 copies gives size
        // 3. A count above 5 gives a negative size, which is passed to the model as it is.
        int size = 5 - currentWordRandomNumber;
        LogUtil2.debug(TAG, "WordBalloonGamePresenter->loadRandWord()" + "  relationWord=" + relationWord + " size=" + size);
        randWordModel.fetchRandomWords(relationWord, size, courseId, lessonId, new DataCallBack<RandWordBean>() {
            @Override
            public void onSuccess(RandWordBean randWord) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "WordBalloonGamePresenter->loadRandWord()&onSuccess()");
                buildWordChoices(relationWord, randWord);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "WordBalloonGamePresenter->loadRandWord()&onSuccess()" + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    private void buildWordChoices(String relationWord, RandWordBean randWord) {
        // An empty relation word, a null response or empty data leads to no view call.
        if (TextUtils.isEmpty(relationWord) || randWord == null || CollectionUtils.isListEmpty(randWord.getData())) {
            return;
        }
        List<WordGameBean> wordChoiceList = new ArrayList<>();
        // Target copies go in first, so when the list is cut to five only distractors are dropped,
        // as long as the count is at most 5.
        for (int i = 0; i < randomWordCount; i++) {
            WordGameBean wordGameBean = new WordGameBean();
            wordGameBean.setWord(relationWord);
            wordChoiceList.add(wordGameBean);
        }
        for (RandWordBean.Data data : randWord.getData()) {
            if (data == null) {
                continue;
            }
            WordGameBean wordGameBean = new WordGameBean();
            wordGameBean.setWord(data.getWord());
            wordChoiceList.add(wordGameBean);
        }
        // For example, 2 copies plus 4 returned words make 6 entries; subList keeps the first 5,
        // both copies and 3 distractors.
        if (wordChoiceList.size() > 5) {
            wordChoiceList = wordChoiceList.subList(0, 5);
        }
        // The shuffle runs after the cut, so the target copies do not always come first.
        Collections.shuffle(wordChoiceList);
        getView().makeWordSuccess(wordChoiceList, randomWordCount);

    }
}
