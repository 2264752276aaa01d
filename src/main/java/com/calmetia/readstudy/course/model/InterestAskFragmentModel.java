/*
 * Model for the interest questions fragment that holds only a log tag beyond its base class and
 * contract.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.InterestAskFragmentContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * @Description 兴趣提问
 */
public class InterestAskFragmentModel extends BaseParentModel implements InterestAskFragmentContract.IModel {

    private String tag = InterestAskFragmentModel.class.getSimpleName();
}
