/*
 * Empty model binding WordMouseGameContract.IModel to BaseParentModel; it holds only a class-name
 * log tag.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.WordMouseGameContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class WordMouseGameModel extends BaseParentModel implements WordMouseGameContract.IModel {

    private String logTag = WordMouseGameModel.class.getSimpleName();

}
