/*
 * Extends Glide's RequestBuilder so that chained calls keep returning this subclass instead of the
 * base type. Overrides call the superclass method and cast its result back. Each apply method
 * reads the current options through h(); when they are already a GlideRequestOptions it calls the
 * matching method on them, otherwise it first builds a new GlideRequestOptions filled from
 * requestOptions through a. Either way the result is stored in the requestOptions field and this
 * same builder is returned, so apply calls change the builder in place and can be chained.
 */
package com.quatevex.common.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Copy constructor: takes the transcode class plus another builder and hands both to the
     * superclass.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Constructor for a new builder bound to a Glide instance and a request manager.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }


    @Override
    protected GlideRequestBuilder<File> g() {
        // Builds a File-typed builder from this one through the copy constructor, then passes
        // DOWNLOAD_ONLY_OPTIONS to a on it.
        return new GlideRequestBuilder<>(File.class, this)
                .a(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(
            RequestListener<TranscodeType> requestListener) {
        // Like every override here, it returns the superclass result cast to this subclass, so
        // callers keep access to the apply methods.
        return (GlideRequestBuilder<TranscodeType>) super.m(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(Uri uri) {
        // Overloads n through t take different model types (Uri, File, Integer, Object, String,
        // URL, byte array) and differ only in argument type.
        return (GlideRequestBuilder<TranscodeType>) super.n(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.o(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p(Integer resourceId) {
        // The resource id here is a boxed Integer model, unlike the int that applyResourceId
        // passes into the options.
        return (GlideRequestBuilder<TranscodeType>) super.p(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.q(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.r(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> s(URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.s(url);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> t(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.t(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> C(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Transition options go to the superclass as given; they are not stored in requestOptions.
        return (GlideRequestBuilder<TranscodeType>) super.C(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> applyFlagOption(boolean flag) {
        // h() is called twice on this path, once for the type check and once for the cast.
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).R0(flag);
        } else {
            // The else branch makes sure the subclass-only return type is available even when the
            // builder started with plain RequestOptions.
            requestOptions = new GlideRequestOptions().a(requestOptions).R0(flag);
        }
        return this;
    }

    /**
     * Same boolean argument as applyFlagOption, but routed to m0 instead of R0.
     */
    public GlideRequestBuilder<TranscodeType> applyFlag(boolean flag) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).m0(flag);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).m0(flag);
        }
        return this;
    }

    /**
     * No-argument variant of the same two-branch pattern, calling o0.
     */
    public GlideRequestBuilder<TranscodeType> applySkipOption() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).o0();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).o0();
        }
        return this;
    }

    /**
     * Calls p0; unrelated to applyDontTransform, which calls f.
     */
    public GlideRequestBuilder<TranscodeType> applyNoTransform() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).p0();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).p0();
        }
        return this;
    }

    /**
     * Calls q0 on the options, using the same branching as the methods above.
     */
    public GlideRequestBuilder<TranscodeType> applyNoTransition() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).q0();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).q0();
        }
        return this;
    }

    /**
     * Calls r0; it takes no argument, unlike the C override, which takes transition options.
     */
    public GlideRequestBuilder<TranscodeType> applyTransitionOption() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).r0();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).r0();
        }
        return this;
    }

    /**
     * Sends the bitmap transformation to s0, while applyBitmapTransformation sends the same type
     * to O0.
     */
    public GlideRequestBuilder<TranscodeType> applyTransformation(
            Transformation<Bitmap> transformation) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).s0(transformation);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).s0(transformation);
        }
        return this;
    }

    /**
     * The type parameter ties the transformation to its resource class at compile time; both go to
     * u0.
     */
    public <T> GlideRequestBuilder<TranscodeType> applyTypedTransformation(
            Class<T> resourceClass, Transformation<T> transformation) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).u0(resourceClass, transformation);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).u0(resourceClass, transformation);
        }
        return this;
    }

    /**
     * One int goes to v0; applyDimensions passes a separate width and height to w0.
     */
    public GlideRequestBuilder<TranscodeType> applySize(int size) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).v0(size);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).v0(size);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyDimensions(int width, int height) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).w0(width, height);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).w0(width, height);
        }
        return this;
    }


    /**
     * Resource id goes to z0; applyPlaceholderId sends an int to A instead.
     */
    public GlideRequestBuilder<TranscodeType> applyResourceId(int resourceId) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).z0(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).z0(resourceId);
        }
        return this;
    }

    /**
     * Drawable goes to A0; applyPlaceholder sends a Drawable to B instead.
     */
    public GlideRequestBuilder<TranscodeType> applyDrawable(Drawable drawable) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).A0(drawable);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).A0(drawable);
        }
        return this;
    }

    /**
     * The priority value is passed to D0 unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyPriority(Priority priority) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).D0(priority);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).D0(priority);
        }
        return this;
    }

    /**
     * Generic T keeps the value's type matched to the option's type.
     */
    public <T> GlideRequestBuilder<TranscodeType> applyOption(Option<T> option, T value) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).G0(option, value);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).G0(option, value);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(RequestOptions requestOptions) {
        // This builder-level a takes RequestOptions directly; the apply methods instead call a on
        // a GlideRequestOptions.
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * The signature key is passed to H0 unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applySignature(Key signature) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).H0(signature);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).H0(signature);
        }
        return this;
    }

    /**
     * Stores the multiplier through J0 on the options, whereas the A override below sends a float
     * to the builder's superclass.
     */
    public GlideRequestBuilder<TranscodeType> applySizeMultiplier(float sizeMultiplier) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).J0(sizeMultiplier);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).J0(sizeMultiplier);
        }
        return this;
    }

    /**
     * The boolean is passed to L0 unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applySkipMemoryCache(boolean skipMemoryCache) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions =
                    ((GlideRequestOptions) h()).L0(skipMemoryCache);
        } else {
            requestOptions =
                    new GlideRequestOptions().a(requestOptions).L0(skipMemoryCache);
        }
        return this;
    }

    /**
     * The theme is passed to N0 unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyTheme(Resources.Theme theme) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).N0(theme);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).N0(theme);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A(float sizeMultiplier) {
        // Goes to the builder's own superclass method, not to requestOptions.
        return (GlideRequestBuilder<TranscodeType>) super.A(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> B(
            RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail builder must share this builder's transcode type.
        return (GlideRequestBuilder<TranscodeType>) super.B(thumbnailRequest);
    }

    public GlideRequestBuilder<TranscodeType> applyDontAnimate() {
        if (h() instanceof GlideRequestOptions) {
            // Calls d on the options; no argument.
            requestOptions = ((GlideRequestOptions) h()).d();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).d();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyDontTransform() {
        if (h() instanceof GlideRequestOptions) {
            // Calls f on the options; no argument.
            requestOptions = ((GlideRequestOptions) h()).f();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).f();
        }
        return this;
    }


    public GlideRequestBuilder<TranscodeType> applyAutoClone() {
        if (h() instanceof GlideRequestOptions) {
            // Here h() is the options class's own method, not the builder's h() used in the type
            // check.
            requestOptions = ((GlideRequestOptions) h()).h();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).h();
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Returns the superclass clone cast to this subclass.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }


    /**
     * The class is passed to k without a check.
     */
    public GlideRequestBuilder<TranscodeType> applyResourceClass(Class<?> resourceClass) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).k(resourceClass);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).k(resourceClass);
        }
        return this;
    }

    /**
     * Same parameter type as applyTransformation but routed to O0.
     */
    public GlideRequestBuilder<TranscodeType> applyBitmapTransformation(
            Transformation<Bitmap> transformation) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).O0(transformation);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).O0(transformation);
        }
        return this;
    }


    /**
     * The strategy is passed to m unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).m(diskCacheStrategy);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).m(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Same signature as applyTypedTransformation but routed to Q0.
     */
    public <T> GlideRequestBuilder<TranscodeType> applyTypedBitmapTransformation(
            Class<T> resourceClass, Transformation<T> transformation) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).Q0(resourceClass, transformation);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).Q0(resourceClass, transformation);
        }
        return this;
    }

    /**
     * Calls o with no argument, the same call that fitCenterDefault makes in GlideRequestOptions.
     */
    public GlideRequestBuilder<TranscodeType> applyFitCenter() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).o();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).o();
        }
        return this;
    }


    /**
     * Calls p, the same call that centerInsideDefault makes.
     */
    public GlideRequestBuilder<TranscodeType> applyCenterInside() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).p();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).p();
        }
        return this;
    }

    /**
     * The strategy is passed to q unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyDownsample(DownsampleStrategy strategy) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).q(strategy);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).q(strategy);
        }
        return this;
    }


    /**
     * The compress format is passed to s unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyEncodeFormat(
            Bitmap.CompressFormat format) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).s(format);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).s(format);
        }
        return this;
    }

    /**
     * The int is passed to u without a range check.
     */
    public GlideRequestBuilder<TranscodeType> applyEncodeQuality(int quality) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).u(quality);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).u(quality);
        }
        return this;
    }


    /**
     * Resource id goes to w; applyError passes a Drawable to x.
     */
    public GlideRequestBuilder<TranscodeType> applyErrorRes(int resourceId) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).w(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).w(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyError(Drawable drawable) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).x(drawable);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).x(drawable);
        }
        return this;
    }


    /**
     * Resource id goes to A, the same call placeholderRes does not use, since that one calls z0.
     */
    public GlideRequestBuilder<TranscodeType> applyPlaceholderId(int placeHolderId) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).A(placeHolderId);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).A(placeHolderId);
        }
        return this;
    }

    /**
     * Drawable goes to B on the options.
     */
    public GlideRequestBuilder<TranscodeType> applyPlaceholder(Drawable drawable) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).B(drawable);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).B(drawable);
        }
        return this;
    }

    /**
     * Calls C on the options, the same call centerCropDefault makes.
     */
    public GlideRequestBuilder<TranscodeType> applyCenterCrop() {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).C();
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).C();
        }
        return this;
    }

    /**
     * The decode format goes to E unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyDecodeFormat(DecodeFormat decodeFormat) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).E(decodeFormat);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).E(decodeFormat);
        }
        return this;
    }

    /**
     * The long is passed to G as is, with no unit conversion.
     */
    public GlideRequestBuilder<TranscodeType> applyFrameTime(long frameTimeMicros) {
        if (h() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) h()).G(frameTimeMicros);
        } else {
            requestOptions = new GlideRequestOptions().a(requestOptions).G(frameTimeMicros);
        }
        return this;
    }

}
