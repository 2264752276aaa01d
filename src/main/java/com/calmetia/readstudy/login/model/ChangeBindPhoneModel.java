/*
 * Declares only a TAG, so ChangeBindPhoneModel meets ChangeBindPhoneContract.ILoginModel through
 * what BaseParentModel provides.
 */
package com.calmetia.readstudy.login.model;

import com.calmetia.readstudy.login.contract.ChangeBindPhoneContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class ChangeBindPhoneModel extends BaseParentModel implements ChangeBindPhoneContract.ILoginModel {
    private static final String TAG = "ChangeBindPhoneModel";
}
