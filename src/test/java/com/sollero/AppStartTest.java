package com.sollero;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreen() {
        ActivityController<SplashAcitivity> splash = Robolectric.buildActivity(SplashAcitivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
    }
}
