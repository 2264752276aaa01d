/*
 * Runs HTTP calls through HttpConnect in three modes: results posted to a Handler, listener called
 * directly from HttpConnect's callback, or a blocking call that returns the HttpResult. Both
 * asynchronous modes share handleResult, which turns an HttpResult into a BaseNet through the
 * listener's onLoadFinish and always closes the response afterwards. ResultDispatchTask calls
 * showProtocolInterception for failed results.
 */
package com.quatevex.common.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.request.IHttpTaskListener;
import com.quatevex.common.utils.LogUtil2;

import okhttp3.Response;

public class HttpUtil {

	/**
	 * 带handler
	 * 
	 * @param taskListener 可以为null,为空时拦截返回数据
	 */
	public static void requestWithHandler(final Context context,
			final HttpParam param, final Handler handler,
			final IHttpTaskListener taskListener) {
        // HttpConnect gets the application context, while HttpResultListener keeps the caller's
        // context, which it later uses for a toast.
        new HttpConnect(context.getApplicationContext()).executeAsync(param, new HttpResultListener(param, taskListener, handler, context));
	}

	/**
	 * 子线程回调
	 */
	public static void requestWithListener(final Context context, final HttpParam param, final IHttpTaskListener taskListener) {

	     // Passes the caller's context straight to HttpConnect, and invokes every listener
	     // callback on whatever thread HttpConnect calls back on.
	     new HttpConnect(context).executeAsync(param, new HttpConnect.HttpConnectListener() {

				private BaseNet baseNet = null;

				@Override
				public void onCallStart() {
					LogUtil2.debug("HttpUtil","request() onCallStart() url=" + param.getUrl());
					if (taskListener != null){
						taskListener.onTaskStart(param);
					}

				}

				@Override
				public void onGetHttpResult(HttpResult result) {
					// 没有监听者时只关闭响应
					if (taskListener == null) {
						try {
							LogUtil2.debug("HttpUtil","response.close()");
							result.getResponse().close();
                        }catch (Throwable t){
                            LogUtil2.errorWithThrowable("HttpUtil","response.close() exception",t);
                            t.printStackTrace();
                        }
                        return;
					}

					// The timer covers parsing plus the listener callback: 1500 ms in total is
					// logged as OVERTIME, while exactly 1000 ms is not.
					long startMillis = System.currentTimeMillis();

					baseNet = handleResult(result,taskListener);

					// Null here means onLoadFinish returned null or there was no response; it is
					// reported as code 7 with no message.
					if (baseNet == null){
						taskListener.onTaskError(new NetError(7));
					}else if (baseNet.isSuccess()){
						taskListener.onTaskSucc(baseNet);
					}else{
						taskListener.onTaskError(new NetError(baseNet.getCode(), baseNet.getMessage(),baseNet.getErrorMsg(),baseNet.getBody()));
					}

					long duration = System.currentTimeMillis() - startMillis;
					if (duration  > 1000) {
						LogUtil2.debug("HttpUtil","OVERTIME duration =" + duration +", url = " + param.getUrl());
					}
				}
			});

	}

	
	/**
	 * 同步请求
	 */
    public static HttpResult requestSync(Context context, HttpParam param) {
		return new HttpConnect(context.getApplicationContext()).execute(param);
	}
    
    /**
     * Never throws. An exception carried in the HttpResult becomes a BaseNet with its code, and
     * anything thrown by onLoadFinish becomes code 5. onLoadFinish must finish reading the body
     * before it returns, because the finally block closes the response.
     */
    static BaseNet handleResult(HttpResult result,IHttpTaskListener listener){

    	BaseNet baseNet = null;
    	Response response = null;

    	try{
			if (result.getException() == null) {
				response = result.getResponse();
				
				if (listener != null && response != null){
					baseNet = listener.onLoadFinish(result.getResponse());
				}
			} else {
				baseNet = new BaseNet();
				baseNet.setCode(result.getException().code);
				// Same split as in HttpManager.requestSyncResult: codes 1 to 19 get the fixed
				// text, and the raw message goes to errorMsg.
				if (result.getException().code > 0 && result.getException().code < 20 ) {
					baseNet.setErrorMsg(result.getException().getMessage());
					baseNet.setMessage("网络连接异常");
				}else {
			        baseNet.setMessage(result.getException().getMessage());
				}
			
				LogUtil2.debug("HttpUtil","result exception = " + result.getException().getMessage()
						+ ",exceptionCode = " + result.getException().code);
			}
		} catch (Throwable t) {
			t.printStackTrace();

			baseNet = new BaseNet();
			baseNet.setCode(5);
			baseNet.setErrorMsg("数据解析异常!" + t.getMessage());
			baseNet.setMessage("数据解析异常!");
			LogUtil2.errorWithThrowable("HttpUtil","result exception数据解析异常!",t);

		} finally {
			try {
				response.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
    	return baseNet;
    }
    

	/**
	 * 返回码为503时在主线程弹出提示
	 */
	static void showProtocolInterception(Context context, String code, String message) {
		try {

			// Shows a toast only on the main thread, for the code string "503" with a non-empty
			// message, so a 503 handled on a background thread shows nothing. Any failure is
			// logged, not thrown.
			if (Looper.getMainLooper() == Looper.myLooper()
					&& "503".equals(code) && !TextUtils.isEmpty(message)) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				LogUtil2.debug("HttpUtil", "access user myself showProtocolInterception .....");
			}
		} catch (Throwable throwable) {
			LogUtil2.errorWithThrowable("HttpUtil", "showProtocolInterception fail", throwable);
		}
	}
}
