/*
 * Declares nothing but a TAG, so BindPhoneContract.ILoginModel is met by what BaseParentModel
 * provides.
 */
package com.calmetia.readstudy.login.model;

import com.calmetia.readstudy.login.contract.BindPhoneContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class BindPhoneModel extends BaseParentModel implements BindPhoneContract.ILoginModel {
    private static final String TAG = "BindPhoneModel";

}
