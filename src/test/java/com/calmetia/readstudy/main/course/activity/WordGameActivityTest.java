package com.calmetia.readstudy.main.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.Word;
import com.calmetia.readstudy.main.course.dialog.GameResultDialog;
import com.calmetia.readstudy.session.UserSession;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Word games on a phone's screen: image pick, balloons and whack-a-mouse played through, then the result dialog leads on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WordGameActivityTest {
    /** Leaves no stored login behind for the tests that start from the login screen. */
    @After
    public void logOut() {
        UserSession.getInstance().clear();
    }

    /** The word the game is asking for now, as the child hears it. */
    private static String asked(Fragment game) throws Exception {
        Field f = game.getClass().getDeclaredField("currentWord");
        f.setAccessible(true);
        Word w = (Word) f.get(game);
        return w == null ? null : w.getWord();
    }

    /** Taps every shown choice that carries the word: a row of a list, or a balloon's word. */
    private static void tapWord(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText()) && view.isEnabled()) {
            View v = view;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            (v.getParent() instanceof RecyclerView ? v : view).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapWord(((ViewGroup) view).getChildAt(i), word);
            }
        }
    }

    @Test
    public void threeGamesArePlayedReportedAndNextLeavesTheLastTask() throws Exception {
        Activity startUp = ExerciseRunner.task("13960000014", "u100-1", "l103", 1);
        assertTrue(String.valueOf(startUp), startUp instanceof StudyStartUpActivity);
        // The games drop a sound's end that comes within 500 ms of its loading: two-second sounds stay clear of that.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        WordGameActivity games = AppRunner.next(10000);
        assertTrue(String.valueOf(games), games != null);
        ViewPager pages = games.findViewById(R.id.view_pager);
        int[] shown = {-1};
        long[] tapped = {0};
        AppRunner.waitFor(() -> {
            if (AppRunner.dialog() instanceof GameResultDialog) {
                return true;
            }
            try {
                Fragment game = games.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f.getView() != null && f.getView().getParent() != null
                                && pages.indexOfChild((View) f.getView()) >= 0
                                && f.getClass().getSimpleName().equals(new String[] {"WordImageGameFragment",
                                "WordBalloonGameFragment", "WordMouseGameFragment"}[pages.getCurrentItem()]))
                        .findFirst().orElse(null);
                if (shown[0] != pages.getCurrentItem()) {
                    shown[0] = pages.getCurrentItem();
                    AppRunner.show("game-" + shown[0], games.getWindow().getDecorView());
                }
                String word = game == null ? null : asked(game);
                // A child taps about once a second; the balloons ignore taps that come faster.
                if (word != null && AppRunner.dialog() == null && SystemClock.elapsedRealtime() - tapped[0] > 1000) {
                    tapped[0] = SystemClock.elapsedRealtime();
                    tapWord(game.getView(), word);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return false;
        }, 180000);
        Dialog result = AppRunner.dialog();
        assertTrue(String.valueOf(result), result instanceof GameResultDialog);
        AppRunner.show("game-result", result.getWindow().getDecorView());
        result.findViewById(R.id.ll_next).performClick();
        // The last task of a lesson with a task still open: next closes the games.
        AppRunner.waitFor(() -> games.isFinishing(), 10000);
        assertTrue(games.isFinishing());
        assertEquals(1, ExerciseRunner.tasks("u100-1", "l103").getTasks().get(1).getStatus());
    }
}
