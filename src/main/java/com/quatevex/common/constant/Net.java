/*
 * Shared network constants: the numeric error codes carried by ResultException, and the field
 * names of a response envelope.
 */
package com.quatevex.common.constant;

public class Net {


    public interface HttpErrorCode {

        int ERROR_MAX = 20;

        int SUCCESS = 10000;
        /**
         * HttpConnect sets NET_PARM_ERROR, NET_CONNECT_ERROR, DATA_ERROR and NET_TIMEOUT itself.
         * In the blocking path it uses NET_TIMEOUT for unknown hosts and SSL failures too.
         */
        int NET_PARM_ERROR = 2;
        int NET_CONNECT_ERROR = 3;
        int NET_DISCONNECT = 4;
        int DATA_ERROR = 5;
        int NET_TIMEOUT = 6;
        int DATA_EMPTY = 7;
        int NET_UNKONW = 9;

        int ERROR_NORMAL = 10001;//普通的错误码
        int ERROR_DIALOG = 10003;//会弹窗的错误码
        int ERROR_TOAST = 10004;//toast吐司信息，不弹窗
        int ERROR_ACCESS_TOKEN_OVERDUE = 10005;//accessToken过期
        int ERROR_REFRESH_TOKEN_OVERDUE = 10006;//refreshToken过期
        int ERROR_USER_NOT_EXIST = 10010;//用户不存在

        int ERROR_LOGIN_KICKOUT = 10020;//被其他人挤下线，单点登录
        int ERROR_BINDCODE_INVALID = 10021;//绑定码失效错误码
    }


    public interface Field {
        String code = "code";
        String sign = "sign";
        String message = "message";
        String data = "data";

        String body = "body";
    }


}
