/*
 * Declares the model-view-presenter contract for the add-address screen. The presenter exposes
 * getAddress and addAddress, whose outcomes match the view's getAddressSuccess and
 * addAddressSuccess; the model adds nothing to its base.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface AddAddressContract {

    interface IPresenter extends IBaseParentPresenter {

        void getAddress();

        void addAddress(String name, String phone, String address, String identiCode);
    }

    interface IView extends IBaseParentView {

        void getAddressSuccess(AddressInfoBean addressInfoBean);

        void addAddressSuccess();
    }

    interface IModel extends IBaseParentModel {

    }
}
