/*
 * Mutable description of a group of clients whose entries list holds raw strings.
 * DeviceRegistry.loadClients reads each entry as "mac,signal" and skips those without a comma. The
 * list is final and returned by reference, so callers edit it in place, and clientCount reports
 * its current size.
 */
package com.ixtafen.harmony.device;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * data object describing a client group (order, priority, name, index range, client entries)
 */
public final class ClientGroup {
  /**
   * Defaults are order -1, enabled true, priority 1 and both index bounds 0. No setter checks
   * ranges or that startIndex does not exceed endIndex.
   */
  private int order = -1;
  private String name = "";
  private boolean enabled = true;
  private int priority = 1;
  private int startIndex;
  private int endIndex;
  private final ArrayList<String> entries = new ArrayList();

  public final int getOrder() {
    return this.order;
  }

  public final void setOrder(int n) {
    this.order = n;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.name = str;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final void setEnabled(boolean b) {
    this.enabled = b;
  }

  public final int getPriority() {
    return this.priority;
  }

  public final void setPriority(int n) {
    this.priority = n;
  }

  public final int getStartIndex() {
    return this.startIndex;
  }

  public final void setStartIndex(int n) {
    this.startIndex = n;
  }

  public final int getEndIndex() {
    return this.endIndex;
  }

  public final void setEndIndex(int n) {
    this.endIndex = n;
  }

  public final ArrayList<String> getEntries() {
    return this.entries;
  }

  public final int clientCount() {
    return this.entries.size();
  }
}
