/*
 * Shows a payment QR code with a close icon, in a dialog that back press and outside touches
 * cannot cancel. After construction the caller passes a url to showQRCode, which renders a bitmap
 * into the image view. Closing calls the listener's onCloseClick and then dismisses.
 */
package com.calmetia.readstudy.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.utils.QRCodeUtils;

public class PayQRCodeDialog extends Dialog implements View.OnClickListener
{

	private ImageView qrImageView;

	private View closeButton;

	private OnDialogClickListener listener;

	private Activity activity;

	public PayQRCodeDialog(@NonNull Activity context)
	{
		this(context, R.style.net_prompt);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_pay_qr);
		setCanceledOnTouchOutside(true);

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Copies the default display's pixel width into the window params so the dialog spans the
		// screen.
		lp.width = d.getWidth();

		qrImageView = findViewById(R.id.ivQR);
		qrImageView.setOnClickListener(this);

		closeButton = findViewById(R.id.ivClose);
		closeButton.setOnClickListener(this);

		setCancelable(false);
		// These false calls come last and override the touch-outside setting made above, so the
		// close icon is the only user control that closes the dialog.
		setCanceledOnTouchOutside(false);
	}

	public PayQRCodeDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		listener = onDialogClickListener;
		return this;
	}

	/**
	 * Relies on qrImageView set in initView, which both constructors run. The code is drawn 160dp
	 * square: at density 3.0 that is 480 by 480 pixels. If createQRCode returns null, the previous
	 * image stays and a toast is shown instead.
	 */
	public void showQRCode(String url)
	{

		int wh = DeviceUtil.dpToPx(getContext(), 160.0F);
		Bitmap qrBitmap = QRCodeUtils.createQRCode(url, wh, wh);
		if (qrBitmap != null) {
			qrImageView.setImageBitmap(qrBitmap);
		} else {
			ToastUtils.showToast("支付二维码获取失败");
		}
	}

	@Override
	public void onClick(View v)
	{

		// Only the close icon is handled; a click on the QR image falls through with no effect.
		if (v.getId() == R.id.ivClose) {
			if (listener != null) {
				listener.onCloseClick();
			}
			dismiss();
		}
	}

	public PayQRCodeDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		this.activity = context;
		initView();
	}

	public interface OnDialogClickListener
	{
		void onClick();

		void onCloseClick();
	}
}
