/*
 * Shows a two-button prompt that tells an optional listener which button was pressed and then
 * closes. The constructors apply the theme, store the activity and build the view.
 * applyConfiguration sizes the window from the current orientation, first during setup and again
 * whenever the host passes in a new configuration. Both buttons route through onClick, which calls
 * the matching listener method before dismissing.
 */
package com.calmetia.readstudy.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;

public class AddTeacherDialog extends Dialog implements View.OnClickListener
{
	private static final String TAG = "AddBabyTipDialog";

	private TextView reInputButton;

	private TextView okButton;

	private OnDialogClickListener clickListener;

	private Activity activity;

	public AddTeacherDialog(@NonNull Activity context)
	{
		this(context, R.style.net_prompt);
	}

	private void initView()
	{
		setContentView(R.layout.dialog_add_teacher);
		setCanceledOnTouchOutside(true);
		// Runs after setContentView so the window already exists; it reads the activity's
		// configuration, so activity must be set before initView runs.
		applyConfiguration(activity.getResources().getConfiguration());

		reInputButton = findViewById(R.id.tv_re_input);
		okButton = findViewById(R.id.tv_input_ok);

		reInputButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		setCancelable(true);
	}

	/**
	 * Public so the host can call it again after a rotation, and the width is recomputed on each
	 * call. Example: at density 2.0 in landscape, 550dp gives 1100 pixels; in portrait the dialog
	 * takes the full screen width.
	 */
	public void applyConfiguration(Configuration config)
	{
		LogUtil2.debug("RewardDialog", "RewardDialog->onConfigurationChanged()  ");
		// Full screen width in portrait, a fixed 550dp otherwise
		int width = config.orientation == Configuration.ORIENTATION_PORTRAIT
				? DeviceUtil.getScreenWidth(getContext())
				: DeviceUtil.dpToPx(getContext(), 550.0F);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = width;
		layoutParams.gravity = Gravity.CENTER;
		// Writing the params back through setAttributes is what applies the new size and centering
		// to the window.
		window.setAttributes(layoutParams);
	}

	public AddTeacherDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		clickListener = onDialogClickListener;
		return this;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		// Either button dismisses even when no listener is set; the listener only adds a callback
		// before the dialog closes.
		if (id == R.id.tv_input_ok) {
			if (clickListener != null) {
				clickListener.onAgreeClick();
			}
			dismiss();
		} else if (id == R.id.tv_re_input) {
			if (clickListener != null) {
				clickListener.onRejectClick();
			}

			dismiss();
		}
	}

	public AddTeacherDialog(@NonNull Activity context, @StyleRes int themeResId)
	{
		super(context, themeResId);
		// activity is assigned before initView because initView reads its resources through
		// applyConfiguration; swapping these two lines would dereference a null field.
		this.activity = context;
		initView();
	}

	public interface OnDialogClickListener
	{
		void onAgreeClick();

		void onRejectClick();
	}
}
