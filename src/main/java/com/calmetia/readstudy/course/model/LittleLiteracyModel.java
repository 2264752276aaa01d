/*
 * Model for LittleLiteracyContract that holds just a log tag on top of its base class.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.LittleLiteracyContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class LittleLiteracyModel extends BaseParentModel implements LittleLiteracyContract.IModel {

    private String tag = LittleLiteracyModel.class.getSimpleName();
}
