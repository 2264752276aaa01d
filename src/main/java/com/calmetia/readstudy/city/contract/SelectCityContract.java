/*
 * Defines the view, model and presenter roles for loading city data. The model delivers a
 * SelectCityBean through DataCallBack, with separate entry points for cache and network. The view
 * receives either the bean or an error message with a code. The presenter starts a load for a user
 * type and checks a city code.
 */
package com.calmetia.readstudy.city.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.city.bean.SelectCityBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * <pre>
 *     @desciption 城市选择契约类
 * </pre>
 */

public interface SelectCityContract {

    interface View extends IBaseParentView {

        void loadCityDataSuccess(SelectCityBean data);

        /**
         * Argument order is message then code, the reverse of DataCallBack.onError(code, msg), so
         * implementations must swap them when forwarding.
         */
        void loadCityDataError(String message,int code);

    }

    interface Model extends IBaseParentModel {

        /**
         * 加载城市数据
         *
         * @param userType     用户类型
         * @param dataCallBack 数据回调
         */
        void loadCityData(String userType, final DataCallBack<SelectCityBean> dataCallBack);

        /**
         * 加载缓存数据
         *
         * @param userType     用户类型
         * @param dataCallBack 数据回调
         */
        void loadCacheCityData(String userType, final DataCallBack<SelectCityBean> dataCallBack);

        /**
         * 加载网络数据
         *
         * @param userType     用户类型
         * @param dataCallBack 数据回调
         */
        void loadNetCityData(String userType, final DataCallBack<SelectCityBean> dataCallBack);


    }

    interface Presenter extends IBaseParentPresenter {

        void checkCityCode();

        void loadCityData(final String userType);
    }

}
