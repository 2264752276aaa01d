/*
 * A settings screen that reads four on/off preferences from the app's params cache, shows each as
 * a switch image, and writes every change back to that cache. initView binds the views and click
 * listeners; initData then reads the stored values and passes each one through its setter. Each
 * setter updates the field, stores the value and picks the image, so the setters need the image
 * views that initView binds. onClick routes taps by view id behind a fast-click guard. The other
 * rows clear the cache, open account management, the protocol web pages and log upload, or log out
 * through a confirmation dialog and the presenter, whose result returns through
 * onLogoutUserSuccess or onLogoutUserFailure.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.Core;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.dialog.BaseDialog;
import com.calmetia.readstudy.log.XLogUploadHelper;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.main.mine.contract.SettingContract;
import com.calmetia.readstudy.mine.presenter.SettingPresenter;
import com.calmetia.readstudy.mine.tracking.MineStatusStat;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.utils.CacheUtils;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

public class SettingActivity extends BaseTidoActivity<SettingPresenter> implements
        View.OnClickListener, SettingContract.IView {
    private static final String TAG = "SettingActivity";
    private ImageView backImg;
    private TextView titleTv;
    private ImageView switchPageImg;
    private ImageView switchMusicImg;
    private ImageView iv_closeElective;
    private ImageView switchKeytoneImg;
    /**
     * Current switch states; onClick toggles by negating them, so each must match the stored value
     * and the shown image, which every setter keeps in step by setting all three together.
     */
    private boolean isAutoPage;
    private boolean isAutoMusic;
    private boolean isCloseElective;
    private boolean isOpenKeytone;
    private LinearLayout clearCacheLayout;
    private LinearLayout accountManageLayout;
    private LinearLayout privacyProtocolLayout;
    private LinearLayout userProtocolLayout;
    private TextView logoutTv;
    private TextView versionTv;
    private TextView cacheTv;
    /**
     * Non-null while the logout dialog is up; userLogout checks it to avoid stacking a second
     * dialog, and the positive button resets it to null.
     */
    private BaseDialog mBaseDialog; //    注销账号弹窗

    /**
     * Only onScreenChange uses these and the label fields below, to retune padding and text sizes
     * per orientation.
     */
    private ViewGroup topLayout;
    private TextView tv_page_tip;
    private TextView tv_auto_page;
    private TextView tvMusic;
    private TextView tv_keytone;
    private TextView tv_closeElective;
    private TextView tvUser;
    private TextView tv_clear_cache;
    private TextView tvLog;
    private TextView tvProtocol;
    private TextView tv_privacy_protocol;
    private ViewGroup layoutBottom;

    /**
     * Any exception from computing the size is caught and printed, which leaves the label with its
     * previous text; onResume calls this so the size is fresh each time the screen returns.
     */
    private void initFileCacheSize() {
        try {
            String fileCache = CacheUtils.getCacheSize(this);
            cacheTv.setText(fileCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults when nothing is stored: auto page off, music on, keytone on, and Close_Elective
        // off below.
        isAutoPage = AppParamsCache.getInstance()
                .getParamsCacheManager()
                .readFromSp("is_auto_turn_page", Boolean.class, false);
        isAutoMusic = AppParamsCache.getInstance()
                .getParamsCacheManager()
                .readFromSp("is_auto_music", Boolean.class, true);
        isOpenKeytone = AppParamsCache.getInstance()
                .getParamsCacheManager()
                .readFromSp("is_open_keytone", Boolean.class, true);
        // The setters store each key with putParam, so screens reading it through getParam see the
        // change at once. The key strings must stay identical in both places.
        isCloseElective = AppParamsCache.getInstance()
                .getParamsCacheManager()
                .readFromSp("is_Close_Elective", Boolean.class, false);
        // Running the setters here stores the values just read and draws the matching images;
        // setAutoMusic gets isInit=true so opening the screen neither starts nor pauses the music.
        setAutoPage(isAutoPage);
        setAutoMusic(isAutoMusic, true);
        setKeytone(isOpenKeytone);
        setCloseElective(isCloseElective);
        versionTv.setText("版本号 " + ClickUtils.getVersionName(this));
    }

    /**
     * isInit separates first display from a user tap: only a tap (isInit false) plays or pauses
     * the background music. For example, with music stored on, a tap calls setAutoMusic(false,
     * false), which stores false, pauses playback and shows the unselected image.
     */
    private void setAutoMusic(boolean isTurn, boolean isInit) {
        isAutoMusic = isTurn;
        LogUtil2.debug(TAG, "SettingActivity->setAutoMusic() " + " isAutoMusic=" + isTurn +
                " isInit=" + isInit);
        AppParamsCache.getInstance()
                .getParamsCacheManager()
                .putParam("is_auto_music", isTurn);
        if (isTurn) {
            if (!isInit) {
                BackgroundMusicManager.getInstance().playFile("backgroud_music.mp3");
            }
            switchMusicImg.setImageResource(R.drawable.icon_switch_select);
        } else {
            if (!isInit) {
                BackgroundMusicManager.getInstance().pause();
            }
            switchMusicImg.setImageResource(R.drawable.icon_switch_unselect);
        }
    }

    /**
     * Stores the flag under is_auto_turn_page and shows the selected image for true and the
     * unselected one for false; the state change itself happens elsewhere, in code that reads this
     * key.
     */
    private void setAutoPage(boolean isTurn) {
        LogUtil2.debug(TAG, "SettingActivity->setAutoPage() " + " isAutoPage=" + isTurn);
        isAutoPage = isTurn;
        AppParamsCache.getInstance()
                .getParamsCacheManager()
                .putParam("is_auto_turn_page", isTurn);
        if (isTurn) {
            switchPageImg.setImageResource(R.drawable.icon_switch_select);
        } else {
            switchPageImg.setImageResource(R.drawable.icon_switch_unselect);
        }
    }

    /**
     * Same pattern as the other switches, stored under is_Close_Elective; the key must match the
     * one initData reads.
     */
    private void setCloseElective(boolean isTurn) {
        isCloseElective = isTurn;
        LogUtil2.debug(TAG, "SettingActivity->setCloseElective() " + " closeElective=" + isTurn);
        AppParamsCache.getInstance()
                .getParamsCacheManager()
                .putParam("is_Close_Elective", isTurn);

        if (isTurn) {
            iv_closeElective.setImageResource(R.drawable.icon_switch_select);
        } else {
            iv_closeElective.setImageResource(R.drawable.icon_switch_unselect);
        }
    }

    /**
     * Stores under is_open_keytone; like the page switch, it only records the choice and updates
     * the image.
     */
    private void setKeytone(boolean isOpen) {
        LogUtil2.debug(TAG, "SettingActivity->setKeytone()  isOpen=" + isOpen);
        isOpenKeytone = isOpen;
        AppParamsCache.getInstance()
                .getParamsCacheManager()
                .putParam("is_open_keytone", isOpen);
        if (isOpen) {
            switchKeytoneImg.setImageResource(R.drawable.icon_switch_select);
        } else {
            switchKeytoneImg.setImageResource(R.drawable.icon_switch_unselect);
        }
    }

    /**
     * A null context is ignored and no screen opens.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.i(this, this.getResources().getColor(R.color.color_FFD84C));
        backImg = (ImageView) findViewById(R.id.iv_back);
        titleTv = (TextView) findViewById(R.id.tv_title_name);
        backImg.setOnClickListener(this);
        titleTv.setText("设置");
        switchPageImg = (ImageView) findViewById(R.id.iv_switch_page);
        switchMusicImg = (ImageView) findViewById(R.id.iv_switch_music);
        switchKeytoneImg = (ImageView) findViewById(R.id.iv_keytone);
        iv_closeElective = (ImageView) findViewById(R.id.iv_closeElective);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        accountManageLayout = (LinearLayout) findViewById(R.id.ll_account_manage);
        privacyProtocolLayout = (LinearLayout) findViewById(R.id.ll_privacy_protocol);
        userProtocolLayout = (LinearLayout) findViewById(R.id.ll_user_protocol);
        logoutTv = (TextView) findViewById(R.id.tv_logout);
        versionTv = (TextView) findViewById(R.id.tv_version_info);
        cacheTv = (TextView) findViewById(R.id.tv_cache);

        tv_auto_page = (TextView) findViewById(R.id.tv_auto_page);
        tv_page_tip = (TextView) findViewById(R.id.tv_page_tip);
        tvMusic = (TextView) findViewById(R.id.tvMusic);
        tv_keytone = (TextView) findViewById(R.id.tv_keytone);
        tv_closeElective = (TextView) findViewById(R.id.tv_closeElective);
        tvUser = (TextView) findViewById(R.id.tvUser);
        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
        tvLog = (TextView) findViewById(R.id.tvLog);
        tvProtocol = (TextView) findViewById(R.id.tvProtocol);
        tv_privacy_protocol = (TextView) findViewById(R.id.tv_privacy_protocol);

        topLayout = (ViewGroup) findViewById(R.id.topLayout);
        layoutBottom = (ViewGroup) findViewById(R.id.layoutBottom);
        switchPageImg.setOnClickListener(this);
        switchMusicImg.setOnClickListener(this);
        switchKeytoneImg.setOnClickListener(this);
        iv_closeElective.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        versionTv.setOnClickListener(this);
        accountManageLayout.setOnClickListener(this);
        privacyProtocolLayout.setOnClickListener(this);
        userProtocolLayout.setOnClickListener(this);
        // The log row goes through onClick, while layoutLine gets its own listener and so opens
        // LineActivity without the fast-click check.
        findViewById(R.id.layout_log).setOnClickListener(this);
        findViewById(R.id.layoutLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineActivity.start(SettingActivity.this);
            }
        });
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so a quick double tap cannot flip a switch twice or open two
        // screens.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch_page:
                setAutoPage(!isAutoPage);
                break;
            case R.id.iv_closeElective:
                setCloseElective(!isCloseElective);
                break;
            case R.id.iv_switch_music:
                setAutoMusic(!isAutoMusic, false);
                break;
            case R.id.iv_keytone:
                setKeytone(!isOpenKeytone);
                break;
            case R.id.ll_clear_cache:
                // The label is set to a fixed "0k" right away rather than measured again; the next
                // onResume measures the real size through initFileCacheSize.
                CacheUtils.clearCache(this);
                cacheTv.setText("0k");
                break;
            case R.id.ll_account_manage:
                AccountManagerActivity.start(getActivity());
                break;
            case R.id.ll_privacy_protocol:// 隐私政策
                // The page address is stored in the params cache under privacyProtocol and handed
                // with its title to the bridge web screen.
                String privacyUrl = AppParamsCache.getInstance()
                        .getParamsCacheManager()
                        .readFromSp("privacyProtocol", String.class, "");
                DSBridgeWebActivity.startDSBridge(this, new DSParamBean(privacyUrl, "隐私政策"));
                break;
            case R.id.ll_user_protocol:// 用户协议
                // Same flow as the privacy row, using the userProtocol key.
                String protocolUrl = AppParamsCache.getInstance()
                        .getParamsCacheManager()
                        .readFromSp("userProtocol", String.class, "");
                DSBridgeWebActivity.startDSBridge(this, new DSParamBean(protocolUrl, "用户协议"));
                break;
            case R.id.tv_logout:
                // Opens a confirmation dialog first; the logout request is sent only from its
                // positive button.
                userLogout();
                break;
            case R.id.layout_log:
                uploadLog();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the presenter's logout call succeeds: the progress dialog shown by the confirm
     * button is hidden, then LoginHelper logs out and the login entry screen starts.
     */
    @Override
    public void onLogoutUserSuccess() {
        hideProgressDialog();
        LoginHelper.logoutAndExit(true);
        LoginPreActivity.start(this);
    }

    @Override
    public void onLogoutUserFailure(int errorCode, String errorMsg) {
        hideProgressDialog();
        ToastUtils.showShortText(errorMsg);
    }

    @Override
    protected void onPause() {
        // Status 0 is set before the superclass pause and status 1 after the superclass resume, so
        // it reads 1 only while the screen is in front.
        MineStatusStat.setSettingStatus(0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initFileCacheSize();
        MineStatusStat.setSettingStatus(1);
    }

    private void uploadLog() {
        XLogUploadHelper helper = new XLogUploadHelper();
        // Each callback posts its toast through runOnUiThread, so the toasts appear on the UI
        // thread whichever thread the helper reports from.
        helper.upload(3, new XLogUploadHelper.LogUploadListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongText("开始上传日志");
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongText("日志上传失败 " + errorMsg + " " + errorCode);
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongText("日志上传成功");
                    }
                });
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back press or an outside tap because setCancelable(false)
     * is set. The confirm button shows a toast, dismisses the dialog, clears mBaseDialog, shows
     * progress and asks the presenter to log out. The outcome arrives in onLogoutUserSuccess or
     * onLogoutUserFailure, and both hide the progress dialog.
     */
    private void userLogout() {
        if (mBaseDialog != null && mBaseDialog.isShowing()) {
            return;
        }
        LogUtil2.warn(TAG, "SettingActivity->userLogout()");
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(getActivity());
        builder.setContentTextColor(ContextCompat.getColor(getContext(), R.color.color_222222))
                .setShowTitle(true)
                .setTitle(getString(R.string.logoff_hint))
                .setCancelable(false)
                .setWidthRatio(0.75f)
                .setContentTextSizeDp(15)
                .setShowNegativeButton(true)
                .setNegativeTextColor(ContextCompat.getColor(getContext(), R.color.font_2))
                .setPositiveTextColor(ContextCompat.getColor(getContext(), R.color.font_9))
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBaseDialog != null) {
                            ToastUtils.showShortText(Core.getContext().getString(R.string.logoff_account_number));
                            mBaseDialog.dismiss();
                            mBaseDialog = null;
                        }
                        LogUtil2.warn(TAG, "SettingActivity->logoutUser()");
                        showProgressDialog();
                        getPresenter().logoutUser();
                    }
                });
        // show() returns the dialog, and keeping it here is what lets the guard at the top of
        // userLogout detect an open dialog.
        mBaseDialog = builder.show();
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        // Portrait uses 30dp side padding, 17sp row labels, a 12sp tip and 15sp version text. Any
        // other orientation uses 40dp padding, 23sp labels, a 16sp tip and 18sp version text. The
        // one-argument setTextSize takes sp.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int padding = DeviceUtil.dpToPx(getContext(), 30);
            topLayout.setPadding(padding, 0, padding, 0);
            layoutBottom.setPadding(padding, 0, padding, 0);
            tv_page_tip.setTextSize(12);
            tv_auto_page.setTextSize(17);
            tvMusic.setTextSize(17);
            tv_keytone.setTextSize(17);
            tv_closeElective.setTextSize(17);
            tvUser.setTextSize(17);
            tv_clear_cache.setTextSize(17);
            tvLog.setTextSize(17);
            tvProtocol.setTextSize(17);
            tv_privacy_protocol.setTextSize(17);
            logoutTv.setTextSize(17);
            versionTv.setTextSize(15);
        } else {
            int padding = DeviceUtil.dpToPx(getContext(), 40);
            topLayout.setPadding(padding, 0, padding, 0);
            layoutBottom.setPadding(padding, 0, padding, 0);
            tv_page_tip.setTextSize(16);
            tv_auto_page.setTextSize(23);
            tvMusic.setTextSize(23);
            tv_keytone.setTextSize(23);
            tv_closeElective.setTextSize(23);
            tvUser.setTextSize(23);
            tv_clear_cache.setTextSize(23);
            tvLog.setTextSize(23);
            tvProtocol.setTextSize(23);
            tv_privacy_protocol.setTextSize(23);
            logoutTv.setTextSize(23);
            versionTv.setTextSize(18);
        }
    }
}
