/*
 * Drives the baby-profile screen: it loads the user's info, saves a new sex, birthday or avatar,
 * and reports each result to the view. Sex and birthday changes go straight to the UserSetupModel
 * made in createModel. An avatar change runs in two steps: uploadHeadImage asks UploadModel for
 * upload parameters for the file's extension, then submitHeadImage uploads the file and, only if
 * that works, saves its name as the new picture. Every callback returns early once the presenter
 * is destroyed, and the three update paths hide the progress dialog on both success and error.
 */
package com.calmetia.readstudy.mine.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.preload.model.RemoteDataLoader;
import com.calmetia.readstudy.course.model.UploadModel;
import com.calmetia.readstudy.e.model.UserSetupModel;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.main.mine.contract.BabyInfoContract;
import com.calmetia.readstudy.main.mine.model.BabyInfoModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.io.File;

/**
 * 宝贝信息
 */
public class BabyInfoPresenter extends BaseParentPresenter<BabyInfoContract.IView, BabyInfoModel> implements BabyInfoContract.IPresenter {

    private static String TAG = "a";
    //用户数据
    private RemoteDataLoader remoteDataLoader;
    //上传数据器
    private UploadModel uploadModel;
    /**
     * Created in createModel rather than lazily, so changeSex, modifyBabyBirthDay and
     * submitHeadImage depend on createModel having run before them.
     */
    private UserSetupModel repository;


    @Override
    protected BabyInfoModel createModel() {
        repository = new UserSetupModel();
        return new BabyInfoModel();
    }

    private RemoteDataLoader getUserModel(){

        if (remoteDataLoader == null){
            remoteDataLoader = new RemoteDataLoader();
        }

        return remoteDataLoader;
    }


    /**
     * Built on first use and then reused, so the sign request in uploadHeadImage and the upload in
     * submitHeadImage go through the same UploadModel instance.
     */
    private UploadModel getUploadHelper(){
        if (uploadModel == null){
            uploadModel = new UploadModel();
        }
        return uploadModel;
    }

    /**
     * 上传头像
     * @param info
     * @param headPath
     */
    private void submitHeadImage(UploadInfoBean info, final String headPath){
        String headUrl = "https://" + info.getHost() + info.getFileName();
        // The bare file name, not the full URL, is what gets saved as the user's picture.
        String headCdnUrl = info.getFileName();
        LogUtil.logDebug(TAG, "上传头像地 headUrl=" + headUrl + " headCdnUrl=" + headCdnUrl);
        // uploadToUrl returns its result directly, and this method runs from inside the
        // requestUploadSign success callback, so the failure branch posts its view work through
        // runUiThreadOnActivity.
        boolean result = getUploadHelper().uploadToUrl(headPath , headUrl , info);
        if (!result) {
            runUiThreadOnActivity(new Runnable() {
                @Override
                public void run() {
                    getView().hideProgressDialog();
                    ToastUtils.showShortText("上传头像失败!");
                }
            });
            // Returning here keeps the profile from pointing at a file that was never uploaded.
            return;
        }
            // The picture is saved only after a successful upload; on success the ModifyInfoEvent
            // tells other subscribers that the avatar changed.
            repository.updateUserPic(headCdnUrl, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (isDestroyed()) {
                        return;
                    }
                    getView().hideProgressDialog();
                    ToastUtils.showShortText("头像更新成功！");
                    EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODITY_AVATAR));
                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (isDestroyed()) {
                        return;
                    }
                    getView().hideProgressDialog();
                    ToastUtils.showShortText(errorMsg);
                }
            });
    }

    /**
     * 修改性别
     * @param sex
     */
    @Override
    public void changeSex(final int sex) {
        // The view gets the sex value that was sent, not one read from the reply, whose data is
        // ignored.
        repository.updateSex(sex, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                getView().changeSexSuccess(sex);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errorMsg);
            }
        });
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {
        getUserModel();
        // Success hands the bean to the view, and errors only toast the message; no progress
        // dialog is hidden on this path.
        RemoteDataLoader.loadUserInfo(new DataCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (isDestroyed()) {
                    return ;
                }
                getView().getUserInfoSuccess(userInfoBean);
            }

            @Override
            public void onError(int i, String s) {
                if (isDestroyed()) {
                    return ;
                }
                ToastUtils.showShortText(s);
            }
        });
    }

    /**
     * 设置生日
     * @param birthday
     */
    @Override
    public void modifyBabyBirthDay(final String birthday) {
        // The birthday string is sent unchanged and echoed back to the view on success.
        repository.updateBirthday(birthday, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                getView().modifyBirthdaySuccess(birthday);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(errorMsg);
            }
        });
    }


    /**
     * First step of the avatar change: it takes the extension from the local path, requests upload
     * parameters for it, and passes those with the same path to submitHeadImage.
     */
    public void uploadHeadImage(final String headPath){
        String fileExtension = FileUtils.getFileExtension(new File(headPath));
        getUploadHelper().requestUploadSign(fileExtension, 0, new DataCallBack<UploadInfoBean>() {
            @Override
            public void onSuccess(UploadInfoBean uploadInfoBean) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil.logDebug(TAG, "获取上传参数信息：" + uploadInfoBean.toString());
                submitHeadImage(uploadInfoBean , headPath);
            }

            @Override
            public void onError(int code, final String errorMsg) {
                if (isDestroyed()) {
                    return;
                }
                // As in submitHeadImage, the dialog and toast are posted to the UI thread instead
                // of run inline in the callback.
                runUiThreadOnActivity(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgressDialog();
                        ToastUtils.showShortText(errorMsg);
                    }
                });
            }
        });
    }
}
