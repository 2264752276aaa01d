/*
 * Hosts the two phone login pages, password and SMS, in a swipeable pager and keeps a tab header
 * in step with whichever page is showing. Tapping a tab header and swiping both end in
 * changeTabLayout, which bolds the active label and shows only that label's indicator.
 * onScreenChange resizes the header, spacers and label text for portrait or landscape. The
 * activity registers on the event bus in initView and unregisters in onDestroy, and closes itself
 * when a PhoneLoginSuccessEvent arrives, such as the one SettingPwdActivity posts after a password
 * is set.
 */
package com.calmetia.readstudy.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.quatevex.image.picker.view.ViewPagerFixed;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.login.bean.PhoneLoginSuccessEvent;
import com.calmetia.readstudy.login.fragment.PwdLoginFragment;
import com.calmetia.readstudy.login.fragment.SmsLoginFragment;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName PhoneLoginActivity
 * @Description 手机号登录
 */
public class PhoneLoginActivity extends BaseTidoActivity implements View.OnClickListener {
    private static final String TAG = "PhoneLoginActivity";

    private ViewPagerFixed mViewPager;
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;
    /**
     * List order fixes the pager positions: index 0 is the password page and index 1 is the SMS
     * page, and both changeTabLayout and onClick rely on that order.
     */
    private ArrayList<BaseParentFragment> mFagments = new ArrayList<BaseParentFragment>();
    private LinearLayout ll_tab;
    private Space sp_left;
    private Space sp_right;
    private FrameLayout top_view;
    private ImageView backImg;
    private TextView titleTv;

    private TextView pwdNameTv;
    private TextView smsNameTv;
    private ImageView pwdIndicator;
    private ImageView smsIndicator;
    private ImageView ivStar;

    private void initListener() {

        // Only onPageSelected acts, so the header changes once a swipe or setCurrentItem settles
        // on a page; scroll progress is ignored.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Replaces the label's typeface with the default family in bold or normal style, so any custom
     * font set on the label is not kept.
     */
    private void setTextViewBold(TextView textView, boolean bold) {
        if (bold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    /**
     * Any position other than 0 is treated as the SMS page, which matches only because the pager
     * holds exactly two fragments.
     */
    public void changeTabLayout(int pos) {
        if (pos == 0) {
            setTextViewBold(pwdNameTv, true);
            setTextViewBold(smsNameTv, false);
            pwdIndicator.setVisibility(View.VISIBLE);
            smsIndicator.setVisibility(View.GONE);
        } else {
            setTextViewBold(pwdNameTv, false);
            setTextViewBold(smsNameTv, true);

            pwdIndicator.setVisibility(View.GONE);
            smsIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
        // Pairs with the unregister in onDestroy, so this activity receives success events only
        // between those two calls.
        EventBusUtils.register(this);

        top_view = findViewById(R.id.top_view);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        sp_left = (Space) findViewById(R.id.sp_left);
        sp_right = (Space) findViewById(R.id.sp_right);
        ivStar = findViewById(R.id.ivStar);

        titleTv = findViewById(R.id.tv_title_name);
        titleTv.setText("");
        backImg = findViewById(R.id.iv_back);

        pwdNameTv = findViewById(R.id.tv_pwd_name);
        smsNameTv = findViewById(R.id.tv_sms_name);
        pwdIndicator = findViewById(R.id.iv_pwd_indicator);
        smsIndicator = findViewById(R.id.iv_sms_indicator);

        mViewPager = (ViewPagerFixed) rootView.findViewById(R.id.view_pager);
        mViewPager.setLocked(false);
        mFragmentAdapter = new PagerFragmentAdapter<BaseParentFragment>(getSupportFragmentManager());
        // The list must be filled before the adapter is attached, because changeTabLayout(0) below
        // assumes page 0 is the password page.
        mFagments.add(PwdLoginFragment.newInstance());
        mFagments.add(SmsLoginFragment.newInstance());
        mFragmentAdapter.setFragments(mFagments);
        mViewPager.setAdapter(mFragmentAdapter);
        // The page listener is attached only afterwards in initListener, so the header for the
        // starting page has to be set by hand here.
        changeTabLayout(0);

        initListener();
        backImg.setOnClickListener(this);
        findViewById(R.id.ll_pwd_login).setOnClickListener(this);
        findViewById(R.id.ll_sms_login).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pwd_login:
                // Hides the keyboard before switching, so a keyboard opened for one page's input
                // does not stay up over the other page.
                InputMethodUtils.hideSoftInput(mViewPager);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_sms_login:
                InputMethodUtils.hideSoftInput(mViewPager);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onPhoneLoginSuccessEvent(PhoneLoginSuccessEvent event) {
        LogUtil2.debug("app_login", "PhoneLoginActivity->onPhoneLoginSuccessEvent()  ");
        // A login success reported anywhere on the bus closes this screen.
        finish();
    }
    @Override
    protected void onScreenChange(Configuration newOptionString) {
        super.onScreenChange(newOptionString);
        // Portrait uses a fixed 117dp header with the star background and hides the separate star
        // image. Landscape scales the header to the screen height, uses a plain colour and shows
        // the star image instead.
        if (newOptionString.orientation == Configuration.ORIENTATION_PORTRAIT) {

            ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
            layoutParams.height = DeviceUtil.dpToPx(this, 117);
            top_view.setBackgroundResource(R.drawable.bg_phone_login_star);
            ivStar.setVisibility(View.GONE);

            // Width 0 with weight 1 on both spacers splits the row's leftover width evenly between
            // them, which centres the tabs whatever the screen width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1f;
            sp_left.setLayoutParams(lp);


            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.weight = 1f;
            sp_right.setLayoutParams(lp1);

            pwdNameTv.setTextSize(18);
            smsNameTv.setTextSize(18);
        } else {
            int screenHeight = DeviceUtil.getScreenHeight(this);
            ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a 1080 px screen height gives
            // 130 * 1080 / 768 = 140400 / 768 = 182 px.
            layoutParams.height = 130 * screenHeight / 768;
            top_view.setBackgroundColor(getResources().getColor(R.color.color_FFD84C));
            ivStar.setVisibility(View.VISIBLE);
            // Fixed 194dp spacers with weight 0 stop the spacers stretching, so the tabs sit a set
            // distance from the edges.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dpToPx(this, 194), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 0f;
            sp_left.setLayoutParams(lp);


            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(DeviceUtil.dpToPx(this, 194), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.weight = 0f;
            sp_right.setLayoutParams(lp1);
            pwdNameTv.setTextSize(30);
            smsNameTv.setTextSize(30);
        }

    }


}
