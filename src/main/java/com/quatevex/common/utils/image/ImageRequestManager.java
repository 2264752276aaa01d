/*
 * Subclass of Glide's RequestManager whose overrides return GlideRequestBuilder types and make
 * sure options handed to u are GlideRequestOptions. b creates its builder directly, while the
 * other overrides call the superclass and cast its result. The constructor passes its Glide
 * instance, Lifecycle and RequestManagerTreeNode straight to the superclass.
 */
package com.quatevex.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> b(Class<ResourceType> resourceClass) {
        // The new builder receives d, this manager and the requested resource class.
        return new GlideRequestBuilder<>(d, this, resourceClass);
    }

    @Override
    public GlideRequestBuilder<Bitmap> c() {
        // This cast, like those in the overrides below, is checked at runtime; a superclass result
        // that is not a GlideRequestBuilder raises ClassCastException here.
        return (GlideRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public GlideRequestBuilder<Drawable> d() {
        return (GlideRequestBuilder<Drawable>) super.d();
    }

    @Override
    public GlideRequestBuilder<File> e() {
        return (GlideRequestBuilder<File>) super.e();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> f() {
        return (GlideRequestBuilder<GifDrawable>) super.f();
    }

    @Override
    public GlideRequestBuilder<File> i(Object model) {
        return (GlideRequestBuilder<File>) super.i(model);
    }

    @Override
    public GlideRequestBuilder<File> j() {
        return (GlideRequestBuilder<File>) super.j();
    }

    @Override
    public GlideRequestBuilder<Drawable> m(Object model) {
        return (GlideRequestBuilder<Drawable>) super.m(model);
    }

    /**
     * Options that are not GlideRequestOptions yet are wrapped before they are set.
     */
    @Override
    protected void u(@NonNull RequestOptions options) {
        // Options that already are GlideRequestOptions go up unchanged, so repeated calls never
        // stack wrappers.
        if (options instanceof GlideRequestOptions) {
            super.u(options);
        } else {
            super.u(new GlideRequestOptions().a(options));
        }
    }
}
