/*
 * Shows a course-offer card for users without a course and runs a claim flow when its button is
 * tapped. The tap first fetches the account's bind info. If WeChat is already bound, it jumps to
 * the mini program to receive the course. Otherwise it authorizes with WeChat, exchanges the
 * returned code in bindAuth and binds with the resulting band code in bindWechat. That result
 * opens an account-change screen, opens a phone-confirm screen or claims the course directly. The
 * view registers with the event bus in its constructor, and a BindWxSuccessEvent also leads to the
 * mini-program jump. The owner must call onDestoryView to unregister.
 */
package com.calmetia.readstudy.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.login.model.WxModel;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.login.activity.ChangeAccountActivity;
import com.calmetia.readstudy.login.activity.ChangeBindPhoneActivity;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindAuthBean;
import com.calmetia.readstudy.login.bean.BindWxSuccessEvent;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.MiniProgramUtils;
import com.calmetia.readstudy.utils.PayUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Describe：没有课程信息界面
 */
@Deprecated
public class HomeNoCourseLayout extends FrameLayout implements View.OnClickListener {
    private final String TAG = HomeNoCourseLayout.class.getSimpleName();

    private TextView getCourseTv;
    private TextView tipTv;
    private ImageView courseImg;

    /**
     * Both models are created on first use by their getters and reused for later taps.
     */
    private WxModel wxModel;
    private BindAccountModel bindModel;

