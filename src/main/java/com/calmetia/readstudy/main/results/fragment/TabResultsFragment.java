/*
 * Shows either an empty layout or a web page of study results, chosen from the latest-course info
 * kept in AppParamsCache. Each time the page becomes visible, onVisible picks one of three paths.
 * With no cached info it asks the presenter, whose reply arrives in loadLatestCourseSuccess. With
 * info saying there is no course, hasCourse fetches it again through CourseModel. Otherwise the
 * results page is shown. The in-memory key load_result_page_type, which other code may also write,
 * decides in showResultsPage whether the web view loads its URL, refreshes or stays as it is.
 */
package com.calmetia.readstudy.main.results.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.tencent.smtt.sdk.WebView;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.e.model.CourseModel;
import com.calmetia.readstudy.e.g.status.StudyStatusReporter;
import com.calmetia.readstudy.e.g.presenter.TabResultsPresenter;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.main.mine.views.LearnResultWebView;
import com.calmetia.readstudy.main.results.contract.TabResultsContract;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.web.view.DSBridgeWebView;

/**
 * 功能: 学习成果界面
 */
public class TabResultsFragment extends BaseParentFragment<TabResultsPresenter> implements TabResultsContract.IView {

    private TextView titleName;
    private LinearLayout emptyLayout;
    private LearnResultWebView learnResultWebView;
    // Whether this view has been given the result page URL; type 1 refreshes only such a page.
    private boolean resultPageLoaded;

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_tab_home_fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_results;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        titleName = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleName.setText(R.string.tab_learn_result);
        learnResultWebView = (LearnResultWebView) rootView.findViewById(R.id.learn_result_webview);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLayout);
        // Starting at 0 makes the first showResultsPage call load the page URL.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 0);
    }

    @Override
    protected TabResultsPresenter initPresenter() {
        return new TabResultsPresenter();
    }

    @Override
    public void onFragmentPageShow() {
        super.onFragmentPageShow();
        // StudyStatusReporter gets 1 while this page is shown and 0 when it is hidden.
        StudyStatusReporter.reportStatus(1);
    }

    @Override
    public void onFragmentPageHide() {
        super.onFragmentPageHide();
        StudyStatusReporter.reportStatus(0);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // A missing entry gives null, which sends onVisible down the presenter path.
        LatestCourseBean latestCourseBean = AppParamsCache.getInstance().getParamsCacheManager().getParam("latest_course_info", LatestCourseBean.class, null);
        LogUtil2.debug("main_tag", "TabResultsFragment->onVisible() latestCourseBean=" + latestCourseBean);
        if (latestCourseBean == null) {
            LogUtil2.debug("main_tag", "TabResultsFragment->onVisible() 请求最新课程信息");
            showLoadingLayout();
            getPresenter().loadLatestCourse();
        } else if (!latestCourseBean.isHasCourse()) {//没有领取课程
            LogUtil2.debug("main_tag", "TabResultsFragment->onVisible() 请求未领课课程列表信息");
            showLoadingLayout();
            // Cached info saying there is no course is checked again with a fresh request rather
            // than trusted.
            hasCourse();
        } else {
            LogUtil2.debug("main_tag", "TabResultsFragment->onVisible() 无需请求课程信息,显示学习成果页");
            showResultsPage();

        }

    }


    /**
     * 无课程时，重新请求最新课程信息
     */
    private void hasCourse() {
        new CourseModel().loadLatestCourse(new DataCallBack<LatestCourseBean>() {
            @Override
            public void onSuccess(LatestCourseBean data) {
                // Replies can arrive after the view is gone; returning early keeps them from
                // touching released views.
                if (isViewDestroyed()) return;
                // The fresh answer replaces the cached one, so the next onVisible can skip the
                // request.
                AppParamsCache.getInstance().getParamsCacheManager().putParam("latest_course_info", data);
                if (!data.isHasCourse()) {//还未有课程
                    showNoCourseList();
                } else {
                    // Resetting to 0 forces a full URL load, since the type may have been left at
                    // 2 by an earlier show.
                    AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 0);
                    showResultsPage();
                }

            }

            @Override
            public void onError(int code, String desc) {
                if (isViewDestroyed()) return;
                // On failure the empty layout is shown.
                showNoCourseList();
            }
        });
    }

    @Override
    public void statusLayoutRetry(View view) {
        showLoadingLayout();
        // Retry reruns the same decision as a page show, starting again from the cached course
        // info.
        onVisible();
    }


    @Override
    public void loadIndexCourseList(HomeCourseListBean homeCourseListBean) {
        // Both branches show the empty layout, so the list content does not change what is
        // displayed.
        if(homeCourseListBean != null && !CollectionUtils.isListEmpty(homeCourseListBean.getData())){
            //有推荐课程
            showNoCourseList();
        }else{
            showNoCourseList();
        }
    }

    @Override
    public void loadLatestCourseSuccess(LatestCourseBean latestCourseBean) {
        // A null bean is treated the same as having no course.
        if (latestCourseBean == null) {
            hideStatusLayout();
            showNoCourseList();
            return;
        }
        if (!latestCourseBean.isHasCourse()) {//没有领取课程
            hideStatusLayout();
            showNoCourseList();
        }else{
            showResultsPage();
        }

    }

    /**
     * Hides any loading or error status and swaps the web view out for the empty layout.
     */
    private void showNoCourseList() {
        hideStatusLayout();
        learnResultWebView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示学习成果页
     */
    private void showResultsPage() {
        hideStatusLayout();
        emptyLayout.setVisibility(View.GONE);
        learnResultWebView.setVisibility(View.VISIBLE);
        // 0 loads the cached studyresult URL, as does 1 while this view holds no page yet. 2
        // means the page is already loaded, so nothing happens. 1 refreshes the page through the
        // JS bridge.
        int loadType = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr("load_result_page_type", 0);
        LogUtil2.debug("main_tag", "TabResultsFragment->showResultsPage()  loadType=" + loadType);
        // Example: after initView the type is 0, so the first call loads the URL and stores 2. A
        // later onVisible then returns here and leaves the page as it is.
        if (loadType == 2) {//已经加载过了
            return;
        }
        if (loadType == 0 || !resultPageLoaded) {
            resultPageLoaded = true;
            String studyresult = AppParamsCache.getInstance().getParamsCacheManager().getValue("studyresult", String.class, "");
            learnResultWebView.loadUrl(studyresult);
        } else {
            learnResultWebView.callHandler("read.refreshStudyResult", new Object[]{""});
        }
        // The type is stored as 2 before the load finishes, so repeated shows while loading do not
        // start another load.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 2);
        learnResultWebView.setWebViewClientListener(new DSBridgeWebView.WebViewClientListener() {
            @Override
            public void onWebViewLoadFinished(WebView webView, String url, int errorCode) {
                //没有网络或加载失败
                if (!DeviceUtil.isActiveNetworkConnected(getParentActivity()) || errorCode != 0) {
                    showLoadErrorLayout();
                    // Resetting to 0 makes the next show load the URL again instead of returning
                    // early at type 2.
                    AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
