/*
 * Collects a child's nickname, birthday, sex, grade and head photo, prefilled from UserSession,
 * and hands them to AddBabyInfoPresenter. initView binds views and listeners, and initData fills
 * the fields from the session. Each edit re-runs updateComfirmButtonState, which enables the
 * confirm button only when nickname, birthday and sex are set: a text change, a sex tap, a date or
 * grade dialog submit, or an avatar upload. A head photo goes through a chooser dialog, runtime
 * permission requests and ImageGridActivity, then is read back in onActivityResult, size-checked
 * and uploaded; uploadAvatarSuccess stores the returned URL in headUrl for the final submit. On
 * success the presenter calls addBabyInfoSuccess, which posts a ModifyInfoEvent and moves on to
 * MainActivity.
 */
package com.calmetia.readstudy.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import lib.permission.api.PermissionCallback;
import lib.permission.api.PermissionHelper;

import cn.quatevex.image.picker.activity.ImageGridActivity;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.view.photoview.CropImageView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.permisson.impl.ValueHolder;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.ui.uibase.view.mypicker.DateWheelPicker;
import com.quatevex.ui.uibase.view.mypicker.GradePicker;
import com.quatevex.ui.uibase.view.mypicker.ScreenHelper;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.dialog.AddBabyTipDialog;
import com.calmetia.readstudy.dialog.BaseRadioDialog;
import com.calmetia.readstudy.dialog.PermissionHintDialog;
import com.calmetia.readstudy.e.presenter.AddBabyInfoPresenter;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.contract.AddBabyInfoContract;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.PermissionUtils;
import com.calmetia.readstudy.web.utils.AppUtils;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener, presenter view and soft-keyboard listener, so every clickable
 * view registered in initListener is routed through onClick below.
 */
