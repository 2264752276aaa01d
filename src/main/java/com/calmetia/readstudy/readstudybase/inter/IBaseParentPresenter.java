package com.calmetia.readstudy.readstudybase.inter;

import com.quatevex.ui.uibase.presenter.IPresenter;

/**
 * 描述：
 * 基类 presenter
 *
 */
public interface IBaseParentPresenter extends IPresenter {
}
