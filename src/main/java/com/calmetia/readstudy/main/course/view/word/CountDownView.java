/*
 * Shows a 3-2-1 countdown and then a start label, driven by delayed messages that a WeakHandler
 * delivers back to handlerCallback. startCountDown posts the first tick one second ahead. Each
 * UPDATE_TIME tick lowers number and posts the next tick until number reaches zero; then START is
 * posted a second later and clears isStartTime. onPause drops the pending tick, and onResume
 * reposts one while isStartTime is set, so the count continues from the number it had reached.
 */
package com.calmetia.readstudy.main.course.view.word;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.view.StrokeTextViewNew;

public class CountDownView extends FrameLayout implements IHandlerMessage {

    private static final String TAG = "CountDownView";

    private StrokeTextViewNew numberTv;
    private StrokeTextViewNew startTv;

    private WeakHandler commonHandler;

    private static final int UPDATE_TIME = 10001;
    private static final int START = 10002;

    /**
     * Starting value, shown by initView and only ever decremented.
     */
    private int number = 3;

    public CountDownView(@NonNull Context context) {
        this(context, null);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_count_down, this, true);
        commonHandler = new WeakHandler(this);
        numberTv = (StrokeTextViewNew) view.findViewById(R.id.tv_number);
        startTv = (StrokeTextViewNew) view.findViewById(R.id.tv_start);
        numberTv.setText(number + "");

    }


    /**
     * True from startCountDown until START is handled or onDestory runs; onResume checks it before
     * reposting a tick.
     */
    private boolean isStartTime;


    /**
     * Example from 3: the first tick shows 2 and the second shows 1. The third reaches 0, hides
     * the number, shows the start label and queues START.
     */
    private void updateView() {
        number--;
        if (number <= 0) {
            numberTv.setVisibility(GONE);
            startTv.setVisibility(VISIBLE);
            numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100 );
            // Drops any tick still queued so the count stops at zero.
            commonHandler.removeMessages(UPDATE_TIME);
            commonHandler.sendEmptyMessageDelayed(START,1000);
        } else {
            numberTv.setVisibility(VISIBLE);
            startTv.setVisibility(GONE);
            numberTv.setText(number + "");
            commonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }

    }


    @Override
    public void handlerCallback(Message message) {
        switch (message.what) {
            case UPDATE_TIME: {
                updateView();
                break;
            }
            case START: {
                isStartTime = false;
                break;
            }
        }
    }

    /**
     * Only UPDATE_TIME is removed, so a queued START can still arrive afterwards.
     */
    public void onDestory() {
        if (commonHandler != null) {
            isStartTime = false;
            commonHandler.removeMessages(UPDATE_TIME);
        }
    }

    /**
     * number and isStartTime are kept, so a later onResume picks up the count where it paused.
     */
    public void onPause() {
        if (commonHandler != null) {
            commonHandler.removeMessages(UPDATE_TIME);
        }
    }

    public void onResume() {
        if (commonHandler != null && isStartTime) {
            commonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }

    public void startCountDown() {
        if (commonHandler != null) {
            isStartTime = true;
            commonHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }


}
