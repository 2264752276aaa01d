package com.quatevex.ui.uibase.bean;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

/**
 * Base of the list beans; the view type picks the holder in a multi-type adapter.
 */
public class BaseBean implements IMultiItemBean {

    /**
     * @return 0 unless a subclass has its own row type
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
