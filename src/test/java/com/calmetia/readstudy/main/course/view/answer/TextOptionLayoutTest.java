/*
 * Builds a three-option text question inside a Robolectric activity, taps its rendered rows and
 * checks which listener callback fires and what getSelectStatus reports. question wires the
 * options, the expected answers and a listener that writes "right i;" or "wrong i;" into a shared
 * StringBuilder. It then measures and lays out the layout so the RecyclerView has child rows for
 * tap to click.
 */
package com.calmetia.readstudy.main.course.view.answer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.AnswerOptionsBean;
import com.calmetia.readstudy.main.course.inter.OnSelectOptionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Answer checking of the question's text options. */
@RunWith(RobolectricTestRunner.class)
public class TextOptionLayoutTest {
    /** A question with three options laid out on a screen, its taps judged into the log. */
    private static TextOptionLayout question(List<Integer> answer, StringBuilder log) {
        // setup() drives the activity through its lifecycle, so setContentView attaches the layout
        // to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextOptionLayout layout = new TextOptionLayout(activity);
        activity.setContentView(layout);
        List<AnswerOptionsBean> options = new ArrayList<>();
        // Option i gets index i, so a logged index equals the tapped row's position.
        for (int i = 0; i < 3; i++) {
            AnswerOptionsBean o = new AnswerOptionsBean();
            o.setIndex(i);
            o.setText("option " + i);
            options.add(o);
        }
        layout.setData(options, answer);
        layout.setOnSelectOptionListener(new OnSelectOptionListener() {
            @Override
            public void onSelectSuccess(AnswerOptionsBean bean) {
                log.append("right ").append(bean.getIndex()).append(';');
            }

            @Override
            public void onSelectError(AnswerOptionsBean bean) {
                log.append("wrong ").append(bean.getIndex()).append(';');
            }
        });
        // Without this explicit measure and layout at 480x800, the RecyclerView creates no
        // children and getChildAt in tap returns null.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return layout;
    }

    /**
     * Indexes the RecyclerView's current children, so a position is reachable only if that row was
     * laid out.
     */
    private static void tap(TextOptionLayout layout, int position) {
        ((RecyclerView) layout.findViewById(R.id.recycler_view)).getChildAt(position).performClick();
    }

    @Test
    public void onlyTheFirstTapIsJudgedAgainstTheFirstAnswer() {
        StringBuilder log = new StringBuilder();
        // With answers [1, 2], the first tap (on 2) is checked against answer 1 and logged wrong;
        // the second tap logs nothing.
        TextOptionLayout layout = question(Arrays.asList(1, 2), log);
        tap(layout, 2);
        tap(layout, 1);
        assertEquals("wrong 2;", log.toString());
        // Status 2 follows a wrong pick, 1 a right one.
        assertEquals(2, layout.getSelectStatus());

        // Clears the log so the second question's callbacks are checked on their own.
        log.setLength(0);
        layout = question(Collections.singletonList(1), log);
        tap(layout, 1);
        assertEquals("right 1;", log.toString());
        assertEquals(1, layout.getSelectStatus());
    }

    @Test
    public void aQuestionWithoutAnAnswerTakesNoTaps() {
        StringBuilder log = new StringBuilder();
        // With an empty answer list, the tap on row 0 fires neither callback.
        TextOptionLayout layout = question(Collections.emptyList(), log);
        tap(layout, 0);
        assertEquals("", log.toString());
    }
}
