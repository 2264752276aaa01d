/*
 * Checks the lesson list screen under Robolectric: which lessons it shows for a logged-in phone,
 * what tapping a lesson opens depending on whether it is paid and unlocked, how the open screen
 * reloads when a new intent names another course, and how the presenter picks the current lesson.
 * The screen tests get a ready list from CourseTestRunner.lessonList and read its rows through
 * CourseTestRunner.rows. Started activities are checked either by waiting for them with
 * AppRunner.next or by reading the intent Robolectric recorded, without starting the screen it
 * names.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.course.presenter.LessonListPresenter;
import com.calmetia.readstudy.main.course.CourseTestRunner;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The lesson list of a course: lessons at the current one; each lesson opens by its paid and unlock state. */
@RunWith(RobolectricTestRunner.class)
public class LessonListActivityTest {
    @Test
    public void showsTheLessonsAndOpensALessonsTasks() throws Exception {
        // Opens the list for this phone, whose course holds the three lessons checked below.
        LessonListActivity lessons = CourseTestRunner.lessonList("13900050011");
        RecyclerView list = lessons.findViewById(R.id.recycler_view);
        String seen = CourseTestRunner.rows(list);
        assertTrue(seen, seen.contains("小猫钓鱼") && seen.contains("小鸟的家") && seen.contains("认识山和水"));
        // Row 2 is lesson l102; the tap goes to the row's course-info area, the part that opens
        // the lesson.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_course_info).performClick();
        Activity tasks = AppRunner.next(5000);
        assertTrue(String.valueOf(tasks), tasks instanceof AiStudyActivity);
        assertEquals("l102", tasks.getIntent().getStringExtra("lesson_id"));
    }

    @Test
    public void unpaidOpensTheEnhancePlanLockedToastsAndANewIntentLoadsTheNewCourse() throws Exception {
        LessonListActivity lessons = CourseTestRunner.lessonList("13900050012");
        RecyclerView list = lessons.findViewById(R.id.recycler_view);
        // l104 is paid but not unlocked yet.
        CourseTestRunner.rows(list);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rl_course_info).performClick();
        AppRunner.waitFor(() -> "下周一再来阅读哦〜".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("下周一再来阅读哦〜", ShadowToast.getTextOfLatestToast());
        // Peeking leaves the queue of started intents as it is; null shows that the locked lesson
        // started nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // c200 is not the user's: its lessons are unpaid.
        LessonListActivity.start(lessons, "c200", "pkg200");
        // In Robolectric, start only records the intent; it is taken off the queue here so it can
        // be handed to the open screen by hand.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivered to the open list as to a single-top activity: paused, new intent, resumed.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(lessons);
        system.callActivityOnNewIntent(lessons, again);
        system.callActivityOnResume(lessons);
        // The rows change only once the new course has loaded, so the wait is for a lesson of c200
        // to appear.
        AppRunner.waitFor(() -> CourseTestRunner.rows(list).contains("守株待兔"), 10000);
        String seen = CourseTestRunner.rows(list);
        assertTrue(seen, seen.contains("守株待兔") && !seen.contains("小猫钓鱼"));
        // Row 1 of c200 is unpaid, so the tap starts a web screen whose extras carry that course's
        // improvement plan address instead of opening the task list.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_course_info).performClick();
        // The web screen itself is the web helper's; here the intent that opens it.
        String plan = extras(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(plan, plan.contains("/pages/improvementplan.html?courseId=c200"));
        // The bar's text beside the title opens the same plan.
        lessons.findViewById(R.id.tv_right_text).performClick();
        plan = extras(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(plan, plan.contains("/pages/improvementplan.html?courseId=c200"));
    }

    /**
     * Joins the value of every extra into one string, each followed by a space, so a test can look
     * for an address without knowing its key; an intent with no extras throws a
     * NullPointerException.
     */
    private static String extras(Intent intent) {
        StringBuilder extras = new StringBuilder();
        for (String key : intent.getExtras().keySet()) {
            extras.append(intent.getExtras().get(key)).append(' ');
        }
        return extras.toString();
    }

    @Test
    public void theCurrentLessonIndexIsTheFlaggedLessonOrTheFirst() {
        LessonListPresenter presenter = new LessonListPresenter();
        LessonBean a = new LessonBean();
        LessonBean b = new LessonBean();
        LessonBean c = new LessonBean();
        List<LessonBean> lessons = Arrays.asList(a, null, b, c);
        // No lesson is flagged current, so the index falls back to 0; the null entry at index 1 is
        // passed over without error.
        assertEquals(0, presenter.getCurrentLessonIndex(lessons));
        b.setCurrent(true);
        // Once b is flagged, 2 is returned, its index with the null entry counted, so the index is
        // into the list as given.
        assertEquals(2, presenter.getCurrentLessonIndex(lessons));
        // A null list gives 0 as well.
        assertEquals(0, presenter.getCurrentLessonIndex(null));
    }
}
