package com.quatevex.ui.uibase.view.mypicker;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class WheelRecycler {
    // Cached items
    private List<View> recycledViews;
    // Cached items that are out of wheel
    private List<View> invalidViews;

    // Wheel view
    private WheelView wheel;

    /**
     * Constructor
     *
     * @param wheel WheelView instance
     */
    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * 添加到缓存
     *
     * @param item     Item
     * @param cacheAva 集合缓存
     * @return 缓存集合
     */
    private List<View> addToCache(View item,
                                  List<View> cacheAva) {
        // The list is created on first use, so callers must store the returned reference.
        if (cacheAva == null) {
            cacheAva = new LinkedList<View>();
        }

        cacheAva.add(item);

        return cacheAva;
    }

    /**
     * 从缓存中取一项用于回收
     *
     * @param cacheAva 可用缓存
     * @return Item
     */
    private View pollFromCache(List<View> cacheAva) {
        View item = null;

        // Views are taken from the head of the list, first in, first out. The method returns null
        // when the cache is empty or was never created.
        if (cacheAva != null && cacheAva.size() > 0) {
            item = cacheAva.get(0);
            cacheAva.remove(0);
        }
        return item;
    }

    /**
     * 回收Wheel
     *
     * @param item     Wheel单项
     * @param position Wheel position
     */
    private void recycleItem(View item,
                             int position) {
        int count = wheel.getViewAdapter().getItemsCount();

        // A non-cyclic wheel can show empty slots past either end. Views for those slots are kept
        // apart from views for real items.
        if ((position < 0 || position >= count) && !wheel.isCyclic()) {
            // position超出项数，则添加到无效缓存中
            invalidViews = addToCache(item, invalidViews);
        } else {
            while (position < 0) {
                position += count;
            }

            position %= count;
            recycledViews = addToCache(item, recycledViews);
        }
    }

    /**
     * 清除缓存
     */
    public void clearCaches() {
        if (recycledViews != null) {
            recycledViews.clear();
        }

        if (invalidViews != null) {
            invalidViews.clear();
        }
    }

    /**
     * 获取无效缓存项
     *
     * @return Item
     */
    public View pollOutOfRangeView() {
        return pollFromCache(invalidViews);
    }

    /**
     * 获取可用缓存项
     *
     * @return Item
     */
    public View pollRecycledView() {
        return pollFromCache(recycledViews);
    }

    /**
     * Recycles items from specified layout.
     * There are saved only items not included to specified range.
     * All the cached items are removed from original layout.
     *
     * @param layout      Layout containing items
     * @param firstItem   First item number
     * @param range       Items range
     * @return The new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemRange range) {
        int index = firstItem;
        // Removing a child shifts the next child into slot i, so i advances only when the child is
        // kept, while index advances on every pass.
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleItem(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the head move the first visible item number. For example, with
                // firstItem 5 and a range starting at 7, removing items 5 and 6 returns 7.
                if (i == 0) {
                    ++firstItem;
                }
            } else {
                i++;
            }
            index++;
        }
        return firstItem;
    }
}
