package com.quatevex.ui.uibase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments, with optional page titles.
 *
 * @param <F> fragment type
 */
public class PagerFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private List<F> mFragments = new ArrayList<>();
    private List<String> mTitles;

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public PagerFragmentAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    /**
     * Keeps the given list itself, so pages added to it later show after notifyDataSetChanged.
     */
    public void setFragments(List<F> fragments) {
        this.mFragments = fragments == null ? new ArrayList<F>() : fragments;
        notifyDataSetChanged();
    }

    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
