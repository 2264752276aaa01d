/*
 * Shows the lesson table split into unit tabs. start() passes course and class ids in the Intent,
 * initView() reads them and builds an empty adapter, and initData() asks LessonTablePresenter for
 * the units. The result reaches initChildFragment(), which fills the title list and the fragment
 * list. initViewPager() then attaches the pages and initTabLayout() binds the SlidingTabLayout to
 * the pager. changeTabLayout() restyles every tab on each page or tab selection and keeps the
 * chosen index in mCurrentTabPosition, so initChildFragment() needs initView() to have created the
 * pager, adapter and tab layout first.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.course.bean.UnitsBean;
import com.calmetia.readstudy.main.course.bean.UnitsListBean;
import com.calmetia.readstudy.course.presenter.LessonTablePresenter;
import com.calmetia.readstudy.main.course.contract.LessonTableContract;
import com.calmetia.readstudy.main.course.fragment.LessonTableFragment;

import java.util.ArrayList;
import java.util.List;

public class LessonTableUnitActivity extends BaseTidoActivity<LessonTablePresenter> implements View.OnClickListener, LessonTableContract.IView {

    private static final String TAG = LessonTableUnitActivity.class.getSimpleName();

    public static final String COURSE_ID = "course_id";

    public static final String CLASS_ID = "class_id";

    private ImageView backImg;

    private TextView titleName;
    private String courseId;
    private String classId;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerFragmentAdapter<BaseFragment> mFragmentAdapter;
    /**
     * This same list object is handed to the adapter in initView() and filled later in
     * initChildFragment(). It holds one title per non-null unit, with the paged units first.
     */
    private List<String> mTitleTextArray = new ArrayList<>();
    /**
     * Holds pages only for units with non-zero status, so it can be shorter than the title list.
     * Its indices line up with the first titles.
     */
    private ArrayList<BaseFragment> mFagments = new ArrayList<>();
    /**
     * The tab index to highlight. changeTabLayout() stores it early while the tab layout is still
     * null, and initTabLayout() then applies it.
     */
    private int mCurrentTabPosition = 0;

    public static void start(Context context, String courseId, String classId) {
        Intent intent = new Intent(context, LessonTableUnitActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(CLASS_ID, classId);
        context.startActivity(intent);
    }

    @Override
    protected LessonTablePresenter initPresenter() {
        return new LessonTablePresenter();
    }

    @Override
    public void initView(View view,
                         @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFD84C));
        courseId = getIntent().getStringExtra(COURSE_ID);
        classId = getIntent().getStringExtra(CLASS_ID);
        backImg = (ImageView) findViewById(R.id.iv_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(R.string.class_table);
        backImg.setOnClickListener(this);
        // Calls the private one-argument overload, which looks up the pager and the tab layout
        // inside the passed root view.
        initView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.calmetia.readstudy.analytics.course.CourseStatusAnalytics.trackCourseListStatus(1);
    }

    @Override
    protected void onPause() {
        com.calmetia.readstudy.analytics.course.CourseStatusAnalytics.trackCourseListStatus(0);
        super.onPause();
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter starts with the still-empty title list, and fragments are set on it only
        // once the units arrive.
        mFragmentAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager(), mTitleTextArray);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab);
    }

    private void initViewPager(int currentIndex) {
        LogUtil.logDebug(TAG, "initViewPager currentIndex = " + currentIndex);
        mFragmentAdapter.setFragments(mFagments);
        mViewPager.setAdapter(mFragmentAdapter);
        // The selection of currentIndex is posted to the pager rather than made inline, so it runs
        // after this call returns.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(currentIndex);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with swipes, while taps reach changeTabLayout()
                // through the listener set in initTabLayout().
                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout() {
        mTabLayout.setOverScrollMode(SlidingTabLayout.OVER_SCROLL_NEVER);
        // The titles include the greyed status-0 units, so there can be more tabs than pager
        // pages.
        mTabLayout.setViewPager(mViewPager, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        // Applies the index remembered before the tabs existed, then styles every tab once before
        // any selection has happened.
        mTabLayout.setCurrentTab(mCurrentTabPosition);
        changeTabLayout(mCurrentTabPosition);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The result arrives in getUnitsSuccess().
        getPresenter().getUnits(courseId, classId);
    }

    public void changeTabLayout(int position) {
        // A negative position is ignored and not stored.
        if (position < 0) {
            return;
        }

        // Before the one-argument initView() has found the tab layout, the position is only
        // stored, for initTabLayout() to apply later.
        if (mTabLayout == null) {
            mCurrentTabPosition = position;
            return;
        }

        LogUtil.printInfo(TAG, "refreshTabLayout() position=" + position);
        // A position at or beyond the tab count is ignored, and mCurrentTabPosition keeps its old
        // value.
        if (position >= mTabLayout.getTabCount()) {
            return;
        }

        mCurrentTabPosition = position;

        // Example: units A (status 1), B (status 0) and C (status 2) with position 1 give titles
        // A, C, B and pages A, C. Tab 0 gets color_FFD84C, tab 1 gets bg_white_20_half, and tab 2
        // (B) only turns color_818D9D because 2 >= page count 2.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            View tabView = mTabLayout.getTabView(i);
            TextView titleView = mTabLayout.getTitleView(i);
            if (titleView == null) {
                continue;
            }
            TextPaint tp = titleView.getPaint();
            if (tp == null) {
                continue;
            }
            // tabs without a fragment are shown greyed out
            if (i >= mViewPager.getAdapter().getCount()) {
                titleView.setTextColor(getResources().getColor(R.color.color_818D9D));
                continue;
            }
            // The selected and unselected tabs differ only in their background, since both get
            // size 15 and fake bold text.
            if (i == position) {
                titleView.setTextSize(15);
                tabView.setBackgroundResource(R.drawable.bg_white_20_half);
                tp.setFakeBoldText(true); //加粗

            } else {
                titleView.setTextSize(15);
                tabView.setBackgroundColor(getResources().getColor(R.color.color_FFD84C));
                tp.setFakeBoldText(true);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void getUnitsSuccess(UnitsListBean entity) {
        initChildFragment(entity);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lesson_unit_table;
    }


    /**
     * 根据单元列表创建标题和课表Fragment
     */
    public void initChildFragment(UnitsListBean entity) {
        // A null result leaves the lists, pager and tabs untouched. Any other call appends to the
        // title and fragment lists already held.
        if (entity == null) {
            return;
        }
        int currentIndex = 0;
        // Expects a non-null data list, because size() is called on it directly.
        List<UnitsBean> list = entity.getData();
        for (int i = 0; i < list.size(); i++) {
            UnitsBean unitsBean = list.get(i);
            if (unitsBean == null) {
                continue;
            }

            if (unitsBean.isCurrent() && unitsBean.getStatus() != 0) {
                // The last unit flagged current that has a page wins. If none is flagged, the first
                // page is shown.
                currentIndex = mFagments.size();
            }
            // Every non-null unit gets a title, but only units with non-zero status get a
            // fragment. Their titles stand first, in step with the pages, and the titles of
            // status-0 units follow as greyed tabs.
            // status 0: no fragment for this unit
            if (unitsBean.getStatus() != 0) {
                // Inserting at mFagments.size() puts each paged title right after the previous
                // paged title and ahead of the status-0 titles. Example: A(1), B(0), C(1) gives
                // titles [A], then [A,B], then [A,C,B], with pages [A,C].
                mTitleTextArray.add(mFagments.size(), unitsBean.getUnitTag());
                mFagments.add(LessonTableFragment.newInstance(courseId, classId, unitsBean.getUnitId(), unitsBean.isCurrent()));
            } else {
                mTitleTextArray.add(unitsBean.getUnitTag());
            }
        }
        // The pager must come first, because initTabLayout() reads mViewPager and
        // changeTabLayout() reads its adapter's page count.
        initViewPager(currentIndex);
        initTabLayout();
    }
}
