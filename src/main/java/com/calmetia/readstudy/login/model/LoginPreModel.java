/*
 * Model for the start screen. It adds nothing to BaseParentModel, which alone meets
 * LoginPreContract.ILoginModel.
 */
package com.calmetia.readstudy.login.model;

import com.calmetia.readstudy.login.contract.LoginPreContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * 启动的Model
 *
 */
public class LoginPreModel extends BaseParentModel implements LoginPreContract.ILoginModel {

    private static final String TAG = "LoginPreModel";

}
