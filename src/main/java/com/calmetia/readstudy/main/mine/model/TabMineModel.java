/*
 * Adds no behavior beyond BaseParentModel and TabMineContract.IModel; its only field is a tag
 * holding the simple class name.
 */
package com.calmetia.readstudy.main.mine.model;

import com.calmetia.readstudy.main.mine.contract.TabMineContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * 功能: 个人信息界面 数据层
 */
public class TabMineModel extends BaseParentModel implements TabMineContract.IModel {

    private String tag = TabMineModel.class.getSimpleName();


}
