/*
 * Redeems a typed code. The exchange button stays disabled until the field holds at least one
 * character. Tapping it then shows a progress dialog and passes the trimmed text to the presenter,
 * which answers through onExchangeSuccess or onExchangeError; both hide the dialog. The activity
 * is on the event bus from initView until finish. While registered, a BindWxSuccessEvent stores a
 * flag in the app params cache and calls the presenter's doExchange. On success a
 * CourseExchangeEvent is posted to the default EventBus, and the screen stays open.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.mine.presenter.CourseExchangePresenter;
import com.calmetia.readstudy.login.bean.BindWxSuccessEvent;
import com.calmetia.readstudy.main.mine.contract.CourseExchangeContract;
import com.calmetia.readstudy.main.mine.model.CourseExchangeEvent;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseExchangeActivity extends BaseTidoActivity<CourseExchangePresenter> implements View.OnClickListener, CourseExchangeContract.IView {

    // 返回键图标
    private ImageView backImg;
    private TextView titleNameTv;
    private RelativeLayout titleLayout;

    private EditText etCdKey;
    private TextView tvChange;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CourseExchangeActivity.class));
    }

    @Override
    public void finish() {
        super.finish();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // This registration pairs with the unregister in finish. onBindWxSuccessEvent only
        // receives events in between.
        EventBusUtils.register(this);
        titleLayout = findViewById(R.id.rl_read_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameTv = findViewById(R.id.tv_title_name);
        titleNameTv.setText("阅读兑换");
        etCdKey = rootView.findViewById(R.id.etCdKey);
        tvChange = rootView.findViewById(R.id.tvChange);
        // The button starts disabled because the field starts empty. afterTextChanged enables it
        // once text appears.
        tvChange.setEnabled(false);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The presenter gets the activity as context along with the trimmed code. The
                // dialog shown here is hidden only by onExchangeSuccess or onExchangeError.
                getPresenter().exchange(CourseExchangeActivity.this, etCdKey.getText().toString().trim());
            }
        });
        etCdKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including a paste or deleting the last char, re-runs
                // setBottomStatus. For example, text "A" gives true and an empty field gives
                // false.
                boolean hasChar = s.length() > 0;
                setBottomStatus(hasChar);
            }
        });
    }

    /**
     * Keeps the enabled state and the look in step. Enabled uses bg_ffd84c_25_radius with
     * color_0D0E15 text; disabled uses the other drawable with white text.
     */
    private void setBottomStatus(boolean hasChar) {
        if (hasChar){
            tvChange.setEnabled(true);
            tvChange.setBackgroundResource(R.drawable.bg_ffd84c_25_radius);
            tvChange.setTextColor(getResources().getColor(R.color.color_0D0E15));
        }else {
            tvChange.setEnabled(false);
            tvChange.setBackgroundResource(R.drawable.bg_7fffd84c_25_radius);
            tvChange.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected CourseExchangePresenter initPresenter() {
        return new CourseExchangePresenter();
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_exchange;
    }

    @Subscribe
    public void onBindWxSuccessEvent(BindWxSuccessEvent bindWxSuccessEvent) {
        // The flag is written to the params cache before doExchange is called, so it is already
        // set when the presenter runs.
        AppParamsCache.getInstance().getParamsCacheManager().put("is_check_baby_info", Boolean.TRUE);
        getPresenter().doExchange();
    }

    @Override
    public void onExchangeSuccess() {
        hideProgressDialog();
        ToastUtils.showToast("兑换成功");
        EventBus.getDefault().post(new CourseExchangeEvent());
    }

    @Override
    public void onExchangeError( String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {

    }
}
