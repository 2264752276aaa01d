/*
 * Single-method callback that passes a UserBindInfoBean to whoever implements it.
 */
package com.calmetia.readstudy.login.inter;

import com.calmetia.readstudy.login.bean.UserBindInfoBean;

public interface WechatLoginListener {
    void userBindInfoSuccess(UserBindInfoBean bean);
}
