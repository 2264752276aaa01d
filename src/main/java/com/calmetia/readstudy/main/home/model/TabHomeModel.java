/*
 * Model for the home tab presenter; it adds only a className field holding its simple class name
 * to BaseParentModel.
 */
package com.calmetia.readstudy.main.home.model;

import com.calmetia.readstudy.main.home.contract.TabHomeContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class TabHomeModel extends BaseParentModel implements TabHomeContract.IModel {
    private String className = TabHomeModel.class.getSimpleName();
}
