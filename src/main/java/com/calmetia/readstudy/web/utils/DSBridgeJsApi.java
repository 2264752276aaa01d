/*
 * Bridges calls from a web page into native screens, dialogs and services, with each
 * @JavascriptInterface method taking a message and a CompletionHandler. Most methods accept either
 * a JSON string, parsed with fastjson, or an already built fastjson JSONObject, and silently
 * ignore any other type. sendHttpRequest is the exception and works with org.json instead. The
 * host must call setActivity or attachContext before the page calls in, because most methods use
 * the activity field and jumpTo uses jumpToMoreUtil. The top bar, lifecycle and shared-content
 * listeners come from setters, and methods that need one return quietly while it is unset.
 * Exceptions are caught and printed, so a failing call usually sends the page no reply.
 */
package com.calmetia.readstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.constant.ApiUrls;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.label.AddOrConsultTeacherHelper;
import com.calmetia.readstudy.course.model.LessonListModel;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;
import com.calmetia.readstudy.main.course.activity.OrderActivity;
import com.calmetia.readstudy.main.course.bean.WriteFinishEvent;
import com.calmetia.readstudy.main.course.bean.course.CoursePriceBean;
import com.calmetia.readstudy.main.course.dialog.IDRecognizeDialog;
import com.calmetia.readstudy.main.dialog.UnlockCourseDialog;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.MiniProgramUtils;
import com.calmetia.readstudy.utils.PayUtils;
import com.calmetia.readstudy.web.bean.ClipInfoBean;
import com.calmetia.readstudy.web.bean.DsRequestParamBean;
import com.calmetia.readstudy.web.bean.PayInfoBean;
import com.calmetia.readstudy.web.inter.DSBridgeTopBarViewListener;
import com.calmetia.readstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.readstudy.web.inter.OnGetPublicSubstanceListener;
import com.calmetia.readstudy.web.manager.BindWeiXinHelper;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * X5WebView 的 接口<br/>
 * JS 调用原生
 */
public class DSBridgeJsApi implements JumpToMoreUtil.OnJumpListener {
    /**
     * Lets putTextIntoClip check whether the hosting view is already destroyed; while this is
     * null, clipboard writes are skipped.
     */
    private DSBridgeUiBaseLifeCycleListener lifeCycleListener;
    /**
     * Receives the share and right-side style updates; updateTopBarRightStyle does nothing while
     * it is null.
     */
    private DSBridgeTopBarViewListener topBarViewListener;
    /**
     * Supplies the web view used by share; share returns without a reply while it is null.
     */
    protected OnGetPublicSubstanceListener publicSubstanceListener;
    /**
     * Handles jumpTo actions; it is created by setActivity or attachContext, so jumpTo before
     * either would fail inside its try block.
     */
    private JumpToMoreUtil jumpToMoreUtil;

    private String tag = "DSBridWebViewJSApi";

    // 由 JumpToMoreUtil 回调设置
    private boolean autoFinish = false;
    /**
     * Written by onAutoReFresh and read back through isAutoRefresh.
     */
    private boolean autoRefresh = false;
    private boolean autoReload = false;

    /**
     * Stays null until setActivity is called, or attachContext is called with an Activity; the
     * screen-opening methods all depend on it.
     */
    protected Activity activity;

