/*
 * Drives launch-screen startup. loadProtocol fetches prelogin data through the model, syncs server
 * time, caches the privacy and user protocol texts and then calls dealProtocol. dealProtocol
 * chooses between a first-time protocol dialog, an update dialog and finishing the protocol step.
 * Failures, including missing protocol fields, fall back to dealProtocol with version 0 and an
 * empty url. loadUserData queues config and user-info loads only for a logged-in session,
 * tokenLogin forwards to the model, and createModel supplies the model that BaseParentPresenter
 * hands out.
 */
package com.calmetia.readstudy.launcher.presenter;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.TimeManager;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.launcher.bean.PreLoginBean;
import com.calmetia.readstudy.launcher.contract.LauncherContract;
import com.calmetia.readstudy.launcher.model.LauncherModelImpl;
import com.calmetia.readstudy.readstudybase.inter.SimpleBaseCallBack;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.calmetia.readstudy.preload.DataTaskLauncher;

/**
 * 启动页面presenter
 */
public class LauncherPresenter extends BaseParentPresenter<LauncherContract.View, LauncherModelImpl> implements LauncherContract.Presenter {

    @Override
    public void loadProtocol() {
        LogUtil2.debug("AppLauncher", "LauncherPresenter->loadProtocol()");
        getModel().loadProtocol(new SimpleBaseCallBack<PreLoginBean>() {
            @Override
            public void onSuccess(PreLoginBean result) {
                LogUtil2.debug("AppLauncher", "LauncherPresenter->loadProtocol()&onSuccess() result=" + result);
                try {
                    // curTime is treated as seconds and scaled to milliseconds; e.g. if the device
                    // clock reads 5000 ms more than serverTime*1000, server_time_diff is stored as
                    // 5000.
                    final long serverTime = result.getCurTime();
                    if (serverTime > 0) {
                        TimeManager.getInstance().initServerTime(serverTime * 1000);
                        long timeDiff = System.currentTimeMillis() - serverTime * 1000;
                        Core.getParamsCacheManager().put("server_time_diff", timeDiff);
                    } else {
                        // A non-positive time still initialises TimeManager, with 0, and leaves
                        // any earlier server_time_diff in the cache.
                        TimeManager.getInstance().initServerTime(0);
                    }
                    // A null registry protocol throws here, and a null result throws earlier; the
                    // catch routes either case into onCodeError with 10001, so dealProtocol still
                    // runs.
                    long registry_version = result.getRegistryProtocol().getVersion();
                    String registry_url = result.getRegistryProtocol().getAppProtocol();

                    String privacyProtocol = result.getRegistryProtocol().getPrivacyProtocol();
                    String userProtocol = result.getRegistryProtocol().getUserProtocol();
                    AppParamsCache.getInstance().getParamsCacheManager().putParam("privacyProtocol", privacyProtocol);
                    AppParamsCache.getInstance().getParamsCacheManager().putParam("userProtocol", userProtocol);
                    dealProtocol(registry_version, registry_url);
                } catch (Throwable e) {
                    //拿不到截取字段
                    onCodeError(String.valueOf(10001), "");
                }
            }

            @Override
            public void onCodeError(String code, String msg) {
                // Once the presenter is destroyed, nothing further runs, so no view call follows.
                if (isDestroyed()) {
                    return;
                }
                try {
                    TimeManager.getInstance().initServerTime(0);
                    LogUtil2.debug("AppLauncher", "LauncherPresenter->loadProtocol()&onFail() code=" + code + " msg=" + msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // With version 0, a user who agreed before never sees the update dialog, since 0
                // is not above any stored version of 0 or more; a first-time user still gets the
                // first-time dialog with an empty url.
                dealProtocol(0, "");
            }
        });
    }

    @Override
    public void loadUserData() {
        LogUtil2.debug("AppLauncher", "LauncherPresenter->loadUserData() isLogin=" + UserSession.getInstance().isLoggedIn());
        if (UserSession.getInstance().isLoggedIn()) {
            // Both loads are posted only when logged in; a logged-out start triggers no preload
            // here.
            DataTaskLauncher.postLoadConfig();
            DataTaskLauncher.postLoadUserInfo();
        }
    }

    public void dealProtocol(long version, String url) {
        // Defaults to false when the flag was never stored, which sends the user to the first-time
        // dialog.
        boolean is_agree_protocol = AppParamsCache.getInstance().getParamsCacheManager().get("is_agree_protocol", Boolean.class, Boolean.FALSE).booleanValue();
        LogUtil2.debug("AppLauncher", "LauncherPresenter->dealProtocol() version=" + version + " url=" + url + " is_agree_protocol=" + is_agree_protocol);
        if (is_agree_protocol) {//之前同意过
            // A missing stored version reads as 0, so any positive server version shows the update
            // dialog.
            long local_version = AppParamsCache.getInstance().getParamsCacheManager().get("is_protocol_version", Long.class, 0L).longValue();
            LogUtil2.debug("AppLauncher", "LauncherPresenter->dealProtocol() local_verisiton=" + local_version);
            // The stored version and the server version are longs; only a strictly newer
            // server version reopens the dialog.
            if (version > local_version) {//版本号不一致 展示更新协议取消或更新协议
                // true marks an update to a protocol the user already agreed to.
                getView().showRegistProDialog(true, version, url);
            } else {
                getView().finishProtocol();
            }
        } else {//之前没有同意过  展示第一次协议
            // false marks a first agreement; the server's version and url are still passed on.
            getView().showRegistProDialog(false, version, url);
        }
    }

    @Override
    protected LauncherModelImpl createModel() {
        return new LauncherModelImpl();
    }

    @Override
    public void tokenLogin() {
        getModel().tokenLogin();
    }

}
