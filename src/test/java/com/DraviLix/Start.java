package com.DraviLix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would and prints what the main screen loaded. Not a test: it
 * asserts nothing and the test command leaves it out (run it with -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.DraviLix");
        System.out.println("Launcher starts: " + launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity opened: " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main screen loaded: " + shadowOf(main.webView).getLastLoadedUrl());
        System.out.println("Bridges: android=" + shadowOf(main.webView).getJavascriptInterface("android").getClass().getName()
                + ", billing=" + shadowOf(main.webView).getJavascriptInterface("billing").getClass().getName());
    }
}
