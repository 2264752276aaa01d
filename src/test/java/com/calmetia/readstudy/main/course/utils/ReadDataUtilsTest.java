package com.calmetia.readstudy.main.course.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stars of the questions' finish screen from the answers right. */
@RunWith(RobolectricTestRunner.class)
public class ReadDataUtilsTest {
    @Test
    public void interestStarsFollowTheShareOfRightAnswers() {
        assertEquals(3, ReadDataUtils.getInterestScore2(4, 4));
        assertEquals(2, ReadDataUtils.getInterestScore2(2, 4));
        assertEquals(1, ReadDataUtils.getInterestScore2(1, 4));
        assertEquals(1, ReadDataUtils.getInterestScore2(0, 4));
    }
}
