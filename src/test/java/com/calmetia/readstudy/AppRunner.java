package com.calmetia.readstudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.readstudy.launcher.bean.PreLoginBean;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.launcher.activity.LauncherActivity;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.quatevex.common.utils.ClickUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Runs the app's screens under Robolectric against the server stand-in: points the app's own host setting (its
 * stored CDN list) at the stand-in, drives the main looper while the network works, and prints and draws screens.
 */
public final class AppRunner {
    private static StandInServer server;
    private static int shots;
    private static final StringBuffer serverLog = new StringBuffer();

    private AppRunner() {
    }

    /** Starts the server stand-in once and stores it as the app's CDN, the host the launcher tries first. */
    public static StandInServer startServer() {
        if (server == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    serverLog.append((char) b);
                }
            }, true));
            server = StandInServer.start(0);
        }
        PreLoginBean.Cdn cdn = new PreLoginBean.Cdn();
        cdn.setInterfaceUrl(server.baseUrl());
        cdn.setFileUrl(server.baseUrl());
        AppParamsCache.getInstance().getParamsCacheManager().putParam("cdn_list_RELEASE", Collections.singletonList(cdn));
        return server;
    }

    /** The last SMS code the server stand-in wrote to its log for this phone, as a person reads it there. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + " \\(\\w+\\): code (\\d+)").matcher(serverLog);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** What the server stand-in has printed so far: one "[server] POST path {params} -> code" line per request. */
    public static String serverLog() {
        return serverLog.toString();
    }

    /**
     * Starts the app from its launcher with consent given and returns the screen it routes to after the splash:
     * LoginPreActivity, or MainActivity for a stored login.
     */
    public static Activity launch() throws Exception {
        // The tap guard keeps its last time across tests while the clock starts again with each test.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        startServer();
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_agree_protocol", true);
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_protocol_version", Long.MAX_VALUE);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return next(10000);
    }

    /**
     * Logs in on the app's own login screen with an SMS code read from the stand-in's log; returns the screen the
     * app routes to (AddBabyInfoActivity for a new child, MainActivity once the child's info is complete).
     */
    public static Activity loginAs(String phone) throws Exception {
        LoginHelper.logout();
        Activity login = launch();
        if (!LoginHelper.isUserNoticeChecked()) {
            login.findViewById(R.id.login_iv_agree_selected).performClick();
        }
        ((TextView) login.findViewById(R.id.edittext_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.edittext_verifycode)).setText(requestSmsCode(login, R.id.textview_verifycode, phone));
        login.findViewById(R.id.tv_login).performClick();
        return next(10000);
    }

    /**
     * Taps a screen's code button and returns the new code the stand-in sends to the phone, once the screen has also
     * taken in the stand-in's answer (the msgCode it sends back with the typed code); the server logs the code before
     * it answers.
     */
    public static String requestSmsCode(Activity screen, int button, String phone) {
        Field answer = null;
        for (Field f : screen.getClass().getDeclaredFields()) {
            if (f.getType() == GetLoginSmsBean.class) {
                answer = f;
            }
        }
        answer.setAccessible(true);
        Field held = answer;
        String before = smsCode(phone);
        screen.findViewById(button).performClick();
        waitFor(() -> {
            try {
                return smsCode(phone) != null && !smsCode(phone).equals(before) && held.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
        return smsCode(phone);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds or the time is up, both on the wall clock
     * (network, recording) and on the looper's clock (timers, animations), however slow the machine.
     */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long ran = 0; ran < millis || System.currentTimeMillis() < end; ran += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Waits for the next activity the app starts, then creates and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(long millis) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().visible().get();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts a person sees on a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Prints a screen's texts and draws it to target/screens/NN-name.png. */
    public static void show(String name, View root) throws Exception {
        System.out.println("== screen: " + name + "\n" + texts(root));
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
