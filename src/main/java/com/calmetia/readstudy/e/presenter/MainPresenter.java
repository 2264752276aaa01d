/*
 * Decides, after the main screen loads, whether the user must first bind a phone or complete the
 * child information. checkBindPhone asks BindAccountModel for the bind status. Without a bound
 * phone it opens BindPhoneActivity; with one, it checks BabyInfoUtils.isBabyInfoPerfect and calls
 * navigateToAddBabyInfo if the information is incomplete. navigateToAddBabyInfo reloads user info
 * through RemoteDataLoader, posts a ModifyInfoEvent, and checks completeness again before opening
 * AddBabyInfoActivity. Errors from either request are ignored, so the user stays on the main
 * screen.
 */
package com.calmetia.readstudy.e.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.preload.model.RemoteDataLoader;
import com.calmetia.readstudy.e.model.MainModel;
import com.calmetia.readstudy.login.activity.BindPhoneActivity;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.contract.MainContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;
import com.calmetia.readstudy.utils.EventBusUtils;

public class MainPresenter extends BaseParentPresenter<MainContract.IView, MainModel> implements MainContract.IPresenter {
    private static String TAG = "b";

    /**
     * Created lazily on the first checkBindPhone call and reused on later calls.
     */
    private BindAccountModel userManager;

    private BindAccountModel getUserManager() {
        if (userManager == null) {
            userManager = new BindAccountModel();
        }
        return userManager;
    }

    @Override
    protected MainModel createModel() {
        return new MainModel();
    }

    public void checkBindPhone() {

        getUserManager().getBindInfo(new DataCallBack<UserBindInfoBean>() {
            @Override
            public void onSuccess(UserBindInfoBean responseData) {

                if (isDestroyed()) {
                    return;
                }

                // A null body is treated as unknown, and no navigation happens.
                if (responseData == null) {
                    return;
                }

                // Completeness is checked first against the current local data, so the user-info
                // reload runs only when that data looks incomplete.
                if (responseData.isBandPhone()) {  //如果绑定手机号，则跳转至添加宝贝信息页面
                    //判断宝贝信息是否完善，否则跳转到添加信息页面
                    if (!BabyInfoUtils.isBabyInfoPerfect()) {
                        navigateToAddBabyInfo();
                    }
                } else {
                    //跳转到绑定手机号

                    BindPhoneActivity.start(getActivity(), 1);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });

    }

    public void navigateToAddBabyInfo() {
        new RemoteDataLoader();
        RemoteDataLoader.loadUserInfo(new DataCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean responseData) {

                // Results that arrive after destruction are dropped, so getActivity() is not used
                // on a dead screen.
                if (isDestroyed()) {
                    return;
                }
                // The event is posted on every successful reload, whether or not the add-info
                // screen is opened afterwards.
                EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_BABY_INFO));
                //判断宝贝信息是否完善，否则跳转到添加信息页面
                if (!BabyInfoUtils.isBabyInfoPerfect()) {
                    //没完善信息,跳转到添加信息页面
                    AddBabyInfoActivity.start(getActivity(), false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {


            }
        });


    }


}
