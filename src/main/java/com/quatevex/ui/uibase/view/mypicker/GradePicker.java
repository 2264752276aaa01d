package com.quatevex.ui.uibase.view.mypicker;

import android.app.Activity;
import android.view.View;

import com.quatevex.ui.uibase.R;

import java.util.Arrays;
import java.util.List;

/**
 * Grade wheel in a picker layout (wheel id wheel_view). The code of a grade is its index + 1;
 * 0 stays "no grade".
 */
public class GradePicker {
    private static final List<String> GRADES = Arrays.asList(
            "幼儿园小班", "幼儿园中班", "幼儿园大班", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级");

    private final Activity activity;
    private final View rootView;
    private WheelView wheelView;
    /**
     * Screen height handed in by the page.
     */
    public int itemHeight;

    public GradePicker(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void setup() {
        wheelView = (WheelView) rootView.findViewById(R.id.wheel_view);
        wheelView.setViewAdapter(new ArrayWheelAdapter(activity, GRADES));
        wheelView.setCyclic(false);
    }

    public void setSelectedIndex(int index) {
        wheelView.setCurrentItem(index);
    }

    public int getSelectedCode() {
        return wheelView.getCurrentItem() + 1;
    }

    public String getSelectedName() {
        return GRADES.get(wheelView.getCurrentItem());
    }
}
