/*
 * Drives MainActivity's sign-in end to end against a MeshMaster device, which is created before
 * each test and stopped after it. Each test clicks a menu entry, fills the login fields, and then
 * waits on the main looper until a started activity, an alert dialog or a tagged fragment appears.
 * Assertions then check the destination, the error text, or the values the device holds
 * afterwards. Stored user and password are blanked first, so every test starts from empty
 * credentials.
 */
package com.ixtafen.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixtafen.harmony.device.DeviceData;
import com.ixtafen.harmony.device.DeviceRegistry;
import com.ixtafen.harmony.device.RssConfigCodec;
import com.ixtafen.harmony.device.StationPrefs;
import com.ixtafen.harmony.setup.NetworkActivity;
import com.ixtafen.harmony.status.StatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MeshMaster;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private MeshMaster device;
    private MainActivity main;

    @Before
    public void startDeviceAndApp() throws Exception {
        device = new MeshMaster("127.0.0.2", 0, "0w,0e");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StationPrefs prefs = new StationPrefs(main);
        prefs.setUser("");
        prefs.setPassword("");
    }

    @After
    public void stopDevice() {
        // Runs even when a test has already stopped the device partway through.
        device.stop();
    }

    /**
     * Opens the login page from a menu entry and submits it. The result arrives later through the
     * looper, so callers wait for it.
     */
    private void signIn(int entry, String user, String password) {
        Flow.click(main, entry);
        Flow.type(main, Resources2.Id.edtUser, user);
        Flow.type(main, Resources2.Id.edtPwd, password);
        Flow.click(main, Resources2.Id.imbNext);
    }

    /**
     * peek, not get, so the intent stays queued and can be checked several times in one test.
     */
    private Intent started() {
        return shadowOf(main).peekNextStartedActivity();
    }

    /**
     * Unlike the status test, this does not call setPwdChange, so signing in from setup leads to
     * the change-password page. The extra idle lets that page's views attach before the caller
     * types into them.
     */
    private void reachChangePasswordPage() {
        signIn(Resources2.Id.imbSetup, "root", "12345");
        Flow.waitUntil("change-password page", () -> main.getSupportFragmentManager().findFragmentByTag("change_password") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void signInFindsTheDeviceAndOpensTheDestination() {
        // With the change flag set, the login skips the change-password page and opens the chosen
        // destination.
        new StationPrefs(main).setPwdChange(1);
        signIn(Resources2.Id.imbStatus, "root", "12345");
        Flow.waitUntil("status activity", () -> started() != null);
        assertEquals(StatusActivity.class.getName(), started().getComponent().getClassName());
        // Signing in also fills the shared DeviceRegistry, which these two lines read back.
        assertEquals("Harmony-Master", com.ixtafen.harmony.device.DeviceRegistry.getInstance().getDefaultDevice().getDeviceName());
        assertEquals(2, com.ixtafen.harmony.device.DeviceRegistry.getInstance().getGroups().size());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        signIn(Resources2.Id.imbSetup, "root", "wrong");
        Flow.waitUntil("login error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.login_fail), shadowOf(dialog).getMessage().toString());
        // The login fragment stays and nothing is started, so the user can try again.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("login") != null);
        assertEquals(null, started());
    }

    @Test
    public void seedThatIsNoNumberShowsTheLoginError() {
        // A seed that does not parse as a number ends in the same login_fail dialog as a wrong
        // password.
        device.setSeed("5f3a");
        signIn(Resources2.Id.imbSetup, "root", "12345");
        Flow.waitUntil("login error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.login_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void openBandWithoutAKeyIsRead() {
        DeviceData master = DeviceRegistry.getInstance().getDefaultDevice();
        master.setKey2G("");
        // Calls the codec directly. The 2.4 GHz key is cleared and the first EncryptionKey in the
        // device's config is emptied; parsing with the device password must still succeed and
        // yield the 5 GHz key.
        String open = device.config().replaceFirst("<EncryptionKey>[^<]*", "<EncryptionKey>");
        assertTrue(new RssConfigCodec().parseKeyResponse(open, master, "12345"));
        assertEquals("harmony50", master.getKey5G());
    }

    @Test
    public void noDeviceShowsTheNoMasterPageWhoseNextReturnsToTheMenu() {
        // With the device stopped before sign-in, nothing answers the login.
        device.stop();
        signIn(Resources2.Id.imbSetup, "root", "12345");
        Flow.waitUntil("no-master page", () -> main.getSupportFragmentManager().findFragmentByTag("no_master") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_device), Flow.text(main.getWindow().getDecorView(), Resources2.Id.txtMsg));
        // Next on the no-master page goes back to the menu fragment.
        Flow.click(main, Resources2.Id.imbNext);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("menu") != null);
    }

    @Test
    public void defaultPasswordIsChangedThenUsedToSignInAgain() {
        reachChangePasswordPage();
        Flow.type(main, Resources2.Id.edtPwd, "n3wSecret");
        Flow.type(main, Resources2.Id.edtPwd2, "n3wSecret");
        Flow.click(main, Resources2.Id.imbNext);
        Flow.waitUntil("network activity", () -> started() != null);
        assertEquals(NetworkActivity.class.getName(), started().getComponent().getClassName());
        // plainValue reads what the device stored: the new password replaced "12345", and the
        // Wireless2.4 key is still there after the change.
        assertEquals("n3wSecret", device.plainValue(null, "DevicePwd"));
        assertEquals("harmony24", device.plainValue("Wireless2.4", "EncryptionKey"));
    }

    @Test
    public void passwordChangeThatGetsNoAnswerShowsTheFailure() {
        reachChangePasswordPage();
        // The device is stopped only after the page is open, so only the password upload goes
        // unanswered. The app then shows setup_fail and returns to the menu.
        device.stop();
        Flow.type(main, Resources2.Id.edtPwd, "n3wSecret");
        Flow.type(main, Resources2.Id.edtPwd2, "n3wSecret");
        Flow.click(main, Resources2.Id.imbNext);
        Flow.waitUntil("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.setup_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("menu") != null);
    }

    @Test
    public void emptyPasswordOnTheLoginPageIsRefused() {
        signIn(Resources2.Id.imbManage, "root", "");
        assertEquals(main.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        // No waiting fragment means the empty password was refused before any request was sent.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("waiting") == null);
    }

    @Test
    public void changePasswordPageRefusesAnEmptyOrUnconfirmedPassword() {
        reachChangePasswordPage();
        // First press with both fields still empty.
        Flow.click(main, Resources2.Id.imbNext);
        assertEquals(main.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());

        Flow.type(main, Resources2.Id.edtPwd, "n3wSecret");
        Flow.type(main, Resources2.Id.edtPwd2, "other");
        Flow.click(main, Resources2.Id.imbNext);
        assertEquals(main.getString(R.string.confirm_password_fail), ShadowToast.getTextOfLatestToast());
        // A mismatch clears the first field and uploads nothing, so the device keeps the old
        // password.
        assertEquals("", ((TextView) main.findViewById(Resources2.Id.edtPwd)).getText().toString());
        assertEquals("12345", device.plainValue(null, "DevicePwd"));
    }
}
