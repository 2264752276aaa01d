/*
 * Main-screen model that adds nothing of its own beyond what BaseParentModel supplies.
 */
package com.calmetia.readstudy.e.model;

import com.calmetia.readstudy.main.contract.MainContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

public class MainModel extends BaseParentModel implements MainContract.IModel {

    private String TAG = MainModel.class.getSimpleName();

}
