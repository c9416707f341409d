/*
 * Robolectric tests that start whatever activity the package's launch intent names and check its
 * effects: airplane mode ending off after an on-then-off broadcast pair, progress toasts followed
 * by the activity finishing, and centred rating toasts appearing fifteen seconds after launch.
 * Every test goes through launch(), and the timing test measures the main-looper clock around it.
 */
package com.eltavo.signalbooster3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launches the activity from the launcher's intent and checks each of its jobs. */
@RunWith(RobolectricTestRunner.class)
public class OneClickSignalBoosterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // The class comes from the launcher intent's component, so no activity class is named
        // here; setup() drives it through create, start and resume.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
    }

    @Test
    public void togglesAirplaneModeOnThenOff() throws Exception {
        // Starting from 1 makes the final 0 show the activity changed the setting.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        launch();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON));
        assertEquals(List.of(true, false), shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(sent.getAction()))
                .map(sent -> sent.getExtras().get("state")).collect(Collectors.toList()));
    }

    @Test
    public void showsProgressAndCloses() throws Exception {
        Activity activity = launch();
        assertTrue(ShadowToast.showedToast("Optimising Signal, please wait up to 5 minutes."));
        // Polls up to 100 times at 20 ms, about two seconds of real time, instead of idling the
        // looper.
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Please Wait.."); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.showedToast("Please Wait.."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForRatingFifteenSecondsAfterLaunch() throws Exception {
        String rating = "If your signal was boosted, please rate this app 5 stars, it helps alot!";
        long start = SystemClock.uptimeMillis();
        launch();
        long launched = SystemClock.uptimeMillis();
        // If launch took 200 ms, this idles 14799 ms, leaving the clock at 14999 ms past start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 14999 - launched));
        assertFalse(ShadowToast.showedToast(rating));
        assertEquals(0, centred());
        // Continuing that example, 201 ms more puts the clock exactly 15000 ms past launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launched - start + 1));
        assertTrue(ShadowToast.showedToast(rating));
        assertEquals(3, centred());
    }

    /**
     * Counts every toast shown so far whose gravity is CENTER.
     */
    private long centred() {
        return shadowOf(app).getShownToasts().stream()
                .filter(toast -> toast.getGravity() == Gravity.CENTER).count();
    }
}
