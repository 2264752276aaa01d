/*
 * Carries one kind of profile change as an int code, normally one of the constants 10 to 14
 * declared here; toString prints that code.
 */
package com.calmetia.readstudy.main.bean;

import com.quatevex.common.bean.BaseEvent;

/**
 * desc   : 消息体
 *
 */
public class ModifyInfoEvent extends BaseEvent {

    /**
     * 修改昵称
     */
    public static final int MODIFY_NICK_NAME = 10;
    /**
     * 修改头像
     */
    public static final int MODITY_AVATAR = 11;
    /**
     * 修改性别
     */
    public static final int MODITY_SEX = 12;
    /**
     * 修改生日
     */
    public static final int MODITY_BIRTHDAY = 13;
    /**
     * 修改宝宝信息
     */
    public static final int MODIFY_BABY_INFO = 14;

    /**
     * Keeps whatever int the constructor or the setter last received; nothing here checks it
     * against the constants above.
     */
    private int modifyType;

    public ModifyInfoEvent(int type) {
        modifyType = type;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    @Override
    public String toString() {
        return "ModifyInfoEvent{" +
                "modifyType=" + modifyType +
                '}';
    }
}
