/*
 * Tests ReadDataUtils scoring with no UI involved. Answer counts become finish-screen stars, and
 * game stars come from the accumulated right rate that WordUtils.accumulateRightRate stores in
 * AppParamsCache memory. fillSentenceCodes pairs each character of a read sentence with its score
 * entry. The game test clears the cached rate before and after, because the rate builds up across
 * calls.
 */
package com.calmetia.readstudy.main.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calmetia.readstudy.main.course.bean.exerciseinfo.TextPos;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceCode;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stars of the questions' finish screen from the answers right, and of the word games from their right rate; the read sentence's scores per character. */
@RunWith(RobolectricTestRunner.class)
public class ReadDataUtilsTest {
    @Test
    public void interestStarsFollowTheShareOfRightAnswers() {
        // All 4 of 4 right gives 3 stars, 2 of 4 gives 2, and 1 or 0 of 4 give 1; the score never
        // drops below one star.
        assertEquals(3, ReadDataUtils.getInterestScore(4, 4));
        assertEquals(2, ReadDataUtils.getInterestScore(2, 4));
        assertEquals(1, ReadDataUtils.getInterestScore(1, 4));
        assertEquals(1, ReadDataUtils.getInterestScore(0, 4));
    }

    @Test
    public void gameStarsFollowTheRightRateOfAllThreeGames() {
        // With no stored rate, the game score starts at 1.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("all_game_right_rate_data", null);
        assertEquals(1, ReadDataUtils.getGameScore());
        // 1 of 2 right, which is 50 %, is still 1 star.
        WordUtils.accumulateRightRate(1, 2);
        assertEquals(1, ReadDataUtils.getGameScore());
        WordUtils.accumulateRightRate(6, 7);
        // 7 of 9 right is 77 %.
        assertEquals(2, ReadDataUtils.getGameScore());
        // Totals become 8 of 10, 80 %, which gives 3 stars; the step from 2 to 3 lies between 77 %
        // and 80 %.
        WordUtils.accumulateRightRate(1, 1);
        assertEquals(3, ReadDataUtils.getGameScore());
        // Clears the stored rate so it does not carry into other tests.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("all_game_right_rate_data", null);
    }

    @Test
    public void eachCharacterTakesTheNextScoreThatHoldsIt() {
        List<SentenceCode> codes = new ArrayList<>();
        // The score list holds a comma that the sentence lacks, plus a repeated character, so
        // matching has to skip entries and move forward.
        for (String c : new String[] {"我", "，", "的", "的"}) {
            SentenceCode code = new SentenceCode();
            code.charStr = c;
            codes.add(code);
        }
        SentenceItem item = new SentenceItem();
        item.setWordCodeResultList(codes);
        List<TextPos> sentence = Arrays.asList(new TextPos("我"), new TextPos("的"), new TextPos("的"));
        // Matching runs forward: 我 takes entry 0, the first 的 skips the comma and takes entry 2,
        // and the second 的 takes entry 3 instead of reusing entry 2.
        ReadDataUtils.fillSentenceCodes(sentence, item);
        // assertSame checks identity, so the entry object itself is attached and not a copy.
        assertSame(codes.get(2), sentence.get(1).getSentenceCode());
        assertSame(codes.get(3), sentence.get(2).getSentenceCode());
    }
}
