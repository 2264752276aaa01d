/*
 * Empty model binding WordBalloonGameContract.IModel to BaseParentModel; its only member is a
 * class-name log tag.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.WordBalloonGameContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class WordBalloonGameModel extends BaseParentModel implements WordBalloonGameContract.IModel {

    private String logTag = WordBalloonGameModel.class.getSimpleName();

}
