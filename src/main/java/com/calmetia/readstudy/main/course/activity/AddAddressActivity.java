/*
 * Runs a shipping address form with a recipient name, phone, region and detail. On start it reads
 * the from extra to choose the title, asks the presenter for the stored address, and fills the
 * four fields when it arrives. Every text edit and every region pick calls setSaveBottomStatus
 * again, which enables the save button only when all four trimmed fields are non-empty. Save
 * checks the lengths and hands the trimmed values to the presenter. On addAddressSuccess the same
 * values are posted as an UpdateAddressEvent and the screen closes.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.city.CityPickerBuilder;
import com.calmetia.readstudy.city.OnSelectCityCallBackListener;
import com.calmetia.readstudy.city.bean.OnSelectCityBean;
import com.calmetia.readstudy.course.presenter.AddAddressPresenter;
import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.main.course.bean.UpdateAddressEvent;
import com.calmetia.readstudy.main.course.contract.AddAddressContract;
import com.calmetia.readstudy.utils.EventBusUtils;

public class AddAddressActivity extends BaseTidoActivity<AddAddressPresenter> implements AddAddressContract.IView, View.OnClickListener, OnSelectCityCallBackListener {
    public static final String FROM = "from";
    /**
     * Values for the FROM extra. FROM_ADD gives the add title; any other value, including
     * FROM_MODIFY, gives the modify title.
     */
    public static int FROM_ADD = 0;
    public static int FROM_MODIFY = 1;
    private static final String TAG = "AddAddressActivity";
    private TextView titleTv;
    private ImageView backImg;
    private EditText nameEt;
    private EditText phoneEt;
    private TextView addressTv;
    private EditText addressDetailEt;
    private TextView saveAddressBtn;
    private int from;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.i(this, this.getResources().getColor(R.color.color_FFD84C));
        // A missing extra defaults to FROM_ADD.
        from = getIntent().getIntExtra(FROM, FROM_ADD);
        titleTv = findViewById(R.id.tv_title_name);
        if (from == FROM_ADD) {
            titleTv.setText("添加收获地址");
        } else {
            titleTv.setText("修改收获地址");
        }
        backImg = findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_phone_number);
        addressTv = findViewById(R.id.tv_select_address);
        addressDetailEt = findViewById(R.id.et_address_detail);
        saveAddressBtn = findViewById(R.id.save_address);
        initListener();
    }

    /**
     * The region TextView gets a click listener but no text watcher; its changes call
     * setSaveBottomStatus directly, in onSelectCity and getAddressSuccess.
     */
    private void initListener() {
        addressTv.setOnClickListener(this);
        saveAddressBtn.setOnClickListener(this);
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each finished edit re-evaluates whether the save button can be used.
                setSaveBottomStatus();
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSaveBottomStatus();
            }
        });
        addressDetailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSaveBottomStatus();
            }
        });
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.title_common;
    }

    @Override
    protected AddAddressPresenter initPresenter() {
        return new AddAddressPresenter();
    }

    /**
     * Ignores a null result, so the form stays as it is.
     */
    @Override
    public void getAddressSuccess(AddressInfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        nameEt.setText(infoBean.getUserName());
        phoneEt.setText(infoBean.getPhone());
        addressTv.setText(infoBean.getRegion());
        addressDetailEt.setText(infoBean.getAddress());
        // Re-checks once all four fields are filled, because setting addressTv triggers no
        // watcher.
        setSaveBottomStatus();
    }

    @Override
    public void initData() {
        super.initData();
        // Requests the stored address in both add and modify modes.
        getPresenter().getAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.save_address:
                // Values are trimmed, so leading and trailing spaces don't count toward the length
                // limits.
                String name = nameEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                String address = addressTv.getText().toString().trim();
                String addressDetail = addressDetailEt.getText().toString().trim();
                // The name must be 2 to 10 characters: "A" is rejected with a toast, "Alice"
                // passes.
                if (name.length() < 2 || name.length() > 10) {
                    ToastUtils.showShortText("收件人请输入2-10个字");
                    return;
                }
                // Only the upper bound is checked here. An empty detail never reaches this point,
                // because isAllInput keeps the button disabled. Phone and region get no further
                // check here beyond that.
                if (addressDetail.length() > 50) {
                    ToastUtils.showShortText("详细地址请输入1-50个字");
                    return;
                }
                getPresenter().addAddress(name, phone, address, addressDetail);
                break;
            case R.id.tv_select_address:
                // Returns without opening the picker when ClickUtils.isFastClick() reports true.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showAddress();
                break;
        }
    }


    /**
     * 设置是否都输入完整的底部文本按钮展示
     */
    private void setSaveBottomStatus() {
        // Enabled state, background and text colour always change together, so a disabled button
        // also looks grey.
        if (isAllInput()) {
            saveAddressBtn.setEnabled(true);
            saveAddressBtn.setBackgroundResource(R.drawable.bg_ffd84c_22_radius);
            saveAddressBtn.setTextColor(getResources().getColor(R.color.color_323333));
        } else {
            saveAddressBtn.setEnabled(false);
            saveAddressBtn.setBackgroundResource(R.drawable.bg_e5e5e5_22_radius);
            saveAddressBtn.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * 是否都输入满足保存的要求
     */
    private boolean isAllInput() {
        // Because of the trim, a field holding only whitespace counts as empty.
        String name = nameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String address = addressTv.getText().toString().trim();
        String addressDetail = addressDetailEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            return false;
        }
        return true;
    }

    @Override
    public void addAddressSuccess() {
        ToastUtils.showShortRes(R.string.add_address_success);
        // The event is built from the current field contents, not from anything the presenter
        // returns.
        UpdateAddressEvent updateAddressEvent = new UpdateAddressEvent();
        updateAddressEvent.setUserName(nameEt.getText().toString().trim());
        updateAddressEvent.setPhone(phoneEt.getText().toString().trim());
        updateAddressEvent.setRegion(addressTv.getText().toString().trim());
        updateAddressEvent.setAddress(addressDetailEt.getText().toString().trim());
        EventBusUtils.post(updateAddressEvent);
        finish();
    }

    /**
     * 展示所在地区选择
     */
    private void showAddress() {
        // The chosen region comes back to this activity through onSelectCity.
        CityPickerBuilder.fromActivity(this).setOnSelectCityCallBackListener(this).show();
    }

    @Override
    public void onSelectCity(OnSelectCityBean onSelectCityBean) {
        // A null selection leaves the region text unchanged.
        if (onSelectCityBean == null) {
            return;
        }

        String mStairCityName = onSelectCityBean.getStairCityName();//省级城市
        onSelectCityBean.getStairCityCode();//省级城市code
        String mSubCityName = onSelectCityBean.getSubCityName();//市级城市

        onSelectCityBean.getSelectCode();

        // Builds the province and city joined by one space. If both are empty, the text is a
        // single space, which the trim in isAllInput treats as blank, so saving stays disabled.
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.isEmpty(mStairCityName) ? "" : mStairCityName).append(" ")
                .append(StringUtils.isEmpty(mSubCityName) ? "" : mSubCityName);

        LogUtil.logDebug(TAG, " -> : onSelectCity(): mStairCityName = " + mStairCityName + ",subCityname = " + mSubCityName);


        addressTv.setText(builder.toString());
        setSaveBottomStatus();
    }

    /**
     * from should be FROM_ADD or FROM_MODIFY; it only selects the title, because initData loads
     * the stored address either way.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }
}
