/*
 * Base Glide listener for Drawable loads: subclasses override the empty handleResourceReady and
 * handleLoadFailed hooks instead of Glide's own callbacks. Each Glide callback forwards its
 * arguments to the matching hook, dropping the DataSource, and the hook runs before Glide touches
 * the target.
 */
package com.quatevex.common.utils.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class DrawableRequestListener implements RequestListener<Drawable> {

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {

        handleResourceReady(resource, model, target, isFirstResource);
        // Returning false, here and in onLoadFailed, leaves Glide free to set the loaded drawable
        // or the error drawable on the target once the hook has run.
        return false;
    }

    public void handleResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                    boolean isFirstResource) {

    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        handleLoadFailed(e, model, target, isFirstResource);
        return false;
    }

    public void handleLoadFailed(Exception e, Object model, Target<Drawable> target,
                                 boolean isFirstResource) {
    }
}
