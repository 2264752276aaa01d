package com.quatevex.ui.uibase.presenter;

/**
 * Marker of every presenter of the MVP layer.
 */
public interface IPresenter {
}
