/*
 * Shows the WeChat account currently held in the BindAccountBean passed in the intent, and lets
 * the user either back out or switch accounts. Backing out by the back key, the back icon or
 * cancel posts a BindWxErrorEvent through EventBusUtils before the screen closes. Switching logs
 * out through LoginHelper, opens LoginPreActivity and closes this screen. initView reads the
 * intent extra and looks up every view, and initData then fills those views, so initView has to
 * run first or initData would reach null fields.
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

import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindWxErrorEvent;
import com.calmetia.readstudy.login.view.BindInfoLayout;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.presenter.BindPhonePresenter;
import com.calmetia.readstudy.utils.EventBusUtils;

public class ChangeAccountActivity extends BaseTidoActivity implements  View.OnClickListener {
    public static final String BIND_ACCOUNT_INFO = "bind_account_info";
    private static final String TAG = "ChangeAccountActivity";
    private RelativeLayout titleLayout;
    private ImageView backImg;
    private TextView titleNameTv;
    private BindAccountBean bindAccountBean;//账号回显信息
    private BindInfoLayout wechatInfoLayout;
    private TextView wxNameTv;
    private TextView changeAccountTv,cancelTv;

    /**
     * Packs the bean under BIND_ACCOUNT_INFO. initView reads it back with getSerializableExtra, so
     * the bean has to travel as a Serializable extra.
     */
    public static void start(Context context, BindAccountBean accountBean){
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        intent.putExtra(BIND_ACCOUNT_INFO,accountBean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();

        // Both checks are needed. A missing extra, or a bean without a current WeChat entry,
        // leaves the name text and the info layout as the layout inflated them instead of failing.
        if (bindAccountBean != null && bindAccountBean.getCurrentWechat() != null) {
            wxNameTv.setText(bindAccountBean.getCurrentWechat().getNickName());
            // ChangeBindPhoneActivity passes its bindType in this third argument. This screen
            // always passes 0.
            wechatInfoLayout.setWechatDatas(this, bindAccountBean.getCurrentWechat(), 0);
        }
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_read_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        backImg = (ImageView) findViewById(R.id.iv_back);
        titleNameTv = (TextView) findViewById(R.id.tv_title_name);
        titleNameTv.setText("账号提醒");

        backImg.setOnClickListener(this);

        // Read here rather than in initData so the bean is set before initData checks it. It is
        // null when the activity was started without the extra.
        bindAccountBean = (BindAccountBean)getIntent().getSerializableExtra(BIND_ACCOUNT_INFO);

        wxNameTv = (TextView) findViewById(R.id.tv_wxname);
        wechatInfoLayout = (BindInfoLayout) findViewById(R.id.layout_wechat);

        changeAccountTv = (TextView) findViewById(R.id.tv_change_account);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);

        changeAccountTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key gives the same BindWxErrorEvent as the back icon and cancel. It is posted
        // after super.onBackPressed has already started finishing the activity.
        EventBusUtils.post(new BindWxErrorEvent());
    }

    @Override
    protected BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void onClick(View v) {
        // iv_back falls through into tv_cancel, so both post the error event and close the screen.
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.tv_cancel :
                EventBusUtils.post(new BindWxErrorEvent());
                finish();
                break;
            case R.id.tv_change_account :
                // No BindWxErrorEvent is posted on this path.
                LoginHelper.logoutAndExit(true);
                // The login entry screen is started after the logout. This screen then finishes so
                // it is not left behind on the back stack.
                LoginPreActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_account;
    }



}
