/*
 * Checks that SoundPoolHelper, which keeps one static SoundPool, plays each of two sounds once
 * when both are requested before either has loaded. The test reads the private pool by reflection
 * and fires Robolectric's load callbacks itself. It releases the pool before and after.
 */
package com.calmetia.readstudy.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.calmetia.readstudy.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** Short sounds of the games (a balloon hit right, one hit wrong). */
@RunWith(RobolectricTestRunner.class)
public class SoundPoolHelperTest {
    @Test
    public void twoSoundsAskedForQuicklyEachPlayOnce() throws Exception {
        // Starts with no pool, so the two calls below share a newly made one.
        SoundPoolHelper.releaseSoundPool();
        SoundPoolHelper.playRawSound(RuntimeEnvironment.getApplication(), R.raw.strike_balloon_right);
        SoundPoolHelper.playRawSound(RuntimeEnvironment.getApplication(), R.raw.strike_balloon_fail);
        // The pool is private and static, hence the reflection and get(null).
        Field f = SoundPoolHelper.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
        // The first sound finishes loading after the second was asked for.
        pool.notifyResourceLoaded(R.raw.strike_balloon_right, true);
        pool.notifyResourceLoaded(R.raw.strike_balloon_fail, true);
        // Each sound is played exactly once: neither is dropped, and neither plays again when the
        // other loads.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.strike_balloon_right).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.strike_balloon_fail).size());
        SoundPoolHelper.releaseSoundPool();
    }
}
