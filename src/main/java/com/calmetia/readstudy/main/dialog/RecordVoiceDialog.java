/*
 * Shows a centered popup that counts recording seconds as "elapsed/total" text with a progress
 * bar, and closes itself when the countdown ends. showDialog starts a one-second CountDownTimer
 * and shows the popup, and each tick updates useTime, the text and the bar. Whether the timer or a
 * dismiss call closes it, the popup's dismiss listener cancels the timer and calls recordEnd.
 * After that, getRecordTime gives the milliseconds reached at the last tick.
 */
package com.calmetia.readstudy.main.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.utils.SpannableStringUtils;

public class RecordVoiceDialog implements PopupWindow.OnDismissListener
{
	private CountDownTimer timer;

	private TextView content;

	private ProgressBar progressBar;

	private Activity context;

	private RecordEndListener recordEndListener;

	private PopupWindow popupWindow;

	private View view;

	/**
	 * Milliseconds counted at the last tick; showDialog does not reset it, so until a new tick
	 * arrives it holds the previous recording's value.
	 */
	private long useTime;

	private int elapsedSeconds;

	private static final String TAG = "RecordVoiceDialog";

	public RecordVoiceDialog(@NonNull Activity context)
	{
		this.context = context;
		initView();
	}

	private void endTimer()
	{
		// The null check lets this run twice without harm, which happens because dismiss and
		// onDismiss both call it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initView()
	{
		view = View.inflate(context, R.layout.dialog_record_voice, null);
		view.setVisibility(View.VISIBLE);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(false);

		popupWindow.setOnDismissListener(this);

		content = view.findViewById(R.id.tv_content);

		progressBar = view.findViewById(R.id.pb_progressbar);
	}

	private void startTimer(final int t)
	{
		// The bar's maximum is t seconds, matching the units of elapsedSeconds set on each tick.
		progressBar.setMax(t);

		timer = new CountDownTimer(t * 1000, 1000)
		{
			@Override
			public void onFinish()
			{
				dismiss();
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Example: with t = 10 and 7400 ms left, useTime is 10000 - 7400 = 2600.
				useTime = (t * 1000) - millisUntilFinished;

				LogUtil.printDebug(TAG, "onTick useTime  = " + useTime);
				// Seconds already recorded, shown as "elapsed/total"
				elapsedSeconds = (int) (t - millisUntilFinished / 1000);

				// Integer division floors the remaining seconds: with t = 10 and 7400 left, 7400 /
				// 1000 = 7 and 10 - 7 = 3, which the decrement turns into 2. On the first tick,
				// with about 9990 left, it gives 1 and shows 0.
				if (elapsedSeconds > 0) {
					elapsedSeconds--;
				}

				LogUtil.printDebug(TAG, "startTimer onTick millisUntilFinished = " + millisUntilFinished + ";st = " + elapsedSeconds);

				SpannableStringUtils
						.with(content)
						.append(elapsedSeconds + "s")
						.setForegroundColor(context.getResources().getColor(R.color.color_FFD84C))
						.append("/" + t + "s")
						.setForegroundColor(context.getResources().getColor(R.color.white))
						.create();

				progressBar.setProgress(elapsedSeconds);
			}
		}.start();
	}

	public void dismiss()
	{
		// The guard stops a second call from dismissing again; popupWindow.dismiss fires
		// onDismiss, which also ends the timer and calls recordEnd.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			endTimer();
		}
	}

	public long getRecordTime()
	{
		LogUtil.printDebug(TAG, "getRecordTime useTime = " + useTime);
		return useTime;
	}

	@Override
	public void onDismiss()
	{
		endTimer();
		if (recordEndListener != null) {
			recordEndListener.recordEnd();
		}
	}

	public RecordVoiceDialog setRecordEndListener(RecordEndListener recordEndListener)
	{
		this.recordEndListener = recordEndListener;
		return this;
	}

	public void showDialog(int t)
	{
		// Returning early while the popup is shown keeps a second timer from starting on top of
		// the first.
		if (popupWindow.isShowing()) {
			return;
		}

		try {
			// The timer starts before the popup is shown; an exception from either step is only
			// printed.
			startTimer(t);
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface RecordEndListener
	{
		void recordEnd();
	}
}
