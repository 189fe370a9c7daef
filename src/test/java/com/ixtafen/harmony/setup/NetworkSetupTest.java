package com.ixtafen.harmony.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.ixtafen.harmony.Flow;
import com.ixtafen.harmony.MainActivity;
import com.ixtafen.harmony.R;
import com.ixtafen.harmony.Resources2;
import com.ixtafen.harmony.device.StationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.MeshMaster;

@RunWith(RobolectricTestRunner.class)
public class NetworkSetupTest {
    private MeshMaster device;
    private ActivityController<NetworkActivity> controller;
    private NetworkActivity setup;

    @Before
    public void openSetup() throws Exception {
        // Mesh "0w,0e" puts points 1 and 2 under the master, point 1 wireless and point 2 wired,
        // so the page should show three cards.
        device = new MeshMaster("127.0.0.2", 0, "0w,0e");
        controller = Robolectric.buildActivity(NetworkActivity.class, Flow.signInTo(Resources2.Id.imbSetup)).setup();
        setup = controller.get();
        // Idling the main looper lets work posted during setup run before any test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    /**
     * Index 0 is the master's card, as the first test checks by its name.
     */
    private View card(int index) {
        return ((LinearLayout) setup.findViewById(Resources2.Id.layPoint)).getChildAt(index);
    }

    /**
     * Matching on the shown txtDevName text keeps tests independent of card order, and the
     * AssertionError makes a missing card fail with its name.
     */
    private View cardNamed(String name) {
        LinearLayout cards = (LinearLayout) setup.findViewById(Resources2.Id.layPoint);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (Flow.text(cards.getChildAt(i), R.id.txtDevName).equals(name)) return cards.getChildAt(i);
        }
        throw new AssertionError("no card " + name);
    }

    private View page() {
        return setup.getWindow().getDecorView();
    }

