/*
 * Submits a user's shipping address and fetches the saved one for an add-address screen, sending
 * both requests through an AddressModel and reporting back to the contract view. createModel
 * builds that AddressModel alongside the model it returns, so it must have run before either
 * request is made. In both requests, callbacks that arrive after the presenter is destroyed are
 * dropped, and errors appear only as a short toast.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.AddAddressModel;
import com.calmetia.readstudy.course.model.AddressModel;
import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.main.course.contract.AddAddressContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class AddAddressPresenter extends BaseParentPresenter<AddAddressContract.IView, AddAddressModel>
        implements AddAddressContract.IPresenter {
    private static String TAG = "a";
    /**
     * Assigned only inside createModel; both requests go through this field, while the
     * AddAddressModel returned by createModel is a separate object.
     */
    private AddressModel addressModel;

    @Override
    protected AddAddressModel createModel() {
        addressModel = new AddressModel();
        return new AddAddressModel();
    }

    @Override
    public void addAddress(String userName, String phone, String region, String address) {
        // The callback is raw-typed, so the success payload arrives as a plain Object and is
        // ignored; only the fact of success reaches the view.
        addressModel.addAddress(userName, phone, region, address, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (isDestroyed()) {
                    return;
                }
                getView().addAddressSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showShortText(errorMessage);
            }
        });
    }

    @Override
    public void getAddress() {
        addressModel.getAddress(new DataCallBack<AddressInfoBean>() {
            @Override
            public void onSuccess(AddressInfoBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().getAddressSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showShortText(errorMessage);
            }
        });
    }
}
