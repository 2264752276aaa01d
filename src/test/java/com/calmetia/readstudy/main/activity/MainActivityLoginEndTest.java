/*
 * Puts a user with a complete child profile on the main screen, then changes the account on the
 * server outside the app. It either logs the same phone in under another device id or deletes the
 * account. In both cases the app must return to the login screen with the session logged out.
 * These server calls go over plain HTTP to the test server through the post helper, not through
 * the app's own network code.
 */
package com.calmetia.readstudy.main.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.session.UserSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kicked out or deleted while on the main screen: back to the login screen with the stored login cleared. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginEndTest {

    /** What another device or the account's own owner sends the server, as plain JSON. */
    private static JSONObject post(String path, String token, Object... kv) throws Exception {
        // The varargs are read as key, value pairs. An odd count makes kv[i + 1] throw, and a key
        // that is not a String fails the cast.
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        // startServer is called for its base URL; the path is appended as given, so it must begin
        // with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.startServer().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // With a null token the request goes out with no Authorization header, as the code and
        // login calls below need.
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a failed server call ends the test
        // with an IOException instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A user whose child is complete, on the main screen. */
    private static Activity onMainScreen(String phone) throws Exception {
        AppRunner.loginAs(phone);
        // The child is created directly on the server with the session's token, so the launch
        // below reaches the main screen instead of child setup.
        post("/user/wechat/createchild/v1.0", UserSession.getInstance().getLoginBean().getAccessToken(),
                "childNickname", "豆豆", "childBirthday", "2018-05-01", "childSex", 1, "childGrade", "1");
        Activity main = AppRunner.launch();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        return main;
    }

    @Test
    public void aLoginOnAnotherDeviceSendsThisOneBackToLogin() throws Exception {
        String phone = "13900000041";
        onMainScreen(phone);
        // The msgCode from this reply goes back in the login call, together with the SMS code.
        String msgCode = post("/user/registry/getmsg/v1.0", null, "phone", phone, "type", "login")
                .getJSONObject("body").getString("msgCode");
        // A different deviceId makes this a second login of the same account from elsewhere.
        post("/user/login/phone/v1.0", null, "phone", phone, "msgCode", msgCode, "verCode", AppRunner.smsCode(phone),
                "deviceId", "another-device");

        Activity next = AppRunner.launch();
        // The relaunch may show the main screen first and move to login only afterwards, so one
        // more started activity is awaited in that case.
        if (next instanceof MainActivity) {
            next = AppRunner.next(10000);
        }
        assertTrue(String.valueOf(next), next instanceof LoginPreActivity);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void aDeletedUserIsSentBackToLogin() throws Exception {
        Activity main = onMainScreen("13900000042");
        post("/user/registry/destroy/v1.0", UserSession.getInstance().getLoginBean().getAccessToken());
        // The person leaves the app and comes back: the shown tab loads again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // The same main activity is resumed rather than relaunched, so the check must come from
        // the resumed screen reloading.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Activity next = AppRunner.next(10000);
        assertTrue(String.valueOf(next), next instanceof LoginPreActivity);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The main screen is finished as well, not left under the login screen.
        assertTrue(main.isFinishing());
    }
}
