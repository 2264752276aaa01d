/*
 * Shows a prompt with an OK button and a close icon. OK calls the listener's single onClick method
 * and then closes, while the close icon only closes. initView stretches the window to the display
 * width and lets back press or an outside touch cancel the dialog.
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

public class ParticipateDialog extends Dialog implements View.OnClickListener
{
	private TextView okButton;

	private View closeButton;

	private OnDialogClickListener listener;

	private Activity activity;

	public ParticipateDialog(@NonNull Activity context)
	{
		this(context, R.style.net_prompt);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_participate);
		setCanceledOnTouchOutside(true);

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the window params' width to the default display's pixel width so the dialog fills
		// the screen horizontally.
		lp.width = d.getWidth();

		okButton = findViewById(R.id.tvOk);
		okButton.setOnClickListener(this);

		closeButton = findViewById(R.id.ivClose);
		closeButton.setOnClickListener(this);

		setCancelable(true);
	}

	public ParticipateDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		listener = onDialogClickListener;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == R.id.ivClose) {
			dismiss();
		} else if (id == R.id.tvOk) {
			// The listener is optional; without one, OK still dismisses the dialog.
			if (listener != null) {
				listener.onClick();
			}
			dismiss();
		}
	}

	public ParticipateDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		// The theme is applied by super before initView inflates the layout into this dialog.
		super(context, themeResId);
		this.activity = context;
		initView();
	}

	public interface OnDialogClickListener
	{
		void onClick();
	}
}
