/*
 * Raw-typed concrete presenter whose only addition is building a DefaultModel, so getModel's null
 * fallback is never needed.
 */
package com.quatevex.ui.uibase.presenter;

import com.quatevex.ui.uibase.model.BaseModel;
import com.quatevex.ui.uibase.model.DefaultModel;

/**
 * Description: 默认的{@link com.quatevex.ui.uibase.presenter.BasePresenter}<br>
 */
public class DefaultPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return new DefaultModel();
    }
}
