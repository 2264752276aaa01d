/*
 * Empty model that binds StoryReadFragmentContract.IModel to BaseParentModel; its only member is a
 * class-name log tag.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.StoryReadFragmentContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class StoryReadFragmentModel extends BaseParentModel implements StoryReadFragmentContract.IModel {

    private String logTag = StoryReadFragmentModel.class.getSimpleName();

}
