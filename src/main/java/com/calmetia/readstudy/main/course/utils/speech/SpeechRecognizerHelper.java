/*
 * Wraps the platform SpeechRecognizer for continuous Chinese recognition and forwards text to a
 * RecognizeListener. initRecognizer must run before startListening; it picks a recognition service
 * based on the secure setting and registers this object for the callbacks. Each final result, and
 * several error codes, call startListening again, so sessions keep cycling until an error that is
 * not restarted is passed to listener.onError. lastPartialResult is shared by onPartialResults and
 * onResults to decide whether the final callback carries the final text or an empty string.
 */
package com.calmetia.readstudy.main.course.utils.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 系统语音识别助手。
 * 负责调用系统语音识别服务（{@link SpeechRecognizer}）进行中文语音识别。
 * 识别结果通过 {@link RecognizeListener} 回调，内部会自动重新启动监听以实现持续识别。
 */
public class SpeechRecognizerHelper implements RecognitionListener {

    private static final String TAG = "SpeechRecognizerHelper";

    private Context context;
    private SpeechRecognizer recognizer;
    private RecognizeListener listener;
    /**
     * Most recent non-empty partial text, kept in its raw form even when onPartialResults forwards
     * an unwrapped JSON field; onResults reads it to choose its branch and clears it after
     * delivering an empty final result.
     */
    private String lastPartialResult;

    /**
     * 语音识别结果回调接口。
     */
    public interface RecognizeListener {
        /** 收到最终识别结果 */
        void onGetResults(String results);

        /** 收到部分识别结果（流式中间结果） */
        void onPartialResults(String result);

        /** 识别发生错误 */
        void onError(int what);
    }

    public SpeechRecognizerHelper(Context context, RecognizeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 初始化系统语音识别器。
     * 读取设置中指定的默认识别服务并查询系统已安装的识别服务，
     * 若设置中的服务已安装则使用默认服务，否则使用遍历到的最后一个其他服务。
     *
     * @return true 初始化成功，false 初始化失败
     */
    public boolean initRecognizer() {
        //获取设置中的语音识别器
        String name = Settings.Secure.getString(context.getContentResolver(), "voice_recognition_service");
        Log.e(TAG, "voice_recognition_service : " + name);

        // The setting holds a flattened component string; an empty value, or one that
        // unflattenFromString cannot parse, makes initialization fail before any recognizer is
        // created.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        ComponentName serviceComponent = ComponentName.unflattenFromString(name);
        if (serviceComponent == null) {
            Log.e(TAG, "voice_recognition_service component == null");
            return false;
        } else {
            Log.e(TAG, "serviceComponent : " + serviceComponent.toShortString());
        }

        // 查询系统中所有已安装的语音识别服务
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> listServices = pm.queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), PackageManager.MATCH_ALL);
        if (listServices == null || listServices.size() == 0) {
            Log.e(TAG, "No recognition services installed");
            return false;
        }

        boolean serviceInstall = false;
        ComponentName componentName = null;
        // 遍历已安装的服务，检查设置中指定的服务是否存在
        for (int i = 0; i < listServices.size(); i++) {
            ResolveInfo resInfo = listServices.get(i);
            Log.e(TAG, "\t" + resInfo.loadLabel(pm) + ": " + resInfo.serviceInfo.packageName + "/" + resInfo.serviceInfo.name);
            if (resInfo.serviceInfo.packageName.equals(serviceComponent.getPackageName())) {
                serviceInstall = true;
                break;
            } else {
                componentName = new ComponentName(resInfo.serviceInfo.packageName, resInfo.serviceInfo.name);
            }
        }

        // An existing recognizer counts as success, but only after the setting and service checks
        // above pass, so a repeat call can still return false.
        if (recognizer != null) {
            return true;
        }

        // 设置系统所选的语音识别服务存在时，使用系统默认服务
        if (serviceInstall) {
            // The no-argument factory uses the system default service, which the loop has shown to
            // be installed.
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        } else {
            // componentName here is the last non-matching service found by the loop.
            recognizer = SpeechRecognizer.createSpeechRecognizer(context, componentName);
        }

