/*
 * Sends feedback text and a phone number through FeedBackModel and reports success, or the error
 * code and message, to the view. Replies that arrive after the presenter is destroyed are dropped.
 */
package com.calmetia.readstudy.mine.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.mine.contract.FeedBackContract;
import com.calmetia.readstudy.main.mine.model.FeedBackModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * 意见与反馈
 */
public class FeedBackPresenter extends BaseParentPresenter<FeedBackContract.IView, FeedBackContract.IModel> implements FeedBackContract.IPresenter {


    @Override
    protected FeedBackContract.IModel createModel() {
        return new FeedBackModel();
    }


    @Override
    public void sendFeedBack(String content, String phone) {
            // Content and phone are passed on unchanged; this method does no empty or format
            // checks.
            getModel().sendFeedBack(content, phone, new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (isDestroyed()) {
                        return;
                    }
                    getView().feedBackSucc();
                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (isDestroyed()) {
                        return;
                    }
                    getView().feedBackFail(code, errorMsg);
                }
            });
    }
}
