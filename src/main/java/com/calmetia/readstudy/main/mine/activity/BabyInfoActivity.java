/*
 * Shows and edits the child's profile: avatar, nickname, sex and birthday. Clicking one of the
 * four rows opens a photo source chooser, the nickname screen, or a bottom sheet picker for sex or
 * birthday. Picker choices go to BabyInfoPresenter, and its success callbacks update the text
 * views and post a ModifyInfoEvent on the event bus. An avatar change passes through permission
 * requests and then the image grid screen; onActivityResult reads the choice from the shared
 * ImagePicker and passes it to setHeadPhoto for upload. Pickers are preselected from UserSession,
 * and the activity stays subscribed to the bus from initView until onDestroy.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.permission.helper.PermissionCallback;
import lib.permission.helper.PermissionHelper;

import cn.quatevex.image.picker.activity.ImageGridActivity;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.view.photoview.CropImageView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.dialog.BaseRadioDialog;
import com.calmetia.readstudy.dialog.PermissionHintDialog;
import com.calmetia.readstudy.mine.presenter.BabyInfoPresenter;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.mine.contract.BabyInfoContract;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.mine.tracking.MineStatusStat;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.PermissionUtils;
import com.calmetia.readstudy.web.utils.AppUtils;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 宝贝信息
 */

