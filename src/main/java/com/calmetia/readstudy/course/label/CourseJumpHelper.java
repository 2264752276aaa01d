/*
 * Decides how to open a home course, requiring a WeChat binding on phones. start stores the
 * context and course in fields; tablets go straight to jumpToCourse, while phones fetch bind info
 * and either jump or run WeChat auth, then requestBandAuth, then checkBindAccount, which by result
 * code opens account switching, phone rebinding or the course. Every async callback reads the same
 * fields, so a second start replaces what pending callbacks will use. onBindWxSuccess also jumps
 * to the course, but it receives events only between registerEvents and unregisterEvents.
 */
package com.calmetia.readstudy.course.label;

import android.app.Activity;
import android.content.Context;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.login.activity.ChangeAccountActivity;
import com.calmetia.readstudy.login.activity.ChangeBindPhoneActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindAuthBean;
import com.calmetia.readstudy.login.bean.BindWxSuccessEvent;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.main.course.activity.CourseAudioActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;
import com.calmetia.readstudy.main.home.bean.HomeCourseBean;
import com.calmetia.readstudy.e.utils.CourseLaunchHelper;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课程的跳转规则
 */
public class CourseJumpHelper {
    private static final String TAG = "CourseJumpHelper";

    /**
     * Null until start accepts a HomeCourseBean, and never cleared here; the callbacks' null
     * checks cover results that arrive before that.
     */
    private Context context;
    /**
     * Created lazily by getBindAccountRepository and reused for the bind-info, auth and bind
     * calls.
     */
    private BindAccountModel bindAccountRepository;
    private HomeCourseBean course;

    private WxModel wxLoginHelper;


    /**
     * 请求绑定授权
     *
     * @param code
     */
    private void requestBandAuth(String code) {
        // Exchanges the WeChat auth code for a bind code; a null response ends the flow silently,
        // an error shows the server message as a toast.
        getBindAccountRepository().bindWechatAuth(code, new DataCallBack<BindAuthBean>() {
            @Override
            public void onSuccess(BindAuthBean data) {

                if (context == null) {
                    return;
                }
                if (data == null) {
                    return;
                }

                checkBindAccount(data.getBandCode());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (context == null) {
                    return;
                }
                ToastUtils.showShortText(errorMessage);
            }
        });
    }

    /**
     * 校验授权之后的响应情况
     *
     * @param bandCode
     */

    private void checkBindAccount(String bandCode) {
        getBindAccountRepository().bindWechat(bandCode, new DataCallBack<BindAccountBean>() {
            @Override
            public void onSuccess(BindAccountBean dataBean) {
                if (context == null) {
                    return;
                }
                // Result 2 opens account switching, 1 opens phone rebinding with the current
                // user's phone, and any other value, such as 0, goes straight to the course.
                if (dataBean.getResult() == 2) {// 切换账号
                    ChangeAccountActivity.start(context, dataBean);
                } else if (dataBean.getResult() == 1) {
                    ChangeBindPhoneActivity.start(context, 1, UserSession.getInstance().getUserInfo().getPhone(), dataBean);
                } else {
                    jumpToCourse();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (context == null) {
                    return;
                }
                ToastUtils.showShortText(errorMessage);
            }
        });

    }


    /**
     * 获取绑定账号仓库
     *
     * @return
     */

    private BindAccountModel getBindAccountRepository() {
        if (bindAccountRepository == null) {
            bindAccountRepository = new BindAccountModel();
        }
        return bindAccountRepository;
    }

    /**
     * 微信登录工具处理
     *
     * @return
     */
    private WxModel getWxLoginHelper() {
        if (wxLoginHelper == null) {
            wxLoginHelper = new WxModel();
        }
        return wxLoginHelper;
    }

    /**
     * 跳转 详情页面
     */
    private void openCourseDetail() {
        if (context instanceof Activity) {
            CourseLaunchHelper.jumpEnhancePlan((Activity) context,
                    course.getCourseId(), course.getTeacherId(),
                    course.getPackageType(), course.getChannelId(),
                    course.getChannelCoursePkgId(), course.getCourseLabelType());
        }
    }


    /**
     * 进入微信授权
     */

    private void startWxAuth() {

        if (context == null) {
            return;
        }
        // Success with a null response stops silently; cancel, failure and a missing WeChat app
        // each show a toast and end the flow.
        getWxLoginHelper().authorizeWeixin(context, new WxDataCallBack<SendAuth.Resp>() {
            @Override
            public void onSuccess(SendAuth.Resp data) {
                if (data == null) {
                    return;
                }
                // The auth code from the WeChat response starts the server-side binding.
                requestBandAuth(data.code);
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortText("取消授权");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showShortText("授权失败，请稍后重试");
            }

            @Override
            public void onErrorUninstallWx() {
                ToastUtils.showShortText("未安装微信");
            }
        });

    }

    /**
     * 开始跳转
     *
     * @param context
     * @param course
     */
    public void start(Context context, BaseBean course) {
        if (context == null) {
            return;
        }
        // Any other BaseBean type is ignored and leaves the stored context and course unchanged.
        if (course instanceof HomeCourseBean) {
            this.context = context;
            this.course = (HomeCourseBean) course;
            // Tablets skip the binding check entirely.
            if (DeviceUtil.isTablet(context)) {
                jumpToCourse();
            } else {
                getBindAccountRepository().getBindInfo(new DataCallBack<UserBindInfoBean>() {
                    @Override
                    public void onSuccess(UserBindInfoBean data) {
                        // A null bind-info response ends the flow without a message.
                        if (data == null) {
                            return;
                        }

                        if (data.isBandWechat()) {
                            jumpToCourse();
                        } else {
                            startWxAuth();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showShortText(errorMessage);

                    }
                });
            }

        }
    }


    /**
     * 跳转到课程
     */
    public void jumpToCourse() {
        // Guards calls made before start has stored a course, including an onBindWxSuccess event
        // with no prior start.
        if (context == null || course == null) {
            return;
        }

        // Pattern type 1 opens the audio screen with an empty third argument; any other value
        // opens the lesson list with the channel package id.
        if (course.getCoursePatternType() == 1) {
            CourseAudioActivity.start(context, course.getCourseId(), "");
        } else {
            LessonListActivity.start(context, course.getCourseId(), course.getChannelCoursePkgId());
        }
    }

    /**
     * 绑定成功的方法
     */
    @Subscribe
    public void onBindWxSuccess(BindWxSuccessEvent event) {
        // Sets is_check_baby_info through putInMemory, unlike the put used for the teacher flag,
        // before jumping to the stored course.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("is_check_baby_info", true);
        jumpToCourse();
    }

    /**
     * Must be called for onBindWxSuccess to receive events; pair each call with unregisterEvents.
     */
    public void registerEvents() {
        EventBusUtils.register(this);
    }

    public void unregisterEvents() {
        EventBusUtils.unregister(this);
    }
}
