/*
 * Drives three WheelView columns found in a supplied root view so the user can pick a year, month
 * and day, then reads the pick back as numbers, strings or checks against the current date. The
 * constructor only stores the bounds and fills the shared label lists. setDate must run before
 * anything else, because setupWheels looks up the wheels, installs adapters and sets positions,
 * and every getter reads those wheels. Selected values come from wheel indexes alone: the year is
 * beginYear plus the index, and the month and day are the index plus one. Changing the year or
 * month runs updateDays, which resizes the day wheel to the length of the chosen month.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年月日滚轮选择器
 *
 */
public class DateWheelPicker {
    /**
     * 年视图容器
     */
    private WheelView yearWheel;
    /**
     * 月视图容器
     */
    private WheelView monthWheel;
    /**
     * 日视图容器
     */
    private WheelView dayWheel;
    /**
     * 开始时间
     * <p>
     * 对应的结束时间
     */
    private int beginYear;
    /**
     * The month and day bounds are 1-based and are used only in the range test in setupWheels. The
     * year wheel spans beginYear to endYear inclusive.
     */
    private int beginMonth;
    private int beginDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private Context context;
    private View rootView;
    public int pendingValue;
    /**
     * Shared by every instance and filled once, by the first constructor call: twelve labels 01 to
     * 12 and thirty-one labels 01 to 31.
     */
    private static ArrayList<String> monthItems;
    private static ArrayList<String> dayItems;

    public DateWheelPicker(Context context, View rootView, int beginYear, int beginMonth, int beginDay, int endYear, int endMonth, int endDay) {

        this.beginYear = beginYear;
        this.beginMonth = beginMonth;
        this.beginDay = beginDay;

        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;

        this.context = context;

        if (monthItems == null) {
            monthItems = new ArrayList<String>();

            for (int i = 1; i < 13; i++) {
                monthItems.add(String.format("%02d", i));
            }
        }
        if (dayItems == null) {
            dayItems = new ArrayList<String>();

            for (int i = 1; i < 32; i++) {
                dayItems.add(String.format("%02d", i));
            }
        }
        this.rootView = rootView;
        this.setRootView(rootView);
    }

    /**
     * Pins the locale so the zero padding in getDate does not depend on the device's default
     * locale, unlike the default-locale formatting used for the shared labels.
     */
    private String twoDigit(int num) {
        return String.format(Locale.CHINA, "%02d", num);
    }

    /**
     * 设置Wheel视图
     *
     * @param year
     * @param month
     * @param day
     */
    private void setupWheels(int year, int month, int day) {
        // 超出起止范围时，各滚轮选中第一项
        boolean isOut = year < beginYear
                || (year == beginYear && month < beginMonth)
                || (year == beginYear && month == beginMonth && day < beginDay)
                || year > endYear
                || (year == endYear && month > endMonth)
                || (year == endYear && month == endMonth && day > endDay);

        // One label per year, so beginning B and ending B+2 gives three items, and index i stands
        // for year B+i.
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        ArrayList<String> yearItems = new ArrayList<String>();

        for (int i = beginYear; i <= endYear; i++) {
            yearItems.add(String.valueOf(i));
        }
        yearWheel.setViewAdapter(new ArrayWheelAdapter(context, yearItems));

        // An out-of-range date falls back to index 0 on all three wheels, which is beginYear,
        // January and the 1st, not the nearest bound. With a beginning of B-03-15, asking for
        // B-03-10 shows B, 01, 01.
        if (isOut) {
            yearWheel.setCurrentItem(0);
        } else {
            yearWheel.setCurrentItem(year - beginYear);
        }
        yearWheel.setCyclic(false);

        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        monthWheel.setViewAdapter(new ArrayWheelAdapter(context, monthItems));

        // Month index 0 stands for January in every year, matching the labels. getSelectedMonth
        // reads it back the same way.
        if (isOut) {
            monthWheel.setCurrentItem(0);
        } else if (year == beginYear) {
            monthWheel.setCurrentItem(month - 1);
        } else {
            monthWheel.setCurrentItem(month - 1);
        }
        // The month and day wheels wrap and the year wheel does not, so scrolling past December
        // returns to January without changing the year.
        monthWheel.setCyclic(true);

        dayWheel = (WheelView) rootView.findViewById(R.id.day);

        Calendar c = Calendar.getInstance();
        // Day 3 exists in every month, so the calendar lands inside the requested month and
        // getActualMaximum gives that month's length, for example 29 for a leap-year February.
        c.set(year, month - 1, 3);
        int maxday = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Takes the first maxday shared labels, so 30 gives 01 to 30. They are copied so the
        // adapter gets its own list rather than a view onto the static one.
        List<String> subList = dayItems.subList(0, maxday);
        ArrayList<String> newList = new ArrayList<String>();

        if (subList != null) {
            for (String s : subList) {
                newList.add(s);
            }
        }

        dayWheel.setViewAdapter(new ArrayWheelAdapter(context, newList));

        if (isOut) {
            dayWheel.setCurrentItem(0);
        } else if (year == beginYear && month == beginMonth) {
            dayWheel.setCurrentItem(day - 1);
        } else {
            dayWheel.setCurrentItem(day - 1);
        }
        dayWheel.setCyclic(true);

        // Both listeners call updateDays, so the day wheel's length follows whichever year and
        // month are now selected.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        });
    }

