/*
 * Builds and shows the city-selection dialog, hosted either in a fragment's child fragment manager
 * or in an activity's support fragment manager. A static factory picks the host, the optional
 * setters change the animation style and the selection listener, and show() then opens the dialog.
 * Before adding the new dialog, show() removes any fragment already registered under TAG. Hosts
 * are held only through weak references.
 */
package com.calmetia.readstudy.city;

import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calmetia.readstudy.R;
import com.calmetia.readstudy.city.fragment.CityDialogFragment;

import java.lang.ref.WeakReference;

public class CityPickerBuilder {

    /**
     * This tag is used both to find an earlier picker and to register the new one, so each show()
     * call can locate the dialog left by the previous call.
     */
    private static final String TAG = "CityPicker";

    private WeakReference<FragmentManager> fragmentManager;
    private WeakReference<FragmentActivity> activity;
    private WeakReference<Fragment> fragment;
    /**
     * This default animation applies unless setAnimStyle replaces it before show().
     */
    private @StyleRes
    int animStyle = R.style.DefaultSelectCityAnimation;
    private OnSelectCityCallBackListener listener;

    private CityPickerBuilder() {
    }

    public static CityPickerBuilder fromFragment(Fragment fragment) {
        return new CityPickerBuilder(fragment);
    }

    public static CityPickerBuilder fromActivity(FragmentActivity activity) {
        return new CityPickerBuilder(activity);
    }

    public CityPickerBuilder setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public CityPickerBuilder setOnSelectCityCallBackListener(OnSelectCityCallBackListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Any old picker is removed in its own committed transaction, and then a fresh transaction is
     * started, because a committed transaction cannot be reused for the new dialog.
     */
    public void show() {
        FragmentTransaction fragmentTransaction = fragmentManager.get().beginTransaction();
        Fragment fragment = fragmentManager.get().findFragmentByTag(TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment).commit();
            fragmentTransaction = fragmentManager.get().beginTransaction();
        }
        // Putting the show transaction on the back stack lets the back key reverse it.
        fragmentTransaction.addToBackStack(null);

        // The listener and the animation style are passed in before show(), so the dialog already
        // has them when it is created.
        final CityDialogFragment instance = CityDialogFragment.newInstance();
        instance.setOnSelectCityCallBackListener(listener);
        instance.setAnimStyle(animStyle);
        instance.show(fragmentTransaction, TAG);
    }

    /**
     * The shared constructor runs first and stores the activity and fragment; only after that is
     * the manager set to the fragment's child manager, which nests the dialog inside that
     * fragment.
     */
    private CityPickerBuilder(Fragment fragment) {
        this(fragment.getActivity(), fragment);
        this.fragmentManager = new WeakReference<>(fragment.getChildFragmentManager());
    }

    private CityPickerBuilder(FragmentActivity activity) {
        this(activity, null);
        this.fragmentManager = new WeakReference<>(activity.getSupportFragmentManager());
    }

    private CityPickerBuilder(FragmentActivity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }


}
