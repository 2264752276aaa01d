/*
 * Tests WordUtils, which the word games use to decide what to ask. It covers which word each page
 * asks for, when the game has run past its last page, when a word is repeated or the game moves on
 * (tracked in a caller-owned map of GameCountBean), and the random copy counts used by balloons
 * and the mouse board. Results depend on what the map already holds, so the order of calls
 * matters.
 */
package com.calmetia.readstudy.main.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calmetia.readstudy.main.course.bean.GameCountBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which word the games ask for, when they move on, and how many copies of it they show. */
@RunWith(RobolectricTestRunner.class)
public class WordUtilsTest {
    private static Word word(String text) {
        Word w = new Word();
        w.setWord(text);
        return w;
    }

    @Test
    public void eachPageAsksItsFirstWordAndTheGameEndsPastTheLastPage() {
        // Three pages: the first has two words, the second has none, and the third has one.
        ExerciseInfoBean info = JSON.parseObject("{\"taskItems\":[{\"taskContent\":{\"words\":[{\"word\":\"山\"},{\"word\":\"水\"}]}},"
                + "{\"taskContent\":{}},{\"taskContent\":{\"words\":[{\"word\":\"日\"}]}}]}", ExerciseInfoBean.class);
        assertEquals("山", WordUtils.getCurrentWord(info, 0).getWord());
        // A page without words gives null, not an exception.
        assertNull(WordUtils.getCurrentWord(info, 1));
        assertEquals("日", WordUtils.getCurrentWord(info, 2).getWord());
        // Gives 2 here, even though the three pages carry three words between them.
        assertEquals(2, WordUtils.getWordCount(info));
        // Index 2 is the last page, so the game is finished only at index 3.
        assertFalse(WordUtils.isAllStudyFinish(info, 2));
        assertTrue(WordUtils.isAllStudyFinish(info, 3));
    }

    @Test
    public void aWordComesAgainAfterAMissUntilItsRepeatsAreUsedUp() {
        // One map is shared by every call below, so each word's tally carries over from call to
        // call.
        Map<String, GameCountBean> counts = new HashMap<>();
        Word mountain = word("山");
        // Image pick: right at once moves on; a wrong pick first brings the word back once.
        assertTrue(WordUtils.isShowNextWord(counts, word("水"), 0, 1));
        // The same 山 first returns false and then true, because the map keeps the first call's
        // result.
        assertFalse(WordUtils.isShowNextWord(counts, mountain, 2, 1));
        assertTrue(WordUtils.isShowNextWord(counts, mountain, 1, 1));
        // Balloons (two repeats): every copy hit without a wrong hit moves on, anything less repeats.
        Word sun = word("日");
        // With two repeats, a new word has 3 showings left, one more than the repeat count.
        assertEquals(3, WordUtils.getRemainingShowCount(counts, sun, 2));
        assertFalse(WordUtils.isShowNextWordWithRandom(counts, sun, 2, 1, 0, 2));
        assertFalse(WordUtils.isShowNextWordWithRandom(counts, sun, 2, 2, 1, 2));
        // After two calls that did not move on, one showing is left; the call that moves on leaves
        // zero.
        assertEquals(1, WordUtils.getRemainingShowCount(counts, sun, 2));
        assertTrue(WordUtils.isShowNextWordWithRandom(counts, sun, 2, 0, 2, 2));
        assertEquals(0, WordUtils.getRemainingShowCount(counts, sun, 2));
        // A new word, 月, moves on at once with these arguments.
        assertTrue(WordUtils.isShowNextWordWithRandom(counts, word("月"), 1, 1, 0, 2));
    }

    @Test
    public void balloonsCarryTheWordOnceOrTwiceAndTheMouseBoardOneToThreeTimes() {
        // The arrays are sized one past the largest allowed value, so a value out of range throws
        // and fails the test.
        boolean[] balloons = new boolean[3];
        boolean[] mice = new boolean[4];
        // After 200 draws, every allowed value is all but certain to have appeared.
        for (int i = 0; i < 200; i++) {
            balloons[WordUtils.randomCountOneOrTwo()] = true;
            mice[WordUtils.getWordRandomNumber()] = true;
        }
        assertTrue(balloons[1] && balloons[2]);
        assertTrue(mice[1] && mice[2] && mice[3]);
    }
}
