/*
 * Starts the test server, builds the launcher and records its screen, then waits up to ten seconds
 * for a dialog and, if one shows, records it and taps agree. It then follows each activity the app
 * starts and records each one, until no activity starts within three seconds.
 */
package com.calmetia.readstudy;

import android.app.Activity;
import android.app.Dialog;

import com.calmetia.readstudy.launcher.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -Pstart test): boots the app from its launcher against the server stand-in and
 * shows each screen it reaches: splash, consent, login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().visible().get();
        AppRunner.show("splash", launcher.getWindow().getDecorView());
        // The result of waitFor is ignored and dialog() is read again, so a launch with no consent
        // dialog goes straight on to the next screens.
        AppRunner.waitFor(() -> AppRunner.dialog() != null, 10000);
        Dialog consent = AppRunner.dialog();
        if (consent != null) {
            AppRunner.show("consent", consent.getWindow().getDecorView());
            consent.findViewById(R.id.tv_agree).performClick();
        }
        Activity screen = AppRunner.next(10000);
        // A three-second wait with no new activity ends the walk, because next returns null.
        while (screen != null) {
            AppRunner.show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            screen = AppRunner.next(3000);
        }
    }
}
