/*
 * Asks the API host to destroy the signed-in user's registration, authorized with the current
 * access token, and reports the outcome to an optional DataCallBack. Unlike the other request
 * models here, it adds no body fields, sets no media type and builds its listener without a result
 * class.
 */
package com.calmetia.readstudy.main.mine.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.mine.contract.UserDeleteContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

/**
 * 功能: 数据层
 */
public class UserDeleteModel extends BaseParentModel implements UserDeleteContract.IModel {

	@Override
	public void userDelete(final DataCallBack<Object> callBack) {
		CommonBaseRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/registry/destroy/v1.0", 1);
		param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
		HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>() {

			@Override
			public BaseNet parseData(String jsonString) throws Exception {
				// Delegates straight to the base parser, so the override leaves response parsing
				// unchanged.
				return super.parseData(jsonString);
			}

			@Override
			public void onDataReceived(Object bean){
				super.onDataReceived(bean);
				// Each outcome first runs the base listener step, then reaches the callback only
				// when one was given.
				if(callBack != null) callBack.onSuccess(bean);

			}

			@Override
			public void onTaskError(NetError<Object> netError) {
				super.onTaskError(netError);
				if(callBack != null) callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
			}
		});
	}
}
