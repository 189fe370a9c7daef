/*
 * Exercises ManageActivity against a MeshMaster device. Each test signs in through Flow.signInTo,
 * builds ManageActivity from the intent the login starts, and then works the users,
 * connected-devices and schedule screens. Changes meant for the device are checked by polling its
 * config text until the expected part appears and the waiting fragment has closed. Local state is
 * checked through StationPrefs and the rows of the LinearLayout lists. saveDevice seeds one named
 * device and its owner, so the schedule screens have a card to open.
 */
package com.ixtafen.harmony.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixtafen.harmony.Flow;
import com.ixtafen.harmony.R;
import com.ixtafen.harmony.Resources2;
import com.ixtafen.harmony.device.DeviceList;
import com.ixtafen.harmony.device.DeviceRegistry;
import com.ixtafen.harmony.device.StationPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.MeshMaster;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    /**
     * The first client row in the devices list.
     */
    private static final String MAC = "02:00:00:A0:00:00";
    /**
     * A client whose schedule screen already shows one rule, repeating every day, before any test
     * step.
     */
    private static final String RULED_MAC = "02:00:00:A0:00:01";
    private MeshMaster device;
    private ManageActivity manage;

    @Before
    public void openManagement() throws Exception {
        device = new MeshMaster("127.0.0.2", 0, "0w");
        // signInTo talks to this device, so the device must exist before the activity is built.
        manage = Robolectric.buildActivity(ManageActivity.class, Flow.signInTo(Resources2.Id.imbManage)).setup().get();
        idle();
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    private static void idle() {
        // Advances the looper clock by 100 ms rather than only running tasks that are already due,
        // so short delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View page() {
        return manage.getWindow().getDecorView();
    }

    private LinearLayout list(int id) {
        return (LinearLayout) manage.findViewById(id);
    }

    private String screen() {
        // The tag of the first fragment stands for the current screen, such as "user_device" or
        // "schedule".
        return manage.getSupportFragmentManager().getFragments().get(0).getTag();
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Adds the owner as a user, then saves the device under that owner. The users list then has
     * exactly one card, which openSchedules relies on.
     */
    private void saveDevice(String mac, String name, String owner) {
        StationPrefs prefs = new StationPrefs(manage);
        prefs.addKid(owner);
        DeviceList.Device saved = new DeviceList.Device();
        saved.setMac(mac);
        saved.setName(name);
        saved.setOwner(owner);
        prefs.saveStation(saved);
    }

    /** Users, the owner's card, the device's card: its schedules. */
    private void openSchedules() {
        Flow.click(manage, R.id.imbUser);
        // Taps the first user card and then the first device card under it; each tap needs an idle
        // before the screen check.
        list(Resources2.Id.layList).getChildAt(0).performClick();
        idle();
        assertEquals("user_device", screen());
        list(Resources2.Id.layList).getChildAt(0).performClick();
        idle();
        assertEquals("schedule", screen());
    }

    private void pickTime(int row, int hour, int minute) {
        Flow.click(manage, row);
        // The latest dialog is the time picker the row just opened. updateTime followed by the
        // positive button stands for the user's choice.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void pickDays(int... days) {
        Flow.click(manage, Resources2.Id.layRepeat);
        AlertDialog chooser = dialog();
        // Each index toggles one day in the multi-choice list. Indexes 1 to 5 give Mon to Fri, and
        // picking the same index again clears it.
        for (int day : days) shadowOf(chooser).clickOnItem(day);
        ok(chooser);
    }

    private void waitForUpload(String what, String configPart) {
        // Waits for the config text first and then for the waiting fragment to close, so the list
        // has been redrawn before the assertions run.
        Flow.waitUntil(what, () -> device.config().contains(configPart));
        Flow.waitUntil("the list again", () -> manage.getSupportFragmentManager().findFragmentByTag("waiting") == null);
        idle();
    }

    @Test
    public void addedUserIsListed() {
        Flow.click(manage, R.id.imbUser);
        Flow.click(manage, Resources2.Id.btnNew);
        Flow.type(manage, R.id.edtName, "Amy");
        Flow.click(manage, Resources2.Id.imbNext);
        assertEquals("user", screen());
        View card = list(Resources2.Id.layList).getChildAt(0);
        assertEquals("Amy", Flow.text(card, Resources2.Id.txtDevName));
        assertEquals(String.format(manage.getString(R.string.num_devices), 0), Flow.text(card, Resources2.Id.txtDevice));
    }

    @Test
    public void connectedDeviceGetsANameAndOwnerSeenInTheListAndUnderTheUser() {
        new StationPrefs(manage).addKid("Amy");
        Flow.click(manage, R.id.imbDevice);
        LinearLayout clients = list(Resources2.Id.layStation);
        // The device reports five clients, one row each.
        assertEquals(5, clients.getChildCount());
        assertEquals(MAC, Flow.text(clients.getChildAt(0), Resources2.Id.txtMac));
        clients.getChildAt(0).performClick();
        idle();

        Flow.type(manage, R.id.txtDevName, "Tablet");
        ((Spinner) manage.findViewById(R.id.spnOwner)).setSelection(1);
        idle();
        Flow.click(manage, Resources2.Id.imbNext);
        View card = list(Resources2.Id.layStation).getChildAt(0);
        assertEquals("Tablet", Flow.text(card, Resources2.Id.txtDeviceName));
        assertEquals("  Amy  ", Flow.text(card, Resources2.Id.txtOwner));
        // The second client has no owner, so its owner label is INVISIBLE: hidden, but still
        // taking up its space.
        assertEquals(View.INVISIBLE, list(Resources2.Id.layStation).getChildAt(1).findViewById(Resources2.Id.txtOwner).getVisibility());

        manage.onBackPressed();
        idle();
        Flow.click(manage, R.id.imbUser);
        // Back on the users page, Amy's card now counts one device.
        assertEquals(String.format(manage.getString(R.string.num_devices), 1), Flow.text(page(), Resources2.Id.txtDevice));
        list(Resources2.Id.layList).getChildAt(0).performClick();
        idle();
        assertEquals("Tablet", Flow.text(list(Resources2.Id.layList).getChildAt(0), Resources2.Id.txtDevName));
    }

    @Test
    public void clientsWithoutASignalAreLeftOut() {
        // An unknown client MAC and an empty group entry are added to the registry; the list still
        // has five rows, so neither one adds a row.
        DeviceRegistry.getInstance().getClientGroup().getEntries().add("02:00:00:A0:00:09");
        DeviceRegistry.getInstance().getGroups().get(0).getEntries().add("");
        Flow.click(manage, R.id.imbDevice);
        assertEquals(5, list(Resources2.Id.layStation).getChildCount());
    }

    @Test
    public void newScheduleIsSavedUploadedAndListed() {
        saveDevice(MAC, "Tablet", "Amy");
        openSchedules();
        assertEquals(0, list(Resources2.Id.layLinear).getChildCount());
        Flow.click(manage, Resources2.Id.btnNew);
        pickTime(Resources2.Id.layFrom, 8, 0);
        pickTime(Resources2.Id.layTo, 17, 30);
        pickDays(1, 2, 3, 4, 5);
        assertEquals(manage.getString(R.string.weekdays), Flow.text(page(), Resources2.Id.txtRepeatDay));
        Flow.click(manage, Resources2.Id.imbNext);

        // The rule is written with zero-padded times and three-letter day names joined by commas,
        // followed by the MAC.
        waitForUpload("the uploaded rule", "<starttime>08:00</starttime><endtime>17:30</endtime><days>Mon,Tue,Wed,Thu,Fri</days><macaddress>" + MAC);
        assertEquals("schedule", screen());
        View row = list(Resources2.Id.layLinear).getChildAt(0);
        assertEquals("From 08:00  To 17:30", Flow.text(row, Resources2.Id.txtFrom));
        assertEquals("Repeat Weekdays", Flow.text(row, Resources2.Id.txtDays));
        // A 21:00 rule not created in this test is still in the config, so the upload kept the
        // rules already there.
        assertTrue(device.config().contains("<starttime>21:00</starttime>"));
    }

    @Test
    public void ruleIsSwitchedOffThenDeletedAndUploadedEachTime() {
        saveDevice(RULED_MAC, "Console", "Ben");
        openSchedules();
        View row = list(Resources2.Id.layLinear).getChildAt(0);
        assertEquals("Repeat Every day", Flow.text(row, Resources2.Id.txtDays));
        ((Switch) row.findViewById(Resources2.Id.switchOnOff)).setChecked(false);
        waitForUpload("the rule switched off", "<enable>0</enable>");

        // Delete mode shows a remove icon on each row, and removing a rule asks for confirmation
        // first.
        Flow.click(manage, Resources2.Id.btnDelete);
        row = list(Resources2.Id.layLinear).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(Resources2.Id.imbDel).getVisibility());
        row.findViewById(Resources2.Id.imbDel).performClick();
        ok(dialog());
        // Waits until the device's config holds no rule element at all.
        Flow.waitUntil("the rule deleted", () -> !device.config().contains("<rule"));
        assertEquals(0, list(Resources2.Id.layLinear).getChildCount());
    }

    @Test
    public void reopenedScheduleShowsItsDays() {
        // Opens the editor directly with the days in the device's comma form, to check they map
        // back to localized day names.
        manage.onEditSchedule("Amy", 0, MAC, "Tablet", "1", "08:00", "09:00", "Mon,Wed");
        idle();
        assertEquals(manage.getString(R.string.mon) + " " + manage.getString(R.string.wed), Flow.text(page(), Resources2.Id.txtRepeatDay));
    }

    @Test
    public void userNameMustBeGivenAndNew() {
        new StationPrefs(manage).addKid("Amy");
        Flow.click(manage, R.id.imbUser);
        Flow.click(manage, Resources2.Id.btnNew);
        Flow.click(manage, Resources2.Id.imbNext);
        assertEquals(manage.getString(R.string.enter_user), ShadowToast.getTextOfLatestToast());

        // The name check ignores case, so "aMY" collides with "Amy" and no second user is stored.
        Flow.type(manage, R.id.edtName, "aMY");
        Flow.click(manage, Resources2.Id.imbNext);
        assertEquals(manage.getString(R.string.user_exist), shadowOf(dialog()).getTitle().toString());
        assertEquals("new_user", screen());
        assertEquals(1, new StationPrefs(manage).getKids().size());
    }

    @Test
    public void scheduleNeedsStartBeforeEndADayAndTheDevicesConsent() {
        saveDevice(MAC, "Tablet", "Amy");
        openSchedules();
        Flow.click(manage, Resources2.Id.btnNew);
        pickTime(Resources2.Id.layFrom, 18, 0);
        // An end time before the start time is refused with invalid_time.
        pickTime(Resources2.Id.layTo, 9, 0);
        pickDays(0);
        Flow.click(manage, Resources2.Id.imbNext);
        assertEquals(manage.getString(R.string.invalid_time), shadowOf(dialog()).getTitle().toString());
        ok(dialog());

        pickTime(Resources2.Id.layTo, 19, 0);
        // Picking day 0 again clears it, leaving no day, which shows as never and is refused with
        // the same dialog.
        pickDays(0);
        assertEquals(manage.getString(R.string.never), Flow.text(page(), Resources2.Id.txtRepeatDay));
        Flow.click(manage, Resources2.Id.imbNext);
        assertEquals(manage.getString(R.string.invalid_time), shadowOf(dialog()).getTitle().toString());
        ok(dialog());
        assertEquals("schedule_edit", screen());

        // With the device refusing, the save ends in setup_fail and the MAC never reaches the
        // device's config.
        device.setRefusing(true);
        pickDays(6);
        Flow.click(manage, Resources2.Id.imbNext);
        Flow.waitUntil("the refusal", () -> manage.getString(R.string.setup_fail).equals(
                String.valueOf(shadowOf(dialog()).getMessage())));
        assertTrue(!device.config().contains(MAC));
    }
}
