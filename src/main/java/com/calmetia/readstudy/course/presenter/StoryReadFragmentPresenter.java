/*
 * Links the story-reading fragment's view contract to a StoryReadFragmentModel, which createModel
 * builds for the base presenter. It adds no requests or state of its own.
 */
package com.calmetia.readstudy.course.presenter;

import com.calmetia.readstudy.course.model.StoryReadFragmentModel;
import com.calmetia.readstudy.main.course.contract.StoryReadFragmentContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class StoryReadFragmentPresenter extends BaseParentPresenter<StoryReadFragmentContract.IView, StoryReadFragmentModel> implements StoryReadFragmentContract.IPresenter {

    private static String TAG = "k";


    @Override
    protected StoryReadFragmentModel createModel() {
        return new StoryReadFragmentModel();
    }
}
