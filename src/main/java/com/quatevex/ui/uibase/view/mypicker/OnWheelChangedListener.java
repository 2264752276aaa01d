package com.quatevex.ui.uibase.view.mypicker;

/**
 * The current item of a {@link WheelView} changed.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
