/*
 * Shows the first-level city list in a RecyclerView with a side letter index. The owner fills the
 * list through setCityAdCodeList, which refills the fragment's own list; that list is handed to
 * the adapter in initView, and later refills notify the adapter. An item click marks that one city
 * as selected, refreshes the list and forwards it to OnStairCityItemClickListener. Touching the
 * index scrolls to the first city whose pinyin starts with that letter.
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
import com.calmetia.readstudy.city.adapter.StairCityAdapter;
import com.calmetia.readstudy.city.bean.CityAdCodeBean;
import com.calmetia.readstudy.city.util.CityUtils;
import com.calmetia.readstudy.city.view.SideIndexBar;
import com.calmetia.readstudy.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     @desciption 一级城市列表
 * </pre>
 */

public class StairCityFragment extends BaseFragment implements
        BaseRecyclerAdapter.OnItemHolderClickListener, SideIndexBar.OnIndexTouchedChangedListener {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private SideIndexBar sideIndexBar;

    private TextView tvOverlay;

    private StairCityAdapter mStairCityAdapter;

    /**
     * One list instance for the fragment's life; setCityAdCodeList refills it instead of replacing
     * it, so the reference given to the adapter stays the same.
     */
    private List<CityAdCodeBean> mCityAdCodeList = new ArrayList<>();

    private OnStairCityItemClickListener onStairCityItemClickListener;

    @Override
    protected int getLayoutResId () {
        return R.layout.fragment_select_city_list;
    }

    @Override
    protected BasePresenter initPresenter () {
        // No presenter: this page only displays data handed to it by its owner.
        return null;
    }

    /**
     * 取消所有城市选中状态
     */
    private void unSelectAllCityCode(){
        // Resets each non-null city's status to 0 before a new one is marked, so only one city
        // shows as selected.
        if(CollectionUtils.isListEmpty(mCityAdCodeList)){
            return;
        }
        CityAdCodeBean tempBean = null;
        for (int i = 0; i < mCityAdCodeList.size(); i++) {
            tempBean = mCityAdCodeList.get(i);
            if(null == tempBean){
                continue;
            }
            tempBean.setCityStatus(0);
        }
    }

    public OnStairCityItemClickListener getOnStairCityItemClickListener () {
        return onStairCityItemClickListener;
    }

    @Override
    public void initView (View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.common_recycler_list);
        tvOverlay = rootView.findViewById(R.id.tv_overlay);
        sideIndexBar = rootView.findViewById(R.id.side_bar);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration dividerDecoration = new DividerDecoration(ContextCompat.getColor(getContext(),R.color.line_color),1);
        recyclerView.addItemDecoration(dividerDecoration);
        mStairCityAdapter = new StairCityAdapter();
        recyclerView.setAdapter(mStairCityAdapter);
        mStairCityAdapter.setData(mCityAdCodeList);
        //设置右侧触摸监听
        sideIndexBar.setNavigationBarHeight(BarHeightUtils.getNavigationBarHeight(getContext()));
        sideIndexBar.setOverlayTextView(tvOverlay).setOnIndexChangedListener(this);
        mStairCityAdapter.setOnItemHolderClickListener(this);
    }

    @Override
    public void onIndexChanged (String index, int size) {
        scrollToSection(index);
    }

    @Override
    public void onItemClick (BaseViewHolder holder, Object bean, View clickView, int position) {
        // Rapid repeat taps are dropped so the owner is not notified twice for one pick.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(null == bean){
            return;
        }
        if(bean instanceof CityAdCodeBean){
            CityAdCodeBean mTempBean = (CityAdCodeBean) bean;
            //取消所有城市选中状态
            unSelectAllCityCode();

            // Status 2 marks the clicked city after all others were reset to 0; the whole list is
            // redrawn to show the change.
            mTempBean.setCityStatus(2);
            if(null != mStairCityAdapter){
                mStairCityAdapter.notifyDataSetChanged();
            }
            if (null != onStairCityItemClickListener) {
                onStairCityItemClickListener.onStairCityClick(mTempBean);
            }
        }
    }

    /**
     * 滚动到索引位置
     *
     * @param sectionIndex 右侧索引名
     */
    public void scrollToSection (String sectionIndex) {
        // Compares only first characters: the index text against CityUtils.getFirstLetter of each
        // city's pinyin, which is an uppercase letter or "#". Example: index "B" scrolls to the
        // first city whose pinyin starts with b or B; with no match nothing scrolls.
        if (null == mCityAdCodeList || mCityAdCodeList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(sectionIndex)) {
            return;
        }
        int count = mCityAdCodeList.size();
        int mTempIndex = 0;
        //遍历数组,找到相等的字头
        for (int i = 0; i < count; i++) {
            CityAdCodeBean mTempBean = mCityAdCodeList.get(i);
            if (null == mTempBean) {
                continue;
            }
            // 若两个的第一个字相等，则滚动到该位置
            if (TextUtils.equals(sectionIndex.substring(0, 1), CityUtils.getFirstLetter(mTempBean.getPinyin()).substring(0, 1))) {
                mTempIndex = i;
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(mTempIndex, 0);
                }
                break;
            }
        }
    }

    public void setCityAdCodeList (List<CityAdCodeBean> cityAdCodeList) {
        mCityAdCodeList.clear();
        // The caller must pass a non-null list; loadCitySuccess passes one it has already checked
        // as non-empty.
        mCityAdCodeList.addAll(cityAdCodeList);
        // Before initView the adapter is null, and the refilled list is picked up when initView
        // binds it.
        if (null != mStairCityAdapter) {
            mStairCityAdapter.notifyDataSetChanged();
        }
    }

    public void setOnStairCityItemClickListener (OnStairCityItemClickListener onStairCityItemClickListener) {
        this.onStairCityItemClickListener = onStairCityItemClickListener;
    }

    @Override
    public boolean enabledVisibleToolBar () {
        return false;
    }

    /**
     * <pre>
     *     @desciption 一级城市点击回调
     * </pre>
     */

    public interface OnStairCityItemClickListener {

        /**
         * 一级城市点击回调
         *
         * @param adCodeBean 一级城市bean
         */
        void onStairCityClick (CityAdCodeBean adCodeBean);
    }
}
