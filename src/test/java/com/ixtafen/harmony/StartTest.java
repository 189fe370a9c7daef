/*
 * Checks the splash timing and the menu it leads to. After 2 s of looper time WelcomeActivity has
 * started nothing; by 3 s it has started MainActivity and is finishing. A MainActivity built from
 * that intent then shows the four menu labels.
 */
package com.ixtafen.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheMenuAfterItsDelay() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // idleFor advances the paused main looper's clock. Splitting it into 2000 ms and then 1000
        // ms pins the splash delay to somewhere after 2 s and no later than 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(null, shadowOf(welcome.get()).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        // Built from the splash's own intent, so the menu starts as it would after the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Quick Start", ((TextView) main.findViewById(Resources2.Id.txtQuick)).getText().toString());
        assertEquals("Network Setup", ((TextView) main.findViewById(Resources2.Id.txtSetup)).getText().toString());
        assertEquals("Network Status", ((TextView) main.findViewById(Resources2.Id.txtStatus)).getText().toString());
        assertEquals("Management", ((TextView) main.findViewById(Resources2.Id.txtManage)).getText().toString());
    }
}
