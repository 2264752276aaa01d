/*
 * Adds no behavior beyond BaseParentModel and the contract interface; it holds only a tag string
 * set to its class name.
 */
package com.calmetia.readstudy.main.mine.model;

import com.calmetia.readstudy.main.mine.contract.BabyInfoContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * 功能: 宝贝信息界面 数据层
 */
public class BabyInfoModel extends BaseParentModel implements BabyInfoContract.IModel {

    private String tag = BabyInfoModel.class.getSimpleName();

}
