/*
 * Shows a bottom dialog where the user picks a city in one or two steps. After the view is
 * created, initData loads a SelectCityBean through SelectCityModel and moves the result to the UI
 * thread. loadCitySuccess then builds a ViewPager with a first-level list page, plus a
 * second-level page when sub-cities exist, and switches MultiStatusView between content, error and
 * empty. Clicks from StairCityFragment and SubCityFragment fill the shared mOnSelectCityBean. A
 * pick with no sub-cities, or any sub-city pick, reports that bean to the listener and dismisses
 * the dialog.
 */
package com.calmetia.readstudy.city.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.city.OnSelectCityCallBackListener;
import com.calmetia.readstudy.city.adapter.SelectCityPagerAdapter;
import com.calmetia.readstudy.city.bean.CityAdCodeBean;
import com.calmetia.readstudy.city.bean.CityBean;
import com.calmetia.readstudy.city.bean.OnSelectCityBean;
import com.calmetia.readstudy.city.bean.SelectCityBean;
import com.calmetia.readstudy.city.model.SelectCityModel;
import com.calmetia.readstudy.city.view.MultiStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      @desciption 选择城市弹出框
 * </pre>
 */

public class CityDialogFragment extends DialogFragment implements StairCityFragment.OnStairCityItemClickListener,
        SubCityFragment.OnSubCityItemClickListener {

    /**
     * log tag
     */
    private static final String TAG = "CityDialogFragment";

    /**
     * 动画样式资源
     */
    @StyleRes
    private int mAnimStyle;

    /**
     * contentView
     */
    private View mContentView;

    /**
     * viewpager View
     */
    private ViewPager vpCity;

    /**
     * TabLayout
     */
    private SlidingTabLayout tabLayout;

    /**
     * viewpager adapter
     */
    private SelectCityPagerAdapter mCityPagerAdapter;

    /**
     * 多状态切换控件
     */
    private MultiStatusView statusView;

    /**
     * fragments
     */
    private List<Fragment> fragmentList;

    /**
     * 一级城市fragment
     */
    private StairCityFragment mStairCityFragment;

    /**
     * 二级城市fragment
     */
    private SubCityFragment mSubCityFragment;

    /**
     * 城市选择回调数据
     */
    private OnSelectCityBean mOnSelectCityBean = new OnSelectCityBean();

    /**
     * 城市选择回调
     */
    private OnSelectCityCallBackListener onSelectCityCallBackListener;

    /**
     * 回调结果数据
     */
    private void callBackResultData (String selectCode) {
        // The final code is set before the callback so the listener sees it; the dialog closes
        // even when no listener is set.
        mOnSelectCityBean.setSelectCode(selectCode);
        if (null != getOnSelectCityCallBackListener()) {
            getOnSelectCityCallBackListener().onSelectCity(mOnSelectCityBean);
        }
        closeDialog();
    }

    /**
     * 关闭弹出框
     */
    private void closeDialog () {
        // getDialog can return null before the dialog exists or after it is torn down, so dismiss
        // is guarded.
        if (null != getDialog()) {
            getDialog().dismiss();
        }
    }

    /**
     * 创建二级城市fragment
     */
    private void createSubCityFragment() {
        // Appends the second page to fragmentList, which must already exist; loadCitySuccess
        // creates it. Callers notify the adapter afterwards.
        mSubCityFragment = new SubCityFragment();
        mSubCityFragment.setOnSubCityItemClickListener(this);

        fragmentList.add(mSubCityFragment);
    }

    /**
     * 加载数据
     */
    private void initData () {
        SelectCityModel selectCityModel = new SelectCityModel();
        // The bean's select code, still unset on first display, is passed as the model's userType
        // argument.
        selectCityModel.loadCityData(mOnSelectCityBean.getSelectCode(), new DataCallBack<SelectCityBean>() {
            @Override
            public void onSuccess (final SelectCityBean data) {
                // Results may arrive off the UI thread after the fragment has detached; with no
                // activity there is nowhere to post the UI update, so the result is dropped.
                if (null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        loadCitySuccess(data);
                    }
                });
            }

            @Override
            public void onError (int code, String msg) {
                if (null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        loadCityError();
                    }
                });
            }
        });
    }

    /**
     * 加载城市失败
     */
    private void loadCityError () {
        // This state value is used only for load errors; null or empty data uses 2 and a
        // successful build uses 0.
        statusView.setViewState(1);
    }

    /**
     * 加载城市成功
     */
    private void loadCitySuccess (SelectCityBean data) {
        // Null data and an empty first-level list both show state 2 and build no pages.
        if (null == data) {
            statusView.setViewState(2);
            return;
        }

        List<CityAdCodeBean> adCodeList = data.getAdCodeList();
        if (CollectionUtils.isListEmpty(adCodeList)) {
            statusView.setViewState(2);
            return;
        }
        // Sized for one page because the second-level page may or may not be appended later.
        fragmentList = new ArrayList<>(1);
        mStairCityFragment = new StairCityFragment();
        mStairCityFragment.setOnStairCityItemClickListener(this);

        fragmentList.add(mStairCityFragment);

        mCityPagerAdapter = new SelectCityPagerAdapter(getChildFragmentManager(), fragmentList);

        // With at most two pages, a limit of one keeps both fragments alive while the user
        // switches tabs.
        vpCity.setOffscreenPageLimit(1);

        List<CityAdCodeBean> stairCityList = data.getAdCodeList();

        // 获取二级城市数据,和tabLayout 名称
        List<String> tabNameList = data.getTabNameList();
        int defaultCurrentPageIndex = 0;
        String defaultSelectCityTabName = getString(R.string.please_select_city);
        String[] tabNames= null;
        // Fewer than two tab names fall back to one default tab. With two, each non-empty name is
        // copied, and an empty one leaves its slot unset.
        if (null == tabNameList || tabNameList.size() < 2) {
            tabNames = new String[1];
            tabNames[0] = defaultSelectCityTabName;
        } else {
            tabNames = new String[2];
            if (!StringUtils.isEmpty(tabNameList.get(0))) {
                tabNames[0] = tabNameList.get(0);
            }
            if (!StringUtils.isEmpty(tabNameList.get(1))) {
                tabNames[1] = tabNameList.get(1);
            }
        }
        mStairCityFragment.setCityAdCodeList(stairCityList);
        // Example: a non-empty preselected sub-city list opens the dialog on page 1 with the
        // stored names and codes already in the result; an empty one shows page 0 with only the
        // first-level list.
        if (CollectionUtils.isListEmpty(data.getSubCityList())) {
            //二级城市列表为空
            defaultCurrentPageIndex = 0;
        } else {
            defaultCurrentPageIndex = 1;
            // 创建二级城市fragment
            createSubCityFragment();
            mOnSelectCityBean.setStairCityName(data.getStairCityName());
            mOnSelectCityBean.setStairCityCode(data.getStairCityCode());
            mOnSelectCityBean.setSubCityName(data.getSubCityName());
            mOnSelectCityBean.setSelectCode(data.getSubCityCode());

            mSubCityFragment.setSubCityList(data.getSubCityList());
        }
        // The adapter is attached before setViewPager so the tabs can bind to the pages. The
        // current item is chosen last, once the page count is final.
        vpCity.setAdapter(mCityPagerAdapter);
        tabLayout.setViewPager(vpCity, tabNames);
        mCityPagerAdapter.notifyDataSetChanged();
        vpCity.setCurrentItem(defaultCurrentPageIndex);
        statusView.setViewState(0);
    }

    /**
     * new instance
     */
    public static CityDialogFragment newInstance () {
        return new CityDialogFragment();
    }

    @Override
    public Dialog getDialog () {
        return super.getDialog();
    }

    public OnSelectCityCallBackListener getOnSelectCityCallBackListener () {
        return onSelectCityCallBackListener;
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies when the dialog window is created later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CitySelectStyle);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_select_city_main, container, false);
        return mContentView;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }

    @Override
    public void onDetach () {
        super.onDetach();
    }

    @Override
    public void onStairCityClick (CityAdCodeBean adCodeBean) {
        LogUtil.logBusinessInfo(TAG, "select_city",
                "onStairCityClick()", " adCodeBean = " + adCodeBean);
        if (null == adCodeBean) {
            LogUtil.logBusinessError(TAG, "select_city",
                    "onStairCityClick()", " adCodeBean is null ");
            return;
        }
        // Stored before branching so both the tab title and a direct callback use the clicked
        // city.
        mOnSelectCityBean.setStairCityName(adCodeBean.getName());
        mOnSelectCityBean.setStairCityCode(adCodeBean.getAdCode());
        // A city with sub-cities moves the user to page 1; one without reports its own code and
        // closes the dialog.
        if (CollectionUtils.sizeOfList(adCodeBean.getSubAdCodeList()) > 0) {
            //如果有二级城市
            if (null != tabLayout) {
                tabLayout.setTabText(0, mOnSelectCityBean.getStairCityName());
                // A single tab means the second page was never built because there were no
                // preselected sub-cities, so it is created and a tab added. Otherwise the existing
                // second tab is reset to the prompt text.
                if (CollectionUtils.sizeOfList(tabLayout.getTitles()) == 1) {
                    //创建二级城市fragment
                    createSubCityFragment();
                    mCityPagerAdapter.notifyDataSetChanged();
                    //tabLayout新增tab
                    tabLayout.addNewTab(getString(R.string.please_select_city));
                } else {
                    tabLayout.setTabText(1, getString(R.string.please_select_city));
                }
            }
            // Clears the previous pick's selection state on the new list before handing it to the
            // sub-city page.
            if (null != mSubCityFragment) {
                //取消二级城市列表所有选中状态
                mSubCityFragment.unSelectAllCityCode(adCodeBean.getSubAdCodeList());
                //重新设置二级城市列表
                mSubCityFragment.setSubCityList(adCodeBean.getSubAdCodeList());
            }
            if (null != vpCity) {
                vpCity.setCurrentItem(1);
            }
        } else {
            // Clears any sub-city name left from an earlier pick so the result carries first-level
            // data only.
            mOnSelectCityBean.setSubCityName("");
            //没有二级城市,回调选择城市
            callBackResultData(mOnSelectCityBean.getStairCityCode());
        }
    }

    @Override
    public void onStart () {
        super.onStart();
        // Window settings are applied here because the dialog and its window exist by onStart.
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // The dialog sits at the bottom at full screen width and three quarters of screen
            // height. For example, a 1920-pixel-tall screen gives 1920*3/4 = 1440; multiplying
            // first keeps the integer 3/4 from becoming 0.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            //底部显示，底部占满
            window.setGravity(Gravity.BOTTOM);
            //高度为屏幕的3/4
            int height =  LocalDisplay.getScreenHeightPixels() * 3/4;
            //窄的边长为宽度
            window.setLayout(LocalDisplay.getScreenWidthPixels(), height);
            // mAnimStyle stays 0 unless setAnimStyle ran before the dialog started.
            window.setWindowAnimations(mAnimStyle);
        }
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onSubCityClick (CityBean cityBean) {
        LogUtil.logBusinessInfo(TAG, "select_city",
                "onSubCityClick()", " cityBean = " + cityBean);
        // A null bean is ignored and the dialog stays open.
        if (null != cityBean) {
            mOnSelectCityBean.setSubCityName(cityBean.getName());
            mOnSelectCityBean.setSelectCode(cityBean.getAdCode());
            if (null != tabLayout) {
                tabLayout.setTabText(1, mOnSelectCityBean.getSubCityName());
            }
            //回调城市选择事件
            callBackResultData(mOnSelectCityBean.getSelectCode());
        }
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before initData starts loading, so the load callbacks find
        // statusView, tabLayout and vpCity assigned.
        statusView = mContentView.findViewById(R.id.status_view);
        tabLayout = mContentView.findViewById(R.id.sliding_tab_layout);
        vpCity = mContentView.findViewById(R.id.vp_select_city);
        initData();
    }

    /**
     * Must be called before the dialog starts, since onStart is where the value is applied.
     */
    public void setAnimStyle (int animStyle) {
        this.mAnimStyle = animStyle;
    }

    public void setOnSelectCityCallBackListener (OnSelectCityCallBackListener onSelectCityCallBackListener) {
        this.onSelectCityCallBackListener = onSelectCityCallBackListener;
    }
}
