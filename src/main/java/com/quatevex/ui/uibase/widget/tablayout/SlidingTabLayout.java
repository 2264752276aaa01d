/*
 * Shows one tab per title in a horizontal scrolling row and keeps the selected tab in step with a
 * ViewPager in both directions. setViewPager rebuilds the tabs and subscribes to page changes. A
 * tap goes through setCurrentTab, which marks the tab and moves the pager, and the pager's
 * onPageSelected marks it again through updateTabSelection. Selection is shown only by setSelected
 * on each tab view, and each change posts a smooth scroll toward the selected tab.
 */
package com.quatevex.ui.uibase.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.utils.DensityUtils;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scrollable row of text tabs bound to a ViewPager: a tap selects the page, a page change selects
 * the tab and scrolls it into view. Tab looks are left to the page (getTabView / getTitleView).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * A tab's child index here is its position.
     */
    private final LinearLayout mTabsContainer;
    /**
     * Parallel to the container's children: index i is the title of tab i.
     */
    private final List<String> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /**
     * Last position given to updateTabSelection; a tap on it counts as a reselect.
     */
    private int mCurrentTab;
    /**
     * Left and right padding of every tab, px.
     */
    private final float mTabPadding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the view's width when the tabs are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabPadding = DensityUtils.dpToPx(20, context);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per title and follows the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Unsubscribes the old pager so it no longer drives the selection.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mTitles.clear();
        // Copies the elements, so later changes to the array do not reach the tabs.
        mTitles.addAll(Arrays.asList(titles));
        mTabsContainer.removeAllViews();
        for (String title : mTitles) {
            addTab(title);
        }
        // With an empty titles array no tab is marked and no scroll is posted.
        updateTabSelection(mViewPager.getCurrentItem());
    }

    public void addNewTab(String title) {
        mTitles.add(title);
        addTab(title);
        // Re-applies the selection so the new tab starts unselected.
        updateTabSelection(mCurrentTab);
    }

    private void addTab(String title) {
        // The title TextView is the FrameLayout's only child, and getTitleView relies on that
        // index 0.
        final FrameLayout tabView = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        tabView.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tabView.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time: a tab dropped by a later setViewPager gives -1 and the
                // tap is ignored.
                int position = mTabsContainer.indexOfChild(v);
                if (position < 0) {
                    return;
                }
                if (position == mCurrentTab) {
                    if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            }
        });
        mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabText(int position, String title) {
        // Out-of-range positions give null and change nothing, so mTitles.set is never reached
        // with a bad index.
        TextView titleView = getTitleView(position);
        if (titleView != null) {
            titleView.setText(title);
            mTitles.set(position, title);
        }
    }

    public List<String> getTitles() {
        // Returns the live list, not a copy; editing it does not rebuild the tabs.
        return mTitles;
    }

    /**
     * Selects the tab and, when it has a page, the pager page.
     */
    public void setCurrentTab(int position) {
        updateTabSelection(position);
        // With 3 pages and 4 tabs, selecting tab 3 only marks the tab and leaves the pager alone.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && position < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(position);
        }
    }


    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public View getTabView(int position) {
        return mTabsContainer.getChildAt(position);
    }

    public TextView getTitleView(int position) {
        View tabView = getTabView(position);
        return tabView == null ? null : (TextView) ((ViewGroup) tabView).getChildAt(0);
    }

    public float getTabPadding() {
        return mTabPadding;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        // Any position outside the tab range leaves every tab unselected.
        for (int i = 0; i < getTabCount(); i++) {
            getTabView(i).setSelected(i == position);
        }
        final View tabView = getTabView(position);
        if (tabView != null) {
            // Deferred with post so positions are read on a later UI pass. Example: a 400 px row
            // and a 100 px tab at left 500 give 500 - 150 = 350.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the selected tab as far as the scroll range allows.
                    smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * Only the settled page moves the selection; scroll progress is unused.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Does not call the tab listener, which hears only taps.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
