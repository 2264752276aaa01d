/*
 * Drives the finish screens of course tasks under Robolectric and checks what they show: lit stars
 * and rating-bar values worked out from scores, where the continue button goes from a lesson's
 * last task, and the word-game result dialog with its restart. Each test starts real activities
 * and follows the screens they open through AppRunner.next, then reads them through view ids and
 * Robolectric shadows. The stars helper serves all three tests, on activity windows and on the
 * dialog window alike. logOut runs after each test so that a login made from a phone number does
 * not carry into the next test.
 */
package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.activity.MainActivity;
import com.calmetia.readstudy.main.course.CourseTestRunner;
import com.calmetia.readstudy.main.course.bean.RightRateBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.TaskItemBean;
import com.calmetia.readstudy.main.course.dialog.GameResultDialog;
import com.calmetia.readstudy.main.course.fragment.WordMouseGameFragment;
import com.calmetia.readstudy.main.course.utils.speech.bean.SentenceItem;
import com.calmetia.readstudy.main.course.view.ratingbar.BaseRatingBar;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.web.Page;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The finish screens: stars and ratings from the score, continue through a lesson to its report card, and a game's "again". */
@RunWith(RobolectricTestRunner.class)
public class FinishScreensTest {
    /**
     * Runs after every test, including the one that only opens finish screens directly, so
     * clearing an empty session must be harmless.
     */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
    }

    /** How many of the three stars are lit. */
    private static int stars(android.view.View screen) {
        // A star counts as lit only when its drawable came from one of the two lit images, small
        // or big, so the same helper works for the finish activities and the game dialog; any
        // other image adds nothing, giving a result from 0 to 3.
        int lit = 0;
        for (int id : new int[] {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3}) {
            // Robolectric records which resource id a drawable was created from, and that record
            // is the only way here to tell which star image an ImageView holds.
            int res = shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
            if (res == R.drawable.icon_star_small_1 || res == R.drawable.icon_star_big_1) {
                lit++;
            }
        }
        return lit;
    }

    /**
     * Opens StoryReadFinishActivity from a bare host activity with the given flag, right count,
     * total and score, waits up to 5 seconds for it, counts its lit stars and closes it.
     */
    private static int storyStars(int flag, int right, int total, int score) throws Exception {
        StoryReadFinishActivity.start(Robolectric.setupActivity(Activity.class), flag, null, right, total, score);
        Activity finish = AppRunner.next(5000);
        int lit = stars(finish.getWindow().getDecorView());
        // Each call closes its screen before returning, so the six calls in the first test do not
        // leave six finish screens open.
        finish.finish();
        return lit;
    }

    /**
     * Builds one spoken result with the five scores the read-aloud finish screen rates, in the
     * order of its rating bars below.
     */
    private static SentenceItem said(int integrity, int accuracy, int fluency, int speed, int volume) {
        SentenceItem s = new SentenceItem();
        s.setIntegrity(integrity);
        s.setAccuracy(accuracy);
        s.setFluency(fluency);
        s.setSpeed(speed);
        s.setVolume(volume);
        return s;
    }

    @Test
    public void starsAndRatingsFollowTheScore() throws Exception {
        // Questions: all right 3 stars, half or more 2, fewer 1; speaking: one star per point of its score.
        assertEquals(3, storyStars(3, 5, 5, -1));
        assertEquals(2, storyStars(3, 3, 5, -1));
        assertEquals(1, storyStars(3, 0, 5, -1));
        // With flag 4 the last argument is the score: 2 lights two stars, and -1 lights none
        // rather than one, unlike the question flag.
        assertEquals(2, storyStars(4, 0, 0, 2));
        assertEquals(0, storyStars(4, 0, 0, -1));
        // Flag 1 lights all three stars with no counts and no score given.
        assertEquals(3, storyStars(1, 0, 0, -1));

        // Read-aloud: each rating is the average over the pages read (a page not read is left out), graded.
        TaskItemBean a = new TaskItemBean();
        a.setSentenceItem(said(80, 55, 20, 1, 90));
        TaskItemBean b = new TaskItemBean();
        b.setSentenceItem(said(91, 55, 30, 2, 60));
        ExerciseInfoBean info = new ExerciseInfoBean();
        // The empty middle item is the page not read; the averages are over a and b only, for
        // example integrity (80 + 91) / 2 = 85.5, while dividing by 3 would give 57.
        info.setTaskItems(Arrays.asList(a, new TaskItemBean(), b));
        ReaderStudyFinishActivity.start(Robolectric.setupActivity(Activity.class), info, null);
        Activity reader = AppRunner.next(5000);
        float[] got = new float[5];
        int[] ids = {R.id.rb_integrity, R.id.rb_accuracy, R.id.rb_fluency, R.id.rb_speed, R.id.rb_volume};
        for (int i = 0; i < ids.length; i++) {
            got[i] = ((BaseRatingBar) reader.findViewById(ids[i])).getRating();
        }
        // integrity 85 -> 5, accuracy 55 -> 2, fluency 25 -> 0, speed levels 5 and 4 -> 4, volume 75 -> 2.
        assertEquals(Arrays.toString(new float[] {5, 2, 0, 4, 2}), Arrays.toString(got));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void continueAtTheLessonsLastTaskOpensItsReportCard() throws Exception {
        // Every media source reports 1000 ms with no preparation delay, so the story's sounds end
        // quickly enough for the read screen to finish within the 20-second wait below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Automatic page turning is set on in the parameter cache so the read screen moves through
        // its pages and finishes without any taps.
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_auto_turn_page", true);
        // Gets the main screen's course tab for this phone, then taps go-study on the course list
        // to open the lesson's task list.
        MainActivity main = CourseTestRunner.courseTab("13960000031");
        CourseTestRunner.courseList(main).findViewById(R.id.tv_go_study).performClick();
        AiStudyActivity study = AppRunner.next(5000);
        RecyclerView list = study.findViewById(R.id.recycler_view);
        // The task list fills only after loading, so the tap waits until the adapter holds rows.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        assertTrue(CourseTestRunner.tap(list, "故事阅读"));
        // Tapping the story task opens a start screen, which opens the read screen in turn; both
        // are taken in that order.
        StoryReadStartActivity start = AppRunner.next(10000);
        StoryReadActivity read = AppRunner.next(10000);
        AppRunner.waitFor(() -> read.isFinishing(), 20000);
        Activity storyEnd = AppRunner.next(10000);
        assertTrue(String.valueOf(storyEnd), storyEnd instanceof StoryReadFinishActivity);
        // A task follows: continue opens it.
        assertTrue(AppRunner.waitFor(() -> storyEnd.findViewById(R.id.ll_continue).isEnabled(), 5000));
        storyEnd.findViewById(R.id.ll_continue).performClick();
        // Continue passes through the start-up screen before the question screen of the next task
        // opens.
        Activity startUp = AppRunner.next(10000);
        assertTrue(String.valueOf(startUp), startUp instanceof StudyStartUpActivity);
        Activity ask = AppRunner.next(10000);
        assertTrue(String.valueOf(ask), ask instanceof InterestAskActivity);
        RecyclerView options = ask.findViewById(R.id.view_text_option).findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> options.getChildCount() > 1, 10000);
        // The second option is tapped; the three lit stars checked below show it is taken as
        // right.
        options.getChildAt(1).performClick();
        Activity askEnd = AppRunner.next(10000);
        assertTrue(String.valueOf(askEnd), askEnd instanceof StoryReadFinishActivity);
        assertEquals(3, stars(askEnd.getWindow().getDecorView()));
        // The last task with the lesson now done: continue opens the lesson's report card over the task list.
        assertTrue(AppRunner.waitFor(() -> askEnd.findViewById(R.id.ll_continue).isEnabled(), 5000));
        askEnd.findViewById(R.id.ll_continue).performClick();
        // Continue closes the finish screen itself before the report card opens.
        assertTrue(askEnd.isFinishing());
        DSBridgeWebActivity card = AppRunner.next(5000);
        assertTrue(String.valueOf(card), card != null);
        // The shadow of the inner web view gives the last address loaded; its query names the
        // class, course, unit and lesson of the task just done.
        String url = shadowOf(Page.inner(card.mWebView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/pages/transcript.html?classId=k100&courseId=c100&unitId=u100-0&lessonId=l101"));
    }

    @Test
    public void gameResultShowsItsRateAndAgainStartsTheGamesOver() throws Exception {
        // Opens task 1 of lesson l103 in unit u100-1 for this phone; the start-up screen it
        // returns leads to the word game screen.
        Activity startUp = ExerciseRunner.task("13960000032", "u100-1", "l103", 1);
        WordGameActivity games = AppRunner.next(10000);
        ViewPager pages = games.findViewById(R.id.view_pager);
        // Turning to page 2 makes the pager create the WordMouseGameFragment; the wait below ends
        // once a fragment of that type has its view.
        pages.setCurrentItem(2);
        // A one-element array lets the lambda keep the fragment it finds, since a local used in a
        // lambda must be effectively final.
        Fragment[] mouse = new Fragment[1];
        AppRunner.waitFor(() -> (mouse[0] = games.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WordMouseGameFragment && f.getView() != null).findFirst().orElse(null)) != null, 10000);
        RightRateBean rate = new RightRateBean();
        rate.setRightWords(7);
        rate.setTotalWords(9);
        // The result dialog shows its rate from this in-memory value, so the 7 right of 9 must be
        // in place before the dialog is shown.
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("all_game_right_rate_data", rate);
        // showResultDialog is called through reflection with access checks off, on the fragment
        // found above, so the game itself is never played.
        Method show = WordMouseGameFragment.class.getDeclaredMethod("showResultDialog");
        show.setAccessible(true);
        show.invoke(mouse[0]);
        Dialog result = AppRunner.dialog();
        assertTrue(String.valueOf(result), result instanceof GameResultDialog);
        // 7 of 9 is 77 (cut, not rounded): two stars.
        assertEquals("77", ((TextView) result.findViewById(R.id.tv_right_rate)).getText().toString());
        assertEquals(2, stars(result.getWindow().getDecorView()));
        result.findViewById(R.id.ll_restart).performClick();
        Activity again = AppRunner.next(10000);
        assertTrue(String.valueOf(again), again instanceof StudyStartUpActivity);
        assertTrue(games.isFinishing());
    }
}
