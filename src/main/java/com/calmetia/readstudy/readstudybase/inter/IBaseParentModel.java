package com.calmetia.readstudy.readstudybase.inter;

import com.quatevex.ui.uibase.model.IBaseModel;

/**
 * 描述：
 * 基类 model
 *
 */
public interface IBaseParentModel extends IBaseModel {
}