    public HomeNoCourseLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeNoCourseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNoCourseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Registration here pairs with unregister in onDestoryView; if the owner never calls it,
        // the bus keeps holding this view and keeps delivering events.
        EventBusUtils.register(this);
    }

    private void initView(Context context) {
        View parentLayout = LayoutInflater.from(context).inflate(R.layout.layout_home_no_course, this, true);
        courseImg = parentLayout.findViewById(R.id.iv_course_img);
        tipTv = parentLayout.findViewById(R.id.tv_tip);
        getCourseTv = parentLayout.findViewById(R.id.tv_get_course);
        // The image is square, with side equal to the screen width minus 80dp. On a 1080px-wide
        // screen where 1dp is 3px, that is 1080 - 240 = 840px.
        courseImg.getLayoutParams().width = LocalDisplay.getScreenWidthPixels() - DeviceUtil.dpToPx(getContext(), 80);
        courseImg.getLayoutParams().height = LocalDisplay.getScreenWidthPixels() - DeviceUtil.dpToPx(getContext(), 80);
        if (context instanceof Activity) {
            int radius = DeviceUtil.dpToPx(context, 10);
            ImageLoader2.loadRoundedWithListener(((Activity) context), courseImg, "", R.drawable.bg_efefef_10_radius, radius, new DrawableRequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the rounded placeholder is set directly, and the base class's
                    // return value is kept.
                    if (courseImg != null) {
                        courseImg.setImageResource(R.drawable.bg_efefef_10_radius);
                    }
                    return super.onLoadFailed(e, model, target, isFirstResource);
                }
            });
        }
        getCourseTv.setOnClickListener(this);
    }





    /**
     * 设置数据
     */
    public void setDatas(Activity activity, LatestCourseBean bean) {
        // A null bean leaves the current image and tip unchanged.
        if (bean == null) {
            return;
        }
        int radius = DeviceUtil.dpToPx(getContext(), 10);
        // Loads with the Activity passed by the caller rather than this view's context.
        ImageLoader2.loadRoundedWithListener(activity, courseImg, bean.getImageUrl(), R.drawable.bg_efefef_10_radius, radius, new DrawableRequestListener() {
            @Override
            public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                super.handleLoadFailed(e, model, target, isFirstResource);
                courseImg.setImageResource(R.drawable.bg_efefef_10_radius);
            }
        });
        // A price of zero or below selects the free tip. Any positive price is formatted by
        // PayUtils.formatPrice into the priced tip string.
        if (bean.getPrice() <= 0) {
            tipTv.setText(getContext().getString(R.string.home_no_course_free_tip));
        } else {
            tipTv.setText(getContext().getString(R.string.home_no_course_tip, PayUtils.formatPrice(bean.getPrice())));
        }
    }


    private WxModel getWxModel() {
        if (wxModel == null) {
            wxModel = new WxModel();
        }
        return wxModel;
    }

    /**
     * A null success response is ignored. Cancel, error and a missing WeChat app each show their
     * own toast and end the flow.
     */
    private void wxAuth() {
        getWxModel().authorizeWeixin(getContext(), new WxDataCallBack<SendAuth.Resp>() {
            @Override
            public void onSuccess(SendAuth.Resp data) {
                if (data == null) {
                    return;
                }
                // The WeChat authorization code feeds step one.
                bindAuth(data.code);
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortText("取消授权");
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortText("授权失败，请稍后重试");
            }

            @Override
            public void onErrorUninstallWx() {
                ToastUtils.showShortText("未安装微信");
            }
        });
    }

    /**
     * 第一步，绑定微信认证，获取认证码
     */
    private void bindAuth(String code) {
        getBindModel().bindWechatAuth(code, new DataCallBack<BindAuthBean>() {
            @Override
            public void onSuccess(BindAuthBean data) {
                // Both callbacks return without action when the context is gone, and the success
                // callback also returns when data is null.
                if (getContext() == null) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // The band code returned by step one is the input to step two.
                bindWechat(data.getBandCode());
            }

            @Override
            public void onError(int code, String msg) {
                if (getContext() == null) {
                    return;
                }
                ToastUtils.showShortText(msg);
            }
        });
    }

    /**
     * 第二步，发送获取认证码，获取 BindAccountBean
     */
    private void bindWechat(String code) {
        getBindModel().bindWechat(code, new DataCallBack<BindAccountBean>() {
            @Override
            public void onSuccess(BindAccountBean data) {
                if (getContext() == null) {
                    return;
                }
                // Result 2 opens the account-change screen. Result 1 opens the bind-confirm screen
                // with the current user's phone. Any other value goes straight to claiming the
                // course.
                if (data.getResult() == 2) {
                    //跳转更换账号界面
                    ChangeAccountActivity.start(getContext(), data);
                } else if (data.getResult() == 1) {
                    //跳转确认绑定界面
                    ChangeBindPhoneActivity.start(getContext(), 1, UserSession.getInstance().getUserInfo().getPhone(), data);

                } else {
                    //领取课程
                    getCourse();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getContext() == null) {
                    return;
                }
                ToastUtils.showShortText(msg);
            }
        });
    }

    /**
     * 第三步，跳转小程序领取课程
     */
    private void getCourse() {
        //跳转小程序
        Map<String, String> params = new HashMap<>();
        // The mini program receives a single parameter, action=receiveCourse.
        params.put("action", "receiveCourse");
        MiniProgramUtils.jumpMiniProgram(((Activity) getContext()), params);
    }

    private BindAccountModel getBindModel() {
        if (bindModel == null) {
            bindModel = new BindAccountModel();
        }
        return bindModel;
    }

    /**
     * Any BindWxSuccessEvent posted while this view is registered ends in the same mini-program
     * jump as step three.
     */
    @Subscribe
    public void onBindWxSuccessEvent(BindWxSuccessEvent event) {
        getCourse();
    }

    /**
     * 页面销毁
     */
    public void onDestoryView() {
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Only tv_get_course is registered with this listener; other ids fall to the empty
        // default.
        switch (view.getId()) {
            case R.id.tv_get_course:
                //1，首先判断用户是否绑定微信
                getBindModel().getBindInfo(new DataCallBack<UserBindInfoBean>() {
                    @Override
                    public void onSuccess(UserBindInfoBean data) {
                        if (getContext() == null) {
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        if (data.isBandWechat()) {
                            //已微信授权
                            getCourse();
                        } else {
                            //未微信授权
                            wxAuth();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The error message from the bind-info request is shown as a toast.
                        ToastUtils.showShortText(msg);
                    }
                });
                break;
            default:
        }
    }
}
