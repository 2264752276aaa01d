/*
 * Builds the answer options for a word-and-image game. loadRandWord asks RandWordModel for size
 * distractor words, with size chosen by the caller. buildImageChoices puts the target word first,
 * appends the returned words, keeps at most four, shuffles them and calls makeWordSuccess. The
 * target is added once, not as several copies as in the balloon game. Callbacks return early when
 * isDestroyed() is true, and errors only show a toast.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.course.model.RandWordModel;
import com.calmetia.readstudy.course.model.WordImageGameModel;
import com.calmetia.readstudy.main.course.bean.RandWordBean;
import com.calmetia.readstudy.main.course.bean.WordImageAnswerBean;
import com.calmetia.readstudy.main.course.contract.WordImageGameContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.quatevex.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordImageGamePresenter extends BaseParentPresenter<WordImageGameContract.IView, WordImageGameModel> implements WordImageGameContract.IPresenter {


    @Override
    protected WordImageGameModel createModel() {
        randWordModel = new RandWordModel();
        return new WordImageGameModel();
    }

    private static String TAG = "AiStudyLog";
    /**
     * Set only in createModel, which loadRandWord relies on.
     */
    private RandWordModel randWordModel;

    @Override
    public void loadRandWord(final String relationWord, int size, String courseId, String lessonId) {
        LogUtil2.debug(TAG, "WordImageGamePresenter->loadRandWord()" + "  relationWord=" + relationWord + " size=" + size);
        randWordModel.fetchRandomWords(relationWord, size, courseId, lessonId, new DataCallBack<RandWordBean>() {
            @Override
            public void onSuccess(RandWordBean randWord) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "WordImageGamePresenter->loadRandWord()&onSuccess()");
                buildImageChoices(relationWord, randWord);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "WordImageGamePresenter->loadRandWord()&onSuccess()" + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    private void buildImageChoices(String relationWord, RandWordBean randWord) {
        // An empty relation word, a null response or empty data leads to no view call.
        if (TextUtils.isEmpty(relationWord) || randWord == null || CollectionUtils.isListEmpty(randWord.getData())) {
            return;
        }
        List<WordImageAnswerBean> wordChoiceList = new ArrayList<>();

        {
            WordImageAnswerBean wordGameBean = new WordImageAnswerBean();
            wordGameBean.setWord(relationWord);
            wordChoiceList.add(wordGameBean);
        }


        for (RandWordBean.Data data : randWord.getData()) {
            if (data == null) {
                continue;
            }
            WordImageAnswerBean wordGameBean = new WordImageAnswerBean();
            wordGameBean.setWord(data.getWord());
            wordChoiceList.add(wordGameBean);
        }

        // For example, the target plus 5 returned words make 6 entries, and the first 4 are kept:
        // the target and 3 distractors. With fewer returned words the list stays under four.
        if (wordChoiceList.size() > 4) {
            wordChoiceList = wordChoiceList.subList(0, 4);
        }

        // The shuffle runs after the cut, so the correct answer is not always first.
        Collections.shuffle(wordChoiceList);

        getView().makeWordSuccess(wordChoiceList);

    }
}
