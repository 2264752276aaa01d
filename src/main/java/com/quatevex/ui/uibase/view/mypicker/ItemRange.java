/*
 * Immutable, inclusive range of item indexes. getLast is first + count - 1, so ItemRange(-3, 7)
 * covers -3 to 3. With a count of 0, contains is false for every index.
 */
package com.quatevex.ui.uibase.view.mypicker;

/**
 * Range of wheel item indexes: first .. first + count - 1.
 */
public class ItemRange {
    private final int first;
    private final int count;

    public ItemRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= getFirst() && index <= getLast();
    }
}
