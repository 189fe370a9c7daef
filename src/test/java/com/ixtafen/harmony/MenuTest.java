/*
 * Checks MainActivity's menu navigation with no device. Setup, status and management each open the
 * same login fragment, whose page argument names the section. About opens its own page, Quick
 * Start hands over to QuickStartActivity and finishes the menu, and Back from each page returns to
 * the menu. page() takes the tag of the first fragment in the manager as the screen being shown.
 */
package com.ixtafen.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixtafen.harmony.device.StationPrefs;
import com.ixtafen.harmony.quickatart.QuickStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity main;

    @Before
    public void openMenu() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StationPrefs prefs = new StationPrefs(main);
        prefs.setUser("");
        prefs.setPassword("");
    }

    private String page() {
        return main.getSupportFragmentManager().getFragments().get(0).getTag();
    }

    private void back() {
        main.onBackPressed();
        // Idling lets the popped transaction finish before page() is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    @Test
    public void menuButtonsLeadToTheirSectionsAndBackReturnsToTheMenu() {
        int[] entries = {Resources2.Id.imbSetup, Resources2.Id.imbStatus, Resources2.Id.imbManage};
        String[] destinations = {"setup", "status", "management"};
        for (int i = 0; i < entries.length; i++) {
            Flow.click(main, entries[i]);
            assertEquals("login", page());
            // The login fragment carries its target section in the "page" argument, here setup,
            // status or management in turn.
            assertEquals(destinations[i], main.getSupportFragmentManager().getFragments().get(0).getArguments().getString("page"));
            back();
            assertEquals("menu", page());
        }
        Flow.click(main, R.id.imbAbout);
        assertEquals("about", page());
        back();
        assertEquals("menu", page());

        Flow.click(main, Resources2.Id.imbQuick);
        assertEquals(QuickStartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Handing over to Quick Start also finishes the menu activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheMenuClosesTheApp() {
        assertFalse(main.isFinishing());
        // No idle is needed here: Back on the menu finishes the activity in the same call.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsNameVersionAndStoreLink() {
        Flow.click(main, R.id.imbAbout);
        assertEquals(main.getString(R.string.app_info), Flow.text(root(), Resources2.Id.txtBarTitle));
        assertEquals("Harmony", Flow.text(root(), Resources2.Id.txtAPP));
        // The version line is the localized label, one space, then 1.0.1.
        assertEquals(main.getString(R.string.version) + " 1.0.1", Flow.text(root(), Resources2.Id.txtVersion));
        // The About page hides the Next button; only Back leaves it.
        assertEquals(View.GONE, root().findViewById(Resources2.Id.imbNext).getVisibility());

        Flow.click(main, Resources2.Id.txtLink);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI built from the app's package id.
        assertEquals("market://details?id=com.ixtafen.harmony", store.getDataString());

        Flow.click(main, Resources2.Id.imbBack);
        assertEquals("menu", page());
    }
}
