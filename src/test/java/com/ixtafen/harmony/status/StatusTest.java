/*
 * Checks the status screen against a MeshMaster whose mesh each test picks through openStatus,
 * which must run first because stopDevice uses the device it makes. MeshMaster gives node n, with
 * the master as node 0, n + 2 clients, and the expected counts follow from that. The summary page
 * is the "status" fragment, and a click on the logo swaps in the points page, flat slots for small
 * meshes and an indented card list for more than three points.
 */
package com.ixtafen.harmony.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtafen.harmony.Flow;
import com.ixtafen.harmony.MainActivity;
import com.ixtafen.harmony.R;
import com.ixtafen.harmony.Resources2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.MeshMaster;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private MeshMaster device;
    private StatusActivity status;

    private void openStatus(String mesh) throws Exception {
        device = new MeshMaster("127.0.0.2", 0, mesh);
        status = Robolectric.buildActivity(StatusActivity.class, Flow.signInTo(Resources2.Id.imbStatus)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        return status.getWindow().getDecorView();
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    @Test
    public void statusShowsTheClientTotalAndTheFlatPointsPage() throws Exception {
        // "0w,1e" puts point 1 wirelessly under the master and point 2 wired under point 1, so the
        // master holds 2 clients, point 1 holds 3 and point 2 holds 4.
        openStatus("0w,1e");
        assertEquals("2", Flow.text(page(), Resources2.Id.txtTotalClient));
        Flow.click(status, Resources2.Id.imbLogo);
        assertEquals("points", status.getSupportFragmentManager().getFragments().get(0).getTag());

        assertEquals("Harmony-Master", Flow.text(page(), Resources2.Id.txtMasterName));
        assertEquals("2", Flow.text(page(), Resources2.Id.txtMasterClient));
        assertEquals("Point 1", Flow.text(page(), Resources2.Id.txtPoint11));
        assertEquals("3", Flow.text(page(), Resources2.Id.txtPoint11Client));
        assertEquals("Point 2", Flow.text(page(), Resources2.Id.txtPoint21));
        assertEquals("4", Flow.text(page(), Resources2.Id.txtPoint21Client));
        // Slots that no point fills are expected to be hidden.
        assertEquals(View.GONE, page().findViewById(Resources2.Id.layPoint12).getVisibility());
        assertEquals(View.GONE, page().findViewById(Resources2.Id.layPoint3).getVisibility());

        // Back from the points page returns to "status", and a second Back starts MainActivity.
        status.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("status", status.getSupportFragmentManager().getFragments().get(0).getTag());
        status.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreThanThreePointsShowTheTreeIndentedByDepth() throws Exception {
        // "0w,0e,1w,3w" puts points 1 and 2 under the master, point 3 under point 1 and point 4
        // under point 3, so depth-first order is Point 1, 3, 4, 2 at depths 1, 2, 3, 1.
        openStatus("0w,0e,1w,3w");
        Flow.click(status, Resources2.Id.imbLogo);
        LinearLayout cards = (LinearLayout) status.findViewById(Resources2.Id.layPoint);
        assertEquals(4, cards.getChildCount());
        // The indent step is 48 dp in pixels; at density 1.0 the margins are 48, 96, 144 and 48.
        float step = 48 * status.getResources().getDisplayMetrics().density;
        String[] names = {"Point 1", "Point 3", "Point 4", "Point 2"};
        int[] depths = {1, 2, 3, 1};
        for (int i = 0; i < 4; i++) {
            View card = cards.getChildAt(i);
            assertEquals(names[i], Flow.text(card, R.id.txtPointName));
            assertEquals((int) (step * depths[i]), ((LinearLayout.LayoutParams) card.getLayoutParams()).leftMargin);
        }
        // The last card is point 2, node 2, whose 2 + 2 gives 4 clients.
        assertEquals("4", Flow.text(cards.getChildAt(3), R.id.txtClients));
    }
}
