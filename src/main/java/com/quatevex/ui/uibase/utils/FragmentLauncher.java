package com.quatevex.ui.uibase.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.quatevex.ui.uibase.base.BaseFragment;

/**
 * Puts fragments into containers. The tag of a pushed fragment is also its back stack entry
 * name, so the activity can find the top fragment again after a pop.
 */
public class FragmentLauncher {

    /**
     * Creates targetFragment, hands it data and replaces the container's content with it.
     *
     * @return the new fragment
     */
    public static BaseFragment pushFragment(FragmentActivity activity, @IdRes int containerId,
                                            Class<? extends BaseFragment> targetFragment, Object data,
                                            boolean addToBackStack) throws Exception {
        BaseFragment fragment = targetFragment.newInstance();
        fragment.onEnterWithData(data);
        String tag = fragment.getClassNameWithParam(data);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Shows toFragment in the container of fromFragment, on the back stack.
     */
    public static void startFragment(Fragment fromFragment, Fragment toFragment, String tag) {
        fromFragment.getFragmentManager().beginTransaction()
                .hide(fromFragment)
                .add(fromFragment.getId(), toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
