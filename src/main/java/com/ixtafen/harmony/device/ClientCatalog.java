package com.ixtafen.harmony.device;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * catalog of known clients (title, summary, item list)
 */
public final class ClientCatalog {
  private String title = "";
  private String summary = "";
  /**
   * getItems returns this list itself, so callers add and remove items directly. There is no
   * setter to replace the list.
   */
  private final ArrayList<ClientCatalog.CatalogEntry> items = new ArrayList();

  public final ArrayList<CatalogEntry> getItems() {
    return this.items;
  }

  public final String getTitle() {
    return this.title;
  }

  /**
   * Rejects null; title starts as "" until set.
   */
  public final void setTitle(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.title = str;
  }

  public final String getSummary() {
    return this.summary;
  }

  /**
   * Rejects null; summary starts as "" until set.
   */
  public final void setSummary(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.summary = str;
  }

  /**
   * one catalog item (index, MAC, hostname, vendor, device type, icon url)
   */
  public static final class CatalogEntry {
    /**
     * index defaults to 0 and every string to "". The setters reject null, so the getters never
     * return null. Nothing ties index to the item's position in items.
     */
    private int index;
    private String macAddress = "";
    private String hostName = "";
    private String vendor = "";
    private String deviceType = "";
    private String iconUrl = "";

    public final int getIndex() {
      return this.index;
    }

    public final void setIndex(int n) {
      this.index = n;
    }

    public final String getMacAddress() {
      return this.macAddress;
    }

    public final void setMacAddress(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.macAddress = str;
    }

    public final String getHostName() {
      return this.hostName;
    }

    public final void setHostName(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.hostName = str;
    }

    public final String getVendor() {
      return this.vendor;
    }

    public final void setVendor(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.vendor = str;
    }

    public final String getDeviceType() {
      return this.deviceType;
    }

    public final void setDeviceType(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.deviceType = str;
    }

    public final String getIconUrl() {
      return this.iconUrl;
    }

    public final void setIconUrl(String str) {
      Intrinsics.checkParameterIsNotNull(str, "<set-?>");
      this.iconUrl = str;
    }
  }
}
