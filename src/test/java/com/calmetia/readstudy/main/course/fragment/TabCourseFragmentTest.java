/*
 * Checks the course tab in two ways. One test opens the tab for a logged-in user, reads the
 * visible course rows, and follows the header's lesson-list and study buttons and a listed audio
 * course to their screens. The other feeds HomeCourseListParser a response whose first group has
 * no courses and checks that parsing still reaches the second group.
 */
package com.calmetia.readstudy.main.course.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.label.HomeCourseListParser;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.course.CourseTestRunner;
import com.calmetia.readstudy.main.course.activity.AiStudyActivity;
import com.calmetia.readstudy.main.course.activity.CourseAudioActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course tab: the latest course in the header (its lessons, its current lesson), the other courses below. */
@RunWith(RobolectricTestRunner.class)
public class TabCourseFragmentTest {
    @Test
    public void showsMyCoursesAndOpensLessonsOrAudio() throws Exception {
        // CourseTestRunner opens the main screen on the course tab for this user.
        MainActivity main = CourseTestRunner.courseTab("13900050001");
        RecyclerView list = CourseTestRunner.courseList(main);
        String seen = CourseTestRunner.rows(list);
        // The row text goes in as the message, so a failure shows what the list held.
        assertTrue(seen, seen.contains("小书虫精读课") && seen.contains("去学习") && seen.contains("睡前听故事"));
        // The header's lesson-list button opens LessonListActivity.
        list.findViewById(R.id.tv_course_list).performClick();
        Activity lessons = AppRunner.next(5000);
        assertTrue(String.valueOf(lessons), lessons instanceof LessonListActivity);
        // Lets the lesson list finish starting before the next tap on the tab.
        AppRunner.waitFor(() -> false, 1000);
        list.findViewById(R.id.tv_go_study).performClick();
        Activity tasks = AppRunner.next(5000);
        assertTrue(String.valueOf(tasks), tasks instanceof AiStudyActivity);
        // tap returns whether a row with this text was found and tapped.
        assertTrue(CourseTestRunner.tap(list, "睡前听故事"));
        Activity audio = AppRunner.next(5000);
        assertTrue(String.valueOf(audio), audio instanceof CourseAudioActivity);
    }

    @Test
    public void aGroupWithoutCoursesLeavesTheNextGroupListed() {
        // Group one has no courseList; group two has a title and a single course.
        JSONObject response = JSON.parseObject("{\"body\":{\"data\":[{\"sort\":1,\"courseLabelType\":1},"
                + "{\"sort\":2,\"courseLabelType\":1,\"courseLabelTypeName\":\"精读\",\"courseList\":[{\"coursePatternType\":0}]}]}}");
        // The empty first group does not stop parsing: the second group still gives two entries
        // with titles and one course without.
        assertEquals(2, HomeCourseListParser.parseCourseListWithTitles(response).getData().size());
        assertEquals(1, HomeCourseListParser.parseCourseList(response).getData().size());
    }
}