    /**
     * Only the first card, the master, is used, and the idle lets the click's posted work finish
     * before the form is read.
     */
    private void openForm() {
        card(0).findViewById(R.id.imbConfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowAlertDialog.getLatestAlertDialog gives null when no dialog was shown, so calling this
     * too early throws NullPointerException.
     */
    private String latestDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newSettingsAreSummarisedUploadedAndServedByTheDevice() {
        // The name and the card count come from MeshMaster's starting config and its "0w,0e" mesh:
        // master plus two points.
        assertEquals("Harmony-Master", Flow.text(card(0), R.id.txtDevName));
        assertEquals(3, ((LinearLayout) setup.findViewById(Resources2.Id.layPoint)).getChildCount());
        // Point 2 is the wired point, and its card is expected to offer no settings button.
        assertEquals(View.GONE, cardNamed("Point 2").findViewById(R.id.imbConfig).getVisibility());
        openForm();
        // The form is filled from the device's config, whose keys MeshMaster built with band():
        // HarmonyHome for 2.4 GHz, harmony50 for 5 GHz.
        assertEquals("HarmonyHome", Flow.text(page(), R.id.edt2GName));
        assertEquals("harmony50", Flow.text(page(), R.id.edt5GPassword));
        // The ampersand checks XML escaping, seen in the stored config at the device-side
        // assertion below.
        Flow.type(setup, R.id.edt2GName, "Garden & Patio");
        Flow.type(setup, R.id.edt2GPassword, "garden-key");
        ((Switch) setup.findViewById(R.id.switch5G)).setChecked(false);
        // Switching 5 GHz off is expected to hide its name row.
        assertEquals(View.GONE, setup.findViewById(R.id.lay5GName).getVisibility());
        // The first Next shows the summary page, not the upload.
        Flow.click(setup, R.id.imbNext);

        assertEquals("Garden & Patio", Flow.text(page(), R.id.txt2GName));
        assertEquals(setup.getString(R.string.disable), Flow.text(page(), R.id.txt5GEnable));
        // The second Next posts to RssSet, and MeshMaster answers RssSetResult 0 with
        // RssGetWaitSec 30, the number the dialog is expected to quote.
        Flow.click(setup, R.id.imbNext);
        // The dialog comes only after the HTTP exchange, so the test polls for it instead of
        // asserting at once.
        Flow.waitUntil("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(String.format(setup.getString(R.string.setting_wait), 30), latestDialog());
        // The raw config holds "&amp;", showing the name went into the posted XML as an escaped
        // element value.
        assertTrue(device.config().contains("<WirelessName>Garden &amp; Patio</WirelessName>"));
        // plainValue decrypts the device-form key, so this proves the app's encrypted key was read
        // and stored again by MeshMaster.set.
        assertEquals("garden-key", device.plainValue("Wireless2.4", "EncryptionKey"));

        // Confirming the success dialog should hand control back to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecksEachBandsNameAndPasswordAndTheBandsTogether() {
        openForm();
        // Columns: 2.4 GHz name, 2.4 GHz password, 5 GHz name, 5 GHz password, 2.4 GHz switch, 5
        // GHz switch and the name of the expected message string; each row breaks one rule, e.g.
        // passwords of 5 and 7 characters fail while 9-character ones pass.
        String[][] cases = {
            {"", "harmony24", "HarmonyHome-5G", "harmony50", "1", "1", "enter_network_name"},
            {"HarmonyHome", "", "HarmonyHome-5G", "harmony50", "1", "1", "enter_network_password"},
            {"HarmonyHome", "short", "HarmonyHome-5G", "harmony50", "1", "1", "network_password_len"},
            {"HarmonyHome", "harmony24", "HarmonyHome-5G", "1234567", "1", "1", "network_password_len"},
            {"Same", "harmony24", "Same", "harmony50", "1", "1", "same_ssid_password"},
            {"HarmonyHome", "harmony24", "HarmonyHome-5G", "harmony50", "0", "0", "activate_least_network"},
        };
        // Every field is retyped for each row so no earlier row's values carry over into the next
        // check.
        for (String[] c : cases) {
            Flow.type(setup, R.id.edt2GName, c[0]);
            Flow.type(setup, R.id.edt2GPassword, c[1]);
            Flow.type(setup, R.id.edt5GName, c[2]);
            Flow.type(setup, R.id.edt5GPassword, c[3]);
            ((Switch) setup.findViewById(R.id.switch2G)).setChecked(c[4].equals("1"));
            ((Switch) setup.findViewById(R.id.switch5G)).setChecked(c[5].equals("1"));
            Flow.click(setup, R.id.imbNext);
            // The table stores resource names, turned into ids here; c[6] doubles as the failure
            // message naming the row.
            int id = setup.getResources().getIdentifier(c[6], "string", setup.getPackageName());
            assertEquals(c[6], setup.getString(id), latestDialog());
            // A failed check must leave the "setup" fragment showing, which is also what lets the
            // next row reuse the form.
            assertEquals(c[6], "setup", setup.getSupportFragmentManager().getFragments().get(0).getTag());
        }
        // Back from the form should return to the "point" fragment.
        Flow.click(setup, R.id.imbBack);
        assertEquals("point", setup.getSupportFragmentManager().getFragments().get(0).getTag());
    }

    @Test
    public void recreatedSetupStillMovesToTheForm() {
        // Recreation imitates a configuration change; the form must still open and be filled from
        // the device afterwards.
        controller.recreate();
        setup = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        openForm();
        assertEquals("HarmonyHome", Flow.text(page(), R.id.edt2GName));
    }

    @Test
    public void nicknameDialogSavesTheNameAndShowsIt() {
        View card = cardNamed("Point 1");
        // Tapping a card's body, not its settings button, should open the nickname dialog
        // prefilled with the current name.
        card.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Point 1", name.getText().toString());
        name.setText("Kitchen");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("Kitchen", Flow.text(card, R.id.txtDevName));
        // The nickname is stored in StationPrefs under the card's tag, so it outlives the view.
        assertEquals("Kitchen", new StationPrefs(setup).getName((String) card.getTag()));
    }
}
