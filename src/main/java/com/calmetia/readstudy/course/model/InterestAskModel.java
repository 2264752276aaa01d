/*
 * Model for the interest questions screen, holding just a log tag on top of its base class and
 * contract.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.InterestAskContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * @Description 兴趣提问
 */
public class InterestAskModel extends BaseParentModel implements InterestAskContract.IModel {

    private String tag = InterestAskModel.class.getSimpleName();
}
