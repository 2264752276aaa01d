/*
 * Base for the picker's screens that returns the app-wide Resources from Core's context with its
 * font scale reset, so text here ignores the system font size setting.
 */
package cn.quatevex.image.picker.activity;

import android.content.res.Resources;

import cn.quatevex.image.picker.util.DisplayDensityUtils;

import com.quatevex.common.Core;
import com.quatevex.ui.uibase.presenter.BasePresenter;

public abstract class BaseActivity<T extends BasePresenter> extends com.quatevex.ui.uibase.base.BaseActivity<T> {

    /**
     * 设置固定字体大小
     */
    @Override
    public Resources getResources() {
        Resources res = Core.getContext().getResources();
        DisplayDensityUtils.resetFontScale(res);
        return res;
    }

}
