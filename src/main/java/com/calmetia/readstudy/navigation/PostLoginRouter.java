/*
 * Picks the first screen after login or phone binding and closes the calling activity.
 * routeAfterBind sends users without a bound phone to BindPhoneActivity and everyone else to
 * routeAfterLogin. If the session has no user id yet, routeAfterLogin first asks RemoteDataLoader
 * for the user info. goToHome then opens MainActivity when the baby profile passes
 * BabyInfoUtils.isBabyInfoPerfect, or AddBabyInfoActivity otherwise.
 */
package com.calmetia.readstudy.navigation;

import android.app.Activity;
import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.preload.model.RemoteDataLoader;
import com.calmetia.readstudy.login.activity.BindPhoneActivity;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;

/**
 * 处理登陆成功后的路由入口路由
 */
public class PostLoginRouter {
    public static void routeAfterLogin(final Activity activity) {
        if (activity == null) {
            return;
        }

        String userId = UserSession.getInstance().getUserInfo().getUserId();
        // An empty id means the profile is not loaded yet. It is fetched before routing so that
        // goToHome checks real profile fields.
        if (TextUtils.isEmpty(userId)) {
            RemoteDataLoader.loadUserInfo(new DataCallBack<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean data) {
                    // The same routing runs on success and on error, so a failed fetch still
                    // leaves the login screen; with no profile data the check fails and the user
                    // lands on AddBabyInfoActivity.
                    goToHome(activity);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    goToHome(activity);
                }
            });
        }else {
            goToHome(activity);
        }
    }

    public static void routeAfterBind(Activity activity, boolean isHasBindPhone) {
        if (activity == null) {
            return;
        }
        if (isHasBindPhone) {
            routeAfterLogin(activity);
        } else {
            // The second argument, 0, is passed unchanged to BindPhoneActivity.start.
            BindPhoneActivity.start(activity, 0);
        }
    }

    private static void goToHome(Activity activity) {
        // Checked again because this also runs from the asynchronous callback.
        if (activity == null) {
            return;
        }
        if (BabyInfoUtils.isBabyInfoPerfect()) {
            MainActivity.start(activity);
        } else {
            AddBabyInfoActivity.start(activity, false);
        }
        // Finishing after starting the next screen removes the login or bind screen from the back
        // stack.
        activity.finish();
    }
}
