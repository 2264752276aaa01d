/*
 * Logs a user in, swaps the stored access token for an unknown value while keeping the refresh
 * token, and relaunches the app to check that the session survives. On that relaunch, both tokens
 * in the session must have been replaced.
 */
package com.calmetia.readstudy.http.interceptor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.login.bean.LoginBean;
import com.calmetia.readstudy.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An expired access token on the next start: refreshed with the refresh token and the call sent again. */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {
    @Test
    public void anExpiredAccessTokenIsRefreshedOnTheNextStart() throws Exception {
        AppRunner.loginAs("13900000031");
        LoginBean login = UserSession.getInstance().getLoginBean();
        String refresh = login.getRefreshToken();
        // Only the access token is changed. The bean is stored again so the next launch reads the
        // altered session rather than the one held before.
        login.setAccessToken("expired-access-token");
        UserSession.getInstance().setLoginBean(login);

        Activity next = AppRunner.launch();
        assertFalse(String.valueOf(next), next instanceof LoginPreActivity);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertNotEquals("expired-access-token", UserSession.getInstance().getLoginBean().getAccessToken());
        // A new refresh token as well shows that the refresh replaced the whole pair, not only the
        // access token.
        assertNotEquals(refresh, UserSession.getInstance().getLoginBean().getRefreshToken());
    }
}
