/*
 * Empty model binding StoryReadStartContract.IModel to BaseParentModel, holding only a class-name
 * log tag.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.StoryReadStartContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class StoryReadStartModel extends BaseParentModel implements StoryReadStartContract.IModel {

    private String logTag = StoryReadStartModel.class.getSimpleName();

}
