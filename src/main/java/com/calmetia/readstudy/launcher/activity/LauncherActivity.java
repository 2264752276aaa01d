/*
 * Splash screen that holds startup behind the user-agreement dialog, then routes to the main
 * screen or the login screen. initLazyData asks the presenter for the protocol state, and results
 * come back through the LauncherContract.View callbacks. Agreeing in the dialog stores the consent
 * flags and calls finishProtocol, which starts the SDKs, loads user data, caches the WebView user
 * agent and schedules routing. Routing runs through commonHandler: a START_ACTIVITY message
 * delivered after LAUNCHER_SHOW_TIME picks the main screen when the session is logged in and the
 * login screen otherwise. A UserNotExistEvent from the event bus clears the login, drops that
 * pending message and sends the user to login instead.
 */
package com.calmetia.readstudy.launcher.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quatevex.common.Core;
import com.quatevex.common.bean.UserNotExistEvent;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.SBApplication;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.dialog.RegistProtocolDialog;
import com.calmetia.readstudy.launcher.contract.LauncherContract;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.launcher.presenter.LauncherPresenter;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.web.init.X5Initializer;

import org.greenrobot.eventbus.Subscribe;

public class LauncherActivity extends BaseTidoActivity<LauncherPresenter> implements IHandlerMessage, LauncherContract.View {
    /**
     * Message code that handlerCallback acts on; onUserNotExistEvent also uses it to cancel a
     * pending route.
     */
    private final int START_ACTIVITY = 1100;
    private static final String LOG_TAG = "AppLauncher";
    /**
     * Delay in milliseconds before routing, so the splash stays up at least 1.5 s after
     * startActivity or a user-not-exist event.
     */
    public static final int LAUNCHER_SHOW_TIME = 1500;
    /**
     * Created in initView, so startActivity and onUserNotExistEvent must not run before it.
     */
    private WeakHandler commonHandler;
    /**
     * Kept so that repeated showRegistProDialog calls reuse one dialog instead of stacking
     * several.
     */
    private RegistProtocolDialog registerDialog;

    public LauncherActivity() {
    }

