package com.calmetia.readstudy.city.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the city picker: the first-level list, then the second-level list once a city is
 * picked.
 */
public class SelectCityPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public SelectCityPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
