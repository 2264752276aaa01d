/*
 * Empty model binding WordImageGameContract.IModel to BaseParentModel; it holds only a class-name
 * log tag.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.WordImageGameContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class WordImageGameModel extends BaseParentModel implements WordImageGameContract.IModel {

    private String logTag = WordImageGameModel.class.getSimpleName();

}
