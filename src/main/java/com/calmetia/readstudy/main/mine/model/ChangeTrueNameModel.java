package com.calmetia.readstudy.main.mine.model;

import com.quatevex.ui.uibase.model.BaseModel;
import com.calmetia.readstudy.main.mine.contract.ChangeTrueNameContract;

/**
 * 功能: 数据层
 */
public class ChangeTrueNameModel extends BaseModel implements ChangeTrueNameContract.IChangeTrueNameModel {
}
