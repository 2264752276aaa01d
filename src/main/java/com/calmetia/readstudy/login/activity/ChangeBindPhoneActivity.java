/*
 * Asks the user to confirm binding an account in one of two modes chosen by the bindType extra.
 * Type 1 hides the phone block, shows the spacer and hides the arrow. Any other value shows the
 * phone info and the arrow. Confirming sends the bean's band code to the presenter's updateBind
 * under a progress dialog. The result comes back through the ChangeBindPhoneContract.ILoginView
 * callbacks updateBindSuccess or updateBindError. On success, type 2 posts BindPhoneSuccessEvent
 * and any other type posts BindWxSuccessEvent. In type 1, leaving before a successful bind posts
 * BindWxErrorEvent, and isBind is the shared flag that stops that post once a bind has succeeded.
 */
package com.calmetia.readstudy.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindPhoneSuccessEvent;
import com.calmetia.readstudy.login.bean.BindWxErrorEvent;
import com.calmetia.readstudy.login.bean.BindWxSuccessEvent;
import com.calmetia.readstudy.login.contract.ChangeBindPhoneContract;
import com.calmetia.readstudy.login.view.BindInfoLayout;
import com.calmetia.readstudy.login.presenter.ChangeBindPhonePresenter;
import com.calmetia.readstudy.utils.EventBusUtils;

public class ChangeBindPhoneActivity extends BaseTidoActivity<ChangeBindPhonePresenter> implements View.OnClickListener,
        ChangeBindPhoneContract.ILoginView {
    private static final String TAG = "ChangeBindPhoneActivity";
    public static final String BIND_TYPE = "bind_type";
    public static final String PHONE_NUM = "phone_num";
    public static final String ACCOUNT_INFO = "account_info";
    private RelativeLayout titleLayout;
    private ImageView backImg;
    private TextView phoneNumTv;
    private BindInfoLayout bindPhoneLayout;
    private BindInfoLayout bindWechatLayout;
    private TextView okTv;
    private TextView cancelTv;
    private View spaceView;

    private String phoneNumStr;//当前有的phone num
    private TextView titleNameTv;
    /**
     * Falls back to 0 when the extra is absent. In initData, 0 takes the same else branch as 2, so
     * the phone block is shown. In updateBindSuccess, 0 is handled like 1 and posts the WeChat
     * success event.
     */
    private int bindType = 0;//1请先绑定微信  2请先绑定手机
    private BindAccountBean bindPhoneBean;//账号回显信息
    private ImageView downIcon;//箭头

    /**
     * Set true only in updateBindSuccess for types other than 2. The back key and the give-up path
     * check it together with bindType == 1 before posting BindWxErrorEvent.
     */
    boolean isBind = false;

    public static void start(Context context,int bindType,String phoneNo,BindAccountBean infoBean){
        Intent intent = new Intent(context, ChangeBindPhoneActivity.class);
        intent.putExtra(BIND_TYPE,bindType);
        intent.putExtra(PHONE_NUM,phoneNo);
        intent.putExtra(ACCOUNT_INFO,infoBean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();

        phoneNumTv.setText(phoneNumStr);
        // Without a bean only the phone number text is filled. A tap on tv_bind then returns early
        // as well.
        if (bindPhoneBean != null) {
            // The WeChat layout is filled in both modes and receives bindType, so it can lay
            // itself out per mode.
            bindWechatLayout.setWechatDatas(this,bindPhoneBean.getCurrentWechat(), bindType);
            // Type 1 is the only value that hides the phone block. For example, bindType 2 or 0
            // shows it and loads getPhoneInfo into it.
            if (bindType == 1) {
                bindPhoneLayout.setVisibility(View.GONE);
                spaceView.setVisibility(View.VISIBLE);
                downIcon.setVisibility(View.GONE);
            } else {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.GONE);
                downIcon.setVisibility(View.VISIBLE);

                bindPhoneLayout.setPhoneDatas(this,bindPhoneBean.getPhoneInfo());
            }
        }
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_read_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        backImg = (ImageView) findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        titleNameTv = (TextView) findViewById(R.id.tv_title_name);
        titleNameTv.setText("账号提醒");

        // Read before initData runs, because initData branches on it.
        bindType = getIntent().getIntExtra(BIND_TYPE,0);
        LogUtil2.debug(TAG, "ChangeBindPhoneActivity->initView()  bindType="+bindType);
        phoneNumStr = getIntent().getStringExtra(PHONE_NUM);
        bindPhoneBean = (BindAccountBean) getIntent().getSerializableExtra(ACCOUNT_INFO);

        phoneNumTv = (TextView) rootView.findViewById(R.id.tv_wxname);
        bindPhoneLayout = (BindInfoLayout) rootView.findViewById(R.id.layout_phone);
        bindWechatLayout = (BindInfoLayout) rootView.findViewById(R.id.layout_wechat);
        okTv = (TextView)rootView. findViewById(R.id.tv_bind);
        cancelTv = (TextView) rootView.findViewById(R.id.tv_give_up_bind);
        spaceView = rootView.findViewById(R.id.view_space);
        downIcon = (ImageView) rootView.findViewById(R.id.iv_down);

        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

    }

    @Override
    protected ChangeBindPhonePresenter initPresenter() {
        return new ChangeBindPhonePresenter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil2.debug(TAG, "ChangeBindPhoneActivity->onBackPressed()  isBind="+isBind);
        // Posts only in type 1 and only while no bind has succeeded. Type 2 and type 0 screens
        // close silently.
        if (!isBind && bindType == 1)
                EventBusUtils.post(new BindWxErrorEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.tv_give_up_bind :
                    if (!isBind && bindType == 1)
                        EventBusUtils.post(new BindWxErrorEvent());
                finish();
                break;
            case R.id.tv_bind:
                // With no bean there is no band code to send, so the tap is ignored and no dialog
                // appears.
                if (bindPhoneBean == null)
                    return;

                // The dialog stays up until one of the two presenter callbacks hides it.
                showProgressDialog();
                //请求绑定账号
                getPresenter().updateBind(bindPhoneBean.getBandCode());
                break;
        }
    }

    @Override
    public void updateBindError(int errorCode, String errorMsg) {
        hideProgressDialog();
        ToastUtils.showShortText(errorMsg);
        // Only error code 10021 closes the screen, posting BindWxErrorEvent first when bindType is
        // 1. Any other code just shows the toast and keeps the screen open for another try or a
        // manual exit.
        if (errorCode == 10021){
            if (bindType == 1){
                EventBusUtils.post(new BindWxErrorEvent());
            }
            finish();
        }
    }

    @Override
    public void updateBindSuccess() {
        ToastUtils.showShortText("绑定成功！");
        hideProgressDialog();
        // Type 2 posts BindPhoneSuccessEvent. Every other value, including 0 and 1, takes the else
        // branch.
        if (bindType == 2){
            EventBusUtils.post(new BindPhoneSuccessEvent());
        }else {
            // Set before posting and finishing, so the checks in onClick and onBackPressed no
            // longer treat this screen as an unbound exit.
            isBind = true;
            EventBusUtils.post(new BindWxSuccessEvent());
        }
        finish();
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_bind_phone;
    }
}
