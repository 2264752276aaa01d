/*
 * Empty model binding StoryReadContract.IModel to BaseParentModel; it holds only a log tag from
 * its class name.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.StoryReadContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class StoryReadModel extends BaseParentModel implements StoryReadContract.IModel {

    private String logTag = StoryReadModel.class.getSimpleName();

}
