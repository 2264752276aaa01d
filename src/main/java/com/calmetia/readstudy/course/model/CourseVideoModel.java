/*
 * Model for the course video screen that adds only a log tag to its base class and contract.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.CourseVideoContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class CourseVideoModel extends BaseParentModel implements CourseVideoContract.IModel {

    private String tag = CourseVideoModel.class.getSimpleName();
}
