package com.quatevex.ui.uibase.inter;

/**
 * Marker of every view of the MVP layer.
 */
public interface IView {
}
