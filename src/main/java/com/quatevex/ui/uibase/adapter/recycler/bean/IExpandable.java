package com.quatevex.ui.uibase.adapter.recycler.bean;

import java.util.List;

/**
 * Item with child items that can be expanded.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
