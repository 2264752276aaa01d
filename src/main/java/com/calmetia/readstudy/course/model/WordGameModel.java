/*
 * Empty model binding WordGameContract.IModel to BaseParentModel, holding only a class-name log
 * tag.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.WordGameContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class WordGameModel extends BaseParentModel implements WordGameContract.IModel {

    private String logTag = WordGameModel.class.getSimpleName();

}
