/*
 * Subclass of Glide's RequestOptions whose overrides return this type, so chains started here or
 * in GlideRequestBuilder keep the subclass. Most static factories create a new instance on each
 * call and apply one setting. Six no-argument presets instead build one instance on first use,
 * finish it with b(), store it in a static field and return that same object on every later call,
 * so all callers share it.
 */
package com.quatevex.common.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {

    /**
     * The six cache fields start null, are filled by their matching factory on first call and are
     * never reset.
     */
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions centerInsideOptions;
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions noAnimationOptions;
    private static GlideRequestOptions autoCloneOptions;
    private static GlideRequestOptions dontTransformOptions;


     public static GlideRequestOptions fitCenterDefault() {
        if (fitCenterOptions == null) {
            // Built with o() then b(); later calls skip this and return the stored instance.
            fitCenterOptions = new GlideRequestOptions().o().b();
        }
        return fitCenterOptions;
    }

     public static GlideRequestOptions centerInsideDefault() {
        if (centerInsideOptions == null) {
            // Same lazy pattern, using p() before b().
            centerInsideOptions = new GlideRequestOptions().p().b();
        }
        return centerInsideOptions;
    }

     public static <T> GlideRequestOptions withOption(Option<T> option, T value) {
        // Generic T keeps the value's type matched to the option's type; a new instance each call.
        return new GlideRequestOptions().G0(option, value);
    }

     /**
      * One int goes to v0; overrideDimensions passes width and height to w0.
      */
     public static GlideRequestOptions overrideSize(int size) {
        return new GlideRequestOptions().v0(size);
    }

     public static GlideRequestOptions overrideDimensions(int width, int height) {
        return new GlideRequestOptions().w0(width, height);
    }

     /**
      * Calls z0, the same call applyResourceId makes in GlideRequestBuilder.
      */
     public static GlideRequestOptions placeholderRes(int placeHolderId) {
        return new GlideRequestOptions().z0(placeHolderId);
    }

     /**
      * Calls A0 with the Drawable.
      */
     public static GlideRequestOptions placeholder(Drawable placeHolder) {
        return new GlideRequestOptions().A0(placeHolder);
    }

     /**
      * Uses O0, not s0, for the bitmap transformation.
      */
     public static GlideRequestOptions transformOf(Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().O0(transformation);
    }

     /**
      * A new instance per call carrying the given priority through D0.
      */
     public static GlideRequestOptions priorityOf(Priority priority) {
        return new GlideRequestOptions().D0(priority);
    }

     public static GlideRequestOptions dontAnimateDefault() {
        if (noAnimationOptions == null) {
            // Cached like the other defaults, built from d() and b().
            noAnimationOptions = new GlideRequestOptions().d().b();
        }
        return noAnimationOptions;
    }

     /**
      * The key is passed to H0 on a new instance.
      */
     public static GlideRequestOptions signatureOf(Key signature) {
        return new GlideRequestOptions().H0(signature);
    }

     public static GlideRequestOptions dontTransformDefault() {
        if (dontTransformOptions == null) {
            // Cached instance built from f() and b().
            dontTransformOptions = new GlideRequestOptions().f().b();
        }
        return dontTransformOptions;
    }

     /**
      * The float is passed to J0 without a range check.
      */
     public static GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return new GlideRequestOptions().J0(sizeMultiplier);
    }

     public static GlideRequestOptions autoCloneDefault() {
        if (autoCloneOptions == null) {
            // Cached instance built from h() and b().
            autoCloneOptions = new GlideRequestOptions().h().b();
        }
        return autoCloneOptions;
    }

     /**
      * A new instance each call, so the boolean is not cached.
      */
     public static GlideRequestOptions skipMemoryCache(boolean skip) {
        return new GlideRequestOptions().L0(skip);
    }

     /**
      * The class is passed to k on a new instance.
      */
     public static GlideRequestOptions resourceClassOf(Class<?> clazz) {
        return new GlideRequestOptions().k(clazz);
    }

     /**
      * The strategy is passed to m on a new instance.
      */
     public static GlideRequestOptions diskCacheStrategyOf(DiskCacheStrategy diskCacheStrategy) {
        return new GlideRequestOptions().m(diskCacheStrategy);
    }

     /**
      * The downsample strategy goes to q.
      */
     public static GlideRequestOptions downsampleOf(DownsampleStrategy strategy) {
        return new GlideRequestOptions().q(strategy);
    }

     /**
      * The compress format goes to s.
      */
     public static GlideRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return new GlideRequestOptions().s(format);
    }

     /**
      * The int goes to u without a range check.
      */
     public static GlideRequestOptions encodeQuality(int quality) {
        return new GlideRequestOptions().u(quality);
    }

     /**
      * The resource id goes to w; errorOf sends a Drawable to x.
      */
     public static GlideRequestOptions errorRes(int resourceId) {
        return new GlideRequestOptions().w(resourceId);
    }

     public static GlideRequestOptions errorOf(Drawable drawable) {
        return new GlideRequestOptions().x(drawable);
    }

     public static GlideRequestOptions centerCropDefault() {
        // Cached instance built from C() and b(), like the other five defaults.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().C().b();
        }
        return centerCropOptions;
    }

     public static GlideRequestOptions decodeFormatOf(DecodeFormat format) {
        // The decode format goes to E.
        return new GlideRequestOptions().E(format);
    }

     public static GlideRequestOptions frameTimeMicros(long frameTimeMicros) {
        // The long goes to G as given.
        return new GlideRequestOptions().G(frameTimeMicros);
    }

     @Override
    public GlideRequestOptions j0() {
        // Every override from here down calls the superclass method and casts the result, adding
        // no logic, so factories and GlideRequestBuilder can chain further subclass methods.
        return (GlideRequestOptions) super.j0();
    }

     @Override
    public GlideRequestOptions m0(boolean flag) {
        // Called by applyFlag in GlideRequestBuilder.
        return (GlideRequestOptions) super.m0(flag);
    }

     @Override
    public GlideRequestOptions o0() {
        return (GlideRequestOptions) super.o0();
    }

     @Override
    public GlideRequestOptions p0() {
        return (GlideRequestOptions) super.p0();
    }

     @Override
    public GlideRequestOptions q0() {
        return (GlideRequestOptions) super.q0();
    }

     @Override
    public GlideRequestOptions r0() {
        return (GlideRequestOptions) super.r0();
    }

     @Override
    public GlideRequestOptions s0(Transformation<Bitmap> transformation) {
        // Called by applyTransformation; transformOf uses O0 instead.
        return (GlideRequestOptions) super.s0(transformation);
    }

     @Override
    public <T> GlideRequestOptions u0(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.u0(resourceClass, transformation);
    }

     @Override
    public GlideRequestOptions v0(int size) {
        return (GlideRequestOptions) super.v0(size);
    }

     @Override
    public GlideRequestOptions w0(int width, int height) {
        return (GlideRequestOptions) super.w0(width, height);
    }

     @Override
    public GlideRequestOptions z0(int resourceId) {
        return (GlideRequestOptions) super.z0(resourceId);
    }

     @Override
    public GlideRequestOptions A0(Drawable drawable) {
        return (GlideRequestOptions) super.A0(drawable);
    }

     @Override
    public GlideRequestOptions a(RequestOptions requestOptions) {
        // GlideRequestBuilder's else branches call this on a new instance to fill it from existing
        // options.
        return (GlideRequestOptions) super.a(requestOptions);
    }

     @Override
    public GlideRequestOptions b() {
        // Each cached default ends its chain with this call before being stored.
        return (GlideRequestOptions) super.b();
    }

     @Override
    public GlideRequestOptions D0(Priority priority) {
        return (GlideRequestOptions) super.D0(priority);
    }

     @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

     @Override
    public <T> GlideRequestOptions G0(Option<T> option, T value) {
        return (GlideRequestOptions) super.G0(option, value);
    }

     @Override
    public GlideRequestOptions H0(Key signature) {
        return (GlideRequestOptions) super.H0(signature);
    }

     @Override
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

     @Override
    public GlideRequestOptions J0(float sizeMultiplier) {
        return (GlideRequestOptions) super.J0(sizeMultiplier);
    }

     @Override
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

     @Override
    public GlideRequestOptions L0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.L0(skipMemoryCache);
    }

     @Override
    public GlideRequestOptions clone() {
        // Returns the superclass clone cast to this subclass.
        return (GlideRequestOptions) super.clone();
    }

     @Override
    public GlideRequestOptions k(Class<?> resourceClass) {
        return (GlideRequestOptions) super.k(resourceClass);
    }

     @Override
    public GlideRequestOptions N0(Resources.Theme theme) {
        return (GlideRequestOptions) super.N0(theme);
    }

     @Override
    public GlideRequestOptions O0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.O0(transformation);
    }

     @Override
    public GlideRequestOptions m(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.m(strategy);
    }

     @Override
    public <T> GlideRequestOptions Q0(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.Q0(resourceClass, transformation);
    }

     @Override
    public GlideRequestOptions R0(boolean flag) {
        // Called by applyFlagOption in GlideRequestBuilder.
        return (GlideRequestOptions) super.R0(flag);
    }

     @Override
    public GlideRequestOptions o() {
        return (GlideRequestOptions) super.o();
    }

     @Override
    public GlideRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

     @Override
    public GlideRequestOptions q(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.q(strategy);
    }

     @Override
    public GlideRequestOptions s(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.s(format);
    }

     @Override
    public GlideRequestOptions u(int quality) {
        return (GlideRequestOptions) super.u(quality);
    }

     @Override
    public GlideRequestOptions w(int resourceId) {
        return (GlideRequestOptions) super.w(resourceId);
    }

     @Override
    public GlideRequestOptions x(Drawable drawable) {
        return (GlideRequestOptions) super.x(drawable);
    }

     @Override
    public GlideRequestOptions A(int resourceId) {
        return (GlideRequestOptions) super.A(resourceId);
    }

     @Override
    public GlideRequestOptions B(Drawable drawable) {
        return (GlideRequestOptions) super.B(drawable);
    }

     @Override
    public GlideRequestOptions C() {
        return (GlideRequestOptions) super.C();
    }

     @Override
    public GlideRequestOptions E(DecodeFormat decodeFormat) {
        // Reached through applyDecodeFormat and decodeFormatOf.
        return (GlideRequestOptions) super.E(decodeFormat);
    }

     @Override
    public GlideRequestOptions G(long frameTimeMicros) {
        // Reached through applyFrameTime and frameTimeMicros.
        return (GlideRequestOptions) super.G(frameTimeMicros);
    }

}
