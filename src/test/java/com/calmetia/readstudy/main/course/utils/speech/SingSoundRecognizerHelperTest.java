/*
 * Builds synthetic recordings and checks that SingSoundRecognizerHelper.score turns them into a
 * result whose overall, integrity, volume and fluency figures follow the audio. The pcm helper
 * makes 16 kHz, 16-bit little-endian mono samples, and every case scores the same seven-character
 * text, so only the audio changes.
 */
package com.calmetia.readstudy.main.course.utils.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The read-aloud score comes from the recording: silence earns nothing, a steady voice of the right length scores. */
@RunWith(RobolectricTestRunner.class)
public class SingSoundRecognizerHelperTest {
    /**
     * Sixteen samples per millisecond at two bytes each: pcm(2000, 0) gives 32000 samples, 64000
     * bytes. Voiced samples come first, and the silent tail stays zero from the array allocation.
     */
    private static byte[] pcm(int voicedMs, int silentMs) {
        int voiced = 16 * voicedMs;
        byte[] data = new byte[2 * (voiced + 16 * silentMs)];
        for (int i = 0; i < voiced; i++) {
            // A 220 Hz sine at amplitude 10000 stays inside the short range.
            short s = (short) (10000 * Math.sin(2 * Math.PI * 220 * i / 16000.0));
            // Low byte first, then the high byte.
            data[2 * i] = (byte) s;
            data[2 * i + 1] = (byte) (s >> 8);
        }
        return data;
    }

    @Test
    public void scoreFollowsTheRecording() throws Exception {
        // Two seconds of zeros scores 0 overall, but details still hold one entry per character of
        // the text.
        JSONObject silent = SingSoundRecognizerHelper.score(pcm(0, 2000), "小鸟住在大树上").getJSONObject("result");
        assertEquals(0, silent.getInt("overall"));
        assertEquals(7, silent.getJSONArray("details").length());

        JSONObject read = SingSoundRecognizerHelper.score(pcm(2000, 0), "小鸟住在大树上").getJSONObject("result");
        assertEquals(100, read.getInt("integrity"));
        assertTrue(read.getJSONObject("info").getInt("volume") > 0);
        // Two steady seconds over the seven characters is expected to rate speed 1.
        assertEquals(1, read.getJSONObject("fluency").getInt("speed"));

        // Half the time the text needs: integrity and the overall score fall.
        JSONObject short_ = SingSoundRecognizerHelper.score(pcm(1000, 0), "小鸟住在大树上").getJSONObject("result");
        assertTrue(short_.getInt("integrity") < 100);
        assertTrue(short_.getInt("overall") < read.getInt("overall"));
    }
}
