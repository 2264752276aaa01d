/*
 * List bean that is either a section header or wraps one item t, tagged with an int sectionTag.
 * getViewType returns the same fixed value for every instance.
 */
package com.quatevex.ui.uibase.adapter.recycler.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

public abstract class BaseSectionBean<T extends IMultiItemBean> extends BaseBean {
    public int sectionTag;
    public boolean isHeader;
    public T t;

    public int getSectionTag() {
        return sectionTag;
    }

    public void setSectionTag(int sectionTag) {
        this.sectionTag = sectionTag;
    }

    public BaseSectionBean() {
    }

    public BaseSectionBean(int sectionTag) {
        this.sectionTag = sectionTag;
    }

    /**
     * The header constructor leaves t null, and the int constructor leaves isHeader false and t
     * null.
     */
    public BaseSectionBean(boolean isHeader) {
        this.isHeader = isHeader;
        t = null;
    }

    public BaseSectionBean(T t) {
        this.isHeader = false;
        this.t = t;
    }

    @Override
    public int getViewType() {
        return 1092;
    }

}
