package com.quatevex.ui.uibase.widget.statusLayout;

/**
 * The layouts a status layout can show over its cover view.
 */
public enum StatusLayoutType {
    LOADING, EMPTY, LOAD_ERROR, NET_ERROR, CUSTOM
}
