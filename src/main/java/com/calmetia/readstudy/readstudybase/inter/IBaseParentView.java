package com.calmetia.readstudy.readstudybase.inter;

import com.quatevex.ui.uibase.inter.IBaseView;

/**
 * 描述：
 * 基类 View
 *
 */
public interface IBaseParentView extends IBaseView {
}
