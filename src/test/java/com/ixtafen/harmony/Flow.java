/*
 * Shared helpers for the Robolectric tests, which drive views by id, read their text and block
 * until a condition holds. waitUntil keeps draining the main looper so that results posted by the
 * app's background work reach the UI. signInTo builds a fresh MainActivity, blanks the stored
 * credentials and walks the login page, then hands back whatever activity MainActivity started.
 */
package com.ixtafen.harmony;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtafen.harmony.device.StationPrefs;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helpers: the app's threads report through the main looper, which the tests run. */
public final class Flow {
    private Flow() {
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // Polls about every 20 ms for up to 30 s of wall-clock time. The condition is checked only
        // after the looper is idled, so a result posted just before the check still counts. On
        // timeout, fail throws and ends the loop.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an assertion failure, so the test stops instead of
                // spinning.
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in from the menu's entry as root (password changed before) and returns what MainActivity starts. */
    public static Intent signInTo(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StationPrefs prefs = new StationPrefs(main);
        prefs.setUser("");
        prefs.setPassword("");
        // Sets the flag that, per the javadoc, marks the password as already changed, so this
        // login goes straight to the destination.
        prefs.setPwdChange(1);
        click(main, entry);
        type(main, Resources2.Id.edtUser, "root");
        type(main, Resources2.Id.edtPwd, "12345");
        click(main, Resources2.Id.imbNext);
        // peek leaves the intent queued, so the get on the next line returns that same intent.
        waitUntil("the destination", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as fragment transactions, so callers can read
        // the new page at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text and does not idle; the value takes effect when a later click reads it.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
