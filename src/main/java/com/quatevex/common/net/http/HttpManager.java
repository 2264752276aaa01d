/*
 * Starts HTTP requests and turns their outcome into a BaseNet or listener callbacks, handing
 * network work to HttpUtil. Every public method first rejects an empty URL. requestNet,
 * requestOnUiThread and requestNetSync, and through it requestSyncResult, also reject non-http
 * URLs and offline devices. requestNet and requestOnUiThread are asynchronous, requestNetSync
 * blocks and returns the raw HttpResult, and requestSyncResult parses that result into a typed
 * BaseNet. requestAsync reads a local asset file instead of the network, and its results reach the
 * listener through Core's message handler.
 */
package com.quatevex.common.net.http;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.request.BaseHttpTaskListener;
import com.quatevex.common.request.IHttpTaskListener;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;

import okhttp3.Response;

public class HttpManager {

	/**
	 * Reports failure with code 4 and a fixed user-facing text, for offline devices and for bad
	 * URLs alike; a null listener gets nothing.
	 */
	private static void notifyNetworkError(final IHttpTaskListener listener) {
		if (listener != null) {
			listener.onTaskError(new NetError(4, "网络已断开，请稍后重试"));
		}
	}

	/**
	 * Runs the listener's own parser on the raw text. Any exception, including one from a null
	 * taskListener, gives an empty BaseNet with code 5 instead of propagating, and parseData may
	 * itself return null.
	 */
	private static BaseNet parseResult(String result,
			BaseHttpTaskListener taskListener) {
		BaseNet baseNet = null;

		try {
			baseNet = taskListener.parseData(result);
		} catch (Exception e) {
			e.printStackTrace();
			baseNet = new BaseNet();
			baseNet.setCode(5);
		}

		return baseNet;
	}
	
