package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which no registry here serves. Crash reporting
 * is an outside service: this kit reports nothing. It only lets MainActivity's
 * Fabric.with(this, Crashlytics()) run.
 */
public class Crashlytics {
}