public class AddBabyInfoActivity extends BaseTidoActivity<AddBabyInfoPresenter> implements
        View.OnClickListener, AddBabyInfoContract.IView ,InputMethodUtils.OnSoftKeyboardChangeListener {
    private static final String TAG = "AddBabyInfoActivity";
    private TextView titleName;
    private ImageView backIcon;
    private ImageView headIcon;
    private EditText nickNameEt;
    private TextView selectAgeTv;
    private TextView selectGradeTv;
    private ImageView babyBoyImg;
    private ImageView babyGirlImg;
    private TextView confirmTv;
    /**
     * When false, the back icon is hidden and onKeyDown swallows the back key, so neither of them
     * leaves the screen.
     */
    private boolean isCanBack;
    /**
     * Birthday text shown in selectAgeTv and sent on submit; it starts as the session birthday and
     * is replaced only through modifyBabyBirthDay.
     */
    private String birthdayStr;

    /**
     * Avatar URL sent on submit: the session picture at first, then the URL passed to
     * uploadAvatarSuccess; a picked photo that fails the size check leaves it unchanged.
     */
    private String headUrl;
    private Dialog selectTimeDialog;
    private Dialog gradeDialog;
    /**
     * 0 means none chosen and keeps the confirm button disabled; 1 pairs with the iv_baby_boy view
     * and 2 with iv_baby_girl in onClick and setBabySex.
     */
    private int selectSex;
    /**
     * Stays 0 until the grade dialog is submitted; isCheckInfo does not look at it, so a submit
     * may send 0.
     */
    private int gradeCode;
    private TextView tv_confirm_tip;
    private TextView tvTips2;
    private TextView tv_baby_age_tip;
    private TextView tv_baby_grade_tip;
    //性别
    private ViewGroup leftSex;
    private ViewGroup rightSex;
    private TextView tvBoy;
    private TextView tvGirl;
    //昵称
    private ViewGroup ll_baby_nickname;
    private TextView tv_baby_nickname_tip;
    private ViewGroup ll_baby_age;
    private ViewGroup ll_baby_grade;
    private ImageView ivStar;
    private Space spSex;
    private FrameLayout top_view;
    private ViewGroup scroolView;
    private TextView tv_tip;
    /**
     * Equals 4609, the literal that onActivityResult compares against, so changing one without the
     * other would drop picker results.
     */
    private static final int SELECT_PICTURE_REQUEST_CODE = 0x1201;
    /**
     * Built on each pick in initImagePikcer, read back in onActivityResult for the selected
     * images, and cleared in onDestroy.
     */
    private ImagePicker mImagePicker;
    private BaseRadioDialog baseRadioDialog;
    private AddBabyTipDialog confirmDialog;

    /**
     * Returning "" throws away the whole inserted chunk if any of its chars is neither a letter
     * nor Chinese, while null keeps it as typed; for example pasting "Tom7" inserts nothing, while
     * "Tom" goes in whole.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!StringUtils.isLetterOrChinese(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Callers pass false for isCanBack to make this screen one the user cannot back out of; see
     * onKeyDown.
     */
    public static void start(Context context, boolean isCanBack) {
        Intent intent = new Intent(context, AddBabyInfoActivity.class);
        intent.putExtra("isCanBack", isCanBack);
        context.startActivity(intent);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFD84C));
        // A missing extra defaults to true, so only an explicit false locks the screen.
        isCanBack = getIntent().getBooleanExtra("isCanBack", true);
        tv_confirm_tip = findViewById(R.id.tv_confirm_tip);
        tvTips2 = findViewById(R.id.tvTips2);
        tv_baby_age_tip = findViewById(R.id.tv_baby_age_tip);
        tv_baby_grade_tip = findViewById(R.id.tv_baby_grade_tip);

        leftSex = findViewById(R.id.leftSex);
        rightSex = findViewById(R.id.rightSex);
        tvBoy = findViewById(R.id.tvBoy);
        tvGirl = findViewById(R.id.tvGirl);

        ll_baby_nickname = findViewById(R.id.ll_baby_nickname);
        tv_baby_nickname_tip = findViewById(R.id.tv_baby_nickname_tip);
        ll_baby_age = findViewById(R.id.ll_baby_age);
        ll_baby_grade = findViewById(R.id.ll_baby_grade);
        ivStar = findViewById(R.id.ivStar);

        spSex = findViewById(R.id.spSex);

        top_view = findViewById(R.id.top_view);
        scroolView = findViewById(R.id.scroolView);
        tv_tip = findViewById(R.id.tv_tip);

        headIcon = findViewById(R.id.iv_baby_head);
        backIcon = findViewById(R.id.iv_back);
        titleName = findViewById(R.id.tv_title_name);
        titleName.setText("");
        // Hiding the back icon goes together with onKeyDown blocking the back key when isCanBack
        // is false.
        backIcon.setVisibility(isCanBack ? View.VISIBLE : View.GONE);
        nickNameEt = findViewById(R.id.et_baby_nick_name);
        selectAgeTv = findViewById(R.id.tv_select_baby_age);
        selectGradeTv = findViewById(R.id.tv_select_baby_grade);
        babyBoyImg = findViewById(R.id.iv_baby_boy);
        babyGirlImg = findViewById(R.id.iv_baby_girl);
        confirmTv = findViewById(R.id.tv_confirm);
        // The character filter runs first, then LengthFilter caps the field at 10 chars, which
        // matches the upper bound checked on confirm.
        nickNameEt.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        initListener();
    }


    private void initListener() {
        backIcon.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        selectAgeTv.setOnClickListener(this);
        selectGradeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        babyBoyImg.setOnClickListener(this);
        babyGirlImg.setOnClickListener(this);
        // The keyboard callback only logs; see onSoftKeyBoardChange.
        InputMethodUtils.listenSoftKeyboardChange(this, this);
        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the nickname re-evaluates whether the confirm button may be
                // pressed.
                updateComfirmButtonState();
            }
        });
    }

    @Override
    public void initData() {
        headUrl = UserSession.getInstance().getUserInfo().getUserPic();
        LogUtil2.debug(TAG, "AddBabyInfoActivity->initData()  headUrl=" + headUrl);
        // With a session picture it is loaded with the current sex icon as placeholder; without
        // one a fixed drawable is shown and headUrl stays empty.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader2.loadOrSetPlaceholder(this, headIcon, headUrl,  BabyInfoUtils.getCurrentSexIcon());
        }else{
            headIcon.setImageResource(R.drawable.invate_baby_img);
        }
        nickNameEt.setText(UserSession.getInstance().getUserInfo().getNickName());
        birthdayStr = UserSession.getInstance().getUserInfo().getBirthday();
        selectAgeTv.setText(birthdayStr);
        selectSex = UserSession.getInstance().getUserInfo().getSex();
        // setBabySex only paints for 1 or 2, so a session sex of 0 leaves both sex views at their
        // layout backgrounds.
        setBabySex(selectSex);
    }


    /**
     * Decides the confirm button state. The trimmed nickname, the birthday and the sex must all be
     * present; they are checked in that order and the first missing one is logged. Grade and head
     * photo are not required, and the 2 to 10 char nickname length is enforced only on confirm, so
     * a one-char name enables the button but is refused on tap.
     */
    private boolean isCheckInfo() {
        String nickName = nickNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            LogUtil.logBusinessDebug(TAG, "isCheckInfo", "isCheckInfo", "nickNameStr = " + nickName);
            return false;
        } else if (TextUtils.isEmpty(birthdayStr)) {
            LogUtil.logBusinessDebug(TAG, "isCheckInfo", "isCheckInfo", "birthdayStr = " + birthdayStr);
            return false;
        } else if (selectSex == 0) {
            LogUtil.logBusinessDebug(TAG, "isCheckInfo", "isCheckInfo", "selectSex = " + selectSex);
            return false;
        }
        return true;
    }

    /**
     * Enabled uses dark text on the solid yellow background and disabled uses white text on the
     * translucent one, so the look always follows setEnabled.
     */
    private void updateComfirmButtonState() {
        if (isCheckInfo()) {
            confirmTv.setEnabled(true);
            confirmTv.setTextColor(getResources().getColor(R.color.color_0D0E15));
            confirmTv.setBackgroundResource(R.drawable.bg_ffd84c_50_radius);
        } else {
            confirmTv.setEnabled(false);
            confirmTv.setTextColor(getResources().getColor(R.color.white));
            confirmTv.setBackgroundResource(R.drawable.bg_7fffd84c_50_radius);
        }
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    /**
     * Builds a fresh bottom-anchored date wheel dialog each time unless one is already showing.
     * With current year Y the wheel spans January 1 of Y-10 through December 31 of Y and starts at
     * June 15 of Y-6. Any exception while building is printed and no dialog appears.
     */
    @SuppressLint("SimpleDateFormat")
    private void showDlgSelectTime() {
        try {
            if (selectTimeDialog != null && selectTimeDialog.isShowing()) {
                return;
            }
            final Calendar c = Calendar.getInstance();
            View view = LayoutInflater.from(AddBabyInfoActivity.this).inflate(R.layout.timepicker_ymd, null);

            final int currentYear = c.get(Calendar.YEAR);
            ScreenHelper screenHelper = new ScreenHelper(this);
            final DateWheelPicker datePicker = new DateWheelPicker(this, view, currentYear - 10, 1, 1, c.get(Calendar.YEAR), 12, 31);
            datePicker.pendingValue = screenHelper.getHeight();
            datePicker.setDate(c.get(Calendar.YEAR) - 6, 6, 15);

            try {
                // A stored birthday replaces the default only if it parses as yyyy-MM-dd and its
                // year is not after the current one; parse errors are swallowed and the default
                // date stays.
                if (!TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getBirthday())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.parse(UserSession.getInstance().getUserInfo().getBirthday());
                    // parse leaves the parsed instant in the formatter's calendar, which is read
                    // back here; Date.getYear counts from 1900, so adding 1900 restores the
                    // calendar year.
                    int year = sdf.getCalendar().getTime().getYear() + 1900;
                    if (year <= c.get(Calendar.YEAR)) {
                        datePicker.setDateFromIso(UserSession.getInstance().getUserInfo().getBirthday());
                    }
                }
            } catch (Exception e) {
            }
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.submit) {
                        // Being outside the service years only warns; the date is still accepted
                        // when isValidDate passes.
                        if (datePicker.isWithinServiceYears() == false) {
                            ToastUtils.showShortRes(R.string.baby_age_not_in_service);
                        }
                        if (datePicker.isValidDate()) {
                            String birthday = datePicker.getDate();
                            // modifyBabyBirthDay stores and shows the date and re-checks the
                            // confirm button.
                            modifyBabyBirthDay(birthday);
                            selectTimeDialog.dismiss();
                        } else {
                            ToastUtils.showShortRes(R.string.birthday_error_age);
                        }
                    } else {
                        // Any other click, which here is cancel, closes the dialog without
                        // touching birthdayStr.
                        selectTimeDialog.dismiss();
                    }
                }
            };

            view.findViewById(R.id.cancel).setOnClickListener(listener);
            view.findViewById(R.id.submit).setOnClickListener(listener);

            // When the activity is finishing, the view is built but never shown and
            // selectTimeDialog keeps its previous value.
            if (!isFinishing()) {
                // The listener above reads selectTimeDialog at click time, so it sees the dialog
                // assigned here.
                selectTimeDialog = new Dialog(this, R.style.Theme_dialog);
                selectTimeDialog.setContentView(view);
                WindowManager.LayoutParams wl = selectTimeDialog.getWindow().getAttributes();
                wl.gravity = Gravity.BOTTOM;
                wl.width = screenHelper.getWidth();
                selectTimeDialog.getWindow().setAttributes(wl);
                selectTimeDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
                selectTimeDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty date gives a toast and keeps the previous birthdayStr; otherwise the field, the
     * text view and the button state change together.
     */
    private void modifyBabyBirthDay(String newBirthDay) {

        if (StringUtils.isEmpty(newBirthDay)) {
            LogUtil.logDebug(TAG, " -> : modifyBabyBirch(): newBitchDay = null");
            ToastUtils.showShortRes(R.string.select_birthday_fail);
            return;
        }
        birthdayStr = newBirthDay;
        selectAgeTv.setText(newBirthDay);
        updateComfirmButtonState();
        if (selectTimeDialog != null) {
            selectTimeDialog.dismiss();
        }

    }

    /**
     * Same bottom-sheet pattern as the date dialog, using a GradePicker on the timepicker_sex
     * layout. It always opens at index 2, not at the grade chosen before. Submit copies the code
     * and name into gradeCode and selectGradeTv, and both buttons close the dialog.
     */
    private void showSelectGradeDialog() {
        try {

            if (gradeDialog != null && gradeDialog.isShowing()) {
                return;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_sex, null);
            ScreenHelper screenHelper = new ScreenHelper(this);
            final GradePicker gradePicker = new GradePicker(this, view);
            gradePicker.itemHeight = screenHelper.getHeight();
            gradePicker.setup();
            gradePicker.setSelectedIndex(2);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.submit) {
                        gradeCode = gradePicker.getSelectedCode();
                        String gradeName = gradePicker.getSelectedName();
                        LogUtil.printDebug(TAG, "选择的年级 gradeName = " + gradeName
                                + ";gradeCode = " + gradeCode);
                        selectGradeTv.setText(gradeName);
                        updateComfirmButtonState();
                    }
                    gradeDialog.dismiss();
                }
            };

            view.findViewById(R.id.cancel).setOnClickListener(listener);
            view.findViewById(R.id.submit).setOnClickListener(listener);

            // Unlike the date dialog, this also guards against a null getActivity and a null
            // window.
            if (getActivity() != null && !getActivity().isFinishing()) {
                gradeDialog = new Dialog(getActivity(), R.style.Theme_dialog);
                gradeDialog.setContentView(view);
                if (gradeDialog.getWindow() != null) {
                    WindowManager.LayoutParams wl = gradeDialog.getWindow().getAttributes();
                    wl.gravity = Gravity.BOTTOM;
                    wl.width = screenHelper.getWidth();
                    gradeDialog.getWindow().setAttributes(wl);
                    gradeDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
                }
                gradeDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview is loaded before the size check, so an oversized file still shows in headIcon
     * but is not uploaded and headUrl keeps its old value. A file that passes gets a progress
     * dialog, posted to headIcon's message queue, and an upload through the presenter, whose
     * success arrives in uploadAvatarSuccess. A null uri or an empty path does nothing.
     */
    private void setHeadPhoto(Uri uri) {
        String path;
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            // For a Uri parsed from a plain file path, getPath returns that path, which the loader
            // and FileUtils then read.
            path = uri.getPath();
            LogUtil2.debug(TAG, "AddBabyInfoActivity->setHeadPhoto()  path=" + path);
            ImageLoader2.loadPathOrSetPlaceholder(this, headIcon, path, BabyInfoUtils.getCurrentSexIcon());
            if (checkPhotoSize(path)) {
                headIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        AddBabyInfoActivity.this.showProgressDialog("头像更新中...");

                    }
                });
                getPresenter().loadUploadHeadInfo(path);
            }
        }
    }

    /**
     * Sizes above the limit give a toast and false; a file of exactly the limit, or any smaller
     * length, passes.
     */
    private boolean checkPhotoSize(String path) {
        long length = FileUtils.getFileSizeByPath(path);
        // 4 MB
        if (length > 4194304L) {
            ToastUtils.showShortRes(R.string.photo_size_too_big);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug(TAG, " -> : onActivityResult(): requestCode = " + requestCode
                + " resultCode = " + resultCode);
        // 4609 is SELECT_PICTURE_REQUEST_CODE (0x1201). Any result other than cancel is taken, and
        // the picked images are read from mImagePicker rather than from the data intent; only the
        // first one is used.
        if (resultCode != RESULT_CANCELED && requestCode == 4609) {
            if (mImagePicker != null && mImagePicker.getSelectedImages() != null) {
                ArrayList<ImageItem> imagePiks = mImagePicker.getSelectedImages();
                if (imagePiks != null && imagePiks.size() > 0) {
                    ImageItem item = mImagePicker.getSelectedImages().get(0);
                    if (item != null) {
                        setHeadPhoto(Uri.parse(item.getPath()));
                    }
                }
            } else {
                LogUtil.printDebug(TAG, "mImagePicker == null || mImagePicker.getSelectedImages() == null");
            }
        }

    }

    /**
     * One dispatcher for every listener set in initListener. The head and age taps ignore rapid
     * repeats through ClickUtils.isFastClick; the grade tap relies only on the dialog's own
     * isShowing check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_baby_head:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onClickBabyHead();
                break;
            case R.id.tv_select_baby_age:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showDlgSelectTime();
                break;
            case R.id.tv_select_baby_grade:
                showSelectGradeDialog();
                break;
            case R.id.iv_baby_boy:
                // A sex tap sets the code, repaints both views and re-checks the button.
                selectSex = 1;
                setBabySex(selectSex);
                updateComfirmButtonState();
                break;
            case R.id.iv_baby_girl:
                selectSex = 2;
                setBabySex(selectSex);
                updateComfirmButtonState();
                break;
            // Confirm submits directly. The trimmed nickname must be 2 to 10 chars: "A" gives the
            // suggestion toast, while "Ann" goes on. Birthday, head URL, sex and grade are passed
            // as they stand.
            case R.id.tv_confirm:
                String nickNameStr = nickNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(nickNameStr)) {
                    ToastUtils.showShortRes(R.string.please_input_baby_nickname);
                    return;
                }
                LogUtil.printDebug(TAG, "nickNameStr length = " + nickNameStr.length());
                if (nickNameStr.length() < 2 || nickNameStr.length() > 10) {
                    ToastUtils.showShortRes(R.string.suggest_baby_nick_name_tip);
                    return;
                }
                getPresenter().addBabyInfo(nickNameStr, birthdayStr, headUrl, selectSex, gradeCode);
                break;
        }
    }

    /**
     * Highlights the chosen side and resets the other to the grey background; values other than 1
     * and 2 change nothing.
     */
    private void setBabySex(int sex) {
        if (sex == 1) {
            babyBoyImg.setBackgroundResource(R.drawable.bg_9db1ff_17_radius);
            babyGirlImg.setBackgroundResource(R.drawable.bg_f5f5f5_17_radius);
        } else if (sex == 2) {
            babyBoyImg.setBackgroundResource(R.drawable.bg_f5f5f5_17_radius);
            babyGirlImg.setBackgroundResource(R.drawable.bg_ff8989_17_radius);
        }

    }

    /**
     * Called by the presenter after a successful add: a ModifyInfoEvent is posted on the event
     * bus, then MainActivity opens and this screen finishes.
     */
    @Override
    public void addBabyInfoSuccess() {
        ToastUtils.showShortRes(R.string.add_baby_info_success);
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_BABY_INFO));
        MainActivity.start(AddBabyInfoActivity.this);
        finish();
    }

    @Override
    protected AddBabyInfoPresenter initPresenter() {
        return new AddBabyInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_baby_info;
    }

    /**
     * Returning true consumes the back key when isCanBack is false; every other key, and back when
     * it is allowed, gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isCanBack && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 选择照片的方式
     */
    private void onClickBabyHead() {
        // A new chooser is built on every tap; item 0 is the camera and item 1 the album, matching
        // the positions checked in the click listener.
        baseRadioDialog = new BaseRadioDialog(this);
        ArrayList<BaseRadioDialog.RadioItem> radioItems = new ArrayList<>();
        BaseRadioDialog.RadioItem cameraItem = new BaseRadioDialog.RadioItem(getResources().getString(R.string.liferecord_add_item_camera));
        BaseRadioDialog.RadioItem mSystemAlbumItem = new BaseRadioDialog.RadioItem(getResources().getString(R.string.from_pic_album));
        radioItems.add(cameraItem);
        radioItems.add(mSystemAlbumItem);
        baseRadioDialog.setItems(radioItems);
        baseRadioDialog.setOnItemClickListener(new BaseRadioDialog.OnRadioItemClickListener() {
            @Override
            public void onItemClick(View v, int position, BaseRadioDialog.RadioItem item) {
                baseRadioDialog.dismiss();
                if (position == 0) {//相机
                    // The camera route is taken only when external storage is mounted; otherwise
                    // there is only a toast.
                    if (AppUtils.isExternalStorageMounted()) {
                        pickHeadPhotoByCamera();
                    } else {
                        ToastUtils.showShortRes(R.string.home_without_sdcard);
                    }
                } else if (position == 1) {//系统相册
                    pickHeadPhotoByAlbum();
                }
            }
        });
        baseRadioDialog.show();
    }

    /**
     * The flag goes to setMultiSelect and setShowCamera: true from the camera path, false from the
     * album path. Max count 1, single mode, and crop and thumbnail sizes both set to
     * LocalDisplay.screenWidthPixels give one square image.
     */
    private void initImagePikcer(boolean userCamera) {
        //先初始化图片设置
        ImagePicker.Builder builder = new ImagePicker.Builder();
        builder.setMultiSelect(userCamera);
        builder.setShowCamera(userCamera);
        builder.setFreeCrop(true);
        builder.setMaxCount(1);
        builder.setCropStyle(CropImageView.Style.RECTANGLE);
        builder.setThumbWidth(LocalDisplay.screenWidthPixels);
        builder.setThumbHeight(LocalDisplay.screenWidthPixels);
        builder.setSelectMode(ImagePicker.SelectMode.SINGLE);
        builder.setCropWidth(LocalDisplay.screenWidthPixels);
        builder.setCropHeight(LocalDisplay.screenWidthPixels);
        mImagePicker = builder.build();
        // onActivityResult reads the selection from mImagePicker, so the picker is built before
        // the grid opens.
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent, SELECT_PICTURE_REQUEST_CODE);
    }


    //permission
    private void pickHeadPhotoByAlbum() {
        // Records whether storage read permission was already held. The hint dialog is shown only
        // when it was not, and the same flag decides whether the callbacks dismiss it, so the
        // dialog is dismissed only if it was shown.
        final boolean isCheckStoragePer = PermissionHelper.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", isCheckStoragePer + " 开始检测存储权限  step 2");
        final PermissionHintDialog permissionDialog = new PermissionHintDialog("存储权限使用说明", "读取和存储本地照片，文件等功能");
        if (!isCheckStoragePer) {
            permissionDialog.showDialog(getSupportFragmentManager());
        }
        // When the PermissionUtils device check matches and the permission is already held, the
        // album picker opens at once and no request is made; in every other case the request runs.
        if (PermissionUtils.isVivoX9()) {
            LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", isCheckStoragePer + " 开始检测存储权限  step 2");
            if (isCheckStoragePer) {
                LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission", "VIVO X9 读写权限校验为有权限不再进行申请操作");
                initImagePikcer(false);
                return;
            }
        }
        PermissionHelper.request(new ValueHolder<>(this), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                // A denial only logs and removes the hint; nothing is opened.
                LogUtil.logError(TAG, "存储权限 onDenied ()" + permissions.get(0));
                if (!isCheckStoragePer) {
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void onGranted(List<String> permissions) {
                if (!isCheckStoragePer) {
                    permissionDialog.dismiss();
                }
                // false turns off both the camera entry and multi-select in the grid.
                initImagePikcer(false);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");
    }

    //permission
    private void pickHeadPhotoByCamera() {

        // Same storage step as the album path, but a grant leads to openCameraFunction, so the
        // camera route asks for storage first and for the camera second.
        final boolean isCheckStoragePer = PermissionHelper.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", isCheckStoragePer + " 开始检测存储权限  step 2");
        final PermissionHintDialog permissionDialog = new PermissionHintDialog("存储权限使用说明", "读取和存储本地照片，文件等功能");
        if (!isCheckStoragePer) {
            permissionDialog.showDialog(getSupportFragmentManager());
        }
        if (PermissionUtils.isVivoX9()) {
            LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", isCheckStoragePer + " 开始检测存储权限  step 2");
            if (isCheckStoragePer) {
                LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission", "VIVO X9 读写权限校验为有权限不再进行申请操作");
                openCameraFunction();
                return;
            }

        }

        PermissionHelper.request(new ValueHolder<>(this), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                LogUtil.logError(TAG, "存储权限 onDenied ()" + permissions.get(0));
                if (!isCheckStoragePer) {
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void onGranted(List<String> permissions) {
                if (!isCheckStoragePer) {
                    permissionDialog.dismiss();
                }
                openCameraFunction();
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");

    }

    private void openCameraFunction() {
        // Second step of the camera route: the same show-if-missing hint pattern for the camera
        // permission group, and on grant the picker opens with its camera entry turned on.
        final boolean isCheckCameraPer = PermissionHelper.hasPermission(AddBabyInfoActivity.this, "android.permission.CAMERA");
        LogUtil.logBusinessInfo(TAG, "permission_log", "checkStoragePermission()", isCheckCameraPer + " 开始检测存储权限  step 2");
        final PermissionHintDialog permissionDialog = new PermissionHintDialog("相机权限使用说明", "实现扫码，拍摄，录视频等功能");
        if (!isCheckCameraPer) {
            permissionDialog.showDialog(getSupportFragmentManager());
        }
        PermissionHelper.request(new ValueHolder<>(AddBabyInfoActivity.this), new PermissionCallback<List<String>>() {
            @Override
            public void onDenied(List<String> permissions) {
                if (!isCheckCameraPer) {
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void onGranted(List<String> permissions) {
                if (!isCheckCameraPer) {
                    permissionDialog.dismiss();
                }
                initImagePikcer(true);
            }
        }, Permission.Group.CAMERA);
    }


    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        // Only logs the keyboard height and visibility; no layout reacts to the keyboard.
        LogUtil.logDebug(TAG, "onSoftKeyBoardChange softKeybardHeight = " + softKeybardHeight + ";visible = " + visible);
    }

    /**
     * 确认提交弹窗
     */
    public void showConfirmDialog() {
        // One AddBabyTipDialog is created lazily and reused, with its listener replaced on each
        // call. Agree submits the fields as they are at click time; reject only dismisses.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new AddBabyTipDialog(this);
        }
        confirmDialog.setDialogClickListener(new AddBabyTipDialog.OnDialogClickListener() {
            @Override
            public void onAgreeClick() {
                String nickNameStr = nickNameEt.getText().toString().trim();
                getPresenter().addBabyInfo(nickNameStr, birthdayStr, headUrl, selectSex, gradeCode);
            }

            @Override
            public void onRejectClick() {
                confirmDialog.dismiss();
            }
        }).show();

    }

    /**
     * Called when screen change
     */
    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        // Portrait gets the compact layout: a 117dp header with the star background, a 78dp
        // avatar, 42dp rows, 15sp field text, and sex views sharing the width by weight 1 with the
        // spacer gone. Any other orientation gets a 210dp solid-yellow header with the star view,
        // a 120dp avatar, 70dp rows, 24sp field text, and fixed-width sex views separated by the
        // spacer.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // dpToPx scales by the display density; for example 42dp becomes 126px at a density of
            // 3.
            top_view.getLayoutParams().height = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 117);
            top_view.setBackgroundResource(R.drawable.bg_phone_login_star);
            ivStar.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) scroolView.getLayoutParams()).setMargins(0, DeviceUtil.dpToPx(AddBabyInfoActivity.this, 80), 0, 0);
            tv_tip.setPadding(0, 0, 0, 0);
            // setTextSize with a bare number is in sp, so these sizes follow the user's font
            // scale.
            tv_tip.setTextSize(22);
            tvTips2.setTextSize(14);

            // Layout params are edited in place; the casts assume headIcon sits in a
            // RelativeLayout and the sex views in a LinearLayout.
            RelativeLayout.LayoutParams headIconParams = (RelativeLayout.LayoutParams) headIcon.getLayoutParams();
            headIconParams.width = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 78);
            headIconParams.height = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 78);
            headIconParams.setMargins(0, DeviceUtil.dpToPx(AddBabyInfoActivity.this, 25), 0, 0);
            LinearLayout.LayoutParams leftSexLayoutParams = (LinearLayout.LayoutParams) leftSex.getLayoutParams();
            leftSexLayoutParams.weight = 1;
            LinearLayout.LayoutParams rightSexLayoutParams = (LinearLayout.LayoutParams) rightSex.getLayoutParams();
            rightSexLayoutParams.weight = 1;
            spSex.setVisibility(View.GONE);

            int height = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 42);
            ll_baby_nickname.getLayoutParams().height = height;
            ll_baby_age.getLayoutParams().height = height;
            ll_baby_grade.getLayoutParams().height = height;
            confirmTv.getLayoutParams().height = height;
            tvBoy.setTextSize(15);
            tvGirl.setTextSize(15);
            tv_baby_nickname_tip.setTextSize(15);
            nickNameEt.setTextSize(15);
            tv_baby_age_tip.setTextSize(15);
            selectAgeTv.setTextSize(15);
            tv_baby_grade_tip.setTextSize(15);
            selectGradeTv.setTextSize(15);
            tv_confirm_tip.setTextSize(12);
        } else {
            top_view.getLayoutParams().height = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 210);
            top_view.setBackgroundColor(getResources().getColor(R.color.color_FFD84C));
            ivStar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) scroolView.getLayoutParams()).setMargins(0, DeviceUtil.dpToPx(AddBabyInfoActivity.this, 160), 0, 0);
            tv_tip.setPadding(0, DeviceUtil.dpToPx(AddBabyInfoActivity.this, 44), 0, 0);
            tv_tip.setTextSize(30);
            tvTips2.setTextSize(18);

            RelativeLayout.LayoutParams headIconParams = (RelativeLayout.LayoutParams) headIcon.getLayoutParams();
            headIconParams.width = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 120);
            headIconParams.height = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 120);
            headIconParams.setMargins(0, DeviceUtil.dpToPx(AddBabyInfoActivity.this, 40), 0, 0);
            LinearLayout.LayoutParams leftSexLayoutParams = (LinearLayout.LayoutParams) leftSex.getLayoutParams();
            // Weight 0 lets the sex views keep their own widths, with spSex shown between them.
            leftSexLayoutParams.weight = 0;
            LinearLayout.LayoutParams rightSexLayoutParams = (LinearLayout.LayoutParams) rightSex.getLayoutParams();
            rightSexLayoutParams.weight = 0;
            spSex.setVisibility(View.VISIBLE);

            int height = DeviceUtil.dpToPx(AddBabyInfoActivity.this, 70);
            ll_baby_nickname.getLayoutParams().height = height;
            ll_baby_age.getLayoutParams().height = height;
            ll_baby_grade.getLayoutParams().height = height;
            confirmTv.getLayoutParams().height = height;

            tvBoy.setTextSize(20);
            tvGirl.setTextSize(20);
            tv_baby_nickname_tip.setTextSize(24);
            nickNameEt.setTextSize(24);
            tv_baby_age_tip.setTextSize(24);
            selectAgeTv.setTextSize(24);
            tv_baby_grade_tip.setTextSize(24);
            selectGradeTv.setTextSize(24);
            tv_confirm_tip.setTextSize(16);
        }
    }

    //修改头像
    @Override
    public void uploadAvatarSuccess(String avatarUrl) {
        // The uploaded photo's URL replaces the session picture for the next addBabyInfo call. The
        // button re-check does not depend on it, since isCheckInfo ignores headUrl.
        headUrl = avatarUrl;
        updateComfirmButtonState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearAll drops the picker's state and the field is nulled, so a result arriving
        // afterwards would take the null branch in onActivityResult and only log.
        if (mImagePicker != null) {
            mImagePicker.clearAll();
            mImagePicker = null;
        }
    }
}
