/*
 * Defines the model, view and presenter roles for adding a child's profile. Both addBabyInfo
 * methods take the same five fields; the model's version adds a DataCallBack to report its result.
 * The view is told of success through addBabyInfoSuccess, and receives an uploaded avatar's image
 * URL through uploadAvatarSuccess.
 */
package com.calmetia.readstudy.main.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * desc :  添加宝宝信息
 *
 */
public interface AddBabyInfoContract {

    interface IModel extends IBaseParentModel {
        /**
         * 添加宝贝信息
         */
        void addBabyInfo(String nickName, String birthday, String avatar, int sex, int grade, DataCallBack callBack);
    }

    interface IView extends IBaseParentView {
        /**
         * 更新宝贝信息成功
         */
        void addBabyInfoSuccess();

        /**
         * 上传头像成功
         *
         * @param imgUrl 返回图片链接
         */
        void uploadAvatarSuccess(String imgUrl);
    }

    interface IPresenter extends IBaseParentPresenter {
        /**
         * 添加宝贝信息
         */
        void addBabyInfo(String nickName, String birthday, String avatar, int sex, int grade);
    }
}
