/*
 * Turns a question's TaskContent into what an answer screen needs: an answer type and a list of
 * selectable option beans. Both methods are pure conversions over the options list and do no I/O.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.readstudy.course.model.InterestAskFragmentModel;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Options;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskContent;
import com.calmetia.readstudy.main.course.contract.InterestAskFragmentContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

public class InterestAskFragmentPresenter extends BaseParentPresenter<InterestAskFragmentContract.IView, InterestAskFragmentModel>
        implements InterestAskFragmentContract.IPresenter {
    private static String logTag5 = "f";

    @Override
    protected InterestAskFragmentModel createModel() {
        return new InterestAskFragmentModel();
    }

    /**
     * Returns the type of the first non-null option, or 4 when the content is null, the list is
     * empty or every entry is null. For example, [null, option of type 2] gives 2, and later
     * options are ignored.
     */
    public int getAnswerType(TaskContent taskContent) {
        if (taskContent == null) {
            return 4;
        }
        List<Options> optionsList = taskContent.getOptions();
        if (CollectionUtils.isListEmpty(optionsList)) {
            return 4;
        }
        int answerType = 4;
        for (Options options : optionsList) {
            if (options == null) {
                continue;
            }
            answerType = options.getType();
            break;
        }
        return answerType;
    }

    public List<AnswerOptionsBean> getAnswerOptions(TaskContent taskContent) {
        List<AnswerOptionsBean> answerOptionsBeans = new ArrayList<>();
        if (taskContent == null) {
            return answerOptionsBeans;
        }
        List<Options> optionsList = taskContent.getOptions();
        if (CollectionUtils.isListEmpty(optionsList)) {
            return answerOptionsBeans;
        }
        // The index loop lets each bean keep its position in the source list. Null options are
        // skipped without renumbering, so [a, null, b] yields indexes 0 and 2.
        for (int i = 0; i < optionsList.size(); i++) {
            Options options = optionsList.get(i);
            if (options == null) {
                continue;
            }
            AnswerOptionsBean answerOptionsBean = new AnswerOptionsBean();
            answerOptionsBean.setIndex(i);
            // An option with no text object gets no text, while its image is copied as is; every
            // bean starts with status 0.
            if (options.getText() != null) {
                answerOptionsBean.setText(options.getText().getContent());
            }
            answerOptionsBean.setImage(options.getImage());
            answerOptionsBean.setStatus(0);
            answerOptionsBeans.add(answerOptionsBean);
        }
        return answerOptionsBeans;
    }
}