    /**
     * Normalises the message to a JSONObject and hands it to DSBridgeApiUtils together with this
     * instance; the handler is never completed here.
     */
    @JavascriptInterface
    public void autoRefresh(Object msg, final CompletionHandler<String> handler) {
        JSONObject object = null;
        try {
            if (msg instanceof String) {
                object = JSON.parseObject((String) msg);
            } else if (msg instanceof JSONObject) {
                object = (JSONObject) msg;
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves object null, and the null is still passed on rather than the call
        // being dropped.
        DSBridgeApiUtils.handleAutoRefresh(object, this);
    }

    /**
     * Reports the last value pushed by JumpToMoreUtil through onAutoReFresh, and is false until
     * then.
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    @JavascriptInterface
    public void bindWechat(Object msg, final CompletionHandler<String> handler) {
        // Only the presence of a message matters; its content is not read.
        if (msg == null) {
            return;
        }
        // The handler is passed on, so any reply to the page comes from BindWeiXinHelper.
        new BindWeiXinHelper().bind(activity, handler);
    }

    /**
     * A non-Activity context leaves activity as it was, yet JumpToMoreUtil is still rebuilt with
     * that value, and with no reference to this instance, so the onAuto callbacks are not wired
     * through this path.
     */
    public void attachContext(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        jumpToMoreUtil = new JumpToMoreUtil(activity);
    }

    public void setTopBarViewListener(DSBridgeTopBarViewListener topBarViewListener) {
        this.topBarViewListener = topBarViewListener;
    }

    public void setLifeCycleListener(DSBridgeUiBaseLifeCycleListener listener) {
        this.lifeCycleListener = listener;
    }

    /**
     * Passing this as the listener lets JumpToMoreUtil drive the autoRefresh, autoReload and
     * autoFinish flags.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        jumpToMoreUtil = new JumpToMoreUtil(activity, this);
    }

    public void setPublicSubstanceListener(OnGetPublicSubstanceListener publicSubstanceListener) {
        this.publicSubstanceListener = publicSubstanceListener;
    }

    /**
     * 解锁课程弹窗，按月解锁时查询价格后进入下单页
     */
    private void showUnlockCourseDialog(final Activity activity, final PayInfoBean payInfo) {
        UnlockCourseDialog unlockCourseDialog = new UnlockCourseDialog(activity);
        unlockCourseDialog.setOnDialogClickListener(new UnlockCourseDialog.OnDialogClickListener() {
            @Override
            public void onUnlockMonthClick() {
                new LessonListModel().getCoursePriceInfo(payInfo.getCourseId(), payInfo.getChannelId(), payInfo.getPackageType(), 2, payInfo.getChannelCoursePkgId(), new DataCallBack<CoursePriceBean>() {
                    @Override
                    public void onSuccess(CoursePriceBean data) {
                        OrderActivity.start(activity, data.getCourseId(), data.getPriceId(), data.getChannelId(), data.getChannelCoursePkgId(),
                                payInfo.getCourseLabelType(), payInfo.getTeacherId(), 2, payInfo.getShareUserId());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A failed price lookup only shows the server message; no order screen
                        // opens.
                        ToastUtils.showShortText(errorMessage);
                    }
                });
            }

            @Override
            public void onUnlockYearClick() {

            }
        });
        unlockCourseDialog.show();
    }

    /**
     * 添加公众号：以 action = accountQR 跳转
     */
    @JavascriptInterface
    public void addOfficialAccount(Object object, final CompletionHandler<String> handler) {
        // Beyond this null check the payload is only logged; the mini program jump always uses the
        // fixed action map.
        if (object == null) {
            return;
        }
        try {
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->addOfficialAccount()  data=" + object.toString());
            Map<String, String> map = new HashMap<>();
            map.put("action", "accountQR");
            MiniProgramUtils.jumpMiniProgram(activity, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void contactTeacher(Object object, final CompletionHandler<String> handler) {
        // Reads only teacherId from the payload and opens the consult screen for that teacher.
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "contactTeacher()", object + "");
        if (object == null) {
            return;
        }
        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->contactTeacher()  data=" + object.toString());
            String teacherId = DataParserUtil.getString(jsonContenr, "teacherId");
            //打开老师咨询页
            AddOrConsultTeacherHelper.openConsult(activity, teacherId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始听课
     */
    @JavascriptInterface
    public void startCourseStudy(Object object, final CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "contactTeacher()", object + "");
        if (object == null) {
            return;
        }
        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->startCourseStudy()  data=" + object.toString());
            // Both ids are read from the payload and passed unchanged to the lesson list.
            String courseId = DataParserUtil.getString(jsonContenr, "courseId");
            String channelCoursePkgId = DataParserUtil.getString(jsonContenr, "channelCoursePkgId");
            //开始学习
            LessonListActivity.start(activity, courseId, channelCoursePkgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void gotoAddTeacher(Object object, final CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "contactTeacher()", object + "");
        if (object == null) {
            return;
        }
        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->gotoAddTeacher()  data=" + object.toString());
            String teacherId = DataParserUtil.getString(jsonContenr, "teacherId");
            // 打开老师扫码添加界面
            AddOrConsultTeacherHelper.openTeacherQrAdd(activity, teacherId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void weiXinInstalled(Object object, final CompletionHandler<String> handler) {
        if (object == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("install", PayUtils.isWxAppInstalled(activity));
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->weiXinInstalled()  jsonObject=" + jsonObject);
            handler.complete(jsonObject.toJSONString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Opens the main screen with argument 0 before finishing the current activity, so the web page
     * closes only after the new screen has been launched.
     */
    @JavascriptInterface
    public void learnMoreCourses(Object object, final CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "learnMoreCourses()", object + "");
        if (object == null) {
            return;
        }

        try {
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->learnMoreCourses()  data=" + object.toString());
            MainActivity.start(activity, 0);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void wechatConsult(Object object, final CompletionHandler<String> handler) {
        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->wechatConsult()  data=" + object.toString());
            String teacherId = DataParserUtil.getString(jsonContenr, "teacherId");
            AddOrConsultTeacherHelper.openTeacherQrConsult(activity, teacherId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void immediatelySignUp(Object object, final CompletionHandler<String> handler) {
        if (object == null) {
            return;
        }

        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->immediatelySignUp()  data=" + object.toString());
            final PayInfoBean payInfo = DataParserUtil.parseObject(jsonContenr.toString(), PayInfoBean.class);
            if (payInfo == null) {
                LogUtil2.warn(tag, "DSBridgeWebViewJSApi->immediatelySignUp() payInfoBean is NULL");
                return;
            }

            //按课程标签类型区分下单流程
            if (payInfo.getCourseLabelType() == 1) {
                new IDRecognizeDialog(activity).setCompleteListener(new IDRecognizeDialog.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        OrderActivity.start(activity, payInfo.getCourseId(), payInfo.getPriceId(), payInfo.getChannelId(), payInfo.getChannelCoursePkgId(),
                                payInfo.getCourseLabelType(), payInfo.getTeacherId(), payInfo.getUpgradeType(), payInfo.getShareUserId());
                    }
                }).show();
            } else {
                new IDRecognizeDialog(activity).setCompleteListener(new IDRecognizeDialog.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        if (payInfo.getHasCourse() == 0) {
                            OrderActivity.start(activity, payInfo.getCourseId(), payInfo.getPriceId(), payInfo.getChannelId(), payInfo.getChannelCoursePkgId(),
                                    payInfo.getCourseLabelType(), payInfo.getTeacherId(), payInfo.getUpgradeType(), payInfo.getShareUserId());
                        } else {
                            // 已有课程时弹出解锁弹窗
                            showUnlockCourseDialog(activity, payInfo);
                        }
                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据 action 跳转相应界面
     */
    @JavascriptInterface
    public void jumpTo(Object object, final CompletionHandler<String> handler) {
        LogUtil.printInfo("DSBridgeWebViewJSApi", "js 联调 -jumpTo ：" + object);
        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            // JSON.parseObject can yield null for a string with no object content, so this guard
            // keeps the containsKey calls from failing.
            if (jsonContenr == null) {
                return;
            }
            String action = "";
            if (jsonContenr.containsKey("action")) {
                action = jsonContenr.getString("action");
            }
            JSONObject data = null;
            if (jsonContenr.containsKey("data")) {
                data = jsonContenr.getJSONObject("data");
            }

            // The action "wxpay" is dropped here: it is not forwarded and the page gets no reply.
            if (!"wxpay".equals(action)) {
                jumpToMoreUtil.onJumpTo(action, data, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onUmengEvent(Object msg, CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "onUmengEvent()", msg + "");
        DSBridgeApiUtils.onUmengEvent(msg);
    }

    @JavascriptInterface
    public void writeFinish(Object object, final CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "writeFinish()", object + "");
        if (object == null) {
            return;
        }

        try {
            JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->writeFinish()  data=" + object.toString());
            int writeErrorCount = DataParserUtil.getInt(jsonContenr, "writeErrorCount");
            //发布书写完成事件
            EventBusUtils.post(new WriteFinishEvent(writeErrorCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getHost(Object object, final CompletionHandler<String> handler) {
        if (object == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("interfaceUrl", HostConfig.getInstance().getApiHost());
            jsonObject.put("fileUrl", ApiUrls.fileHostOverride);
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->getHost()  jsonObject=" + jsonObject);
            handler.complete(jsonObject.toJSONString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @JavascriptInterface
    public void putTextIntoClip(Object object, final CompletionHandler<String> handler) {
        if (object == null) {
            return;
        }
        LogUtil.logError(tag, "js 联调 - putTextIntoClip - " + object);

        try {
            JSONObject jsonObject = null;
            if (object instanceof String) {
                jsonObject = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonObject = (JSONObject) object;
            } else {
                return;
            }

            final ClipInfoBean clipInfoBean = DataParserUtil.parseObject(jsonObject.toString(), ClipInfoBean.class);
            LogUtil.logError(tag, "js 联调 - putTextIntoClip - object.toString()" + jsonObject.toString()
                    + "clipInfoBean!=null");

            if (clipInfoBean != null) {
                LogUtil.logError(tag, "js 联调 - hahah clipInfoBean ");
            } else {
                LogUtil.logError(tag, "js 联调 - null clipInfoBean ");
            }
            // The lifecycle check runs before activity is used, so nothing is written once the
            // hosting view reports it is destroyed, or when no lifecycle listener was set.
            if (lifeCycleListener == null || lifeCycleListener.isViewDestroyed()) {
                return;
            }
            if (clipInfoBean == null) {
                return;
            }
            LogUtil.logError(tag, "js 联调 - putTextIntoClip - clipInfoBean.getContent()" + clipInfoBean.getContent());
            ClipboardUtil.setClipboardText(activity.getApplication(), clipInfoBean.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5页面向原生请求HTTP数据<br/>
     * 成功时 code 为 10000，失败时返回错误码
     */
    @JavascriptInterface
    public void sendHttpRequest(Object object, final CompletionHandler<String> handler) {
        if (object == null) {
            return;
        }

        try {
            org.json.JSONObject jsonContenr = null;
            if (object instanceof String) {
                jsonContenr = new org.json.JSONObject((String) object);
            } else if (object instanceof org.json.JSONObject) {
                jsonContenr = (org.json.JSONObject) object;
            } else {
                return;
            }
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->sendHttpRequest()  data=" + object.toString());
            DsRequestParamBean params = DataParserUtil.parseObject(jsonContenr.toString(), DsRequestParamBean.class);
            // Success replies {"code":10000,"body":<response>}; failure replies
            // {"code":<errorCode>,"errorMessage":<message>}. Pages can tell the two apart by code
            // alone, for example 500 with "timeout" gives {"code":500,"errorMessage":"timeout"}.
            DSBridgeCommonModel.sendRequest(params, new DataCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject datas) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", 10000);
                        object.put("body", datas);
                        handler.complete(object.toJSONString());

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    try {
                        org.json.JSONObject object = new org.json.JSONObject();
                        // putOpt skips null values, so a null errorMessage leaves that key out of
                        // the reply.
                        object.putOpt("code", errorCode);
                        object.putOpt("errorMessage", errorMessage);

                        handler.complete(object.toString());
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable throwable) {
            LogUtil2.errorWithThrowable(tag, "sendHttpRequest()  ", throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(Object object, CompletionHandler<String> handler) {
        DSBridgeApiUtils.getUserInfo(handler);
    }

    @JavascriptInterface
    public void share(Object object, final CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "share()", object + "");
        if (null == publicSubstanceListener) {
            return;
        }
        DSBridgeApiUtils.share(activity, publicSubstanceListener.getX5WebView(), object, handler);
    }

    @Override
    public void onAutoReFresh(boolean b) {
        autoRefresh = b;
    }

    @Override
    public void onAutoReload(boolean b) {
        autoReload = b;
    }

    @Override
    public void onAutoFinish(boolean b) {
        autoFinish = b;
    }

    /**
     * 显示礼貌分享，解析失败时仍以 null 通知顶部栏
     */
    @JavascriptInterface
    public void showPoliteShare(Object object, final CompletionHandler<String> handler) {
        if (object == null) {
            return;
        }

        JSONObject jsonContenr = null;
        try {
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            LogUtil2.debug(tag, "DSBridgeWebViewJSApi->showPoliteShare()  object=" + jsonContenr);

            if (topBarViewListener != null) {
                topBarViewListener.showPoliteShare(jsonContenr);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }

    /**
     * 更新 顶部右边 样式
     */
    @JavascriptInterface
    public void updateTopBarRightStyle(Object object, final CompletionHandler<String> handler) {
        LogUtil.logBusinessDebugAlt(tag, "DSBridge", "updateTopBarRightStyle()", object + "");
        if (topBarViewListener == null || object == null) {
            return;
        }

        JSONObject jsonContenr = null;
        try {
            if (object instanceof String) {
                jsonContenr = JSON.parseObject((String) object);
            } else if (object instanceof JSONObject) {
                jsonContenr = (JSONObject) object;
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        topBarViewListener.updateRightSign(jsonContenr);
    }
}
