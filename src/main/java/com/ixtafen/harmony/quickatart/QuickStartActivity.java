package com.ixtafen.harmony.quickatart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v7.app.c;

import b.d.b.d;

import com.ixtafen.harmony.MainActivity;
import com.ixtafen.harmony.R;

/**
 * Hosts the quick-start flow in layMain. The chooser is tagged "quick_start" and the follow-up
 * step is tagged "quick_next".
 */
public final class QuickStartActivity extends c implements QuickStartFragment.QuickStartListener, QuickStartFragment2.QuickStartListener {
    @Override
    public void goHome() {
        startActivity(new Intent((Context)this, MainActivity.class));
        this.finish();
    }

    @Override
    public void showExtenderStep() {
        // Argument 1 selects the extender step; showAdapterStep passes 0 for the adapter step.
        QuickStartFragment2 quickStartFragment2 = QuickStartFragment2.Companion.newInstance(1);
        this.f().a().b(R.id.layMain, (h)quickStartFragment2, "quick_next").b();
    }

    @Override
    public void showAdapterStep() {
        QuickStartFragment2 quickStartFragment2 = QuickStartFragment2.Companion.newInstance(0);
        this.f().a().b(R.id.layMain, (h)quickStartFragment2, "quick_next").b();
    }

    @Override
    public void onFinished() {
        QuickStartFragment quickStartFragment = QuickStartFragment.Companion.newInstance();
        this.f().a().b(R.id.layMain, (h)quickStartFragment, "quick_start").b();
    }

    @Override
    public void onBackPressed() {
        m fragmentManager = this.f();
        d.a(fragmentManager, "supportFragmentManager");
        Object fragment = fragmentManager.c().get(0);
        d.a(fragment, "supportFragmentManager.fragments[0]");
        String string = ((h)fragment).c();
        // Back from the "quick_next" step returns to the chooser. From any other tag, or none, it
        // leaves for MainActivity.
        if (string == null || string.hashCode() != 1679477253 || !string.equals("quick_next")) {
            this.goHome();
            return;
        }
        this.onFinished();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView((int)R.layout.activity_quick_start);
        // Adds the chooser only on a fresh start, so a recreated activity does not stack a second
        // copy.
        if (bundle == null) {
            QuickStartFragment quickStartFragment = QuickStartFragment.Companion.newInstance();
            this.f().a().a(R.id.layMain, (h)quickStartFragment, "quick_start").b();
        }
    }

    @Override
    protected void onRestart() {
        // Returning after being stopped always goes home, so the flow restarts instead of resuming
        // mid-step.
        super.onRestart();
        this.goHome();
    }
}
