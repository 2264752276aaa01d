package com.quatevex.ui.uibase.adapter.recycler.bean;

/**
 * Item that carries a payload together with its block position.
 */
public interface IBlockBean {

    Object getBlockData();

    int getBlockPosition();
}
