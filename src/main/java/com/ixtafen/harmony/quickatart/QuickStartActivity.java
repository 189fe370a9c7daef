/*
 * Runs a two-screen quick-start flow in the layMain container. The first screen is a
 * QuickStartFragment tagged "quick_start"; the second is a QuickStartNextFragment tagged
 * "quick_next", built with 1 for the extender step or 0 for the adapter step. The fragments call
 * back through their listener interfaces, and each callback swaps the screen with replace. Back
 * from the second screen returns to the first. Back from anywhere else, or coming back to a
 * stopped activity, opens MainActivity and finishes this one.
 */
package com.ixtafen.harmony.quickatart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.ixtafen.harmony.MainActivity;
import com.ixtafen.harmony.R;

public final class QuickStartActivity extends AppCompatActivity implements QuickStartFragment.QuickStartListener, QuickStartNextFragment.QuickStartListener {
    @Override
    public void goHome() {
        // Finishing removes this activity, so back from MainActivity does not return to the flow.
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    public void showExtenderStep() {
        QuickStartNextFragment quickStartNextFragment = QuickStartNextFragment.Companion.newInstance(1);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.layMain, quickStartNextFragment, "quick_next").commit();
    }

    @Override
    public void showAdapterStep() {
        QuickStartNextFragment quickStartNextFragment = QuickStartNextFragment.Companion.newInstance(0);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.layMain, quickStartNextFragment, "quick_next").commit();
    }

    @Override
    public void onFinished() {
        QuickStartFragment quickStartFragment = QuickStartFragment.Companion.newInstance();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.layMain, quickStartFragment, "quick_start").commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        // Only the first fragment in the manager's list is checked, and its tag picks the target,
        // so the tags given to add and replace must match the string compared here.
        Object fragment = fragmentManager.getFragments().get(0);
        Intrinsics.checkExpressionValueIsNotNull(fragment, "supportFragmentManager.fragments[0]");
        String string = ((Fragment)fragment).getTag();
        if (string == null || !string.equals("quick_next")) {
            this.goHome();
            return;
        }
        this.onFinished();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_quick_start);
        // Adds the first screen only on a fresh launch; after recreation the fragment manager
        // restores the shown fragment, and adding again would stack a second one.
        if (bundle == null) {
            QuickStartFragment quickStartFragment = QuickStartFragment.Companion.newInstance();
            this.getSupportFragmentManager().beginTransaction().add(R.id.layMain, quickStartFragment, "quick_start").commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped activity is shown again, so leaving the app mid-flow
        // sends the user home on return.
        this.goHome();
    }
}