    /**
     * 日期更新
     */
    private void updateDays() {
        try {
            int year = getSelectedYear();
            int month = getSelectedMonth();

            Calendar c = Calendar.getInstance();
            c.set(year, month - 1, 3);

            int maxday = c.getActualMaximum(Calendar.DAY_OF_MONTH);

            // The adapter is rebuilt only when the month length differs from the current item
            // count, so moving between two 31-day months keeps the day wheel as it is.
            if (maxday != dayWheel.getViewAdapter().getItemsCount()) {
                if (maxday == dayItems.size()) {
                    // A 31-day month uses the full shared list directly instead of a copy.
                    dayWheel.setViewAdapter(new ArrayWheelAdapter(context, dayItems));
                } else {
                    List<String> subList = dayItems.subList(0, maxday);
                    ArrayList<String> newList = new ArrayList<String>();

                    if (subList != null) {
                        for (String s : subList) {
                            newList.add(s);
                        }
                    }

                    dayWheel.setViewAdapter(new ArrayWheelAdapter(context, newList));
                }

                // Keeps the selected day inside the new length. If day 31 (index 30) is selected
                // and April is chosen, maxday is 30, so the index becomes 29 and the day reads 30.
                if (dayWheel.getCurrentItem() >= maxday) {
                    dayWheel.setCurrentItem(maxday - 1);
                    dayWheel.postInvalidate();
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, leaving the day wheel as it was.
            e.printStackTrace();
        }
    }

    public boolean isNotAfterToday() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDay = c.get(Calendar.DAY_OF_MONTH);

        int wYear = getSelectedYear();
        int wMonth = getSelectedMonth();
        int wDay = getSelectedDay();

        // Compares year, then month, then day against the device clock. A selection equal to today
        // returns true, and one in the same year and month but a day later returns false.
        return !(wYear > curYear
                || (wYear == curYear && wMonth > curMonth)
                || (wYear == curYear && wMonth == curMonth && wDay > curDay));
    }

    /**
     * 格式化日期
     *
     * @return
     */
    public String getFormattedDate() {
        String repeatDate = null;

        try {
            // The resource string receives the year, month and day as three int arguments. If
            // anything throws, null is returned.
            repeatDate = context.getString(R.string.format_date, getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return repeatDate;
    }

    /**
     * 获取日期,yyyy-MM-dd格式
     *
     * @return
     */
    public String getDate() {
        String repeatDate = null;

        try {
            // Builds year-MM-dd from the wheels. Month 3 and day 7 give a tail of -03-07, and the
            // year is not padded.
            repeatDate = getSelectedYear() + "-" + (twoDigit(getSelectedMonth())) + "-" + (twoDigit(getSelectedDay()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return repeatDate;
    }

    /**
     * 获取日期,yyyy-MM-dd格式
     *
     * @return
     */
    public String getDateString() {
        String repeatDate = null;

        try {
            repeatDate = getSelectedYear() + "-" + (twoDigit(getSelectedMonth())) + "-" + (twoDigit(getSelectedDay()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return repeatDate;
    }

    /**
     * 获取日
     *
     * @return
     */
    public int getSelectedDay() {
        // Day index 0 stands for the 1st, matching the labels and the mapping used in setupWheels.
        if (yearWheel.getCurrentItem() == 0 && monthWheel.getCurrentItem() == 0) {
            return 1 + dayWheel.getCurrentItem();
        } else {
            return 1 + dayWheel.getCurrentItem();
        }
    }

    /**
     * 获取月
     *
     * @return
     */
    public int getSelectedMonth() {
        if (yearWheel.getCurrentItem() == 0) {
            return 1 + monthWheel.getCurrentItem();
        } else {
            return 1 + monthWheel.getCurrentItem();
        }
    }

    /**
     * 获取年
     *
     * @return
     */
    public int getSelectedYear() {
        // Index i on the year wheel maps to beginYear plus i, the inverse of the list built in
        // setupWheels.
        return beginYear + yearWheel.getCurrentItem();
    }

    /**
     * 设置日期
     *
     * @param year
     * @param month
     * @param day
     */
    public void setDate(int year, int month, int day) {
        try {
            // Any exception from setupWheels is printed and swallowed, so a failure partway leaves
            // whichever wheels were already set.
            setupWheels(year, month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所选年份是否不早于十年前
     *
     * @return
     */
    public boolean isWithinServiceYears() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int wYear = getSelectedYear();
        LogUtils.log("WheelMainYMD", "isServiceYear curYear = " + curYear + ";year = " + wYear);
        // If the clock reads year N, a selection of N-10 passes and N-11 fails. Later years,
        // including future ones, always pass.
        return wYear >= curYear - 10;
    }

    /**
     * 是否不晚于今天
     *
     * @return
     */
    public boolean isValidDate() {
        Calendar c = Calendar.getInstance();

        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDay = c.get(Calendar.DAY_OF_MONTH);

        int wYear = getSelectedYear();
        int wMonth = getSelectedMonth();
        int wDay = getSelectedDay();

        return !(wYear > curYear
                || (wYear == curYear && wMonth > curMonth)
                || (wYear == curYear && wMonth == curMonth && wDay > curDay));
    }

    /**
     * Each wheel is null-checked, so this can be called before setDate has built the wheels.
     */
    public void resumeWheels() {
        if (yearWheel != null) {
            yearWheel.onResume();
        }
        if (monthWheel != null) {
            monthWheel.onResume();
        }
        if (dayWheel != null) {
            dayWheel.onResume();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void setDateFromIso(String strTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(strTime));

            // These indexes are set directly, with the same label mapping that setupWheels
            // applies. Calendar.MONTH is zero-based, so it is used as the index as is.
            // A string that cannot be parsed leaves the wheels unchanged.
            yearWheel.setCurrentItem(cal.get(Calendar.YEAR) - beginYear);
            monthWheel.setCurrentItem(cal.get(Calendar.MONTH));
            dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void setDateFromChinese(String strTime) {
        try {
            // Same index mapping as setDateFromIso, but it parses text shaped as year年MM月dd日. A
            // tail of 03月07日 gives month index 2 and day index 6.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(strTime));

            yearWheel.setCurrentItem(cal.get(Calendar.YEAR) - beginYear);
            monthWheel.setCurrentItem(cal.get(Calendar.MONTH));
            dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void setDateFromIsoText(String strTime) {
        try {
            // Parses the same yyyy-MM-dd pattern as setDateFromIso and sets the same three
            // indexes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(strTime));

            yearWheel.setCurrentItem(cal.get(Calendar.YEAR) - beginYear);
            monthWheel.setCurrentItem(cal.get(Calendar.MONTH));
            dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the view. The wheels are looked up from it the next time setDate runs.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
