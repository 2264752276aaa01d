package com.calmetia.readstudy.readstudybase.model;

import com.quatevex.ui.uibase.model.BaseModel;
import com.calmetia.readstudy.readstudybase.contract.BaseParentContract;

/**
 * 提供给所有的Model实现类继承，提供共用的方法
 */

public class BaseParentModel extends BaseModel implements BaseParentContract.Model {

}
