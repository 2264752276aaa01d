package com.quatevex.ui.uibase.adapter.recycler.bean;

/**
 * Item of a multi-type list.
 */
public interface IMultiItemBean {

    /**
     * @return the view type of the row that shows this item
     */
    int getViewType();
}