	/**
	 * A null result from requestNetSync, a missing response or any thrown error ends in the catch
	 * block below with code 5. The method itself never throws.
	 */
	public static <T> BaseNet<T> requestSyncResult(final HttpParam param,final Class<T> clazz) {
		LogUtil2.debug("HttpManager","requestBaseNetSync start ");
		HttpResult httpResult = requestNetSync(param);

		Response response = null;
		BaseNet<T> result = null;

		try {
			if (httpResult.getException() == null) {
				response = httpResult.getResponse();
				
				// With no exception and also no response, neither branch assigns result, so null
				// is returned.
				if (response != null) {
					// Boolean.parseBoolean is true only for the text "true" in any letter case; a
					// missing header gives false, so the body is parsed as plain text.
					boolean isEncoding = Boolean.parseBoolean(response.header("Customize-Encoding"));
					
					// Reads the whole body into memory; the finally block closes the response, so
					// the body must be consumed here.
					String body = response.body().string();
					
					TypedBodyParser bodyParser = new TypedBodyParser(clazz);
					
					if (isEncoding){
						// Encoded bodies are decoded before parsing; both paths build the body as
						// clazz through TypedBodyParser.
						result = DataParserUtil.parseDecoded(DataParserUtil.decode(body), true, bodyParser);
					} else {
						result = DataParserUtil.parse(body, bodyParser);
					}
				}
			} else {
				result = new BaseNet<>();
				result.setCode(httpResult.getException().code);
				// Codes 1 to 19 show the fixed network text and keep the exception text in
				// errorMsg, so code 3 shows the fixed text; code 0 or 25 shows the exception text
				// as the message and leaves errorMsg unset.
				if (httpResult.getException().code > 0 && httpResult.getException().code < 20 ) {
					result.setErrorMsg(httpResult.getException().getMessage());
					result.setMessage("网络连接异常");
				}else {
			        result.setMessage(httpResult.getException().getMessage());
				}
			
				LogUtil2.debug("HttpManager","result exception = " + httpResult.getException().getMessage()
						+ ",exceptionCode = " + httpResult.getException().code);
			}
		} catch (Throwable t) {
			t.printStackTrace();

			result = new BaseNet<>();
			result.setCode(5);
			result.setErrorMsg("数据解析异常!" + t.getMessage());
			result.setMessage("数据解析异常!");
			LogUtil2.errorWithThrowable("HttpManager","result exception数据解析异常!",t);
		} finally {

			// Runs on every path; when response is null the call throws and this inner catch
			// swallows it.
			try {
				response.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return result;
	}


	/**
	 * Rejected requests still get their code 4 error posted to Core's message handler, so even an
	 * early failure reaches the listener asynchronously. An "https" URL passes, because it starts
	 * with "http". Any exception here, such as one from a null param, is printed and swallowed,
	 * and the listener then hears nothing.
	 */
	public static void requestOnUiThread(final HttpParam param,final IHttpTaskListener listener) {
		try {
			LogUtil.logDebug("HttpManager", "requestCallOnUiThread() url="
					+ param.getUrl());
			if (!DeviceUtil.isNetworkAvailable(Core.getContext())
					|| TextUtils.isEmpty(param.getUrl())
					|| !param.getUrl().startsWith("http")) {
				Core.getMessageHandler().post(new Runnable() {
					@Override
					public void run() {
						notifyNetworkError(listener);
					}
				});
				return;
			}
			HttpUtil.requestWithHandler(Core.getContext(),param, Core.getMessageHandler(),listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the URL's emptiness is checked, not connectivity. The data comes from the asset file
	 * assetName, which is read and parsed on a pool thread, and the outcome is posted to Core's
	 * message handler.
	 */
	public static void requestAsync(final HttpParam param,
			final String assetName, final BaseHttpTaskListener taskListener) {
		try {
			if (TextUtils.isEmpty(param.getUrl())) {
				notifyNetworkError(taskListener);
				return;
			}
			ThreadPoolManager.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					String body = FileUtils.readAssetFile(Core.getContext(),
							assetName);
					final BaseNet baseNet = parseResult(body, taskListener);

					Core.getMessageHandler().post(new Runnable() {
						@Override
						public void run() {
							// Cancellation is checked on the handler thread, so a cancel made
							// after parsing still suppresses every callback.
							if (taskListener != null && !taskListener.hasCanceled()) {
								try {
									// A null from parseData is reported as code 7; a non-success
									// BaseNet, including code 5 from a parse exception, becomes
									// onTaskError with its own code and message.
									if (baseNet == null) {
										taskListener.onTaskError(new NetError(
												7));
									} else if (baseNet.isSuccess()) {
										taskListener.onDataReceived(baseNet
												.getBody());
									} else {
										taskListener
												.onTaskError(new NetError(
														baseNet.getCode(),
														baseNet.getMessage()));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same checks as requestOnUiThread, but reports the code 4 error synchronously on the
	 * caller's thread, and results come through HttpUtil.requestWithListener without a handler. A
	 * null param throws here, since nothing catches it.
	 */
	public static void requestNet(final HttpParam param,
			final BaseHttpTaskListener taskListener) {
		LogUtil.logDebug("HttpManager", "requestNet() url=" + param.getUrl());
		if (!DeviceUtil.isNetworkAvailable(Core.getContext())
				|| TextUtils.isEmpty(param.getUrl())
				|| !param.getUrl().startsWith("http")) {
			notifyNetworkError(taskListener);
			return;
		}
		HttpUtil.requestWithListener(Core.getContext(), param, taskListener);
	}
	
	
	/**
	 * Blocks the caller. Returns null instead of an HttpResult when a check fails, so callers must
	 * test for null.
	 */
	public static HttpResult requestNetSync(final HttpParam param) {
		LogUtil.logDebug("HttpManager", "requestNetSync() url=" + param.getUrl());

		if (!DeviceUtil.isNetworkAvailable(Core.getContext())
				|| TextUtils.isEmpty(param.getUrl())
				|| !param.getUrl().startsWith("http")) {
			return null;
		}
		return HttpUtil.requestSync(Core.getContext(), param);
	}
}
