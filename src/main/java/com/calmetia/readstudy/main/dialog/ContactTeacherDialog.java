/*
 * Shows a prompt with a confirm button and a close icon. Confirm notifies an optional listener and
 * closes, while close only closes. The constructors apply the theme and build the view in
 * initView, which widens the window to the display width and lets back press or an outside touch
 * cancel the dialog.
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

public class ContactTeacherDialog extends Dialog implements View.OnClickListener
{
	private TextView okButton;

	private View closeButton;

	private OnDialogClickListener listener;

	private Activity activity;

	public ContactTeacherDialog(@NonNull Activity context)
	{
		this(context, R.style.net_prompt);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_contact_teacher);
		setCanceledOnTouchOutside(true);

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Copies the default display's width in pixels into the window's layout params object so
		// the dialog spans the screen.
		lp.width = d.getWidth();

		okButton = findViewById(R.id.tv_input_ok);
		okButton.setOnClickListener(this);

		closeButton = findViewById(R.id.ivClose);
		closeButton.setOnClickListener(this);

		setCancelable(true);
	}

	public ContactTeacherDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		listener = onDialogClickListener;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// The close icon bypasses the listener, so callers hear only about confirmation; a cancel
		// by back press or outside touch reaches no listener here either.
		if (id == R.id.ivClose) {
			dismiss();
		} else if (id == R.id.tv_input_ok) {
			if (listener != null) {
				listener.onAgreeClick();
			}
			dismiss();
		}
	}

	public ContactTeacherDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		this.activity = context;
		initView();
	}

	public interface OnDialogClickListener
	{
		void onAgreeClick();

	}
}
