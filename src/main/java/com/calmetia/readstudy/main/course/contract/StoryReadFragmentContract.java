/*
 * Declares empty presenter, view and model interfaces for the story reading fragment, relying
 * entirely on the base interfaces.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface StoryReadFragmentContract {
    interface IView extends IBaseParentView {

    }

    interface IPresenter extends IBaseParentPresenter {

    }

    interface IModel extends IBaseParentModel {

    }
}
