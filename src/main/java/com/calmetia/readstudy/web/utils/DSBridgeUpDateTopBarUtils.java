/*
 * Applies a page's request to change the right side of the top bar. The JSON is parsed into
 * DSBTopBarRightBean and stored on the callback, and exactly one of four callback updates is
 * chosen by which of the icon and the text are non-empty.
 */
package com.calmetia.readstudy.web.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.web.bean.DSBTopBarRightBean;
import com.calmetia.readstudy.web.inter.UpdateTopBarCallBack;

public class DSBridgeUpDateTopBarUtils {

    private static String logTag = DSBridgeUpDateTopBarUtils.class.getSimpleName();

    public static void updateTopBarRightSign(JSONObject data, UpdateTopBarCallBack updateTopBarCallBack) {
        if (data == null || updateTopBarCallBack == null){
            return;
        }
        // The JSONObject is serialized again and parsed into the bean; a null result is logged and
        // the method returns without touching the callback.
        DSBTopBarRightBean dSBTopBarRightBean = DataParserUtil.parseObject(data.toString(), DSBTopBarRightBean.class);
        if (dSBTopBarRightBean == null) {
            LogUtil.logDebug(logTag, "updateRightSign() dSBTopBarRightBean = null ");
            return;
        }
        LogUtil.logDebug(logTag, "ds_business" +" -> : updateRightSign(): " + dSBTopBarRightBean.toString());
        // The bean is stored before any display call, so the callback holds it even when the right
        // side ends up hidden.
        updateTopBarCallBack.setDSBTopBarRightBean(dSBTopBarRightBean);

        // 右上角依次按 图片和文字、图片、文字 判断展示，都没有则隐藏
        if (!TextUtils.isEmpty(dSBTopBarRightBean.getRight_icon()) && !TextUtils.isEmpty(dSBTopBarRightBean.getRight_txt())){
            LogUtil.logDebug(logTag, "ds_business" +
                    " -> : updateRightSign(): 图片和文字展示");
            // For example, icon "a.png" with text "Share" lands here, while an icon alone takes
            // the next branch; the text colour is passed only in the two branches that show text.
            updateTopBarCallBack.updateTopBarRightTxtIcon(dSBTopBarRightBean.getRight_txt(),
                    dSBTopBarRightBean.getRightTextColor() ,dSBTopBarRightBean.getRight_icon());
        }else if (!TextUtils.isEmpty(dSBTopBarRightBean.getRight_icon())) {
            LogUtil.logDebug(logTag, "ds_business" +
                    " -> : updateRightSign(): 图片展示");
            updateTopBarCallBack.updateTopBarRightIcon(dSBTopBarRightBean.getRight_icon());

        }else if (!TextUtils.isEmpty(dSBTopBarRightBean.getRight_txt())){
            LogUtil.logDebug(logTag, "ds_business" +
                    " -> : updateRightSign(): 文字展示");
            updateTopBarCallBack.updateTopBarRightTxt(dSBTopBarRightBean.getRight_txt(), dSBTopBarRightBean.getRightTextColor());
        }else {
            LogUtil.logDebug(logTag, "ds_business" +
                    " -> : updateRightSign(): 右上角隐藏");
            updateTopBarCallBack.hideTopBarRightTxtIcon();
        }

    }

}
