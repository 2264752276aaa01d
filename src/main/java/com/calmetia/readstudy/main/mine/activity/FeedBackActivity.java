/*
 * Collects feedback text and a phone number, checks both locally, and submits them through the
 * presenter. A click on the submit view runs checkFeedInfo. If it passes, the inline hint is
 * cleared, a progress dialog is shown and sendFeedBack is called. The presenter later calls
 * feedBackSucc, which toasts and closes, or feedBackFail, which toasts and leaves the screen open.
 * Each failed check shows its message both as a toast and in the inline hint. onScreenChange
 * resizes padding, text and the submit button for portrait or landscape.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.MiscUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.mine.presenter.FeedBackPresenter;
import com.calmetia.readstudy.main.mine.contract.FeedBackContract;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseTidoActivity<FeedBackPresenter> implements FeedBackContract.IView, View
        .OnClickListener {
	/**
	 * These views are bound in the one-argument initView and stay null until then.
	 */
	private EditText etFeedInfo;
	private EditText etPhone;
	private TextView tvSubmit;
	private TextView tvErrorHint;
	private ViewGroup ll_feed_rootlayout;

	/**
	 * A null context returns without starting anything.
	 */
	public static void start(Context activity) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected FeedBackPresenter initPresenter() {
		return new FeedBackPresenter();
	}

	@Override
	public boolean enabledDefaultBack() {
		return true;
	}

	@Override
	public void initView(View rootView, @Nullable Bundle savedInstanceState) {
		// The base initView runs first. The private one-argument overload, chosen by its
		// signature, then binds the views and the click listener.
		super.initView(rootView, savedInstanceState);
		initView(rootView);
	}

	@Override
	public void onClick(View v) {
		if (null == v) {
			return;
		}
		int id = v.getId();
		// Only clicks whose id is login_submit trigger a submit; any other view is ignored.
		if (R.id.login_submit == id) {
			clickSubmit();
		}
	}

	private void clickSubmit() {
		if (checkFeedInfo()) {
			clearErrorText();
			String feedInfo = etFeedInfo.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();
			showProgressDialog();
			getPresenter().sendFeedBack(feedInfo, phone);
		}
	}

	@Override
	protected void onScreenChange(Configuration newConfig) {
		super.onScreenChange(newConfig);
		// Any orientation other than portrait takes the landscape branch. Portrait uses 20dp side
		// padding and a 320x45dp button; landscape uses 40dp padding and a 640x70dp button, with
		// larger text sizes too.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			int padding = DeviceUtil.dpToPx(getContext(), 20);
			ll_feed_rootlayout.setPadding(padding, 0, padding, 0);
			tvSubmit.setTextSize(20);
			tvSubmit.getLayoutParams().width = DeviceUtil.dpToPx(this, 320);
			tvSubmit.getLayoutParams().height = DeviceUtil.dpToPx(this, 45);
			etPhone.getLayoutParams().height = DeviceUtil.dpToPx(this,44);
			etFeedInfo.setTextSize(15);
			etPhone.setTextSize(15);
		} else {
			// 横屏
			int padding = DeviceUtil.dpToPx(getContext(), 40);
			ll_feed_rootlayout.setPadding(padding, 0, padding, 0);
			tvSubmit.setTextSize(26);
			tvSubmit.getLayoutParams().width = DeviceUtil.dpToPx(this, 640);
			tvSubmit.getLayoutParams().height = DeviceUtil.dpToPx(this, 70);
			etPhone.getLayoutParams().height = DeviceUtil.dpToPx(this,80);
			etFeedInfo.setTextSize(20);
			etPhone.setTextSize(20);
		}
	}

	/**
	 * 检查表格数据
	 */
	private boolean checkFeedInfo() {
		// Checks stop at the first failure: empty feedback, null phone text, blank phone, then
		// MiscUtils.isMobileNumber. For example, feedback "ok" with phone "123" passes the first
		// three checks and fails the format check.
		if (etFeedInfo.getText() == null || TextUtils.isEmpty(etFeedInfo.getText().toString().trim())) {
			ToastUtils.showShortText("请填写意见信息");
			setErrorHint("请填写意见信息");
			return false;
		}
		if (etPhone.getText() == null) {
			ToastUtils.showShortRes(R.string.login_addfamilymember_hint_phone);
			setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
			return false;
		}

		String phone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShortRes(R.string.login_addfamilymember_hint_phone);
			setErrorHint(getResources().getString(R.string.login_addfamilymember_hint_phone));
			return false;
		}
		boolean mobileNumber = MiscUtils.isMobileNumber(phone);
		if (!mobileNumber) {
			ToastUtils.showShortRes(R.string.login_regist_phone_format_error);
			setErrorHint(getResources().getString(R.string.login_regist_phone_format_error));
			return false;
		}
		return true;
	}

	private void initView(View rootView) {
		setToolBarTitle(R.string.feed_back);
		ll_feed_rootlayout = (ViewGroup) rootView.findViewById(R.id.ll_feed_rootlayout);
		etFeedInfo = (EditText) rootView.findViewById(R.id.login_et_feed_info);
		etPhone = (EditText) rootView.findViewById(R.id.login_et_phone);
		tvSubmit = (TextView) rootView.findViewById(R.id.login_submit);
		tvErrorHint = (TextView) rootView.findViewById(R.id.tv_error_hint);
		tvSubmit.setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	private void setErrorHint(String message) {
		if (null == tvErrorHint) {
			return;
		}
		// A null or empty message becomes "", so setText never receives null.
		message = TextUtils.isEmpty(message) ? "" : message;
		tvErrorHint.setText(message);
	}

	/**
	 * 清空提示内容
	 */
	private void clearErrorText() {
		if (null == tvErrorHint) {
			return;
		}
		tvErrorHint.setText("");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void feedBackSucc() {
		hideProgressDialog();
		ToastUtils.showShortText("意见反馈成功");
		finish();
	}

	@Override
	public void feedBackFail(int resultCode, String msg) {
		// resultCode is not read; only msg is shown, and the screen stays open for another try.
		hideProgressDialog();
		ToastUtils.showShortText(msg);
	}
}
