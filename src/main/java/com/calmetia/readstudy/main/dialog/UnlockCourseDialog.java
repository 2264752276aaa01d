/*
 * Offers monthly and yearly unlock choices plus a close icon. Each unlock choice calls its
 * listener method and then dismisses, while close only dismisses. initView stretches the window to
 * the display width and lets back press or an outside touch cancel the dialog, and neither of
 * those reaches the listener.
 */
package com.calmetia.readstudy.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmetia.readstudy.R;

public class UnlockCourseDialog extends Dialog implements View.OnClickListener
{
	private TextView unlockMonthButton;

	private TextView unlockYearButton;

	private View closeButton;

	private OnDialogClickListener listener;

	private Activity activity;

	public UnlockCourseDialog(@NonNull Activity context)
	{
		this(context, R.style.net_prompt);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_unlock_course);
		setCanceledOnTouchOutside(true);

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Copies the default display's pixel width into the window params so the dialog spans the
		// screen.
		lp.width = d.getWidth();

		unlockMonthButton = findViewById(R.id.tvUnlockMon);
		unlockMonthButton.setOnClickListener(this);

		unlockYearButton = findViewById(R.id.tvUnlockYear);
		unlockYearButton.setOnClickListener(this);

		closeButton = findViewById(R.id.ivClose);
		closeButton.setOnClickListener(this);

		setCancelable(true);
	}

	public UnlockCourseDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		listener = onDialogClickListener;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id; ids other than the three wired in initView fall
		// through without any effect.
		switch (v.getId()) {
			case R.id.ivClose:
				dismiss();
				break;
			case R.id.tvUnlockMon:
				// The listener is optional; without one, each unlock button still dismisses the
				// dialog.
				if (listener != null) {
					listener.onUnlockMonthClick();
				}
				dismiss();
				break;
			case R.id.tvUnlockYear:
				if (listener != null) {
					listener.onUnlockYearClick();
				}
				dismiss();
				break;
		}
	}

	public UnlockCourseDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		// activity is stored before initView runs, although initView itself uses only the dialog's
		// own window.
		this.activity = context;
		initView();
	}

	public interface OnDialogClickListener
	{
		void onUnlockMonthClick();

		void onUnlockYearClick();
	}
}
