/*
 * Declares the roles for the baby profile screen. The presenter loads user info and submits a new
 * birthday or sex, and the view has one success callback for each of these calls. No failure
 * callbacks are declared, and the model role adds nothing to its base.
 */
package com.calmetia.readstudy.main.mine.contract;

import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface BabyInfoContract {

    interface IView extends IBaseParentView {
        // 获取宝贝信息
        void getUserInfoSuccess(UserInfoBean userInfoBean);

        // 修改宝贝生日回调
        void modifyBirthdaySuccess(String month);

        // 宝贝性别回调
        void changeSexSuccess(int sex);
    }

    interface IPresenter extends IBaseParentPresenter {
        void getUserInfo();

        // 修改宝贝生日
        void modifyBabyBirthDay(String birthday);

        // 修改宝贝性别
        void changeSex(int sex);
    }

    interface IModel extends IBaseParentModel {

    }
}
