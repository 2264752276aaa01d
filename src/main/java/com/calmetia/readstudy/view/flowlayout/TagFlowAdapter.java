/*
 * Supplies tag items and their views to a flow layout. Subclasses build each view in getView and
 * react to taps in setSelected. notifyDataChanged forwards to a single registered listener, which
 * the layout sets when the adapter is attached, so calls made before attachment do nothing.
 */
package com.calmetia.readstudy.view.flowlayout;

import android.view.MotionEvent;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;

import java.util.List;

public abstract class TagFlowAdapter<T>
{

    protected List<T> datas;

    private OnDataChangedListener dataChangedListener;

    public TagFlowAdapter(List<T> datas)
    {
        this.datas = datas;
    }

    public int getCount()
    {
        return CollectionUtils.sizeOfList(datas);
    }

    public T getItem(int position)
    {
        // Indexes the backing list directly, so position must be below getCount().
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T subject);

    /**
     * touch事件
     */
    protected void onItemTouch(View view, MotionEvent event, int position)
    {
    }

    protected abstract void setSelected(int position);

    public void notifyDataChanged()
    {
        if (dataChangedListener != null)
        {
            dataChangedListener.onChanged();
        }
    }

    /**
     * Package-private because only the layout in this package registers itself; a second
     * registration replaces the first.
     */
    void setOnDataChangedListener(OnDataChangedListener listener)
    {
        dataChangedListener = listener;
    }

    interface OnDataChangedListener
    {
        /**
         * 通知tagFLowLayout重新进行绘制内容
         */
        void onChanged();
    }
}