        // Registers this helper so the callbacks below drive the restart cycle.
        recognizer.setRecognitionListener(this);
        return true;
    }

    /**
     * 释放识别器资源。
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
    }

    /**
     * 开始语音识别监听。
     */
    public void startListening() {
        // Does nothing until initRecognizer has created a recognizer.
        if (recognizer == null) {
            return;
        }

        // 配置识别参数
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        // 允许返回部分结果（流式识别）
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Up to three candidates may be returned; onResults uses only the first entry of the list.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        // Locale.CHINESE.toString() yields the language tag zh.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINESE.toString());
        recognizer.startListening(intent);
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.e(TAG, "onBeginningOfSpeech()");
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        Log.e(TAG, "onBufferReceived() buffer=" + bytes);
    }

    @Override
    public void onEndOfSpeech() {
        Log.e(TAG, "onEndOfSpeech()");
    }

    @Override
    public void onError(int error) {
        Log.e(TAG, "onError() error=" + error);
        // Restarting is the default: restartable codes show a toast and call startListening
        // without telling the listener, while codes that clear this flag end the cycle and hand
        // the code to listener.onError. Example: ERROR_NO_MATCH toasts and restarts; ERROR_SERVER
        // toasts and reports ERROR_SERVER to the listener.
        boolean reStart = true;
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                ToastUtils.showShortText("音频发生错误");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                ToastUtils.showShortText("连接出错");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                ToastUtils.showShortText("请赋予APP权限,另请（Android6.0以上）确认动态申请权限");
                reStart = false;
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                ToastUtils.showShortText("网络链接超时");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                ToastUtils.showShortText("网络错误或者没有权限");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                ToastUtils.showShortText("没有匹配到合适的结果");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:

                ToastUtils.showShortText("RecognitionService已经启动,请稍后");
                reStart = false;
                break;
            case SpeechRecognizer.ERROR_SERVER:
                ToastUtils.showShortText("服务器出错");
                reStart = false;
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                ToastUtils.showShortText("什么也没有听到");
                break;
            // Any unlisted error code is reported to the listener without a toast and without
            // restarting.
            default:
                reStart = false;
                break;
        }
        if (reStart) {
            startListening();
        } else if (listener != null) {
            listener.onError(error);
        }

    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        Log.e(TAG, "onEvent() eventType=" + i);
    }

    /**
     * 处理部分识别结果，尝试解析JSON格式的识别结果。
     */
    @Override
    public void onPartialResults(Bundle results) {
        // The text is read first as a single string under the results key and, if absent, as the
        // first element of the string list under the same key.
        String result = results.getString(SpeechRecognizer.RESULTS_RECOGNITION);
        ArrayList<String> partials = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (result == null && partials != null && !partials.isEmpty()) {
            result = partials.get(0);
        }
        Log.e(TAG, "onPartialResults() result=" + result);
        if (!StringUtils.isEmpty(result)) {
            lastPartialResult = result;
            // 尝试按JSON解析识别结果
            try {
                // Text that parses as a JSON object with a recognizeResult key is unwrapped to
                // that field; other text, or a parse exception, falls through to deliver the raw
                // text. Example: {"recognizeResult":"你好"} delivers 你好, while plain 你好 is delivered
                // unchanged.
                JSONObject object = DataParserUtil.parseJsonObject(result);
                if (object != null && object.containsKey("recognizeResult")) {
                    if (listener != null) {
                        listener.onPartialResults(object.getString("recognizeResult"));
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onPartialResults(lastPartialResult);
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Log.e(TAG, "onReadyForSpeech()");
    }

    /**
     * 处理最终识别结果，并重新启动监听。
     */
    @Override
    public void onResults(Bundle results) {
        // Listening restarts before the listener hears about this result, so a listener reacting
        // to the callback already sees a new session running.
        ArrayList stringArrayList;
        String result = null;
        // Any failure reading the list, such as an empty list on get(0), is caught and leaves
        // result null.
        try {
            // 没有收到部分结果时，使用最终结果
            if (lastPartialResult == null) {
                // With no partial text seen this session, the first entry of the final list
                // becomes the result.
                stringArrayList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (stringArrayList != null) {
                    Log.e(TAG, "onResults() results=" + stringArrayList);
                    result = (String) stringArrayList.get(0);
                }
            }
            // 已收到部分结果时，仅记录最终结果
            else {
                // When partial text was already delivered, the final text is only logged and
                // result stays null.
                String resultFin = results.getString(SpeechRecognizer.RESULTS_RECOGNITION);
                if (resultFin != null) {
                    Log.e(TAG, "onResults() results=" + resultFin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 继续触发识别服务，保持持续监听状态
        startListening();

        // 回调通知识别结果，并清理最后部分结果
        if (!StringUtils.isEmpty(result)) {
            // A non-empty result arises only when no partial text was seen, so lastPartialResult
            // is already null on this branch.
            if (listener != null) {
                listener.onGetResults(result);
            }
        } else if (lastPartialResult != null) {
            // After partial text, the listener receives an empty final string, and clearing the
            // field lets the next session use its final list again; with neither partial nor final
            // text, no callback is made.
            if (listener != null) {
                listener.onGetResults("");
            }
            lastPartialResult = null;
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }
}
