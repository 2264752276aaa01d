/*
 * Fetches app update info through the model, keeps it, and decides whether it names a newer
 * version than the installed app. requestUpdate asks the model's checkUpdate with the cache flag.
 * On success it stores the result through setUpdateInfo, then tells the given IUpdateView the
 * outcome, passing isBackground back unchanged. hasUpdate and getUpdateFileName read only the
 * stored info, so they give real answers only after a successful request or a setUpdateInfo call.
 */
package com.calmetia.readstudy.update.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.update.UpdateModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.calmetia.readstudy.update.bean.UpdateInfo;
import com.calmetia.readstudy.update.contract.UpdateContract;

public class UpdatePresenter extends BaseParentPresenter<UpdateContract.IView, UpdateModel> {

    private static final String TAG = "UpdatePresenter";
    /**
     * Null until the first successful request or setUpdateInfo; an error response leaves the
     * previous value in place.
     */
    private UpdateInfo updateInfo;

    /**
     * 比较app版本号;
     * <p>
     * 远程大于当前APP，则更新;
     */
    private boolean isNewerVersion(String upVersion) {
        try {
            if (!TextUtils.isEmpty(upVersion)) {
                String[] sVersions = upVersion.split("\\.");
                String appVersion = ClickUtils.getVersionName(Core.getContext());
                // 当前APP版本号
                String[] appVersions = appVersion.split("\\.");
                LogUtil.printInfo(TAG, "checkUpdateData():" + upVersion + ";app:" + appVersion);
                // Compares numerically, segment by segment, driven by the remote segments; a
                // missing app segment counts as 0. For remote "1.2.10" and app "1.2.9", 1=1 and
                // 2=2, then 10>9 gives true. For remote "1.2" and app "1.2.1", both segments tie
                // and the loop ends, so equal or shorter versions give false.
                for (int j = 0; j < sVersions.length; j++) {
                    int s = Integer.parseInt(sVersions[j]);
                    int a = j < appVersions.length ? Integer.parseInt(appVersions[j]) : 0;
                    // 与当前APP版本号做比较
                    if (s > a) {
                        return true;
                    } else if (s < a) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logBusinessError(TAG, "app_update", "checkUpdateData", "检查更新，处理版本号数据异常 !" + e.getMessage());
        }
        return false;
    }

    public boolean hasUpdate() {
        try {
            // A result of "0", in any case, means no update and skips the version check; a null
            // stored info throws inside the try and also yields false.
            if ("0".equalsIgnoreCase(updateInfo.getResult())) {
                // 不需要更新App
                return false;
            }
            if (updateInfo.getRemark() != null) {
                // In replaceAll's replacement syntax the leading backslash escapes the next
                // character, so each literal "/n" becomes the system line separator; the stored
                // remark is changed in place.
                updateInfo.setRemark(updateInfo.getRemark().replaceAll("/n", "\\" + System.getProperty("line.separator")));
            }

            return isNewerVersion(updateInfo.getUpVersion());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logBusinessError(TAG, "app_update", "checkUpdateInfo", "检测版本更新异常!" + e.getMessage());
        }
        return false;
    }

    @NonNull
    public String getUpdateFileName() {

        // Returns "" instead of null, keeping the @NonNull contract when there is no info or URL.
        String apkName = "";
        try {
            if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpUrl())) {
                int index = updateInfo.getUpUrl().lastIndexOf("/");
                if (index >= 0 && (index + 1) < updateInfo.getUpUrl().length()) {
                    apkName = updateInfo.getUpUrl().substring(index + 1).toLowerCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkName;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    protected UpdateModel createModel() {
        return new UpdateModel();
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void requestUpdate(boolean useCache, final boolean isBackground, final IUpdateView updateView) {
        getModel().checkUpdate(useCache, new DataCallBack<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                // Stored before the view is notified, so the view can call hasUpdate inside
                // onCallUpdateInfo.
                setUpdateInfo(updateInfo);
                if (updateView != null) {
                    updateView.onCallUpdateInfo(true, "", isBackground);
                } else {
                    LogUtil.logBusinessError(TAG, "app_update", "update", "onSuccess()mIUpdateView is null !");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (updateView != null) {
                    // Passes the model's error message; the stored info is not touched.
                    updateView.onCallUpdateInfo(false, errorMessage, isBackground);
                } else {
                    LogUtil.logBusinessError(TAG, "app_update", "update", "onError()mIUpdateView is null !");
                }
            }
        });
    }

    /**
     * Receives true with an empty message on success, or false with the error text, plus the
     * isBackground flag given to requestUpdate.
     */
    public interface IUpdateView {
        void onCallUpdateInfo(boolean succ, String msg, boolean isBackground);
    }

}