    /**
     * Builds a multi-line report that starts with a newline and has one key=value line per item;
     * if a lookup throws, the lines added so far are still returned.
     */
    private String getPhoneInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        try {
            sb.append("日期=").append(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss")).append("\n");
            sb.append("版本号=").append(ClickUtils.getAppVersion(Core.getContext())).append("\n");
            sb.append("deviceId=").append(DeviceUtil.getDeviceIdentifier()).append("\n");
            sb.append("deviceType=").append(LoginHelper.getDeviceType()).append("\n");
            sb.append("手机品牌=").append(DeviceUtil.getBrand()).append("\n");
            sb.append("手机型号=").append(DeviceUtil.getModel()).append("\n");
            sb.append("Android版本=").append(DeviceUtil.getOsVersion()).append("\n");
            sb.append("是否是平板=").append(DeviceUtil.isTablet(getContext())).append("\n");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reads the user agent from the params cache. Only when none is stored does it create a
     * throwaway WebView, take its default user agent, destroy it and store the value, so later
     * launches skip creating the WebView; any failure is printed and ignored.
     */
    private void initUserAgent() {
        try {
            String userAgent = Core.getParamsCacheManager().getValue("user_agent", String.class, null);
            if (TextUtils.isEmpty(userAgent)) {
                WebView webView = new WebView(this);
                WebSettings webSettings = webView.getSettings();
                userAgent = webSettings.getUserAgentString();
                webView.destroy();

                Core.getParamsCacheManager().putParam("user_agent", userAgent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startActivity() {
        LogUtil2.debug(LOG_TAG, "LauncherActivity->startActivity()");
        // Nothing is scheduled once the activity is finishing or destroyed, for example after the
        // user rejected the protocol.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // A logged-in session first requests a token login, which runs during the 1500 ms wait;
        // routing is decided only when the message arrives.
        if (UserSession.getInstance().isLoggedIn()) {
            getPresenter().tokenLogin();
        }

        commonHandler.sendEmptyMessageDelayed(START_ACTIVITY, LAUNCHER_SHOW_TIME);

    }

    private void startLoginActivity() {
        LogUtil2.debug(LOG_TAG, "LauncherActivity->startLoginActivity()");
        LoginPreActivity.start(this);
        finish();
    }

    /**
     * Post-consent startup, called when the user agrees in the dialog: it sets up the SDKs, user
     * data, the X5 web core and the cached user agent, and then schedules routing.
     */
    @Override
    public void finishProtocol() {
        ((SBApplication) getApplication()).initSDK();
        getPresenter().loadUserData();
        X5Initializer.initX5();
        initUserAgent();
        startActivity();
    }

    @Override
    public void handlerCallback(Message msg) {
        LogUtil2.debug(LOG_TAG, "LauncherActivity->handlerCallback() what=" + msg.what);
        switch (msg.what) {
            case START_ACTIVITY:
                // The login state is read when the message arrives, not when it was sent, so a
                // logout during the delay sends the user to login.
                if (UserSession.getInstance().isLoggedIn()) {
                    startMainActivity();
                } else {
                    startLoginActivity();
                }
                break;
        }
    }

    @Override
    public void initLazyData() {
        getPresenter().loadProtocol();
    }

    /**
     * Registers for event-bus delivery of onUserNotExistEvent; onDestroy unregisters.
     */
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        commonHandler = new WeakHandler<>(this);
        EventBusUtils.register(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            LogUtil2.debug(LOG_TAG, "LauncherActivity->onCreate()  savedInstanceState != null");
        }
        // When this is not the task root the launcher closes itself, but finish() does not return
        // from onCreate, so the lines below still run.
        if (!isTaskRoot()) {
            LogUtil2.debug(LOG_TAG, "LauncherActivity->onCreate()  if this is not the root activity");
            finish();
        }

        LogUtil2.debug(LOG_TAG, "LauncherActivity->onCreate()");
        DeviceUtil.isCheckUserNotice = LoginHelper.isUserNoticeChecked();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected LauncherPresenter initPresenter() {
        return new LauncherPresenter();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_launcher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that it does nothing on this screen; other keys get the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onUserNotExistEvent(UserNotExistEvent userNotExistEvent) {
        LogUtil2.debug(LOG_TAG, "LauncherActivity->onUserNotExistEvent()");
        // Clears the stored login, so the next start does not route to the main screen again.
        LoginHelper.logout();
        // Drops any queued START_ACTIVITY so the logged-in route to the main screen cannot fire,
        // then opens login after the same 1500 ms delay.
        commonHandler.removeMessages(START_ACTIVITY);
        commonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoginActivity();
            }
        }, LAUNCHER_SHOW_TIME);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil2.debug(LOG_TAG, "LauncherActivity->onWindowFocusChanged() " + (Core.getContext() == null));
        // Initialises Core with the application when it holds no context yet.
        if (Core.getContext() == null) {
            Core.init(getApplication());
        }
    }

    @Override
    public void showRegistProDialog(final boolean isUpdate, final long version, final String url) {
        LogUtil2.debug(LOG_TAG, "LauncherActivity->showRegistProDialog() isUpdate=" + isUpdate + " version=" + version + " url=" + url);
        // The call is ignored while the dialog is already on screen.
        if (registerDialog != null && registerDialog.isShowing()) {
            return;
        }
        // The dialog is built only once, so isUpdate and url from later calls do not reach an
        // existing dialog; the click listener is set again on each call and captures the latest
        // version.
        if (registerDialog == null) {
            registerDialog = new RegistProtocolDialog(this, isUpdate, url);
        }
        registerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        registerDialog.setOnDialogClickListener(new RegistProtocolDialog.OnDialogClickListener() {
            @Override
            public void onAgreeClick() {
                AppParamsCache.getInstance().getParamsCacheManager().putParam("is_agree_protocol", true);
                // The version is stored only when it is positive; for example, version 0 records
                // the agreement without a version.
                if (version > 0) {
                    AppParamsCache.getInstance().getParamsCacheManager().putParam("is_protocol_version", version);
                }
                finishProtocol();
            }

            @Override
            public void onRejectClick() {
                // Rejecting closes the launcher without running finishProtocol.
                finish();
            }
        }).show();
    }


    public void startMainActivity() {
        LogUtil2.debug(LOG_TAG, "LauncherActivity->startMainActivity()");
        MainActivity.start(this);
        finish();
    }
}
