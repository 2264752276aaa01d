/*
 * Pairs an int block position with a payload of type T, which IBlockBean callers get as a plain
 * Object through getBlockData.
 */
package com.quatevex.ui.uibase.adapter.recycler.bean;

public class BlockBean<T> implements IBlockBean {
    private int blockPosition;
    private T data;


    public T getData() {
        return data;
    }

    public void setBlockPosition(int blockPosition) {
        this.blockPosition = blockPosition;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The no-arg constructor leaves the position at 0 and the data null until the setters run.
     */
    public BlockBean() {
    }

    public BlockBean(int blockPosition) {
        this.blockPosition = blockPosition;
    }

    public BlockBean(int blockPosition, T data) {
        this.blockPosition = blockPosition;
        this.data = data;
    }

    @Override
    public Object getBlockData() {
        return data;
    }

    @Override
    public int getBlockPosition() {
        return blockPosition;
    }
}
