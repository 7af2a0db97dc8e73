/*
 * Robolectric test of the launcher entry. SplashActivity shows a notice toast on the first launch
 * but not on the second. Each launch increments rate_us_counter in the package-named preferences
 * file, opens MainActivity and finishes itself.
 */
package com.DraviLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstReadyLaunchShowsNoticeEveryLaunchCountsAndOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, which proves SplashActivity is the entry
        // point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.DraviLix");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals("This app is still in development. Be the first to try it!", ShadowToast.getTextOfLatestToast());
        // The counter is read back with a default of 0, so 1 means this launch incremented it
        // once.
        assertEquals(1, app.getSharedPreferences("com.DraviLix", Context.MODE_PRIVATE).getInt("rate_us_counter", 0));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clears the recorded toast so that the next check can tell whether the second launch
        // shows one.
        ShadowToast.reset();
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertNull(ShadowToast.getLatestToast());
        // The same preferences survive into the second launch, so the count becomes 2.
        assertEquals(2, app.getSharedPreferences("com.DraviLix", Context.MODE_PRIVATE).getInt("rate_us_counter", 0));
    }
}
