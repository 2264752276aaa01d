/*
 * Shows a vertical list of cities next to a side index bar and reports the city a user taps to an
 * outside listener. The list instance mSubCityList is handed to the adapter in initView and later
 * refilled in place by setSubCityList, so data can arrive before or after the view exists.
 * Touching a letter on the side bar scrolls to the first city whose pinyin initial matches it. A
 * tap resets every city's status to 0, sets the tapped city to 2 and then calls
 * OnSubCityItemClickListener.
 */
package com.calmetia.readstudy.city.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.decoration.DividerDecoration;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.city.adapter.SubCityAdapter;
import com.calmetia.readstudy.city.bean.CityBean;
import com.calmetia.readstudy.city.util.CityUtils;
import com.calmetia.readstudy.city.view.SideIndexBar;
import com.calmetia.readstudy.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级城市列表
 */
public class SubCityFragment extends BaseFragment implements
        BaseRecyclerAdapter.OnItemHolderClickListener, SideIndexBar.OnIndexTouchedChangedListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SubCityAdapter mSubCityAdapter;

    private TextView tvOverlay;
    private SideIndexBar sideIndexBar;

    /**
     * Created once and never reassigned, because the adapter is given this instance and later
     * updates only change its contents.
     */
    private List<CityBean> mSubCityList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_city_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the list is supplied from outside through setSubCityList.
        return null;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.common_recycler_list);
        tvOverlay = rootView.findViewById(R.id.tv_overlay);
        sideIndexBar = rootView.findViewById(R.id.side_bar);

        // Kept as a field because scrollToSection needs it to jump to a position.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getContext(), R.color.line_color), 1));
        mSubCityAdapter = new SubCityAdapter();
        recyclerView.setAdapter(mSubCityAdapter);

        // Passes the field list itself, so cities stored earlier by setSubCityList appear as soon
        // as the adapter is attached.
        mSubCityAdapter.setData(mSubCityList);
        mSubCityAdapter.setOnItemHolderClickListener(this);

        //计算导航栏高度
        int navigationBarHeight = BarHeightUtils.getNavigationBarHeight(getContext());

        sideIndexBar.setNavigationBarHeight(navigationBarHeight);
        sideIndexBar.setOverlayTextView(tvOverlay)
                .setOnIndexChangedListener(this);
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void onIndexChanged(String index, int position) {
        // The position reported by the bar is ignored; the target row is found by matching the
        // index text against the list.
        scrollToSection(index);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object bean, View clickView, int position) {
        // Taps that ClickUtils treats as too quick are dropped before any status changes.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (bean == null) {
            return;
        }

        if (bean instanceof CityBean) {
            //二级
            CityBean cityBean = (CityBean) bean;

            // After this reset, no city in mSubCityList other than the tapped one keeps status 2.
            unSelectAllCityCode(mSubCityList);
            cityBean.setCityStatus(2);

            if (onSubCityItemClickListener != null) {
                onSubCityItemClickListener.onSubCityClick(cityBean);
            }
        }
    }

    /**
     * 获取二级城市点击监听
     */
    public OnSubCityItemClickListener getOnSubCityItemClickListener() {
        return onSubCityItemClickListener;
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToSection(String section) {

        // An empty list or an empty section leaves the scroll position unchanged.
        if (mSubCityList == null || mSubCityList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(section)) {
            return;
        }

        int size = mSubCityList.size();
        // Walks the list in order and stops at the first match: for section "B" and cities with
        // initials A, B, B, index 1 is moved to the top with offset 0. If nothing matches, nothing
        // scrolls.
        for (int i = 0; i < size; i++) {
            CityBean cityBean = mSubCityList.get(i);

            if (cityBean != null) {
                String pinyin = CityUtils.getFirstLetter(cityBean.getPinyin())
                        .substring(0, 1);
                // Only the first character of each side is compared, so a longer index label
                // matches by its initial alone.
                if (TextUtils.equals(section.substring(0, 1), pinyin)) {
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Null until setOnSubCityItemClickListener is called; onItemClick checks it before use.
     */
    private OnSubCityItemClickListener onSubCityItemClickListener;

    public interface OnSubCityItemClickListener {

        /**
         * 选择城市
         */
        void onSubCityClick(CityBean cityBean);
    }

    public void setOnSubCityItemClickListener(OnSubCityItemClickListener onSubCityItemClickListener) {
        this.onSubCityItemClickListener = onSubCityItemClickListener;
    }

    public void setSubCityList(List<CityBean> cityBeans) {
        // Clears and refills in place so the adapter keeps the same list instance; a null argument
        // makes addAll throw after the list has already been cleared.
        mSubCityList.clear();
        mSubCityList.addAll(cityBeans);

        // Before initView there is no adapter, so nothing is notified and the data shows once
        // initView attaches the list.
        if (mSubCityAdapter != null) {
            mSubCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置所有已经选择的城市
     *
     * @param cityBeanList 城市列表
     */
    public void unSelectAllCityCode(List<CityBean> cityBeanList) {

        // An empty list is a no-op, and null entries are skipped rather than failing.
        if (CollectionUtils.isListEmpty(cityBeanList)) {
            return;
        }

        for (CityBean cityBean : cityBeanList) {
            if (cityBean == null) {
                continue;
            }
            cityBean.setCityStatus(0);
        }
    }
}
