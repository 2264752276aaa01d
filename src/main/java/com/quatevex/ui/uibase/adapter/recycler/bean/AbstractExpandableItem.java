/*
 * Base for an expandable list item that holds a lazily created list of child items and an expanded
 * flag. Sub-item methods treat a null list like an empty one: queries return false, null or -1,
 * and adds create an ArrayList first.
 */
package com.quatevex.ui.uibase.adapter.recycler.bean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {



    protected List<T> subItems;
    protected boolean expanded=false;




    public void insertSubItem(int index, T subItem) {
        // An index outside 0 to size-1, including size itself, or a null list appends the item at
        // the end instead.
        if (subItems != null && index >= 0 && index < subItems.size()) {
            subItems.add(index, subItem);
        }else {
            addSubItem(subItem);
        }
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }


    public boolean containsSubItem(T subItem) {
        return subItems != null && subItems.contains(subItem);
    }

    public T getSubItem(int index) {
        // An index at or past the size, or having no sub-items, gives null.
        if (hasSubItems() && index < subItems.size())
            return subItems.get(index);
        return null;
    }


    public int indexOfSubItem(T subItem) {
        return subItems != null ? subItems.indexOf(subItem) : -1;
    }

    public boolean hasSubItems() {
        return subItems != null && subItems.size() > 0;
    }

    public boolean removeSubItemAt(int index) {
        if (subItems != null && index >= 0 && index < subItems.size()) {
            subItems.remove(index);
            return true;
        }else return false;
    }

    /**
     *  getSubItems return data source.
     *
     * @return data source.
     */
    @Override
    public List<T> getSubItems() {
        // Returns the stored list itself, which may be null, so changes made through it change
        // this item.
        return subItems;
    }

    public boolean removeSubItem(T subItem) {
        return subItems != null && subItems.remove(subItem);
    }

    public void setSubItems(List<T> subItems) {
        this.subItems = subItems;
    }



    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
