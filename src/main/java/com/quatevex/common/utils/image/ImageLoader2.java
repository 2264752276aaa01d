/*
 * Static helpers that start Glide image loads into ImageViews or Targets, cancel pending loads,
 * manage Glide's memory and disk caches and fetch image files synchronously. Each load method
 * builds a RequestOptions set (placeholder, error and fallback drawables, crop mode, cache policy,
 * optional transformation). It then asks getRequestManager for a RequestManager bound to the given
 * Activity, and skips the request when that Activity is null, finishing or destroyed. Many loads
 * first pass the url through resolveUrl, which swaps known file hosts for ApiUrls.fileHostOverride
 * and turns relative paths into absolute urls. The rest hand the string to Glide as given, and the
 * class keeps no state apart from its log tag.
 */
package com.quatevex.common.utils.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quatevex.common.Core;
import com.quatevex.common.constant.ApiUrls;
import com.quatevex.common.utils.ImageUtils;
import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Image loading helpers built on Glide.
 */
public class ImageLoader2 {

    /**
     * Tag for the debug line that isActivityDestroyed writes on every call.
     */
    private final static String TAG = "ImageLoader";

    public static void warmUp(Activity activity) {
    }

    /**
     * Loads a resolved url into a caller-supplied Target with no crop or transformation, asking
     * Glide to skip the memory cache for this request.
     */
    @SuppressLint("ResourceType")
    private static void loadIntoTargetFitCenterH(Activity context, String url, @DrawableRes int placeHolderResId, Target target) {
        RequestOptions baseOptions = new RequestOptions();
        baseOptions.skipMemoryCache(true);

        // Resource ids are positive, so 0 or a negative value means no drawable at all; otherwise
        // one id serves as placeholder while loading, as fallback for a null url and as the error
        // image on failure.
        if (placeHolderResId > 0)
            baseOptions.placeholder(placeHolderResId)
                    .fallback(placeHolderResId)
                    .error(placeHolderResId);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            // A null url stays null through resolveUrl, so Glide treats it as a null model and
            // shows the fallback drawable when one is set.
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));

            requestBuilder.apply(baseOptions)
                    .into(target);
        }
    }

    /**
     * Same flow as loadIntoTargetFitCenterH, except the center crop is added only when centerCrop
     * is true.
     */
    @SuppressLint("ResourceType")
    private static void loadIntoTargetOptionalCrop(Activity context, String url, @DrawableRes int placeHolderResId, boolean centerCrop, Target target) {
        RequestOptions baseOptions = new RequestOptions();
        if (centerCrop)
            baseOptions.centerCrop();
        baseOptions.skipMemoryCache(true);

        if (placeHolderResId > 0)
            baseOptions.placeholder(placeHolderResId)
                    .fallback(placeHolderResId)
                    .error(placeHolderResId);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));

            requestBuilder.apply(baseOptions)
                    .into(target);
        }
    }

    /**
     * 加载资源图片
     *
     * @param imageView     图片ImageView
     * @param resourceResId 资源id
     */
    public static void loadResourceIntoView(Activity context, ImageView imageView, @DrawableRes int resourceResId) {
        // Resource ids go through Glide as well, so they get the center crop and the DATA disk
        // strategy, under which Glide caches the unmodified source data rather than the cropped
        // result.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // A null manager means the Activity is null, finishing or destroyed; the load is then
        // dropped and the view is left as it was.
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = requestManager.load(resourceResId);
            builder.apply(options)
                    .into(imageView);
        }
    }

    /**
     * Center-crops and turns transitions off, so the target receives the image in one step without
     * a crossfade.
     */
    @SuppressLint("ResourceType")
    private static void loadIntoTargetFitCenter(Activity context, String url, @DrawableRes int placeHolderResId, Target target) {
        RequestOptions baseOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate();

        if (placeHolderResId > 0)
            baseOptions.placeholder(placeHolderResId)
                    .fallback(placeHolderResId)
                    .error(placeHolderResId);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));

            requestBuilder.apply(baseOptions)
                    .into(target);
        }
    }

    /**
     * Blurs the loaded image with the given radius through the wasabeef BlurTransformation; the
     * placeholder doubles as error and fallback image and is shown without the blur.
     */
    private static void loadTransformedWithRadius(Activity context, ImageView imageView, String url, @DrawableRes int placeholder, int radius) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .transform(new jp.wasabeef.glide.transformations.BlurTransformation(radius))
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    /**
     * Circle-crops the image, using one resource for placeholder, error and fallback; the url goes
     * to Glide unchanged, so a relative path is not expanded by resolveUrl.
     */
    public static void loadCircleCrop(Activity context, ImageView iv, String url, @DrawableRes int defaultPortRes) {
        RequestOptions options = RequestOptions
                .bitmapTransform(new CircleCrop())
                .dontAnimate()
                .placeholder(defaultPortRes)
                .error(defaultPortRes)
                .fallback(defaultPortRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = requestManager.load(url);

            builder.apply(options)
                    .into(iv);
        }
    }

    public static void loadRounded(Activity context, ImageView imageView, String url, @DrawableRes int defaultRes, int roundPx) {
        // Delegates with a null listener, so a failure still gets the locally drawn rounded
        // placeholder.
        loadRoundedWithListener(context, imageView, url, defaultRes, roundPx, null);
    }

    /**
     * Loads a center-cropped image with rounded corners. No error drawable is configured; instead
     * a failure draws the placeholder resource by hand, cropped to the view's size and rounded
     * with the same radius, so success and failure look alike.
     */
    public static void loadRoundedWithListener(Activity context, final ImageView imageView, String url, @DrawableRes final int defaultRes, final int roundPx, final DrawableRequestListener subListener) {
        RequestOptions baseOptions = new RequestOptions()
                .placeholder(defaultRes)
                .fallback(defaultRes)
                .centerCrop()
                .skipMemoryCache(true);

        // The chain runs CenterCrop first and then rounds the corners of that cropped bitmap, with
        // roundPx as radius and a margin of 0.
        baseOptions = baseOptions
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(roundPx, 0)))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestBuilder<Drawable> requestBuilder;
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            requestBuilder = requestManager.load(resolveUrl(url)).apply(baseOptions);

            // The anonymous listener overrides both Glide callbacks directly, so its own handle
            // hooks are never reached; the optional subListener's callbacks are called instead.
            requestBuilder.listener(new DrawableRequestListener() {

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Without a subListener this returns false and Glide sets the drawable; a
                    // subListener that returns true keeps Glide from setting it on the view.
                    return subListener != null && subListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Width and height are read from the view at failure time, then the scaled
                    // bitmap is rounded with the same roundPx used for successful loads. Any
                    // exception here is printed and ignored, and the subListener is still told
                    // about the failure.
                    try {
                        Resources res = Core.getContext().getResources();
                        Bitmap src = ImageUtils.loadResourceBitmap(res, defaultRes);
                        // Do scale first.
                        src = ImageUtils.centerCropScale(src, imageView.getWidth(), imageView.getHeight());
                        // Do round corners transform upon scaled src.
                        Bitmap bitmap = ImageUtils.roundCorners(src, roundPx);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (subListener != null)
                        subListener.onLoadFailed(e, model, target, isFirstResource);
                    // Returning true tells Glide the failure is handled, so it does not replace
                    // the bitmap just set on the view.
                    return true;
                }
            })
                    .into(imageView);
        }
    }

    /**
     * Loads the image resized to the given width and height.
     */
    @SuppressLint("ResourceType")
    public static void loadResized(Activity context, String url, @DrawableRes int placeHolderResId, ImageView target, int width, int height) {
        // Loads the url unchanged, not through resolveUrl. width and height go to override, so
        // Glide decodes to that pixel size and the center crop fills it exactly; for example 200
        // by 100 gives a 200x100 bitmap whatever the source size.
        RequestOptions options = new RequestOptions()
                .centerCrop();

        if (placeHolderResId > 0)
            options.placeholder(placeHolderResId)
                    .fallback(placeHolderResId)
                    .error(placeHolderResId);

        // AUTOMATIC lets Glide decide per source whether to cache the raw data, the resized result
        // or both.
        options
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
            requestBuilder.apply(options)
                    .into(target);
        }
    }

    /**
     * Clear app memory cache
     */
    public static void clearAppMemoryCache(Context context) {
        // Goes through the application context, so no Activity is needed; Glide requires
        // clearMemory to be called on the main thread.
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /**
     * Clear app disk cache
     */
    public static void clearAppDiskCache(Context context) {
        // Glide clears its disk cache on a background thread only.
        final Glide glide = Glide.get(context.getApplicationContext());
        // The thread is fire-and-forget: this method returns before the cache is cleared and
        // reports neither completion nor errors.
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    public static void clearView(Context context, ImageView imageView) {
        // Nothing is cleared for a finishing or destroyed Activity. A context that is not an
        // Activity is never treated as finishing here.
        if (imageView == null || context == null) return;
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) return;
        Glide.with(context).clear(imageView);
    }

    public static void clearTarget(Context context, Target target) {
        // Same guards as clearView, applied to a custom Target.
        if (target == null || context == null) return;
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) return;
        Glide.with(context).clear(target);
    }

    public static void clearViews(Context context, List<ImageView> imageViews) {
        // An empty list does nothing, one RequestManager serves every view, and null entries are
        // skipped without stopping the loop.
        if (imageViews == null || context == null) return;
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) return;
        RequestManager requestManager = Glide.with(context);
        for (ImageView view : imageViews) {
            if (view == null) {
                continue;
            }
            requestManager.clear(view);
        }
    }

    public static void clearMemoryCache(Context context) {
        // Unlike clearAppMemoryCache, the given context is passed to Glide.get as it is.
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        // level is the Android trim level received in onTrimMemory, passed to Glide unchanged.
        Glide.get(context).trimMemory(level);
    }

    public static void configureDiskCache(Context context, int maxCacheInMB, @Nullable String fixedPath) {
        GlideBuilder builder = new GlideBuilder();

        // Megabytes are scaled by 1024 * 1024 in int arithmetic; for example 250 gives 262144000
        // bytes.
        int sizeInBytes = 1024 * 1024 * maxCacheInMB;

        // A null or empty fixedPath keeps the cache in the app's internal cache directory; any
        // other value places a DiskLruCache at that path.
        if (TextUtils.isEmpty(fixedPath)) {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, sizeInBytes));
        } else {
            builder.setDiskCache(new DiskLruCacheFactory(fixedPath, sizeInBytes));
        }
    }

    /**
     * Maps an image url onto the configured file host; a relative path gets the host prepended.
     *
     * @param url url path
     */
    public static String resolveUrl(String url) {
        // Null and empty input come back unchanged, so Glide receives a null or empty model.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Any string starting with "http", https included, counts as absolute; only a known file
        // host is swapped, only when an override host is set, and other absolute urls pass through
        // untouched.
        if (url.startsWith("http")) {
            // for url begin with http
            if (!TextUtils.isEmpty(ApiUrls.fileHostOverride)) {
                // replace the original domain
                if (url.contains("http://files.example")) {
                    // Each branch tests one scheme and host pair; replaceFirst changes only the
                    // first match and keeps the path, so a default-host url ending in /a.png
                    // becomes the override host followed by /a.png.
                    url = url.replaceFirst("http://files.example", ApiUrls.fileHostOverride);
                } else if (url.contains("https://files.example")) {
                    url = url.replaceFirst("https://files.example", ApiUrls.fileHostOverride);
                } else if (url.contains("http://bucket.example")) {
                    url = url.replaceFirst("http://bucket.example", ApiUrls.fileHostOverride);
                } else if (url.contains("https://bucket.example")) {
                    url = url.replaceFirst("https://bucket.example", ApiUrls.fileHostOverride);
                }
            }
        } else {
            // A relative path first gets a leading slash, so "img/a.png" and "/img/a.png" both
            // become "/img/a.png" before a host is prepended.
            if (!url.startsWith("/")) {
                url = "/" + url;
            }

            // prepend file host to url
            if (!TextUtils.isEmpty(ApiUrls.fileHostOverride)) {
                // The override host takes priority; without one the built-in https file host is
                // used.
                url = ApiUrls.fileHostOverride + url;
            } else {
                url = "https://files.example" + url;
            }
        }
        return url;
    }

    /**
     * Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone. A
     * null activity counts as destroyed, and every call writes a debug log line.
     */
    private static boolean isActivityDestroyed(Activity activity) {
        boolean isDestroy;
        if (Build.VERSION.SDK_INT >= 17) {
            isDestroy = activity == null || activity.isDestroyed() || activity.isFinishing();
        } else {
            isDestroy = activity == null || activity.isFinishing();
        }
        LogUtil.logDebug(TAG, " -> : isActivityDestroyed(): isDestroy = " + isDestroy);
        return isDestroy;
    }

    private static boolean isActivityUnavailable(Activity activity) {
        // Checks null and isFinishing only, never isDestroyed.
        return (activity == null || activity.isFinishing());
    }

    private static boolean isFragmentActivityUnavailable(FragmentActivity activity) {
        // Same check as isActivityUnavailable, typed for a FragmentActivity.
        return (activity == null || activity.isFinishing());
    }

    /**
     * @param activity CurrentActivity
     * @return may be null
     */
    @Nullable
    private static RequestManager getRequestManager(Activity activity) {
        // Null, isFinishing and (from API 17) isDestroyed are checked here; callers skip the
        // request when this returns null.
        if (isActivityDestroyed(activity))
            return null;
        else
            return Glide.with(activity);
    }

    /**
     * 加载资源图片
     *
     * @param imageView     图片ImageView
     * @param resourceResId 资源id
     */
    public static void loadResourceNoAnimate(Activity context, @DrawableRes int resourceResId, ImageView imageView) {
        // Same as loadResourceIntoView but with transitions turned off, so the resource appears
        // without a crossfade.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = requestManager.load(resourceResId);
            builder.apply(options)
                    .into(imageView);
        }
    }

    public static void loadOrSetPlaceholder(Activity context, final ImageView imageView, String url, @DrawableRes int defaultIcon) {
        // A null or empty url skips Glide and the Activity check and sets the default icon at
        // once.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultIcon);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .centerCrop()
                .dontAnimate();
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    /**
     * Same as loadOrSetPlaceholder, but the path is loaded as given.
     */
    public static void loadPathOrSetPlaceholder(Activity context, final ImageView imageView, String path, @DrawableRes int defaultIcon) {
        // The path is handed to Glide as given, so it is never rewritten by resolveUrl.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(defaultIcon);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .centerCrop()
                .dontAnimate();
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(path);
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    public static void loadWithDefaultCache(Activity context, ImageView imageView, String url) {

        // No placeholder, error or fallback is set, so Glide supplies no drawable while loading,
        // after a failure or for a null url.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadResizedCached(Activity context, ImageView imageView, String url, @DrawableRes int defaultIcon, int width, int height) {
        // Like loadResizedIntoView but skipping the memory cache, so each call decodes again from
        // the disk cache or the network.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .override(width, height)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    public static void loadResizedIntoView(Activity context, ImageView imageView, String url, @DrawableRes int defaultIcon, int width, int height) {
        // override fixes the decoded size in pixels, and the center crop then fills that size
        // exactly.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    /**
     * 该方法加载时会有error图
     */
    public static void loadWithErrorAndListener(Activity context, ImageView imageView, String url, @DrawableRes int placeholder,
                                                @DrawableRes int defaultIcon, DrawableRequestListener listener) {
        // Two drawables are used: placeholder while loading and for a null url, defaultIcon only
        // after a failure. No disk strategy is set, so Glide's own default applies.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(defaultIcon)
                .fallback(placeholder)
                .centerCrop();
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            // A DrawableRequestListener returns false unless a subclass overrides its callbacks,
            // so Glide still sets the result or the error drawable after the hooks run.
            requestBuilder.apply(options)
                    .listener(listener)
                    .into(imageView);
        }
    }

    public static void loadWithListener(Activity context, ImageView imageView, String url, @DrawableRes int defaultIcon, DrawableRequestListener listener) {
        // One icon covers loading, failure and a null url; the listener sees every outcome before
        // Glide updates the view.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .listener(listener)
                    .into(imageView);
        }
    }

    private static void loadWithErrorHolder(Activity context, ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int errorIcon) {
        // errorIcon appears only after a failed load; a null url shows the placeholder instead.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(placeholder)
                .error(errorIcon)
                .fallback(placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadDontAnimate(Activity context, ImageView imageView, String url, @DrawableRes int placeholder) {
        // No crop is set here, so into(ImageView) derives one from the view's scale type;
        // transitions are off.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadDontAnimateWithListener(Activity context, ImageView imageView, String url, @DrawableRes int placeholder, DrawableRequestListener listener) {
        // Same options as loadDontAnimate, with the listener attached to the request.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .listener(listener)
                    .into(imageView);
        }
    }

    private static void loadWithTransition(Activity context, final ImageView imageView, TransitionOptions transitionOptions, DiskCacheStrategy diskCacheStrategy, String url, @DrawableRes int defaultIcon) {
        // The caller chooses both the transition and the disk strategy; the url is loaded as
        // given, without resolveUrl.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .centerCrop()
                .diskCacheStrategy(diskCacheStrategy);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);

            requestBuilder.transition(transitionOptions)
                    .apply(options)
                    .into(imageView);
        }
    }

    //-----------------------------------with the diskCacheStrategy params-------------------------------------


    private static void loadResizedWithStrategy(Activity context, ImageView imageView, String url, @DrawableRes int defaultIcon, DiskCacheStrategy strategy, int width, int height) {
        // The caller picks the disk strategy, for example NONE to keep one-off resized images out
        // of the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(strategy);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadResizedWithTransition(Activity context, ImageView imageView, String url, @DrawableRes int defaultIcon, TransitionOptions transitionOptions, DiskCacheStrategy strategy, int width, int height) {
        // Adds the caller's transition on top of the resized, center-cropped load; the transition
        // is set before the options are applied.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(strategy);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.transition(transitionOptions)
                    .apply(options)
                    .into(imageView);
        }
    }

    private static void loadWithDrawablePlaceholder(Activity context, ImageView imageView, String url, Drawable defaultIcon) {
        // Takes a Drawable instance rather than a resource id and uses it as placeholder, error
        // and fallback.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fallback(defaultIcon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadWithListenerOnly(Activity context, ImageView imageView, String url, DrawableRequestListener listener) {
        // Sets no placeholder, error or fallback, so the listener is the only signal of a failed
        // load.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .listener(listener)
                    .into(imageView);
        }
    }

    public static void loadCenterCropImage(Activity context, ImageView imageView, String url, int placeholder) {
        // One placeholder id covers loading, failure and a null url; the image is center-cropped
        // and its source data cached on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadWithFitCenter(Activity context, ImageView imageView, String url, @DrawableRes int placeholder) {
        // fitCenter scales the whole image to fit inside the view and keeps its aspect ratio
        // instead of cropping.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(resolveUrl(url));
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadBytesResized(Activity context, ImageView imageView, byte[] url, @DrawableRes int placeholder, int bytesWidth, int bytesHeight) {
        // Decodes an in-memory byte array at bytesWidth by bytesHeight; DiskCacheStrategy.NONE
        // keeps these bytes out of the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .override(bytesWidth, bytesHeight)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
            requestBuilder.apply(options)
                    .into(imageView);
        }
    }

    private static void loadFileIntoTarget(Activity context, File fileResId, Target target) {
        // Loads a local File into a Target with default options, so no placeholder, crop or cache
        // setting is applied.
        RequestOptions baseOptions = new RequestOptions();

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(fileResId);

            requestBuilder.apply(baseOptions)
                    .into(target);
        }
    }

    /**
     * 加载有圆环的同心圆图片
     *
     * @param iv          图片ImageView
     * @param mResId      资源id
     * @param borderWidth 圆环宽度
     */
    private static void loadCircleBorderResource(Activity context, ImageView iv, @DrawableRes int mResId, float borderWidth, int borderColor) {

        RequestOptions memoryCacheOptions = new RequestOptions()
                .centerCrop();

        // CircleCropTransformation receives borderWidth and borderColor; bitmapTransform makes it
        // the request's transformation, and the resource id is loaded with these options.
        RequestOptions cacheOptions = RequestOptions.bitmapTransform(new CircleCropTransformation(borderWidth, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(mResId);
            requestBuilder.apply(cacheOptions)
                    .into(iv);
        }
    }

    /**
     * 加载有圆环的同心圆图片
     *
     * @param iv          图片ImageView
     * @param url         图片地址
     * @param borderWidth 圆环宽度
     */
    private static void loadCircleBorder(Activity context, final ImageView iv, String url, float borderWidth, int borderColor, @DrawableRes int defultResId) {
        RequestOptions memoryCacheOptions = new RequestOptions()
                .placeholder(defultResId)
                .error(defultResId)
                .fallback(defultResId)
                .centerCrop();

        RequestOptions cacheOptions = RequestOptions.bitmapTransform(new CircleCropTransformation(borderWidth, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
            // apply merges option sets in order, so the second set's transformation and disk
            // strategy are layered over the placeholder settings of the first.
            requestBuilder.apply(memoryCacheOptions)
                    .apply(cacheOptions)
                    .into(iv);
        }
    }

    /**
     * 加载有圆环的同心圆图片
     *
     * @param iv          图片ImageView
     * @param url         图片地址
     * @param borderWidth 圆环宽度
     */
    private static void loadCircleBorderWithListener(Activity context, final ImageView iv, String url, float borderWidth, int borderColor, @DrawableRes int defultResId, RequestListener listener) {
        RequestOptions memoryCacheOptions = new RequestOptions()
                .placeholder(defultResId)
                .error(defultResId)
                .fallback(defultResId)
                .centerCrop();

        RequestOptions cacheOptions = RequestOptions.bitmapTransform(new CircleCropTransformation(borderWidth, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
            // The listener is raw-typed, so any RequestListener is accepted without a compile-time
            // check of its resource type.
            requestBuilder.listener(listener)
                    .apply(memoryCacheOptions)
                    .apply(cacheOptions)
                    .into(iv);
        }
    }

    /**
     * 加载原图
     */
    private static File downloadOriginalFile(Activity activity, String url)
            throws ExecutionException, InterruptedException {
        // Downloads the source into Glide's cache and returns that File; SIZE_ORIGINAL for both
        // sides means no downsampling. Returns null when the Activity is null, finishing or
        // destroyed.
        RequestManager requestManager = getRequestManager(activity);
        if (requestManager != null) {
            RequestBuilder<File> requestBuilder = requestManager
                    .downloadOnly().load(url);

            Future<File> fileFuture = requestBuilder.submit(Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL);

            // get blocks the calling thread until the download ends and wraps any load failure in
            // ExecutionException; Glide refuses this wait on the main thread, so call it from a
            // background thread.
            return fileFuture.get();
        }
        return null;
    }

    // blocks until the file is ready
    private static File downloadFileResized(Activity activity, String url, int width, int height)
            throws ExecutionException, InterruptedException {
        RequestManager requestManager = getRequestManager(activity);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager
                    .load(url);

            // downloadOnly(width, height) yields a Future for the cached File at those dimensions;
            // as above, null comes back for an unavailable Activity.
            Future<File> fileFuture = requestBuilder.downloadOnly(width, height);

            return fileFuture.get();
        }
        return null;
    }

    // blocks until the file is ready
    private static File downloadFileSync(Activity activity, String url, int width, int height)
            throws InterruptedException, ExecutionException {
        RequestManager requestManager = getRequestManager(activity);
        if (requestManager != null) {
            RequestBuilder<Drawable> requestBuilder = requestManager
                    .load(url);

            // Same steps as downloadFileResized: the call waits on the Future and surfaces load
            // failures as ExecutionException.
            Future<File> fileFuture = requestBuilder.downloadOnly(width, height);

            return fileFuture.get();
        }
        return null;
    }

}
