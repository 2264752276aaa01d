/*
 * Wraps one tag view so the flow layout can find its main body by the fixed id label_view_tag_id
 * and check whether that body is visible. A wrapper with no such descendant counts as not visible.
 */
package com.calmetia.readstudy.view.flowlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.calmetia.readstudy.R;

/**
 * 标签view
 */
public class TagViewLayout extends FrameLayout
{
    private static final String TAG = "TagViewLayout";
    private Context context = null;

    public TagViewLayout(@NonNull Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * 标签主体是否可见
     */
    public boolean isVisibilityTagView()
    {
        View targetTagView = getTargetTagView();
        return targetTagView != null && targetTagView.getVisibility() == View.VISIBLE;
    }


    public View getTargetTagView()
    {
        View view = findViewById(R.id.label_view_tag_id);
        return view;
    }
}
