/*
 * Re-sends authenticated API calls when the server reports an expired access token, refreshing the
 * token pair first. Each call is made once as-is, and calls without an authorization header or on
 * a whitelisted URL come back untouched. Under a lock shared by all instances, the header token is
 * compared with the stored one, and a mismatch re-sends with the stored token. Otherwise the
 * buffered body is checked for code 10005. On a match, requestTokenAndSaveData posts the refresh
 * token through a separate client and stores the new pair, and the request is repeated with the
 * new access token.
 */
package com.calmetia.readstudy.http.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.constant.Constant;
import com.quatevex.common.net.http.SslConfig;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.readstudy.ReadStudyClass;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.interceptor.bean.TokenOverdueCodeBean;
import com.calmetia.readstudy.http.interceptor.bean.UpdateTokenBean;
import com.calmetia.readstudy.login.constant.LoginConstant;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class TokenInterceptor implements Interceptor, ReadStudyClass {

    private final static String TAG = "TokenInterceptor";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Static, so every interceptor instance shares it: the token comparison, expiry check and
     * refresh run for one call at a time, and only one refresh can be in flight.
     */
    private static final Object LOCK_OBJ = new Object();

    /**
     * Built on first use by getOkHttpClient and then reused; it is only reached from inside the
     * LOCK_OBJ block, so two threads never build it at once.
     */
    private OkHttpClient mOkHttpClient;
    private Context mContext;

    public TokenInterceptor(Context context) {
        mContext = context;
    }

    /**
     * The client built here gets no interceptors, so the refresh call does not pass back through
     * this class. It uses 30-second connect and read timeouts.
     */
    private OkHttpClient getOkHttpClient() {
        if (null != mOkHttpClient) {
            return mOkHttpClient;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30_000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30_000, TimeUnit.MILLISECONDS);
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });
        // When SslConfig supplies a factory it replaces the platform default for refresh calls;
        // with null the builder keeps its default.
        SSLSocketFactory sslSocketFactory = SslConfig.getSslSocketFactory(mContext);
        if (null != sslSocketFactory) {
            //与服务器建立安全通信
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
        }
        return mOkHttpClient = builder.build();
    }



    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // The original call always runs first; everything below only decides whether to return
        // this response or re-send the request.
        Response originResponse = chain.proceed(originRequest);
        if (null == originResponse) {
            LogUtil.logError(TAG, " -> : intercept(): response == null  原请求结果为空 直接返回结果");
            return null;
        }
        String originReqUrl = originRequest.url().toString();
        LogUtil.logDebug(TAG, " -> : intercept(): 原请求地址 : originReqUrl = " + originReqUrl);
        // 当前请求头中的 token
        String requestToken = originRequest.header(LoginConstant.authorizationHeader);
        // A call that carried no token cannot have failed on an expired token, so it is left
        // alone.
        if (StringUtils.isEmpty(requestToken)) {
            LogUtil.logDebug(TAG, " -> : intercept(): access_token is null 请求头中不含 token 直接返回原请求结果");
            return originResponse;
        }
        // 当前接口是否在 拦截白名单中
        if (TokenWhitelist.isWhitelisted(originReqUrl)) {
            LogUtil.logDebug(TAG, " -> :intercept(): 当前接口在 拦截白名单中 直接返回 原请求结果 originReqUrl=" + originReqUrl);
            return originResponse;
        }
        synchronized (LOCK_OBJ) {
            LogUtil.logDebug(TAG, " -> : intercept(): start synchronized -- ");
            // 取本地保存的当前 token
            String localToken = LoginHelper.getAccessToken();
            // Example: calls A and B both go out with token T1 and both expire. A takes the lock
            // and refreshes to T2. B then sees T1 != T2 and re-sends with T2 without a second
            // refresh.
            if (!TextUtils.equals(requestToken, localToken)) {
                // Logged out while the call ran: there is no token to resend with.
                if (StringUtils.isEmpty(localToken)) {
                    return originResponse;
                }
                LogUtil.logDebug(TAG, " -> : intercept(): 请求token 和 本地token不一致 直接使用 本地token 进行请求");
                // The first response is discarded, so it is closed before proceeding again to
                // release its connection.
                originResponse.close();
                Request newRequest = originRequest.newBuilder()
                        .header(LoginConstant.authorizationHeader, localToken)
                        .build();
                return chain.proceed(newRequest);
            }
            ResponseBody responseBody = originResponse.body();
            if (null == responseBody) {
                LogUtil.logError(TAG, " -> : intercept(): responseBody == null  返回结果为空 直接返回");
                return originResponse;
            }
            BufferedSource source = responseBody.source();
            // 缓存整个响应体
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (null != contentType) {
                // charset(default) returns the UTF-8 default when the Content-Type has no charset
                // parameter.
                charset = contentType.charset(charset);
            }
            if (null == charset) {
                LogUtil.logError(TAG, " -> : intercept(): charset == null  编码为空 直接返回 ");
                return originResponse;
            }
            // Reading a clone consumes only the copy, leaving the original buffer full for whoever
            // reads originResponse later.
            String resultData = buffer.clone().readString(charset);
            // 判断数据 token 是否过期
            boolean isTokenOverdue = isTokenOverdue(resultData);
            if (isTokenOverdue) {
                LogUtil.logDebug(TAG, " -> : intercept(): token 已过期");
                boolean isRefreshTokenOk = requestTokenAndSaveData();
                LogUtil.logDebug(TAG, " -> : intercept(): 刷新 token 并保存成功 -- isRefreshTokenOk = " + isRefreshTokenOk);
                // If the refresh fails, control falls through and the original expired-token
                // response is returned.
                if (isRefreshTokenOk) {
                    originResponse.close();
                    Headers headers = originRequest.headers();
                    if (null != headers && headers.names().contains(LoginConstant.authorizationHeader)) {
                        LogUtil.logDebug(TAG, " -> : intercept(): 请求头中含有 token  请求字段 重新添加更新后的token ");
                        Headers newHeaders = headers.newBuilder()
                                .set(LoginConstant.authorizationHeader, LoginHelper.getAccessToken())
                                .build();
                        Request newRequest = originRequest.newBuilder()
                                .headers(newHeaders)
                                .build();
                        return chain.proceed(newRequest);
                    }
                    return chain.proceed(originRequest);
                }
            }
        }
        // Reached when the body does not carry the expiry code or when the refresh failed.
        return originResponse;
    }

    /**
     * 判断 token 是否过期
     */
    private boolean isTokenOverdue(String responseJson) {
        // 获取 回应码
        int code = parseCode(responseJson);
        LogUtil.logDebug(TAG, " -> : isTokenOverdue(): code = " + code);
        // Only 10005 marks expiry; the 10000 that parseCode returns on any failure counts as not
        // expired.
        return 10005 == code;
    }

    /**
     * 解析返回码
     */
    private int parseCode(String data) {
        // Falls back to 10000 on a parse exception, a null bean, or when neither field is
        // positive. Example: {"returncode":10005} parses with code 0, so getCode() returns 10005
        // and that is returned. {"code":-1} gives -1 from both getters, so the result is 10000.
        try {
            TokenOverdueCodeBean tokenOverdueCodeBean = JSON.parseObject(data, TokenOverdueCodeBean.class);
            if (null == tokenOverdueCodeBean) {
                return 10000;
            }
            if (tokenOverdueCodeBean.getCode() > 0) {
                return tokenOverdueCodeBean.getCode();
            }
            if (tokenOverdueCodeBean.getReturncode() > 0) {
                return tokenOverdueCodeBean.getReturncode();
            }
        } catch (Exception e) {
        }
        return 10000;
    }

    /**
     * 请求并保存 token 数据
     */
    private boolean requestTokenAndSaveData() throws IOException {
        // Same URL as the first whitelist entry, so the refresh endpoint is never treated as an
        // expiring call.
        String refreshTokenApi = HostConfig.getInstance().getApiHost() + "/user/login/refreshtoken/v1.0";
        LogUtil.logDebug(TAG, " -> : 开始刷新 token  requestTokenAndSaveData(): requestUrl = " + refreshTokenApi);
        Request.Builder builder = new Request.Builder();
        builder.url(refreshTokenApi);
        // Authorizes with the refresh token from the session, not the expired access token.
        builder.addHeader(LoginConstant.authorizationHeader, UserSession.getInstance().getLoginBean().getRefreshToken());
        Request request = builder
                .post(RequestBody.create(Constant.RequestTypes.FORM_MEDIA_TYPE, new JSONObject().toString()))
                .build();
        OkHttpClient okHttpClient = getOkHttpClient();
        // Runs synchronously on the calling thread while LOCK_OBJ is held, so other token-bearing
        // calls wait until this returns or times out.
        Response response = okHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            LogUtil.logError(TAG, " -> : requestTokenAndSaveData(): !response.isSuccessful()  刷新token 失败 ");
            response.close();
            return false;
        }
        ResponseBody responseBody = response.body();
        if (null == responseBody) {
            LogUtil.logError(TAG, " -> : requestTokenAndSaveData(): body == null  刷新token 失败 ");
            return false;
        }
        String resultData = responseBody.string();
        if (StringUtils.isEmpty(resultData)) {
            LogUtil.logError(TAG, " -> : requestTokenAndSaveData(): StringUtil.isEmpty(resultData)  刷新token 失败  ");
            return false;
        }

        com.alibaba.fastjson.JSONObject jsonObject = DataParserUtil.parseObject(resultData);
        int code = DataParserUtil.getInt(jsonObject, "code");

        // A refresh only succeeds on the 10000 code; any other value, including a missing field,
        // fails.
        if (10000 != code) {
            LogUtil.logError(TAG, " -> : requestTokenAndSaveData(): code =  code = " + code + " errno  刷新token 失败 ");
            return false;
        }
        com.alibaba.fastjson.JSON data = DataParserUtil.getJson(jsonObject, "body");
        if (null == data) {
            LogUtil.logError(TAG, " -> : requestTokenAndSaveData(): data == null 刷新token 失败 ");
            return false;
        }
        UpdateTokenBean updateTokenBean = DataParserUtil.parseBean(data.toString(), UpdateTokenBean.class);
        // Both tokens must be present; a partial reply counts as failure and nothing is stored.
        if (null == updateTokenBean
                || StringUtils.isEmpty(updateTokenBean.getAccessToken())
                || StringUtils.isEmpty(updateTokenBean.getRefreshToken())) {
            LogUtil.logError(TAG, " -> : requestTokenAndSaveData(): tokenBean == null 返回 access_token 和 refresh_token 失败 ");
            return false;
        }
        LogUtil.logDebug(TAG, " -> : requestTokenAndSaveData(): 刷新 token 成功 新返回结果 ： tokenBean = " + updateTokenBean);
        // The caller reads the header value back through LoginHelper.getAccessToken() after this
        // returns true.
        BabyInfoUtils.updateToken(updateTokenBean);

        return true;
    }


}
