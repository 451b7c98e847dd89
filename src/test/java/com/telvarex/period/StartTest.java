/*
 * Checks that launching in a fresh Robolectric environment, before any App.install, opens
 * IntroActivity.
 */
package com.telvarex.period;

import com.telvarex.period.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshLaunchOpensTheIntro() throws Exception {
        assertTrue(Launcher.launch() instanceof IntroActivity);
    }
}
