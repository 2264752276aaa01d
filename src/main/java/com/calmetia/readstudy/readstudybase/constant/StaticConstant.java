package com.calmetia.readstudy.readstudybase.constant;

/**
 * 统计常量定义
 *
 */
public class StaticConstant {

    /**
     * 事件统计参数定义
     */
    public interface UmengEvent {
        /**
         * 推送消息展示统计
         */
        String PUSH_MSG_SHOW = "push_msg_show";
        /**
         * 推送消息点击统计
         */
        String PUSH_MSG_CLICK = "push_msg_click";
    }


}
