/*
 * Drives the add-child screen. It forwards the form to AddBabyInfoModel and shows the outcome on
 * the view, and it uploads a chosen avatar file in two steps. First it asks UploadModel for a
 * signed upload target based on the file's extension. Then it pushes the file to a URL built from
 * that answer and reports the file name to the view as the avatar path. Each DataCallBack here
 * checks isDestroyed before touching the view, and both upload outcomes hide the view's progress
 * dialog.
 */
package com.calmetia.readstudy.e.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.e.model.AddBabyInfoModel;
import com.calmetia.readstudy.course.model.UploadModel;
import com.calmetia.readstudy.main.bean.UploadInfoBean;
import com.calmetia.readstudy.main.contract.AddBabyInfoContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

import java.io.File;

public class AddBabyInfoPresenter extends BaseParentPresenter<AddBabyInfoContract.IView, AddBabyInfoModel> implements AddBabyInfoContract.IPresenter {

    private static String TAG = "AddBabyInfoActivity";

    /**
     * Created lazily by getUploader and reused for both the sign request and the file upload.
     */
    private UploadModel uploader;

    private UploadModel getUploader() {
        if (uploader == null) {
            uploader = new UploadModel();
        }
        return uploader;
    }

    @Override
    protected AddBabyInfoModel createModel() {
        return new AddBabyInfoModel();
    }


    @Override
    public void addBabyInfo(String nickName, String birthday, String userPic, int sex, int grade) {
        getModel().addBabyInfo(nickName, birthday, userPic, sex, grade, new DataCallBack() {
            @Override
            public void onSuccess(Object responseData) {
                // A response that arrives after the presenter is destroyed is dropped, so
                // getView() is never touched on a dead screen.
                if (isDestroyed()) {
                    return;
                }

                getView().addBabyInfoSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }

                // A failure only shows the server message as a toast. The view is not told, so any
                // state it shows stays as it was.
                ToastUtils.showShortText(errorMessage);

            }
        });
    }


    public void loadUploadHeadInfo(final String filePath) {
        LogUtil2.debug(TAG, "AddBabyInfoPresenter->getUploadHeadInfoData()  filePath=" + filePath);

        // Only the file's extension is sent in the sign request, not the file itself.
        String suffix = FileUtils.getFileExtension(new File(filePath));

        getUploader().requestUploadSign(suffix, 0, new DataCallBack<UploadInfoBean>() {
            @Override
            public void onSuccess(final UploadInfoBean responseData) {

                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(TAG, "AddBabyInfoPresenter->getUploadHeadInfoData()  获取上传参数信息 data=" + responseData);
                // uploadHead is called inside this success callback, so the upload runs on
                // whichever thread delivers the callback.
                uploadHead(responseData, filePath);
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                if (isDestroyed()) {
                    return;
                }

                // The dialog and toast are posted through runUiThreadOnActivity rather than run in
                // place.
                runUiThreadOnActivity(new Runnable() {
                    @Override
                    public void run() {

                        getView().hideProgressDialog();
                        ToastUtils.showShortText(errorMessage);
                    }
                });

            }
        });
    }

    /**
     * 上传头像数据
     */

    private void uploadHead(UploadInfoBean uploadBean, final String filePath) {
        String headUrl = "https://" + uploadBean.getHost() + uploadBean.getFileName();
        // The view receives only the file name, not the full upload URL.
        final String headCdnUrl = uploadBean.getFileName();

        LogUtil2.debug(TAG, "AddBabyInfoPresenter->uploadHead()  headUrl=" + headUrl + " headCdnUrl=" + headCdnUrl);

        // uploadToUrl returns a boolean directly, and that boolean alone decides which outcome the
        // Runnable below shows.
        final boolean uploaded = getUploader().uploadToUrl(filePath, headUrl, uploadBean);

        runUiThreadOnActivity(new Runnable() {
            @Override
            public void run() {

                // The dialog is hidden before the success check, so it closes on both success and
                // failure.
                getView().hideProgressDialog();
                if (!uploaded) {
                    ToastUtils.showShortText("上传头像失败!");
                    return;
                }
                getView().uploadAvatarSuccess(headCdnUrl);
            }
        });

    }
}
