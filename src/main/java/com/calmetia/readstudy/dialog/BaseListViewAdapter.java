package com.calmetia.readstudy.dialog;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list of items; subclasses make the rows. The list is null until set,
 * and setDatas keeps the given list itself, so changes to it show on the next refresh.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    private List<T> datas;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
