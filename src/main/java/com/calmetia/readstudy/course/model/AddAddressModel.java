/*
 * Model for adding an address that holds only a log tag beyond its base class and contract.
 */
package com.calmetia.readstudy.course.model;

import com.calmetia.readstudy.main.course.contract.AddAddressContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class AddAddressModel extends BaseParentModel implements AddAddressContract.IModel {
    private String tag = AddAddressModel.class.getSimpleName();
}
