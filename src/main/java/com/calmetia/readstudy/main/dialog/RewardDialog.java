/*
 * Plays a full-screen reward animation in a dialog that closes itself after a set time. Callers
 * set the image with setImageResource, which must be an AnimationDrawable because the frame step
 * casts it, and may call setOneShot and setShowTime before show. show sizes the image to the
 * screen and schedules the auto-dismiss on the image view. It then either scales the image in and
 * starts the frames afterwards (oneShot true), or starts the frames at once (false).
 * applyConfiguration resizes the window and image to the current screen size.
 */
package com.calmetia.readstudy.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;

public class RewardDialog extends Dialog
{
	private ImageView imageView;

	private ScaleAnimation scaleAnimation;

	private AnimationDrawable animationDrawable;

	/**
	 * Chooses the scale-in path in show and is also passed to AnimationDrawable.setOneShot, so
	 * true plays the frames once and false loops them.
	 */
	private boolean oneShot;

	public RewardDialog(@NonNull Activity context)
	{
		this(context, R.style.Theme_dialog);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_reward);

		imageView = findViewById(R.id.iv_image);

		this.setCanceledOnTouchOutside(false);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		layoutParams.gravity = Gravity.CENTER;
		int width = DeviceUtil.getScreenWidth(getContext());
		int height = DeviceUtil.getScreenHeight(getContext());

		layoutParams.width = width;
		layoutParams.height = height;

		window.setAttributes(layoutParams);

		this.setCancelable(true);
	}

	private void startScaleAnimation()
	{
		// Loaded again on each call and kept in scaleAnimation so stopAnimation can cancel it.
		scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_big_anim);
		imageView.startAnimation(scaleAnimation);

		// The frame animation starts once the scale-in has finished
		scaleAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				if (imageView == null) {
					return;
				}

				// The drawable set through setImageResource must be an AnimationDrawable, or this
				// cast throws ClassCastException.
				animationDrawable = (AnimationDrawable) imageView.getDrawable();
				animationDrawable.start();
				animationDrawable.setOneShot(oneShot);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
	}

	private void startFrameAnimation()
	{
		if (imageView == null) {
			return;
		}

		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();
		animationDrawable.setOneShot(oneShot);
	}

	/**
	 * The orientation is read, but the size depends only on the current screen width and height,
	 * so the window and image fill the screen in either orientation.
	 */
	public void applyConfiguration(Configuration config)
	{
		LogUtil2.debug("RewardDialog", "RewardDialog->onConfigurationChanged()  ");
		int orientation = config.orientation;

		int width = DeviceUtil.getScreenWidth(getContext());
		int height = DeviceUtil.getScreenHeight(getContext());

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);

		imageView.getLayoutParams().width = DeviceUtil.getScreenWidth(getContext());
		imageView.getLayoutParams().height = DeviceUtil.getScreenHeight(getContext());
	}

	/**
	 * Must be called before show to take effect, since show reads oneShot to pick the animation
	 * path.
	 */
	public Dialog setOneShot(boolean mOneShot)
	{
		oneShot = mOneShot;
		return this;
	}

	/**
	 * Needs imageView from initView, which both constructors run; returns the dialog so calls can
	 * be chained.
	 */
	public Dialog setImageResource(@DrawableRes int resId)
	{
		imageView.setImageResource(resId);
		return this;
	}

	/**
	 * Milliseconds before the auto-dismiss; 0, the default, means 5000.
	 */
	private int showTime;

	/**
	 * Kept so a later show can remove a dismiss still pending from an earlier show before posting
	 * its own.
	 */
	private Runnable dismissRunnable;

	public void setShowTime(int showTime)
	{
		this.showTime = showTime;
	}

	/**
	 * Cancels the scale-in and clears view animations; a frame animation already running in the
	 * drawable is left as it is.
	 */
	public void stopAnimation()
	{
		if (scaleAnimation != null) {
			scaleAnimation.cancel();
		}

		if (imageView != null) {
			imageView.clearAnimation();
		}
	}

	@Override
	public void show()
	{
		// Returning early while the dialog is shown keeps a second show from posting another
		// dismiss and restarting the animation.
		if (isShowing()) {
			return;
		}

		super.show();

		// Auto-dismiss after the configured time, 5 seconds by default
		int duration = showTime != 0 ? showTime : 5 * 1000;

		// Example: shown with the default time, closed by the user after 2 s, then shown again.
		// Without this removal, the old runnable would fire 3 s into the new show and close it.
		imageView.removeCallbacks(dismissRunnable);
		dismissRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (isShowing()) {
					dismiss();
				}
			}
		};
		imageView.postDelayed(dismissRunnable, duration);

		// Resized on each show so the animation covers the screen size current at that moment.
		imageView.getLayoutParams().width = DeviceUtil.getScreenWidth(getContext());
		imageView.getLayoutParams().height = DeviceUtil.getScreenHeight(getContext());

		if (oneShot) {
			startScaleAnimation();
		} else {
			startFrameAnimation();
		}
	}

	public RewardDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		// No activity is stored; initView needs only the dialog's own context and window.
		initView();
	}
}
