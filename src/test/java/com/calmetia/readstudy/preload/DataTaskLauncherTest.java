package com.calmetia.readstudy.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.preload.model.RemoteDataLoader;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.params.ParamsCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app loads once a user has logged in: the config's page addresses and the user's info. */
@RunWith(RobolectricTestRunner.class)
public class DataTaskLauncherTest {
    @Test
    public void afterLoginTheConfigPagesAndUserInfoAreStoredAndAFailedUserInfoLoadIsReported() throws Exception {
        ParamsCacheManager params = AppParamsCache.getInstance().getParamsCacheManager();
        for (String key : new String[] {"studyresult", "improvementplan", "transcript"}) {
            params.removeFromMemory(key);
            params.removeFromSp(key);
        }
        AppRunner.loginAs("13900050051");
        String host = AppRunner.startServer().baseUrl();
        AppRunner.waitFor(() -> !params.getValue("improvementplan", String.class, "").isEmpty()
                && "13900050051".equals(UserSession.getInstance().getUserInfo().getPhone()), 10000);
        // Stored as plain text where the results tab, the lesson report and the enhance-plan page read them.
        assertEquals(host + "/pages/studyresult.html", params.getValue("studyresult", String.class, ""));
        assertEquals(host + "/pages/improvementplan.html", params.getParam("improvementplan", String.class, ""));
        assertEquals(host + "/pages/transcript.html", params.getValue("transcript", String.class, ""));
        assertEquals("13900050051", UserSession.getInstance().getUserInfo().getPhone());

        // Without a login the server refuses the user's info, and the caller hears of it.
        LoginHelper.logout();
        Object[] heard = new Object[2];
        RemoteDataLoader.loadUserInfo(new DataCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                heard[0] = data;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                heard[1] = errorCode + " " + errorMessage;
            }
        });
        AppRunner.waitFor(() -> heard[0] != null || heard[1] != null, 10000);
        assertNull(heard[0]);
        assertEquals("10005 登录已过期", heard[1]);
    }
}
