/*
 * Shows a page titled for contacting customer service under the title_common custom title bar. It
 * passes the color_FFD84C resource to StatusBarUtil.i and wires the back icon to finish. A
 * SettingPresenter is created by initPresenter but nothing in this class calls it.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.mine.presenter.SettingPresenter;

public class LineActivity extends BaseTidoActivity<SettingPresenter> {
	private static final String TAG = "SettingActivity";

	private ImageView backImg;
	private TextView titleTv;

	/**
	 * A null context returns without starting anything.
	 */
	public static void start(Context activity) {
		if (null == activity) {
			return;
		}
		Intent intent = new Intent(activity, LineActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public int getCustomToolBarLayoutResId() {
		return R.layout.title_common;
	}

	@Override
	public void initView(View rootView, @Nullable Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);
		StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
		// Both views come from the title_common layout returned by getCustomToolBarLayoutResId and
		// are looked up on the activity, not on rootView.
		backImg = findViewById(R.id.iv_back);
		titleTv = findViewById(R.id.tv_title_name);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTv.setText("联系客服");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_line;
	}

	@Override
	protected SettingPresenter initPresenter() {
		return new SettingPresenter();
	}
}
