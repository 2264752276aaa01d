/*
 * Static entry points that each forward to a single Glide class method. The with-style methods
 * cast Glide's result to ImageRequestManager, so they work only when Glide hands out that type;
 * otherwise a ClassCastException is thrown. The private constructor blocks instances.
 */
package com.quatevex.common.utils.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;

/**
 * Description: Glide封装
 */
public final class GlideUtils {

    private GlideUtils() {
        //no instance
    }

    public static com.bumptech.glide.Glide with(Context context) {
        // Returns the Glide object from d uncast, unlike the ImageRequestManager methods below.
        return com.bumptech.glide.Glide.d(context);
    }

    // Gets the photo cache directory.
    @Nullable
    public static File getPhotoCacheDir(Context context) {
        // May return null, as the annotation marks.
        return com.bumptech.glide.Glide.k(context);
    }

    // Gets a named photo cache directory.
    @Nullable
    public static File getNamedPhotoCacheDir(Context context, String cacheName) {
        // The cache name is passed through unchanged; the result may be null.
        return com.bumptech.glide.Glide.l(context, cacheName);
    }

    // Can only call this in a unit test.
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setupGlideForTest(com.bumptech.glide.Glide glide) {
        com.bumptech.glide.Glide.p(glide);
    }

    // Can only call this in a unit test.
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlideForTest() {
        com.bumptech.glide.Glide.v();
    }

    public static ImageRequestManager withActivity(Activity activity) {
        // Platform Activity variant; withFragmentActivity takes the support-library type.
        return (ImageRequestManager) com.bumptech.glide.Glide.y(activity);
    }

    public static ImageRequestManager withFragment(Fragment fragment) {
        return (ImageRequestManager) com.bumptech.glide.Glide.z(fragment);
    }

    public static ImageRequestManager withContext(Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.A(context);
    }

    /**
     * Support-library Fragment, distinct from the android.app.Fragment taken by withFragment.
     */
    public static ImageRequestManager withSupportFragment(android.support.v4.app.Fragment fragment) {
        return (ImageRequestManager) com.bumptech.glide.Glide.B(fragment);
    }

    public static ImageRequestManager withFragmentActivity(FragmentActivity fragmentActivity) {
        return (ImageRequestManager) com.bumptech.glide.Glide.C(fragmentActivity);
    }

    public static ImageRequestManager withView(View view) {
        // A View argument routes to Glide.D; the cast is the same as above.
        return (ImageRequestManager) com.bumptech.glide.Glide.D(view);
    }

}
