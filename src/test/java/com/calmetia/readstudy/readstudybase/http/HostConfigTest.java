package com.calmetia.readstudy.readstudybase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.LoginPreActivityTest;
import com.calmetia.readstudy.login.activity.ChangeHostModeActivity;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.readstudybase.http.stratrgy.AlphaHostConfigStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host switch on the login screen and the chosen host read back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {
    @Test
    public void theChosenHostIsReadBackOnTheNextStart() throws Exception {
        Activity login = LoginPreActivityTest.loginScreen();
        // This build is not a test build, so the switch is hidden; a test build shows it and a tap runs its handler.
        assertEquals(View.GONE, login.findViewById(R.id.btn_change_net).getVisibility());
        login.findViewById(R.id.btn_change_net).performClick();
        Activity change = AppRunner.next(10000);
        assertTrue(String.valueOf(change), change instanceof ChangeHostModeActivity);
        try {
            change.findViewById(R.id.btn_test).performClick();
            assertTrue(change.isFinishing());
            // A new process starts with only what was saved.
            AppParamsCache.getInstance().getParamsCacheManager().removeFromMemory("change_host_url_state");
            assertEquals(new AlphaHostConfigStrategy(true).getApiHost(), HostStrategyHelper.createStrategy().getApiHost());
        } finally {
            HostConfig.getInstance().switchHostType(HostType.FIXED);
        }
    }
}
