/*
 * Asks whether a payment went through, with pay, not-pay and close controls, and cannot be
 * cancelled by back press or outside touch. Pay and not-pay each call their listener method and
 * then dismiss, while close dismisses without any callback. initView widens the window to the
 * display width and wires all three controls to onClick.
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

public class PayResultConfirmDialog extends Dialog implements View.OnClickListener
{
	private TextView titleView;

	private View payButton;

	private View notPayButton;

	private View closeButton;

	private OnDialogClickListener listener;

	private Activity activity;

	public PayResultConfirmDialog(@NonNull Activity context)
	{
		this(context, R.style.net_prompt);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_pay_confirm);
		setCanceledOnTouchOutside(true);

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Copies the default display's pixel width into the window params so the dialog spans the
		// screen.
		lp.width = d.getWidth();

		notPayButton = findViewById(R.id.tvNotPay);
		notPayButton.setOnClickListener(this);

		payButton = findViewById(R.id.tvPay);
		payButton.setOnClickListener(this);

		closeButton = findViewById(R.id.ivClose);
		closeButton.setOnClickListener(this);

		setCancelable(false);
		// These false calls come last and override the touch-outside setting made above, so only
		// the three controls close the dialog from the user side.
		setCanceledOnTouchOutside(false);
	}

	public PayResultConfirmDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		listener = onDialogClickListener;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// The listener hears nothing when the dialog closes this way, only for the pay and not-pay
		// choices.
		if (id == R.id.ivClose) {
			dismiss();
		} else if (id == R.id.tvPay) {
			if (listener != null) {
				listener.onPayClick();
			}
			dismiss();
		} else if (id == R.id.tvNotPay) {
			// The listener is optional; without one, each button still dismisses.
			if (listener != null) {
				listener.onNotPayClick();
			}
			dismiss();
		}
	}

	public PayResultConfirmDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		this.activity = context;
		initView();
	}

	public interface OnDialogClickListener
	{
		void onPayClick();

		void onNotPayClick();
	}
}
