/*
 * Shared constants for both payment channels: the broadcast action WeChatPay listens on, the
 * payType ids sent in every PayCallBack call, and string error codes for onPayFail. Raw channel
 * codes, such as an Alipay resultStatus or a WeChat errCode, can also arrive as errorCode.
 */
package com.calmetia.readstudy.pay;

public interface PayConstants {
    /**
     * 微信支付APP ID
     */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 微信支付结果
     */
    static final String WXPAY_RESULT = "com.study.post_wxpay_result";

    /**
     * WeChatPay sends 1001 and AliPayManager 1002 as payType.
     */
    static interface PayType{
        /**
         * 微信：1001
         */
        static final int WECHAT_TYPE_BY_ID = 1001;
        /**
         * 支付宝：1002
         */
        static final int ALIPAY_TYPE_BY_ID = 1002;

    }

    static interface ErrorCode {
        /**
         * 支付失败
         */
        String PAY_ERROR_FAIL = "100";
        /**
         * 微信版本不支持支付！
         */
        String PAY_WEIXIN_NOSUPPORTED = "101";
        /**
         * 您的设备尚未安装微信客户端！
         */
        String PAY_WEIXIN_UNINSTALLED = "102";
        /**
        * 获取支付信息失败
        */
        String PAY_GET_PAY_INFO_FAIL = "103";
        /**
         * 处理支付数据异常
         */
        String PAY_GET_PAY_INFO_EXCEPTION = "104";
        /**
         * 微信注册失败
         */
        String PAY_WEXIN_REGISTER_FAIL = "105";
        /**
        *微信发送支付请求失败
        */
        String PAY_WEXIN_SEND_REQUEST_FAIL = "106";
        /**
         * 微信支付失败，返回异常！
         */
        String PAY_GET_PAY_RESULT_EXCEPTION = "107";
        /**
         * 取得支付信息有误!
         */
        String PAY_INFO_ERROR = "108";
    }

}
