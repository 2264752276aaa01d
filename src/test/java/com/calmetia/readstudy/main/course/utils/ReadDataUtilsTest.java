package com.calmetia.readstudy.main.course.utils;

import static org.junit.Assert.assertEquals;

import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stars of the questions' finish screen from the answers right, and of the word games from their right rate. */
@RunWith(RobolectricTestRunner.class)
public class ReadDataUtilsTest {
    @Test
    public void interestStarsFollowTheShareOfRightAnswers() {
        assertEquals(3, ReadDataUtils.getInterestScore2(4, 4));
        assertEquals(2, ReadDataUtils.getInterestScore2(2, 4));
        assertEquals(1, ReadDataUtils.getInterestScore2(1, 4));
        assertEquals(1, ReadDataUtils.getInterestScore2(0, 4));
    }

    @Test
    public void gameStarsFollowTheRightRateOfAllThreeGames() {
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("all_game_right_rate_data", null);
        assertEquals(1, ReadDataUtils.getGameScore());
        WordUtils.accumulateRightRate(1, 2);
        assertEquals(1, ReadDataUtils.getGameScore());
        WordUtils.accumulateRightRate(6, 7);
        // 7 of 9 right is 77 %.
        assertEquals(2, ReadDataUtils.getGameScore());
        WordUtils.accumulateRightRate(1, 1);
        assertEquals(3, ReadDataUtils.getGameScore());
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("all_game_right_rate_data", null);
    }
}
