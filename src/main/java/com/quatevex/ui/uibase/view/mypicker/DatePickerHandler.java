package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.view.View;

/**
 * {@link DateWheelPicker} as the baby info page uses it.
 */
public class DatePickerHandler extends DateWheelPicker {
    /**
     * Screen height handed in by the page.
     */
    public int screenHeight;

    public DatePickerHandler(Context context, View rootView, int beginYear, int beginMonth, int beginDay,
                             int endYear, int endMonth, int endDay) {
        super(context, rootView, beginYear, beginMonth, beginDay, endYear, endMonth, endDay);
    }
}
