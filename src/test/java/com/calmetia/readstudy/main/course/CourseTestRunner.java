package com.calmetia.readstudy.main.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.course.activity.LessonListActivity;
import com.calmetia.readstudy.session.UserSession;
import com.quatevex.common.utils.ClickUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Reaches the course tab of a new user (who owns the gift courses c100 and c300) through a stored login. */
public final class CourseTestRunner {
    private CourseTestRunner() {
    }

    /** Logs a new phone in (after any login an earlier test left), starts the app again from the launcher with that login and opens the course tab. */
    public static MainActivity courseTab(String phone) throws Exception {
        UserSession.getInstance().clear();
        // The clock starts again in each test while the app's click guard keeps the tap time of an earlier test.
        for (String guard : new String[] {"lastClickTime", "lastDoubleClickTime"}) {
            Field f = ClickUtils.class.getDeclaredField(guard);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
        AppRunner.loginAs(phone);
        AppRunner.waitFor(() -> UserSession.getInstance().isLoggedIn(), 10000);
        MainActivity main = (MainActivity) AppRunner.launch();
        // The main screen asks for the child's info on top (AddBabyInfoActivity); these tests leave it unopened.
        AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null, 3000);
        main.findViewById(R.id.tab_layout_course).performClick();
        AppRunner.waitFor(() -> courseList(main) != null && courseList(main).getAdapter().getItemCount() > 2, 10000);
        return main;
    }

    /** The course tab's list once the tab is shown. */
    public static RecyclerView courseList(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("TabCourseFragment");
        return tab == null || tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
    }

    /** Opens the lesson list of the latest course (c100) from the course tab's header. */
    public static LessonListActivity lessonList(String phone) throws Exception {
        MainActivity main = courseTab(phone);
        courseList(main).findViewById(R.id.tv_course_list).performClick();
        LessonListActivity lessons = AppRunner.next(5000);
        RecyclerView list = lessons.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 1, 10000);
        return lessons;
    }

    /** Taps the row of a list (laid out by the test) that shows the text, or the text itself. */
    public static boolean tap(ViewGroup list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunner.texts(row).contains(text)) {
                return row.performClick();
            }
        }
        return false;
    }

    /** Lays a list out tall enough to hold all its rows and returns the texts on them. */
    public static String rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return AppRunner.texts(list);
    }

    public static String texts(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }
}
