/*
 * Lays out tags from a TagFlowAdapter in a wrapping FlowLayout, and rebuilds every child whenever
 * an adapter is set or reports a data change. Each adapter view is wrapped in a clickable
 * TagViewLayout, and the wrapper takes over the view's layout params. A tap first tells the
 * adapter to select that position. It then hands the tag body to the click listener, but only when
 * that body is a TagTextView. Touches go to the optional touch listener. Before each measure pass,
 * wrappers whose tag body is not visible are set to GONE so they take no space.
 */
package com.calmetia.readstudy.view.flowlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;

import java.util.Set;

/**
 * 自动换行布局
 */
public class TagViewFlowLayout extends FlowLayout implements TagFlowAdapter.OnDataChangedListener
{
    private static final String TAG = "TagFlowLayout";

    private TagFlowAdapter mTagFlowAdapter;

    /**
     * Margin of 5 dp on every side, applied only to adapter views that arrive without layout
     * params.
     */
    private int marginSize;

    private OnTagClickListener mOnTagClickListener;
    private OnTagTouchListener mOnTagTouchListener;

    public TagViewFlowLayout(Context context)
    {
        this(context, null);
    }

    public TagViewFlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TagViewFlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // No attribute is read; the array is obtained and recycled at once.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagViewFlowLayout);
        typedArray.recycle();
        marginSize = LocalDisplay.dpToPx(5.0F);
    }

    /**
     * 调用adapter，刷新UI，子View部分，创建流失布局里面的内容
     */
    @SuppressLint("ClickableViewAccessibility")
    private void changeAdapter()
    {
        //移除之前的所有View
        removeAllViews();

        // Requires an adapter, so this runs only after setAdapter; it is also the rebuild path for
        // onChanged.
        TagFlowAdapter adapter = mTagFlowAdapter;

        // A null view from the adapter is logged and skipped, so child indices can fall behind
        // adapter positions; listeners always receive the adapter position.
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View tagView = adapter.getView(this, i, adapter.getItem(i));

            if (null == tagView)
            {
                LogUtil.logBusinessError(TAG, "SUBJECT_VIEW", "changeAdapter()", " tagView is null");
                continue;
            }
            final TagViewLayout tagLayout = new TagViewLayout(getContext());
            tagLayout.setClickable(true);

            // The adapter view's own params move to the wrapper so its size and margins decide
            // flow placement; the inner view is then stretched to fill the wrapper.
            if (null != tagView.getLayoutParams())
            {
                tagLayout.setLayoutParams(tagView.getLayoutParams());
            } else
            {
                // -2 is WRAP_CONTENT for both width and height.
                MarginLayoutParams lp = new MarginLayoutParams(-2, -2);
                lp.setMargins(marginSize, marginSize, marginSize, marginSize);
                tagLayout.setLayoutParams(lp);
            }
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            tagLayout.addView(tagView);
            //添加到父View
            addView(tagLayout);

            final int position = i;
            tagLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LogUtil.logBusinessInfo(TAG, "tag_core", "changeAdapter onClick", "display = " + position);
                    doSelect(position);
                    // Selection happens even with no click listener; the listener's boolean result
                    // is ignored.
                    if (null != mOnTagClickListener)
                    {
                        View targetTagView = tagLayout.getTargetTagView();
                        if (targetTagView instanceof TagTextView)
                        {
                            TagTextView tagTextView = (TagTextView) targetTagView;
                            mOnTagClickListener.onTagClick(tagTextView, position);

                        }
                    }
                }
            });

            tagLayout.setOnTouchListener(new OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Returning true from the touch listener consumes the event, so the wrapper's
                    // click handling above never runs; with no listener this returns false and
                    // clicks proceed.
                    return doTagTouch(v, event, position);

                }
            });

        }
    }


    private void doSelect(int position)
    {
        mTagFlowAdapter.setSelected(position);
    }

    private boolean doTagTouch(View view, MotionEvent event, int position)
    {
        if (null != mOnTagTouchListener)
        {
            return mOnTagTouchListener.onTagTouch(view, event, position);
        }

        return false;
    }

    public TagFlowAdapter getAdapter()
    {
        return mTagFlowAdapter;
    }

    @Override
    public void onChanged()
    {
        changeAdapter();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            // The cast relies on every child being a TagViewLayout, which holds for children added
            // by changeAdapter.
            TagViewLayout child = (TagViewLayout) getChildAt(i);
            // This pass only ever hides wrappers; a rebuild through changeAdapter creates fresh
            // visible ones.
            if (child.getVisibility() != GONE && !child.isVisibilityTagView())
            {
                child.setVisibility(GONE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    public void setAdapter(TagFlowAdapter adapter)
    {
        // Registering before the first build lets later notifyDataChanged calls rebuild this
        // layout; the adapter must be non-null.
        mTagFlowAdapter = adapter;
        mTagFlowAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener)
    {
        mOnTagClickListener = onTagClickListener;
    }


    public interface OnSelectListener
    {
        void onSelected(Set<Integer> selectPosSet);
    }


    /**
     * 标签的点击监听事件
     */
    public interface OnTagClickListener
    {
        boolean onTagClick(TagTextView tagTextView, int position);
    }


    public void setOnTagTouchListener(OnTagTouchListener onTagTouchListener)
    {
        mOnTagTouchListener = onTagTouchListener;
    }


    public interface OnTagTouchListener
    {
        boolean onTagTouch(View view, MotionEvent event, int position);
    }

}
