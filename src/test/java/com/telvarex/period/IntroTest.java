/*
 * Robolectric tests of the first start and of later starts. Pressing Done saves the chosen values
 * and days, then opens MainActivity with SplashActivity above it, and a later launch with stored
 * data skips the intro.
 */
package com.telvarex.period;

import android.app.Activity;

import com.telvarex.period.activities.MainActivity;
import com.telvarex.period.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void doneStoresTheSlidesAndOpensMainUnderTheSplash() throws Exception {
        MainActivity main = App.install(30, 5, 10, 6);

        assertEquals(Arrays.asList("30"), App.query(main, "SELECT value FROM Params WHERE key='cycleDuration'"));
        assertEquals(Arrays.asList("5"), App.query(main, "SELECT value FROM Params WHERE key='periodDuration'"));
        assertEquals(Arrays.asList("" + App.midnight(10)), App.query(main, "SELECT date FROM Days WHERE type='firstDay'"));
        assertEquals(Arrays.asList("" + App.midnight(6)), App.query(main, "SELECT date FROM Days WHERE type='lastDay'"));
        // Done opens MainActivity first and the splash second, on top of it.
        Activity splash = App.opened.get(1);
        assertTrue(splash instanceof SplashActivity);
        assertFalse(splash.isFinishing());
        // The splash closes itself after its 1.5-second delay, which two seconds of looper time
        // cover, while main stays open.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void laterStartWithDataOpensMainAndItsSplash() throws Exception {
        App.install(28, 4, 3, 0);

        // With stored data the launcher opens main and its splash instead of the intro, and launch
        // returns the last activity opened.
        assertTrue(Launcher.launch() instanceof SplashActivity);
    }
}
