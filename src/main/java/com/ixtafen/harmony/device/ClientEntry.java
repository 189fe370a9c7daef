/*
 * Bean for one client as DeviceRegistry.loadClients builds it. MAC and signal come from a group
 * entry; name and model are copied from a matching saved station and stay empty when none matches.
 */
package com.ixtafen.harmony.device;

import kotlin.jvm.internal.Intrinsics;

/**
 * data object storing connected-client information (MAC, signal, name, model)
 */
public final class ClientEntry {
  private String mac = "";
  private String name = "";
  private String model = "";
  /**
   * Parsed from the entry's second field; defaults to 0.
   */
  private int signal;

  public ClientEntry() {
    super();
  }

  public final String getMac() {
    return this.mac;
  }

  public final void setMac(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.mac = str;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.name = str;
  }

  public final String getModel() {
    return this.model;
  }

  public final void setModel(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.model = str;
  }

  public final int getSignal() {
    return this.signal;
  }

  public final void setSignal(int n) {
    this.signal = n;
  }
}
