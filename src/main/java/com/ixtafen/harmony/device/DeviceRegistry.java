/*
 * Process-wide store of discovery state, reached through the static instance. It holds a map of
 * DeviceData keyed by uuid, an enabled flag that empties the map when turned off, a login state
 * and timestamp, and the client groups and catalog. setDeviceUrl adds or updates map entries,
 * parseDeviceString fills the separate defaultDevice, and loadClients merges group entries with
 * saved station names into ClientEntry objects. Every collection is returned by reference, so
 * callers share and mutate the same objects.
 */
package com.ixtafen.harmony.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * runtime registry of discovered devices keyed by UUID; also holds the client group,
 * further client groups, and the client catalog
 */
public final class DeviceRegistry {
  /**
   * Not stored in devices. parseDeviceString hands this one object to
   * RssConfigCodec.parseLocationHeader on every call.
   */
  private final DeviceData defaultDevice = new DeviceData("", "", "", "", "", "", "", "", false, "", "", "", "", "", false, "", "", "", "", "", "", "", "", "");
  /**
   * Keys added by setDeviceUrl are lowercase uuids.
   */
  private final HashMap<String, DeviceData> devices = new HashMap();
  private boolean enabled = false;
  private long lastUpdated;
  private int loginState;
  private final ClientGroup clientGroup = new ClientGroup();
  private final ArrayList<ClientGroup> groups = new ArrayList();
  private final ClientCatalog catalog = new ClientCatalog();
  /**
   * Created at class load; getInstance and Companion.getInstance both return it.
   */
  private static final DeviceRegistry instance = new DeviceRegistry();
  public static final DeviceRegistry.Companion Companion = new DeviceRegistry.Companion(null);

  public final DeviceData getDefaultDevice() {
    return this.defaultDevice;
  }