public class BabyInfoActivity extends BaseTidoActivity<BabyInfoPresenter> implements View.OnClickListener, BabyInfoContract.IView {
    private static final String TAG = "BabyInfoActivity";
    /**
     * These row layouts, labels and value views are resized together by onScreenChange when the
     * orientation changes.
     */
    private LinearLayout rootLayout, babyAvatarLayout, babyNicknameLayout, babySexLayout, babyBirthdayLayout;
    private ImageView backImg, avatarImg;
    private TextView titleName, nicknameTv, tvBabySex, sexTv, tvBabyBirthday, birthdayTv, tvAvatar, tvBabyName;
    /**
     * These are kept between clicks so that a second tap while a picker is open is ignored, and so
     * that onScreenChange can rebuild a picker that is showing.
     */
    private Dialog mSexDialog, mBirthdayDialog;
    /**
     * 图片选取
     **/
    private final static int SELECT_PICTURE_REQUEST_CODE = 0x1201;
    /**
     * A new picker is built on every launch. onActivityResult reads the selection from this
     * instance, not from the result Intent, so it must be the one built just before
     * ImageGridActivity was started.
     */
    private ImagePicker mImagePicker;
    private BaseRadioDialog baseRadioDialog;

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_baby_info;
    }

    /**
     * No extras are passed; all shown data comes from the presenter and UserSession.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BabyInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
        // This registration pairs with the unregister in onDestroy and lets onModifyInfoEvent
        // receive nickname changes while the screen exists.
        EventBusUtils.register(this);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        backImg = rootView.findViewById(R.id.iv_back);
        titleName = rootView.findViewById(R.id.tv_title_name);

        backImg.setOnClickListener(this);
        titleName.setText(R.string.baby_info);

        babyAvatarLayout = rootView.findViewById(R.id.ll_baby_avatar);
        babyNicknameLayout = rootView.findViewById(R.id.ll_baby_nickname);
        babySexLayout = rootView.findViewById(R.id.ll_baby_sex);
        babyBirthdayLayout = rootView.findViewById(R.id.ll_baby_birthday);
        babyAvatarLayout.setOnClickListener(this);
        babyNicknameLayout.setOnClickListener(this);
        babySexLayout.setOnClickListener(this);
        babyBirthdayLayout.setOnClickListener(this);

        avatarImg = rootView.findViewById(R.id.iv_avatar);
        nicknameTv = rootView.findViewById(R.id.tv_nickname);
        sexTv = rootView.findViewById(R.id.tv_sex);
        birthdayTv = rootView.findViewById(R.id.tv_birthday);

        tvAvatar = rootView.findViewById(R.id.tvAvatar);
        tvBabyName = rootView.findViewById(R.id.tvBabyName);
        tvBabySex = rootView.findViewById(R.id.tvBabySex);
        tvBabyBirthday = rootView.findViewById(R.id.tvBabyBirthday);
    }

    @Override
    public void initData() {
        // The result arrives through getUserInfoSuccess, which fills the four value views.
        getPresenter().getUserInfo();
    }

    private void onClickBabyHead() {
        // A fresh chooser is built on each click. The item order matters because the listener
        // below dispatches on position: 0 is the camera and 1 is the album.
        baseRadioDialog = new BaseRadioDialog(this);
        ArrayList<BaseRadioDialog.RadioItem> items = new ArrayList<>();
        BaseRadioDialog.RadioItem takePhotoItem = new BaseRadioDialog.RadioItem(getResources().getString(R.string.liferecord_add_item_camera));
        BaseRadioDialog.RadioItem chooseLocalItem = new BaseRadioDialog.RadioItem(getResources().getString(R.string.from_pic_album));
        items.add(takePhotoItem);
        items.add(chooseLocalItem);
        baseRadioDialog.setItems(items);
        baseRadioDialog.setOnItemClickListener(new BaseRadioDialog.OnRadioItemClickListener() {
            @Override
            public void onItemClick(View v, int position, BaseRadioDialog.RadioItem item) {
                baseRadioDialog.dismiss();
                if (position == 0) {
                    // The camera route first requires mounted external storage; without it the
                    // user gets only a toast and no permission request is made.
                    if (AppUtils.isExternalStorageMounted()) {
                        pickHeadPhotoByCamera();
                    } else {
                        ToastUtils.showShortRes(R.string.home_without_sdcard);
                    }
                } else if (position == 1) {
                    pickHeadPhotoByAlbum();
                }
            }
        });
        baseRadioDialog.show();
    }

    /**
     * 裁剪及其他参数初始化
     */
    private void initImagePikcer(boolean freeCrop) {
        // The flag controls only multi-select and the camera tile in the grid. Free crop is always
        // on, with one image at most in single mode. The album route passes false and the camera
        // route passes true.
        ImagePicker.Builder builder = new ImagePicker.Builder();
        builder.setMultiSelect(freeCrop);
        builder.setShowCamera(freeCrop);
        builder.setFreeCrop(true);
        builder.setMaxCount(1);
        builder.setCropStyle(CropImageView.Style.RECTANGLE);
        // The thumbnail and the crop area are both squares with the screen width in pixels as the
        // side, for example 1080 × 1080 on a screen 1080 pixels wide.
        builder.setThumbWidth(LocalDisplay.screenWidthPixels);
        builder.setThumbHeight(LocalDisplay.screenWidthPixels);
        builder.setSelectMode(ImagePicker.SelectMode.SINGLE);
        builder.setCropWidth(LocalDisplay.screenWidthPixels);
        builder.setCropHeight(LocalDisplay.screenWidthPixels);
        mImagePicker = builder.build();
        // onActivityResult matches SELECT_PICTURE_REQUEST_CODE to recognise this launch.
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent, SELECT_PICTURE_REQUEST_CODE);
    }

    // 启动相册
    private void pickHeadPhotoByAlbum() {
        // The grant state is captured once and reused in the callbacks, so the hint dialog is
        // dismissed only when it was actually shown.
        final boolean granted = PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", granted + " 开始检测存储权限  step 2");
        final PermissionHintDialog dialog = new PermissionHintDialog("存储权限使用说明", "读取和存储本地照片，文件等功能");
        if (!granted) {
            dialog.showDialog(getSupportFragmentManager());
        }
        // On devices matched by PermissionUtils.isVivoX9 that already hold the permission, the
        // request is skipped and the picker opens at once. Elsewhere the request always runs, even
        // when already granted, and onGranted opens the picker.
        if (PermissionUtils.isVivoX9()) {
            LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", granted + " 开始检测存储权限  step 2");
            if (granted) {
                LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission", "VIVO X9 读写权限校验为有权限不再进行申请操作");
                initImagePikcer(false);
                return;
            }
        }
        PermissionHelper.requestPermission(new ValueHolder<>(this), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                if (!granted) {
                    dialog.dismiss();
                }
                // On denial the flow ends here after logging; no picker opens.
                LogUtil.logError(TAG, "存储权限 onDenied ()" + permissions.get(0));
            }

            @Override
            public void onGranted(List<String> permission) {
                if (!granted) {
                    dialog.dismiss();
                }
                initImagePikcer(false);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // 启动照相
    private void pickHeadPhotoByCamera() {
        // The camera route needs storage permission first; on grant, openCameraFunction asks for
        // the camera group. The grid opens with its camera tile only after both grants.
        final boolean granted = PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", granted + " 开始检测存储权限  step 2");
        final PermissionHintDialog dialog = new PermissionHintDialog("存储权限使用说明", "读取和存储本地照片，文件等功能");
        if (!granted) {
            dialog.showDialog(getSupportFragmentManager());
        }
        if (PermissionUtils.isVivoX9()) {
            LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", granted + " 开始检测存储权限  step 2");
            if (granted) {
                LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission", "VIVO X9 读写权限校验为有权限不再进行申请操作");
                openCameraFunction();
                return;
            }
        }
        PermissionHelper.requestPermission(new ValueHolder<>(this), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                // Denial only removes the hint dialog, so the flow stops quietly.
                if (!granted) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onGranted(List<String> permission) {
                if (!granted) {
                    dialog.dismiss();
                }
                openCameraFunction();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void openCameraFunction() {
        // This follows the same show-hint, request, dismiss pattern as the storage checks, but it
        // has no device-specific shortcut, so the camera request is always made.
        final boolean granted = PermissionHelper.hasPermission(this, Manifest.permission.CAMERA);
        LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", granted + " 开始检测存储权限  step 2");
        final PermissionHintDialog dialog = new PermissionHintDialog("相机权限使用说明", "实现扫码，拍摄，录视频等功能");
        if (!granted) {
            dialog.showDialog(getSupportFragmentManager());
        }
        PermissionHelper.requestPermission(new ValueHolder<>(this), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                if (!granted) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onGranted(List<String> permission) {
                if (!granted) {
                    dialog.dismiss();
                }
                // Passing true enables the camera tile in the image grid.
                initImagePikcer(true);
            }
        }, Permission.Group.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug(TAG, " -> : onActivityResult(): requestCode = " + requestCode + " resultCode = " + resultCode);
        // A result code of 0 is Activity.RESULT_CANCELED, so backing out of the grid leaves the
        // avatar unchanged.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
            if (mImagePicker == null || mImagePicker.getSelectedImages() == null) {
                LogUtil.printDebug(TAG, "mImagePicker == null || mImagePicker.getSelectedImages() == null");
            } else {
                // Only the first selected item is used, which matches the max count of 1 set in
                // initImagePikcer.
                ArrayList<ImageItem> imageItems = mImagePicker.getSelectedImages();
                if (imageItems != null && imageItems.size() > 0) {
                    final ImageItem imageItem = mImagePicker.getSelectedImages().get(0);// 裁剪图片对象
                    if (imageItem != null) {
                        // The file path is wrapped in a Uri, and setHeadPhoto reads it back
                        // through getPath; for a plain absolute path this returns the same text.
                        setHeadPhoto(Uri.parse(imageItem.getPath()));
                    }
                }
            }
        }
    }

    private boolean checkPhotoSize(String filePath) {
        // The limit is 4 * 1024 * 1024 = 4,194,304 bytes. A 5 MB file returns false after a toast;
        // a file of exactly that size passes.
        long size = FileUtils.getFileSizeByPath(filePath);
        if (size > 4 * 1024 * 1024) {
            ToastUtils.showShortRes(R.string.photo_size_too_big);
            return false;
        }
        return true;
    }

    private void setHeadPhoto(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return;
        }
        String imagePath = uri.getPath();
        // The preview is loaded before the size check, so an oversized image still appears in the
        // avatar even though it is not uploaded.
        ImageLoader2.loadCircleCrop(this, avatarImg, imagePath, 0);
        if (!checkPhotoSize(imagePath)) {
            return;
        }
        // 显示进度条
        avatarImg.post(new Runnable() {
            @Override
            public void run() {
                // This is posted through the view's message queue, so the progress dialog is shown
                // later on the UI thread; the upload call below does not wait for it.
                showProgressDialog("头像更新中...");
            }
        });
        getPresenter().uploadHeadImage(imagePath);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        // This event tells other subscribers that the profile was loaded; this activity's own
        // subscriber ignores this type.
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_BABY_INFO));
        // The placeholder comes from the current sex icon, so a user with no picture sees an icon
        // that matches the stored sex.
        ImageLoader2.loadOrSetPlaceholder(this, avatarImg, userInfoBean.getUserPic(), BabyInfoUtils.getCurrentSexIcon());
        nicknameTv.setText(userInfoBean.getNickName());
        // Sex code 1 shows the boy label and 2 the girl label; any other value, such as an unset
        // 0, leaves the view blank.
        if (userInfoBean.getSex() == 1) {
            sexTv.setText(R.string.baby_man);
        } else if (userInfoBean.getSex() == 2) {
            sexTv.setText(R.string.baby_woman);
        } else {
            sexTv.setText("");
        }
        birthdayTv.setText(userInfoBean.getBirthday());
    }

    @Override
    public void modifyBirthdaySuccess(String birthday) {
        birthdayTv.setText(birthday);
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODITY_BIRTHDAY));
    }

    @Override
    public void changeSexSuccess(int sex) {
        // Here any code other than 1 shows the girl label; modifyBabySex only ever sends 1 or 2.
        sexTv.setText(sex == 1 ? R.string.baby_man : R.string.baby_woman);
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODITY_SEX));
        // The avatar is reloaded because its placeholder depends on sex. The picture URL is read
        // from UserSession, so user info is expected to be loaded there by now.
        ImageLoader2.loadOrSetPlaceholder(BabyInfoActivity.this, avatarImg, UserSession.getInstance().getUserInfo().getUserPic(), BabyInfoUtils.getCurrentSexIcon());
    }

    @Override
    protected BabyInfoPresenter initPresenter() {
        return new BabyInfoPresenter();
    }

    private void showSelectSexDialog() {
        try {
            if (mSexDialog != null) {
                if (mSexDialog.isShowing()) {
                    return;
                }
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View mDateLayout = inflater.inflate(R.layout.timepicker_sex, null);
            final com.quatevex.ui.uibase.view.mypicker.SexPickerHandler pickerHandler_sex = new com.quatevex.ui.uibase.view.mypicker.SexPickerHandler(this, mDateLayout);
            pickerHandler_sex.screenHeight = DeviceUtil.getScreenHeight(this);
            pickerHandler_sex.initPicker();
            // Index 0 is the boy entry. It is preselected only when the stored sex is 1, so an
            // unset sex preselects index 1.
            pickerHandler_sex.setSelectedIndex(1 == UserSession.getInstance().getUserInfo().getSex() ? 0 : 1);

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Submit does not dismiss here; modifyBabySex dismisses after calling the
                    // presenter. Cancel dismisses directly.
                    if (v.getId() == R.id.submit) {
                        int babySex = pickerHandler_sex.getSelectedIndex();
                        modifyBabySex(babySex);
                    } else {
                        mSexDialog.dismiss();
                    }
                }
            };

            mDateLayout.findViewById(R.id.cancel).setOnClickListener(listener);
            mDateLayout.findViewById(R.id.submit).setOnClickListener(listener);

            // The dialog is anchored to the bottom, stretched to the full screen width and given a
            // slide animation.
            mSexDialog = new Dialog(getActivity(), R.style.Theme_dialog);
            mSexDialog.setContentView(mDateLayout);
            if (mSexDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mSexDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = DeviceUtil.getScreenWidth(this);
                mSexDialog.getWindow().setAttributes(lp);
                mSexDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
            }
            mSexDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择器
     */
    private void showSelectTimeDialog() {
        try {
            if (mBirthdayDialog != null) {
                if (mBirthdayDialog.isShowing()) {
                    return;
                }
            }

            final Calendar cal = Calendar.getInstance();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View mDateLayout = inflater.inflate(R.layout.timepicker_ymd, null, false);

            final int currentYear = cal.get(Calendar.YEAR);
            // The selectable range runs from January 1 ten years ago to December 31 of this year;
            // for current year Y that is Y-10/01/01 to Y/12/31.
            int startYear = currentYear - 10;

            final com.quatevex.ui.uibase.view.mypicker.DatePickerHandler pickerHandler = new com.quatevex.ui.uibase.view.mypicker.DatePickerHandler(getActivity(), mDateLayout, startYear, 1, 1, currentYear, 12, 31);
            pickerHandler.screenHeight = DeviceUtil.getScreenHeight(this);
            // The default selection is June 15 six years ago, and it stays unless a stored
            // birthday replaces it below.
            pickerHandler.setDate(cal.get(Calendar.YEAR) - 6, 6, 15);

            final String myDate = UserSession.getInstance().getUserInfo().getBirthday();// yyyy-MM-dd
            if (!StringUtils.isEmpty(myDate)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The parse result is not used; the check below reads the formatter's Calendar,
                // which parse fills with the parsed fields. A string that fails to parse throws
                // ParseException, and the outer catch then leaves the dialog unshown.
                format.parse(myDate);
                // getYear counts from 1900, so adding 1900 gives the calendar year. A stored
                // birthday in a year after the current one keeps the default selection.
                if (format.getCalendar().getTime().getYear() + 1900 <= cal.get(Calendar.YEAR)) {
                    pickerHandler.setDateFromIso(myDate);
                }
            }

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.submit) {
                        // The checks run in order: the service-age range first, then date
                        // validity. The date goes to the presenter only if both pass.
                        if (!pickerHandler.isWithinServiceYears()) {
                            ToastUtils.showShortRes(R.string.baby_age_not_in_service);
                            return;
                        }

                        if (pickerHandler.isValidDate()) {
                            String babyBirthday = pickerHandler.getDate();
                            modifyBabyBirchDay(babyBirthday);
                            mBirthdayDialog.dismiss();
                        } else {
                            ToastUtils.showShortRes(R.string.birthday_error_age);
                        }
                    } else {
                        mBirthdayDialog.dismiss();
                    }
                }
            };
            mDateLayout.findViewById(R.id.cancel).setOnClickListener(listener);
            mDateLayout.findViewById(R.id.submit).setOnClickListener(listener);
            mBirthdayDialog = new Dialog(getActivity(), R.style.Theme_dialog);
            mBirthdayDialog.setContentView(mDateLayout);
            if (mBirthdayDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mBirthdayDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = DeviceUtil.getScreenWidth(this);
                mBirthdayDialog.getWindow().setAttributes(lp);
                mBirthdayDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
            }
            mBirthdayDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void modifyBabySex(int babySex) {
        // The progress dialog is shown before the request so the user sees feedback until the
        // presenter's callback.
        showProgressDialog();
        // This maps the picker index back to the stored code: 0 becomes 1 (boy) and any other
        // index becomes 2 (girl), the reverse of the preselection in showSelectSexDialog.
        int sex = (babySex == 0) ? 1 : 2;
        getPresenter().changeSex(sex);
        if (mSexDialog != null) {
            mSexDialog.dismiss();
        }
    }

    private void modifyBabyBirchDay(String birthday) {
        showProgressDialog();
        // The birthday string comes straight from the picker's getDate; the view is updated only
        // in modifyBirthdaySuccess, not here.
        getPresenter().modifyBabyBirthDay(birthday);
        if (mBirthdayDialog != null) {
            mBirthdayDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row id opens its own editor and the back icon closes the screen; clicks on other
        // views fall through without action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_baby_avatar:
                onClickBabyHead();
                break;
            case R.id.ll_baby_nickname:
                ChangeBabyNameActivity.start(BabyInfoActivity.this);
                break;
            case R.id.ll_baby_sex:
                showSelectSexDialog();
                break;
            case R.id.ll_baby_birthday:
                showSelectTimeDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in initView, so the bus stops delivering events
        // to this instance once it is destroyed.
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onModifyInfoEvent(ModifyInfoEvent modifyInfoEvent) {
        if (modifyInfoEvent == null) {
            return;
        }
        // Only nickname events are acted on. The event carries only a type, so the new name is
        // read from UserSession; the types this activity posts itself fall through.
        if (modifyInfoEvent.getModifyType() == ModifyInfoEvent.MODIFY_NICK_NAME) {
            nicknameTv.setText(UserSession.getInstance().getUserInfo().getNickName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status flag is 1 while this screen is in the foreground and 0 once it is paused.
        MineStatusStat.setInfoStatus(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MineStatusStat.setInfoStatus(1);
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        // Portrait uses 30 dp side padding, 74 dp rows, 17 sp text and a 42 dp avatar; landscape
        // uses 40 dp, 88 dp, 23 sp and 60 dp.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            {
                int height = DeviceUtil.dpToPx(getContext(), 74);
                int padding = DeviceUtil.dpToPx(getContext(), 30);
                rootLayout.setPadding(padding, 0, padding, 0);
                babyAvatarLayout.getLayoutParams().height = height;
                babyNicknameLayout.getLayoutParams().height = height;
                babySexLayout.getLayoutParams().height = height;
                babyBirthdayLayout.getLayoutParams().height = height;

                float textSize = 17f;
                tvAvatar.setTextSize(textSize);
                tvBabyName.setTextSize(textSize);
                nicknameTv.setTextSize(textSize);
                tvBabySex.setTextSize(textSize);
                sexTv.setTextSize(textSize);
                tvBabyBirthday.setTextSize(textSize);
                birthdayTv.setTextSize(textSize);

                int wh = DeviceUtil.dpToPx(getContext(), 42);
                avatarImg.getLayoutParams().width = wh;
                avatarImg.getLayoutParams().height = wh;

                // An open picker is dismissed and rebuilt so it picks up the new screen width and
                // height. Dismissing must come first because the show methods return early while
                // their dialog is showing.
                if (mSexDialog != null && mSexDialog.isShowing()) {
                    mSexDialog.dismiss();
                    showSelectSexDialog();
                }
                if (mBirthdayDialog != null && mBirthdayDialog.isShowing()) {
                    mBirthdayDialog.dismiss();
                    showSelectTimeDialog();
                }
            }
        } else {
            int padding = DeviceUtil.dpToPx(getContext(), 40);
            rootLayout.setPadding(padding, 0, padding, 0);

            int height = DeviceUtil.dpToPx(getContext(), 88);
            babyAvatarLayout.getLayoutParams().height = height;
            babyNicknameLayout.getLayoutParams().height = height;
            babySexLayout.getLayoutParams().height = height;
            babyBirthdayLayout.getLayoutParams().height = height;

            float textSize = 23f;
            tvAvatar.setTextSize(textSize);
            tvBabyName.setTextSize(textSize);
            nicknameTv.setTextSize(textSize);
            tvBabySex.setTextSize(textSize);
            sexTv.setTextSize(textSize);
            tvBabyBirthday.setTextSize(textSize);
            birthdayTv.setTextSize(textSize);

            int wh = DeviceUtil.dpToPx(getContext(), 60);
            avatarImg.getLayoutParams().width = wh;
            avatarImg.getLayoutParams().height = wh;

            // As in the portrait branch, an open picker is dismissed first so that its show method
            // rebuilds it for the landscape width and height.
            if (mSexDialog != null && mSexDialog.isShowing()) {
                mSexDialog.dismiss();
                showSelectSexDialog();
            }
            if (mBirthdayDialog != null && mBirthdayDialog.isShowing()) {
                mBirthdayDialog.dismiss();
                showSelectTimeDialog();
            }
        }
    }
}
