/*
 * Fills the layout's wheel_view with a two-item, non-cyclic wheel and reports its position as a
 * sex index of 0 or 1. initPicker must run first, because the other two methods use the wheel
 * field it sets. setSelectedIndex ignores any index other than 0 or 1, because the wheel is not
 * cyclic.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.app.Activity;
import android.view.View;

import com.quatevex.ui.uibase.R;

import java.util.Arrays;
import java.util.List;

/**
 * Sex wheel in a picker layout (wheel id wheel_view): index 0 boy, 1 girl.
 */
public class SexPickerHandler {
    private static final List<String> SEXES = Arrays.asList("男", "女");

    private final Activity activity;
    private final View rootView;
    private WheelView wheelView;
    /**
     * Screen height handed in by the page.
     */
    public int screenHeight;

    public SexPickerHandler(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void initPicker() {
        wheelView = (WheelView) rootView.findViewById(R.id.wheel_view);
        wheelView.setViewAdapter(new ArrayWheelAdapter(activity, SEXES));
        wheelView.setCyclic(false);
    }

    public void setSelectedIndex(int index) {
        wheelView.setCurrentItem(index);
    }

    public int getSelectedIndex() {
        return wheelView.getCurrentItem();
    }
}
