/*
 * Value object for one discovered device: identity and location, four strings named for RSS, one
 * block of settings per Wi-Fi band, and trailing keys and descriptors. The constructor null-checks
 * all 22 string arguments before assigning, and each string setter rejects null. copy builds a
 * fresh instance from a full argument list, and copy$default fills chosen arguments from an
 * existing instance by bitmask before delegating to copy. equals, hashCode and toString all cover
 * the same 24 instance fields in constructor order. Class-wide security and cipher defaults are
 * reachable both statically and through Companion.
 */
package com.ixtafen.harmony.device;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * data object holding discovered device properties, 2G/5G Wi-Fi settings, and RSS URLs
 */
public final class DeviceData {
  private static final String AUTO_LABEL = "Auto";
  private static final String NONE_LABEL = "None";
  /**
   * Each string field is assigned only from a null-checked constructor argument or setter, so none
   * is null after construction.
   */
  private String uuid;
  private String location;
  private String deviceName;
  private String modelName;
  private String rssGet;
  private String rssSet;
  private String rssChk;
  private String rssSeed;
  /**
   * The two booleans are the only non-string instance fields. They sit at bits 256 and 16384 of
   * copy$default's mask and add 1 or 0 in hashCode.
   */
  private boolean is2GEnabled;
  private String ssid2G;
  private String name2G;
  private String encryption2G;
  private String encryptionType2G;
  private String key2G;
  private boolean is5GEnabled;
  private String ssid5G;
  private String name5G;
  private String encryption5G;
  private String encryptionType5G;
  private String key5G;
  /**
   * rssEncryptKey through devKey come last in every argument list, matching mask bits 1048576 up
   * to 8388608.
   */
  private String rssEncryptKey;
  private String xmlRssGet;
  private String modelDescription;
  private String devKey;
  /**
   * Assigned in the static block rather than at declaration. The static getters and Companion both
   * read these same two fields.
   */
  private static final String DEFAULT_SECURITY;
  private static final String DEFAULT_CIPHER;
  public static final DeviceData.Companion Companion;

  static {
    // Nothing in this class applies these defaults to the per-band encryption fields, which keep
    // whatever the caller passes.
    DEFAULT_SECURITY = "WPA2";
    DEFAULT_CIPHER = "AES";
    Companion = new DeviceData.Companion(null);
  }

  public final String getUuid() {
    return this.uuid;
  }

  /**
   * Changing uuid does not re-key DeviceRegistry's map, which stores each device under the
   * lowercase uuid it was created with.
   */
  public final void setUuid(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.uuid = str;
  }

  public final String getLocation() {
    return this.location;
  }

  public final void setLocation(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.location = str;
  }

  public final String getDeviceName() {
    return this.deviceName;
  }

  public final void setDeviceName(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.deviceName = str;
  }

  public final String getModelName() {
    return this.modelName;
  }

  public final void setModelName(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.modelName = str;
  }

  public final String getRssGet() {
    return this.rssGet;
  }

  public final void setRssGet(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.rssGet = str;
  }

  public final String getRssSet() {
    return this.rssSet;
  }

  public final void setRssSet(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.rssSet = str;
  }

  public final String getRssSeed() {
    return this.rssSeed;
  }

  public final String getRssChk() {
    return this.rssChk;
  }

  public final void setRssChk(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.rssChk = str;
  }

  public final boolean is2GEnabled() {
    return this.is2GEnabled;
  }

  public final void set2GEnabled(boolean b) {
    this.is2GEnabled = b;
  }

  /**
   * From here getters and setters are interleaved out of field order; each still reads or writes
   * only the field its name gives.
   */
  public final void setRssSeed(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.rssSeed = str;
  }

  public final String getName2G() {
    return this.name2G;
  }

  public final String getSsid2G() {
    return this.ssid2G;
  }

