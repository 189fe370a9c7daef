/*
 * Runs a network setup flow over three fragments in layMain, tagged "point", "setup" and
 * "summary". On a fresh start all three are built from one DeviceData copied from the registry's
 * default device. The fragments drive navigation through the listener methods, and each step
 * replaces the shown fragment. onNext sends the settings with a DataUploader and turns the reply's
 * wait seconds into an outcome: a positive count shows a success dialog with that count, zero goes
 * home, and a negative count shows a failure dialog. OK in either dialog also leads home. Back
 * moves from setup to point, from summary to setup, and from anywhere else home.
 */
package com.ixtafen.harmony.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import com.ixtafen.harmony.MainActivity;
import com.ixtafen.harmony.R;
import com.ixtafen.harmony.device.DataUploader;
import com.ixtafen.harmony.device.DeviceData;
import com.ixtafen.harmony.device.DeviceRegistry;
import com.ixtafen.harmony.device.RssConfigCodec;

import java.util.Arrays;

public final class NetworkActivity extends android.support.v7.app.AppCompatActivity implements NetworkSetupFragment.NavigationListener, NetworkSummaryFragment.SummaryNavigationListener, OnlinePointsFragment.OnFragmentInteractionListener {
    /**
     * These tags are given to add and replace and compared in onBackPressed, so the two uses must
     * stay the same.
     */
    private final String pointTag = "point";
    private final String setupTag = "setup";
    private final String summaryTag = "summary";
    /**
     * Assigned only in onCreate when there is no saved state. Like the steps' device it is static,
     * so a recreated activity keeps it; the step methods and onNext expect it to be set.
     */
    private static DeviceData settings;

    private final void showFailureDialog() {
        // runOnUiThread lets this be called from any thread, such as the upload listener, while
        // the dialog is built and shown on the UI thread.
        this.runOnUiThread(new Runnable(){

            @Override
            public final void run() {
                final AlertDialog dialog = new AlertDialog.Builder(NetworkActivity.this).create();
                dialog.setMessage(NetworkActivity.this.getResources().getString(R.string.setup_fail));
                // Cancelling with back or an outside touch only closes the dialog; only the OK
                // button goes home.
                dialog.setCancelable(true);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, NetworkActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        NetworkActivity.this.onBackClicked();
                    }
                });
                dialog.show();
            }
        });
    }

    public final void showSuccessDialog(final int n) {
        this.runOnUiThread(new Runnable(){

            @Override
            public final void run() {
                // setting_wait is a format string that takes the one argument n; with n = 30 the
                // message shows 30.
                String format = NetworkActivity.this.getResources().getString(R.string.setting_wait);
                Intrinsics.checkExpressionValueIsNotNull(format, "resources.getString(R.string.setting_wait)");
                Object[] objectArray = new Object[]{n};
                String message = String.format(format, Arrays.copyOf(objectArray, objectArray.length));
                Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
                final AlertDialog dialog = new AlertDialog.Builder(NetworkActivity.this).create();
                dialog.setTitle(NetworkActivity.this.getResources().getString(R.string.setup_success));
                dialog.setMessage(message);
                dialog.setCancelable(true);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, NetworkActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        NetworkActivity.this.onBackClicked();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * A static entry point for the upload listener, which reaches the private showFailureDialog
     * through it.
     */
    public static final void notifySetupFailed(NetworkActivity networkActivity) {
        networkActivity.showFailureDialog();
    }

    @Override
    public void onBackClicked() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    public void onConfigClicked() {
        // The config action reuses onBack, which shows the setup step.
        this.onBack();
    }

    @Override
    public void showPointStep() {
        DeviceData deviceData = this.settings;
        if (deviceData == null) {
            Intrinsics.throwNpe();
        }
        OnlinePointsFragment fragment = OnlinePointsFragment.Factory.newInstance(deviceData);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.layMain, fragment, this.pointTag).commit();
    }

    @Override
    public void showSummaryStep() {
        DeviceData deviceData = this.settings;
        if (deviceData == null) {
            Intrinsics.throwNpe();
        }
        NetworkSummaryFragment fragment = NetworkSummaryFragment.Companion.newInstance(deviceData);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.layMain, fragment, this.summaryTag).commit();
    }

    @Override
    public void onBack() {
        DeviceData deviceData = this.settings;
        if (deviceData == null) {
            Intrinsics.throwNpe();
        }
        NetworkSetupFragment fragment = NetworkSetupFragment.Companion.newInstance(deviceData);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.layMain, fragment, this.setupTag).commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        // A null tag matches neither comparison, since areEqual handles null, and falls through to
        // home.
        Object object = fragmentManager.getFragments().get(0);
        Intrinsics.checkExpressionValueIsNotNull(object, "supportFragmentManager.fragments[0]");
        object = ((android.support.v4.app.Fragment)object).getTag();
        if (Intrinsics.areEqual(object, this.setupTag)) {
            // From setup, back returns to the point step, which is the first step shown.
            this.showPointStep();
            return;
        }
        if (Intrinsics.areEqual(object, this.summaryTag)) {
            this.onBack();
            return;
        }
        this.onBackClicked();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_network);
        // On recreation the saved state is non-null, so settings keeps its static value and the
        // fragment manager restores the shown step.
        if (bundle == null) {
            // Works on a copy of the default device with every field kept.
            this.settings = DeviceData.copy$default(DeviceRegistry.Companion.getInstance().getDefaultDevice(), null, null, null, null, null, null, null, null, false, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, 16777215, null);
            DeviceData deviceData = this.settings;
            if (deviceData == null) {
                Intrinsics.throwNpe();
            }
            OnlinePointsFragment fragment = OnlinePointsFragment.Factory.newInstance(deviceData);
            this.getSupportFragmentManager().beginTransaction().add(R.id.layMain, fragment, this.pointTag).commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the stopped activity abandons the flow and goes home.
        this.onBackClicked();
    }

    @Override
    public void onNext() {
        Object object = this.settings;
        if (object == null) {
            Intrinsics.throwNpe();
        }
        // Each call builds a new uploader on the current settings, and the listener is set before
        // start so it is in place when the upload begins.
        object = new DataUploader((DeviceData)object);
        ((DataUploader)object).setListener(new DataUploader.UploadListener(){

            @Override
            public void onResult(String reply, String file) {
                Intrinsics.checkParameterIsNotNull(reply, "reply");
                Intrinsics.checkParameterIsNotNull(file, "file");
                // The reply's wait seconds pick the outcome: 30 shows the success dialog with 30,
                // 0 goes straight home, and a negative value shows the failure dialog.
                int n = new RssConfigCodec().parseWaitSeconds(reply);
                if (n > 0) {
                    NetworkActivity.this.showSuccessDialog(n);
                    return;
                }
                if (n == 0) {
                    NetworkActivity.this.onBackClicked();
                    return;
                }
                NetworkActivity.notifySetupFailed(NetworkActivity.this);
            }
        });
        ((DataUploader)object).start();
    }

}
