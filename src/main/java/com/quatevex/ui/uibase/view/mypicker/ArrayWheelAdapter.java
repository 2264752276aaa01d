package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel items from a list of strings, one centered text row each.
 */
public class ArrayWheelAdapter {
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int TEXT_SIZE_SP = 18;

    private final Context context;
    private final List<String> items;

    public ArrayWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * Row of item index, reusing convertView when given.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        view.setText(items.get(index));
        return view;
    }

    /**
     * Blank row shown past the ends of a non-cyclic wheel.
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        view.setMaxLines(1);
        // Sets the row height, so empty rows are as high as text rows.
        view.setMinLines(1);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
