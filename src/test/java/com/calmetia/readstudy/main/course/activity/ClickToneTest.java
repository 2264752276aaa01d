/*
 * Opens an exercise start screen and counts how often the player is handed the key tone's
 * resource. A back tap with the tone on must load it once, and a tap after switching it off must
 * not load it again.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The key tone every click on an exercise screen plays, and the setting that silences it. */
@RunWith(RobolectricTestRunner.class)
public class ClickToneTest {
    /**
     * Runs after each test: it drops the login and switches the key tone back on, so the
     * switch-off here reaches no other test.
     */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_open_keytone", true);
    }

    @Test
    public void aClickPlaysTheKeyToneUnlessItIsSwitchedOff() throws Exception {
        ExerciseRunner.task("13960000015", "u100-0", "l101", 1);
        Activity ask = AppRunner.next(10000);
        assertTrue(String.valueOf(ask), ask instanceof InterestAskActivity);
        List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
        // Installed only after the screen has opened, so only sources loaded from here on are
        // recorded, each given 100 ms of length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Built from the android.resource address of the raw key tone, so it compares equal to the
        // source the player gets for that tone.
        DataSource tone = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.keytone));
        ask.findViewById(R.id.iv_back).performClick();
        AppRunner.waitFor(() -> false, 500);
        assertEquals(1, Collections.frequency(played, tone));
        // The back tap leaves a dialog open; closing it lets the next tap reach the back button.
        AppRunner.dialog().dismiss();

        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_open_keytone", false);
        ask.findViewById(R.id.iv_back).performClick();
        AppRunner.waitFor(() -> false, 500);
        assertEquals(1, Collections.frequency(played, tone));
    }
}