  public final HashMap<String, DeviceData> getDevices() {
    return this.devices;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final ClientGroup getClientGroup() {
    return this.clientGroup;
  }

  public final ArrayList<ClientGroup> getGroups() {
    return this.groups;
  }

  public final ClientCatalog getCatalog() {
    return this.catalog;
  }

  public final int getLoginState() {
    return this.loginState;
  }

  public final void setLoginState(int n) {
    this.loginState = n;
  }

  public final long getLastUpdated() {
    return this.lastUpdated;
  }

  public final void setLastUpdated(long l) {
    this.lastUpdated = l;
  }

  /**
   * Builds a new list on each call: first from clientGroup's entries, then from each group in
   * groups order, so a MAC listed in several groups appears once per listing. Saved stations are
   * read once per call through StationPrefs. A signal field that is not an integer makes
   * Integer.parseInt throw, which ends the whole call.
   */
  public final List<ClientEntry> loadClients(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    ArrayList arrayList = new ArrayList();
    DeviceList deviceList = (new StationPrefs(context)).getStations();
    Iterator iterator = this.clientGroup.getEntries().iterator();

    String client;
    List pair;
    while(iterator.hasNext()) {
      client = (String)iterator.next();
      Intrinsics.checkExpressionValueIsNotNull(client, "client");
      CharSequence clientText = client;
      String[] delimiters = new String[]{","};
      // Each entry is expected as "mac,signal" and one without the signal is skipped. There is no
      // split limit, so any fields after the second are ignored.
      pair = StringsKt.split(clientText, delimiters, false, 0);
      // Example: "aa:bb,-40" gives MAC "aa:bb" and signal -40, while "aa:bb" alone splits into one
      // field and adds nothing.
      if (pair.size() > 1) {
        ClientEntry station = new ClientEntry();
        station.setMac((String)pair.get(0));
        station.setSignal(Integer.parseInt((String)pair.get(1)));
        Iterator deviceIterator = deviceList.getDevices().iterator();

        while(deviceIterator.hasNext()) {
          DeviceList.Device device = (DeviceList.Device)deviceIterator.next();
          // The MAC match ignores case. The first matching station supplies the name, and its
          // owner becomes the model; with no match both stay empty.
          if (StringsKt.equals(device.getMac(), (String)pair.get(0), true)) {
            station.setName(device.getName());
            station.setModel(device.getOwner());
            break;
          }
        }

        arrayList.add(station);
      }
    }

    // The same parse and station lookup as above, applied to every further group.
    iterator = this.groups.iterator();

    while(iterator.hasNext()) {
      ClientGroup group = (ClientGroup)iterator.next();
      Iterator entryIterator = group.getEntries().iterator();

      while(entryIterator.hasNext()) {
        client = (String)entryIterator.next();
        Intrinsics.checkExpressionValueIsNotNull(client, "client");
        CharSequence clientText = client;
        String[] delimiters = new String[]{","};
        pair = StringsKt.split(clientText, delimiters, false, 0);
        if (pair.size() > 1) {
          ClientEntry station = new ClientEntry();
          station.setMac((String)pair.get(0));
          station.setSignal(Integer.parseInt((String)pair.get(1)));
          Iterator deviceIterator = deviceList.getDevices().iterator();

          while(deviceIterator.hasNext()) {
            DeviceList.Device device = (DeviceList.Device)deviceIterator.next();
            if (StringsKt.equals(device.getMac(), (String)pair.get(0), true)) {
              station.setName(device.getName());
              station.setModel(device.getOwner());
              break;
            }
          }

          arrayList.add(station);
        }
      }
    }

    return arrayList;
  }

  /**
   * Each call builds a new RssConfigCodec and parses into defaultDevice, never into devices.
   */
  public final void parseDeviceString(String str) {
    Intrinsics.checkParameterIsNotNull(str, "str");
    RssConfigCodec codec = new RssConfigCodec();
    codec.parseLocationHeader(str, this.defaultDevice);
  }

  public final void setDeviceUrl(String ip, String port, String uuid) {
    Intrinsics.checkParameterIsNotNull(ip, "ip");
    Intrinsics.checkParameterIsNotNull(port, "port");
    Intrinsics.checkParameterIsNotNull(uuid, "uuid");
    // The lowercase uuid is both the map key and the last path segment of the location, so uuids
    // that differ only in case share one entry. For uuid ABC, the key is abc and the location ends
    // with /dyndev-RSS/abc.
    String lowerStr = uuid.toLowerCase();
    Intrinsics.checkExpressionValueIsNotNull(lowerStr, "(this as java.lang.String).toLowerCase()");
    DeviceData existing = this.devices.get(lowerStr);
    if (existing == null) {
      DeviceData item = new DeviceData(lowerStr, "", "", "", "", "", "", "", false, "", "", "", "", "", false, "", "", "", "", "", "", "", "", "");
      item.setLocation("http://" + ip + ":" + port + "/dyndev-RSS/" + lowerStr);
      this.devices.put(item.getUuid(), item);
    } else {
      // An existing entry keeps all its other fields; only its location is rewritten.
      existing.setLocation("http://" + ip + ":" + port + "/dyndev-RSS/" + lowerStr);
    }
  }

  /**
   * Turning off clears every discovered device, so turning back on starts from an empty map.
   */
  public final void setEnabled(boolean b) {
    this.enabled = b;
    if (!this.enabled) {
      this.devices.clear();
    }
  }

  /**
   * Looks up strUUID exactly as given, with no lowercasing, and returns null when no entry
   * matches.
   */
  public final DeviceData getDevice(String strUUID) {
    Intrinsics.checkParameterIsNotNull(strUUID, "uuid");
    DeviceData deviceData;
    try {
      deviceData = this.devices.get(strUUID);
    } catch (NoSuchElementException ignored) {
      deviceData = null;
    }

    return deviceData;
  }

  public static final DeviceRegistry getInstance() {
    return instance;
  }

  /**
   * exposes the shared singleton instance of this registry
   */
  public static final class Companion {
    public final DeviceRegistry getInstance() {
      return DeviceRegistry.getInstance();
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
