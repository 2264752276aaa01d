/*
 * Completes logout locally: logoutUser makes no request and only reports success with a null
 * result to the callback. A null callback makes the call do nothing.
 */
package com.calmetia.readstudy.main.mine.model;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.mine.contract.SettingContract;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * 功能: 设置界面 数据层
 */
public class SettingModel extends BaseParentModel implements SettingContract.IModel {
    private String tag = SettingModel.class.getSimpleName();


    /**
     * 退出登录
     */
    @Override
    public void logoutUser(DataCallBack<Object> callBack) {
        if(null != callBack){
            callBack.onSuccess(null);
        }


    }
}