  public final void setSsid2G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.ssid2G = str;
  }

  public final String getEncryption2G() {
    return this.encryption2G;
  }

  public final void setName2G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.name2G = str;
  }

  public final String getEncryptionType2G() {
    return this.encryptionType2G;
  }

  public final void setEncryption2G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.encryption2G = str;
  }

  public final String getKey2G() {
    return this.key2G;
  }

  public final void setEncryptionType2G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.encryptionType2G = str;
  }

  public final boolean is5GEnabled() {
    return this.is5GEnabled;
  }

  public final void set5GEnabled(boolean b) {
    this.is5GEnabled = b;
  }

  public final void setKey2G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.key2G = str;
  }

  public final String getName5G() {
    return this.name5G;
  }

  public final String getSsid5G() {
    return this.ssid5G;
  }

  public final void setSsid5G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.ssid5G = str;
  }

  public final String getEncryption5G() {
    return this.encryption5G;
  }

  public final void setName5G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.name5G = str;
  }

  public final String getEncryptionType5G() {
    return this.encryptionType5G;
  }

  public final void setEncryption5G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.encryption5G = str;
  }

  public final String getKey5G() {
    return this.key5G;
  }

  public final void setEncryptionType5G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.encryptionType5G = str;
  }

  public final String getRssEncryptKey() {
    return this.rssEncryptKey;
  }

  public final void setKey5G(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.key5G = str;
  }

  public final String getXmlRssGet() {
    return this.xmlRssGet;
  }

  public final void setRssEncryptKey(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.rssEncryptKey = str;
  }

  public final String getModelDescription() {
    return this.modelDescription;
  }

  public final void setXmlRssGet(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.xmlRssGet = str;
  }

  public final String getDevKey() {
    return this.devKey;
  }

  public final void setModelDescription(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.modelDescription = str;
  }

  public final void setDevKey(String str) {
    Intrinsics.checkParameterIsNotNull(str, "<set-?>");
    this.devKey = str;
  }

  /**
   * Argument order is shared by copy, copy$default's mask, toString, hashCode and equals, so a new
   * field must be added at the same position in all of them. Every string is checked before any
   * field is assigned, so a null argument throws and no partly built object exists.
   */
  public DeviceData(String strUUID, String strLocation, String strDeviceName, String strModelName, String strRssGet, String strRssSet, String strRssChk, String strRssSeed, boolean is2GEnabled, String str2GSSID, String str2GName, String str2GEncryption, String str2GEncryptionType, String str2GKey, boolean is5GEnabled, String str5GSSID, String str5GName, String str5GEncryption, String str5GEncryptionType, String str5GKey, String strRSSEncryptKey, String strXMLRssGet, String strModelDescription, String strDevKey) {
    Intrinsics.checkParameterIsNotNull(strUUID, "strUUID");
    Intrinsics.checkParameterIsNotNull(strLocation, "strLocation");
    Intrinsics.checkParameterIsNotNull(strDeviceName, "strDeviceName");
    Intrinsics.checkParameterIsNotNull(strModelName, "strModelName");
    Intrinsics.checkParameterIsNotNull(strRssGet, "strRssGet");
    Intrinsics.checkParameterIsNotNull(strRssSet, "strRssSet");
    Intrinsics.checkParameterIsNotNull(strRssChk, "strRssChk");
    Intrinsics.checkParameterIsNotNull(strRssSeed, "strRssSeed");
    Intrinsics.checkParameterIsNotNull(str2GSSID, "str2GSSID");
    Intrinsics.checkParameterIsNotNull(str2GName, "str2GName");
    Intrinsics.checkParameterIsNotNull(str2GEncryption, "str2GEncryption");
    Intrinsics.checkParameterIsNotNull(str2GEncryptionType, "str2GEncryptionType");
    Intrinsics.checkParameterIsNotNull(str2GKey, "str2GKey");
    Intrinsics.checkParameterIsNotNull(str5GSSID, "str5GSSID");
    Intrinsics.checkParameterIsNotNull(str5GName, "str5GName");
    Intrinsics.checkParameterIsNotNull(str5GEncryption, "str5GEncryption");
    Intrinsics.checkParameterIsNotNull(str5GEncryptionType, "str5GEncryptionType");
    Intrinsics.checkParameterIsNotNull(str5GKey, "str5GKey");
    Intrinsics.checkParameterIsNotNull(strRSSEncryptKey, "strRSSEncryptKey");
    Intrinsics.checkParameterIsNotNull(strXMLRssGet, "strXMLRssGet");
    Intrinsics.checkParameterIsNotNull(strModelDescription, "strModelDescription");
    Intrinsics.checkParameterIsNotNull(strDevKey, "strDevKey");
    this.uuid = strUUID;
    this.location = strLocation;
    this.deviceName = strDeviceName;
    this.modelName = strModelName;
    this.rssGet = strRssGet;
    this.rssSet = strRssSet;
    this.rssChk = strRssChk;
    this.rssSeed = strRssSeed;
    // The booleans need no check, since primitives cannot be null.
    this.is2GEnabled = is2GEnabled;
    this.ssid2G = str2GSSID;
    this.name2G = str2GName;
    this.encryption2G = str2GEncryption;
    this.encryptionType2G = str2GEncryptionType;
    this.key2G = str2GKey;
    this.is5GEnabled = is5GEnabled;
    this.ssid5G = str5GSSID;
    this.name5G = str5GName;
    this.encryption5G = str5GEncryption;
    this.encryptionType5G = str5GEncryptionType;
    this.key5G = str5GKey;
    this.rssEncryptKey = strRSSEncryptKey;
    this.xmlRssGet = strXMLRssGet;
    this.modelDescription = strModelDescription;
    this.devKey = strDevKey;
  }

  /**
   * Static accessors for the fixed defaults; Companion's getters forward to these.
   */
  public static final String getDefaultSecurity() {
    return DeviceData.DEFAULT_SECURITY;
  }

  public static final String getDefaultCipher() {
    return DeviceData.DEFAULT_CIPHER;
  }

  /**
   * Returns a new instance built only from the arguments and reads nothing from this. To keep a
   * field, the caller must pass its current value or go through copy$default. These checks repeat
   * the constructor's, so a null argument throws before construction starts.
   */
  public final DeviceData copy(String strUUID, String strLocation, String strDeviceName, String strModelName, String strRssGet, String strRssSet, String strRssChk, String strRssSeed, boolean is2GEnable, String str2GSSID, String str2GName, String str2GEncryption, String str2GEncryptionType, String str2GKey, boolean is5GEnable, String str5GSSID, String str5GName, String str5GEncryption, String str5GEncryptionType, String str5GKey, String strRSSEncryptKey, String strXMLRssGet, String strModelDescription, String strDevKey) {
    Intrinsics.checkParameterIsNotNull(strUUID, "strUUID");
    Intrinsics.checkParameterIsNotNull(strLocation, "strLocation");
    Intrinsics.checkParameterIsNotNull(strDeviceName, "strDeviceName");
    Intrinsics.checkParameterIsNotNull(strModelName, "strModelName");
    Intrinsics.checkParameterIsNotNull(strRssGet, "strRssGet");
    Intrinsics.checkParameterIsNotNull(strRssSet, "strRssSet");
    Intrinsics.checkParameterIsNotNull(strRssChk, "strRssChk");
    Intrinsics.checkParameterIsNotNull(strRssSeed, "strRssSeed");
    Intrinsics.checkParameterIsNotNull(str2GSSID, "str2GSSID");
    Intrinsics.checkParameterIsNotNull(str2GName, "str2GName");
    Intrinsics.checkParameterIsNotNull(str2GEncryption, "str2GEncryption");
    Intrinsics.checkParameterIsNotNull(str2GEncryptionType, "str2GEncryptionType");
    Intrinsics.checkParameterIsNotNull(str2GKey, "str2GKey");
    Intrinsics.checkParameterIsNotNull(str5GSSID, "str5GSSID");
    Intrinsics.checkParameterIsNotNull(str5GName, "str5GName");
    Intrinsics.checkParameterIsNotNull(str5GEncryption, "str5GEncryption");
    Intrinsics.checkParameterIsNotNull(str5GEncryptionType, "str5GEncryptionType");
    Intrinsics.checkParameterIsNotNull(str5GKey, "str5GKey");
    Intrinsics.checkParameterIsNotNull(strRSSEncryptKey, "strRSSEncryptKey");
    Intrinsics.checkParameterIsNotNull(strXMLRssGet, "strXMLRssGet");
    Intrinsics.checkParameterIsNotNull(strModelDescription, "strModelDescription");
    Intrinsics.checkParameterIsNotNull(strDevKey, "strDevKey");
    // The new instance holds the passed String references. Strings are immutable and setters
    // replace references, so later changes on either object do not reach the other.
    return new DeviceData(strUUID, strLocation, strDeviceName, strModelName, strRssGet, strRssSet, strRssChk, strRssSeed, is2GEnable, str2GSSID, str2GName, str2GEncryption, str2GEncryptionType, str2GKey, is5GEnable, str5GSSID, str5GName, str5GEncryption, str5GEncryptionType, str5GKey, strRSSEncryptKey, strXMLRssGet, strModelDescription, strDevKey);
  }

  // every bit set in mask takes that argument from source instead
  public static DeviceData copy$default(DeviceData source, String strUUID, String strLocation, String strDeviceName, String strModelName, String strRssGet, String strRssSet, String strRssChk, String strRssSeed, boolean is2GEnable, String str2GSSID, String str2GName, String str2GEncryption, String str2GEncryptionType, String str2GKey, boolean is5GEnable, String str5GSSID, String str5GName, String str5GEncryption, String str5GEncryptionType, String str5GKey, String strRSSEncryptKey, String strXMLRssGet, String strModelDescription, String strDevKey, int mask, Object marker) {
    // Example: mask 17 is 1 + 16, so only uuid and rssGet come from source and the other 22 values
    // are the passed arguments. Mask 16777215, all 24 bits set, yields a field-for-field copy of
    // source.
    if ((mask & 1) != 0) {
      strUUID = source.uuid;
    }

    if ((mask & 2) != 0) {
      strLocation = source.location;
    }

    if ((mask & 4) != 0) {
      strDeviceName = source.deviceName;
    }

    if ((mask & 8) != 0) {
      strModelName = source.modelName;
    }

    if ((mask & 16) != 0) {
      strRssGet = source.rssGet;
    }

    if ((mask & 32) != 0) {
      strRssSet = source.rssSet;
    }

    if ((mask & 64) != 0) {
      strRssChk = source.rssChk;
    }

    if ((mask & 128) != 0) {
      strRssSeed = source.rssSeed;
    }

    // Bit 256 replaces the primitive is2GEnable, so a boolean passed while that bit is set is
    // ignored.
    if ((mask & 256) != 0) {
      is2GEnable = source.is2GEnabled;
    }

    if ((mask & 512) != 0) {
      str2GSSID = source.ssid2G;
    }

    if ((mask & 1024) != 0) {
      str2GName = source.name2G;
    }

    if ((mask & 2048) != 0) {
      str2GEncryption = source.encryption2G;
    }

    if ((mask & 4096) != 0) {
      str2GEncryptionType = source.encryptionType2G;
    }

    if ((mask & 8192) != 0) {
      str2GKey = source.key2G;
    }

    if ((mask & 16384) != 0) {
      is5GEnable = source.is5GEnabled;
    }

    if ((mask & 32768) != 0) {
      str5GSSID = source.ssid5G;
    }

    if ((mask & 65536) != 0) {
      str5GName = source.name5G;
    }

    if ((mask & 131072) != 0) {
      str5GEncryption = source.encryption5G;
    }

    if ((mask & 262144) != 0) {
      str5GEncryptionType = source.encryptionType5G;
    }

    if ((mask & 524288) != 0) {
      str5GKey = source.key5G;
    }

    // The top four bits, 1048576 to 8388608, cover the trailing key and descriptor fields. No bit
    // above 8388608 is tested.
    if ((mask & 1048576) != 0) {
      strRSSEncryptKey = source.rssEncryptKey;
    }

    if ((mask & 2097152) != 0) {
      strXMLRssGet = source.xmlRssGet;
    }

    if ((mask & 4194304) != 0) {
      strModelDescription = source.modelDescription;
    }

    if ((mask & 8388608) != 0) {
      strDevKey = source.devKey;
    }

    // Merged values go through copy, so an argument left null with its bit clear throws there.
    return source.copy(strUUID, strLocation, strDeviceName, strModelName, strRssGet, strRssSet, strRssChk, strRssSeed, is2GEnable, str2GSSID, str2GName, str2GEncryption, str2GEncryptionType, str2GKey, is5GEnable, str5GSSID, str5GName, str5GEncryption, str5GEncryptionType, str5GKey, strRSSEncryptKey, strXMLRssGet, strModelDescription, strDevKey);
  }

  /**
   * Prints all 24 fields in constructor order. Labels are the constructor parameter names, not the
   * field names; for example, uuid appears as strUUID=.
   */
  public String toString() {
    return "DeviceData(strUUID=" + this.uuid + ", strLocation=" + this.location + ", strDeviceName=" + this.deviceName + ", strModelName=" + this.modelName + ", strRssGet=" + this.rssGet + ", strRssSet=" + this.rssSet + ", strRssChk=" + this.rssChk + ", strRssSeed=" + this.rssSeed + ", is2GEnable=" + this.is2GEnabled + ", str2GSSID=" + this.ssid2G + ", str2GName=" + this.name2G + ", str2GEncryption=" + this.encryption2G + ", str2GEncryptionType=" + this.encryptionType2G + ", str2GKey=" + this.key2G + ", is5GEnable=" + this.is5GEnabled + ", str5GSSID=" + this.ssid5G + ", str5GName=" + this.name5G + ", str5GEncryption=" + this.encryption5G + ", str5GEncryptionType=" + this.encryptionType5G + ", str5GKey=" + this.key5G + ", strRSSEncryptKey=" + this.rssEncryptKey + ", strXMLRssGet=" + this.xmlRssGet + ", strModelDescription=" + this.modelDescription + ", strDevKey=" + this.devKey + ")";
  }

  /**
   * Polynomial hash over the 24 fields in constructor order. Each step adds the field's hash (0
   * for null) and multiplies by 31, and the last field is added without a final multiply. With two
   * fields a and b this is h(a) * 31 + h(b); here the pattern runs 24 times, and int overflow
   * wraps.
   */
  public int hashCode() {
    String value = this.uuid;
    int result = (value != null ? value.hashCode() : 0) * 31;
    value = this.location;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.deviceName;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.modelName;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.rssGet;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.rssSet;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.rssChk;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.rssSeed;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    // A boolean adds 1 when true and 0 when false. Because 31 is odd, flipping is2GEnabled alone
    // always changes the hash.
    result = (result + (this.is2GEnabled ? 1 : 0)) * 31;
    value = this.ssid2G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.name2G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.encryption2G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.encryptionType2G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.key2G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    result = (result + (this.is5GEnabled ? 1 : 0)) * 31;
    value = this.ssid5G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.name5G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.encryption5G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.encryptionType5G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.key5G;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.rssEncryptKey;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.xmlRssGet;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.modelDescription;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    value = this.devKey;
    return result + (value != null ? value.hashCode() : 0);
  }

  /**
   * The same instance returns true at once. Otherwise other must be a DeviceData whose 24 fields
   * all match, with strings compared null-safely by Intrinsics.areEqual and booleans with ==. It
   * reads the same fields as hashCode, so equal objects hash alike.
   */
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof DeviceData) {
        DeviceData device = (DeviceData)other;
        // The && chain stops at the first mismatch, checked in constructor order.
        if (Intrinsics.areEqual(this.uuid, device.uuid) && Intrinsics.areEqual(this.location, device.location) && Intrinsics.areEqual(this.deviceName, device.deviceName) && Intrinsics.areEqual(this.modelName, device.modelName) && Intrinsics.areEqual(this.rssGet, device.rssGet) && Intrinsics.areEqual(this.rssSet, device.rssSet) && Intrinsics.areEqual(this.rssChk, device.rssChk) && Intrinsics.areEqual(this.rssSeed, device.rssSeed) && this.is2GEnabled == device.is2GEnabled && Intrinsics.areEqual(this.ssid2G, device.ssid2G) && Intrinsics.areEqual(this.name2G, device.name2G) && Intrinsics.areEqual(this.encryption2G, device.encryption2G) && Intrinsics.areEqual(this.encryptionType2G, device.encryptionType2G) && Intrinsics.areEqual(this.key2G, device.key2G) && this.is5GEnabled == device.is5GEnabled && Intrinsics.areEqual(this.ssid5G, device.ssid5G) && Intrinsics.areEqual(this.name5G, device.name5G) && Intrinsics.areEqual(this.encryption5G, device.encryption5G) && Intrinsics.areEqual(this.encryptionType5G, device.encryptionType5G) && Intrinsics.areEqual(this.key5G, device.key5G) && Intrinsics.areEqual(this.rssEncryptKey, device.rssEncryptKey) && Intrinsics.areEqual(this.xmlRssGet, device.xmlRssGet) && Intrinsics.areEqual(this.modelDescription, device.modelDescription) && Intrinsics.areEqual(this.devKey, device.devKey)) {
          return true;
        }
      }

      // Reached for null, a non-DeviceData, or any field mismatch.
      return false;
    } else {
      return true;
    }
  }

  /**
   * provides access to the default security and default cipher constants
   */
  public static final class Companion {
    /**
     * Both getters forward to the static ones, so Companion and static access return the same
     * constants.
     */
    public final String getDefaultSecurity() {
      return DeviceData.getDefaultSecurity();
    }

    public final String getDefaultCipher() {
      return DeviceData.getDefaultCipher();
    }

    private Companion() {
    }

    /**
     * Public constructor that takes a marker and only delegates to the private one; DeviceData's
     * static block calls it with null to create its single Companion.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
