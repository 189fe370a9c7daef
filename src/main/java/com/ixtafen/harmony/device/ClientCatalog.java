/*
 * Holds a device's schedule rules as mutable beans: a time zone pair on the outer object and a
 * list of CatalogEntry rules. The list is created once and returned by reference, so callers fill
 * or clear it in place. Every string field starts empty and its setter rejects null, so no getter
 * here returns null. DeviceRegistry keeps one instance for the life of its singleton.
 */
package com.ixtafen.harmony.device;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * the schedule rules read from the device (time zone, its name, rule list)
 */
public final class ClientCatalog {
  private String timeZone = "";
  private String timeZoneName = "";
  /**
   * Final and handed out directly by getItems. Rules keep whatever order callers add them in, and
   * duplicates are not filtered.
   */
  private final ArrayList<ClientCatalog.CatalogEntry> items = new ArrayList();

  public final ArrayList<CatalogEntry> getItems() {
    return this.items;
  }

  public final String getTimeZone() {
    return this.timeZone;
  }

  /**
   * Rejects null; timeZone starts as "" until set.
   */
  public final void setTimeZone(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.timeZone = str;
  }

  public final String getTimeZoneName() {
    return this.timeZoneName;
  }

  /**
   * Rejects null; timeZoneName starts as "" until set.
   */
  public final void setTimeZoneName(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.timeZoneName = str;
  }

  /**
   * one schedule rule (index, enable flag, start time, end time, days, MAC)
   */
  public static final class CatalogEntry {
    /**
     * Starts at 0 and accepts any int; nothing here checks it against the rule's position in
     * items.
     */
    private int index;
    private String enable = "";
    /**
     * The time and day fields are raw strings with no format check on set.
     */
    private String startTime = "";
    private String endTime = "";
    private String days = "";
    private String macAddress = "";

    public final int getIndex() {
      return this.index;
    }

    public final void setIndex(int n) {
      this.index = n;
    }

    public final String getEnable() {
      return this.enable;
    }

    public final void setEnable(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.enable = str;
    }

    public final String getStartTime() {
      return this.startTime;
    }

    public final void setStartTime(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.startTime = str;
    }

    public final String getEndTime() {
      return this.endTime;
    }

    public final void setEndTime(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.endTime = str;
    }

    public final String getDays() {
      return this.days;
    }

    public final void setDays(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.days = str;
    }

    public final String getMacAddress() {
      return this.macAddress;
    }

    public final void setMacAddress(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.macAddress = str;
    }
  }
}
