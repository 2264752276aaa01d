/*
 * Lists the user's courses under a header card for the most recent course. Each time the page
 * becomes visible the presenter loads the latest course, and loadLatestCourseSuccess stores it,
 * shows or hides the header, then starts the list request that passes the latest course id along.
 * onMyCourseSuccess fills the adapter and chooses between the list and the empty layout, while
 * onMyCourseFail shows the error layout whose retry restarts the same chain. Taps on an item or
 * its start button open the audio or lesson-list screen by course pattern type, and locked courses
 * open a mini program instead. On tablets, configuration changes are forwarded to the header.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.base.BaseListFragment;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutConfig;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.analytics.course.CourseAnalytics;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.TabCoursePresenter;
import com.calmetia.readstudy.main.course.activity.CourseAudioActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;
import com.calmetia.readstudy.main.course.adapter.MyCourseAdapter;
import com.calmetia.readstudy.main.course.bean.MyCourseBean;
import com.calmetia.readstudy.main.course.contract.TabCourseContract;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.main.home.view.HomeCourseLayout;
import com.calmetia.readstudy.utils.MiniProgramUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的阅读标签页
 */
public class TabCourseFragment extends BaseListFragment<MyCourseAdapter, TabCoursePresenter> implements TabCourseContract.IView,
        BaseRecyclerAdapter.OnItemHolderClickListener<MyCourseBean, BaseViewHolder>,
        BaseRecyclerAdapter.OnItemChildHolderClickListener<MyCourseBean, BaseViewHolder> {

    private HomeCourseLayout headerView;
    private TextView titleNameTv;
    /**
     * Set by loadLatestCourseSuccess and read by doHttpRequest and onMyCourseSuccess; null until
     * the first load returns.
     */
    private LatestCourseBean latestCourseBean;
    /**
     * Shown only when both the course list and the latest course are empty.
     */
    private LinearLayout emptyLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_course;
    }

    @Override
    protected TabCoursePresenter initPresenter() {
        return new TabCoursePresenter();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public StatusLayoutConfig.CustomLayout buildCustomStatusLayoutView(StatusLayoutConfig.CustomLayout builder) {
        builder.setEmptyText(R.string.my_course_empty_tip);
        return super.buildCustomStatusLayoutView(builder);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        titleNameTv = rootView.findViewById(R.id.tv_title_name);
        titleNameTv.setText("\u6211\u7684\u9605\u8bfb");
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        getAdapter().setOnItemHolderClickListener(this);
        getAdapter().setOnItemChildHolderClickListener(this);
        // The header is added hidden and becomes visible only when the latest course reports that
        // it has a course.
        headerView = new HomeCourseLayout(getContext());
        headerView.setVisibility(View.GONE);
        getAdapter().addHeaderView(headerView);
        // The loading layout stays until onMyCourseSuccess hides it or onMyCourseFail replaces it
        // with the error layout.
        showLoadingLayout();
        initOrientation();
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads on every show, so returning from a course screen refreshes both the header and
        // the list.
        getPresenter().loadLatestCourse();
    }

    @Override
    public void loadLatestCourseSuccess(LatestCourseBean latestCourseBean) {
        // Stored before the request below, so doHttpRequest(page) sends the new latest course id.
        this.latestCourseBean = latestCourseBean;
        if (latestCourseBean != null) {
            if (latestCourseBean.isHasCourse()) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setDatas(latestCourseBean);
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else {
            headerView.setVisibility(View.GONE);
        }
        // The course list is requested only after the latest course has arrived, including when
        // that result is null.
        doHttpRequest();
    }

    @Override
    public void statusLayoutRetry(View view) {
        // Retry repeats the whole chain from the latest-course load, not only the list request.
        showLoadingLayout();
        onVisible();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_tab_home_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentPageHide() {
        super.onFragmentPageHide();
        // Hide reports status 0 and show reports status 1.
        CourseStatusAnalytics.trackCourseStatus(0);
    }

    @Override
    public void onFragmentPageShow() {
        super.onFragmentPageShow();
        CourseStatusAnalytics.trackCourseStatus(1);
    }

    @Override
    public boolean enabledUsedLoadMore() {
        return false;
    }

    @Override
    protected boolean enabledUsedAdapterLoadMore() {
        return false;
    }

    @Override
    protected int startPage() {
        // Page numbers passed to getMyCourseList start at 0; both load-more switches above are
        // off.
        return 0;
    }

    @Override
    public int getCoverStatusLayoutResId() {
        return R.id.refreshLayout;
    }

    @Override
    protected void doHttpRequest(int page) {
        // Stays null unless a latest course exists, so the presenter receives null for users
        // without one.
        String lastCourseId = null;
        if (latestCourseBean != null) {
            if (latestCourseBean.isHasCourse()) {
                lastCourseId = latestCourseBean.getCourseId();
            }
        }
        getPresenter().getMyCourseList(page, lastCourseId);
    }

    @Override
    public void onMyCourseSuccess(List<BaseBean> list) {
        loadComplete();
        hideStatusLayout();
        if (CollectionUtils.isListEmpty(list)) {
            // An empty result still replaces the adapter data, so old courses do not remain after
            // a refresh.
            setAdapterData(new ArrayList<BaseBean>());
            // With a latest course the header already gives content, so the empty layout stays
            // hidden.
            if (latestCourseBean != null && latestCourseBean.isHasCourse()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            getSmartRefreshLayout().setVisibility(View.VISIBLE);
            setAdapterData(list);
        }
    }

    @Override
    public void onMyCourseFail(int errCode, String errMsg) {
        LogUtil2.warn("main_tag", "TabCourseFragment->onMyCourseFail()  errorCode=" + errCode + " errorMessage=" + errMsg);
        loadComplete();
        // Shows the server message as a toast and replaces the list with the error layout;
        // loadComplete ends the refresh first.
        showToast(errMsg);
        showLoadErrorLayout();
    }

    @Override
    public MyCourseAdapter initRecyclerAdapter() {
        return new MyCourseAdapter();
    }

    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, MyCourseBean dataItem, View view, int i) {
        if (dataItem == null) {
            return;
        }
        CourseAnalytics.trackCourseStudyClick(dataItem.getCourseId());
        // Pattern type 1 opens the audio course with its class id; every other value opens the
        // lesson list with the channel course package id.
        if (dataItem.getCoursePatternType() == 1) {
            CourseAudioActivity.start(getActivity(), dataItem.getCourseId(), dataItem.getClassId());
        } else {
            LessonListActivity.start(getActivity(), dataItem.getCourseId(), dataItem.getChannelCoursePkgId());
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder baseViewHolder, MyCourseBean dataItem, View childView, int i) {
        if (dataItem == null) {
            return;
        }
        if (childView.getId() == R.id.tv_start_study) {
            //判断课程是否已开通或已订阅
            if (dataItem.isOpen() || dataItem.isSubscribe()) {
                CourseAnalytics.trackCourseStudyClick(dataItem.getCourseId());
                if (dataItem.getCoursePatternType() == 1) {
                    CourseAudioActivity.start(getActivity(), dataItem.getCourseId(), dataItem.getClassId());
                } else {
                    LessonListActivity.start(getActivity(), dataItem.getCourseId(), dataItem.getChannelCoursePkgId());
                }
            } else {
                //跳转小程序
                Map<String, String> map = new HashMap<>();
                map.put("action", "accountQR");
                // The context is cast to Activity, so the fragment must be hosted by an Activity
                // when this child is tapped.
                MiniProgramUtils.jumpMiniProgram((Activity) getContext(), map);
            }
        }
    }

    /**
     * 初始化横竖屏方向
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        // Applies the current orientation to the header right after initView has created it.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets forward the change, and the header re-lays itself out.
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        headerView.onConfigurationChanged(newConfig);
    }
}
