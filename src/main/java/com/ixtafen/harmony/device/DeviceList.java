package com.ixtafen.harmony.device;

import java.util.ArrayList;

/**
 * Holds the device list under the serialized key "data". The same list instance is always
 * returned, so callers change it in place.
 */
public final class DeviceList {
    @com.a.a.a.a_2
    @com.a.a.a.c(a = "data")
    private final ArrayList<Device> devices = new ArrayList<>();

    public final ArrayList<Device> getDevices() {
        return this.devices;
    }

    /**
     * One device entry with keys "mac", "name" and "owner". Each field starts as an empty string,
     * not null.
     */
    public static final class Device {
        @com.a.a.a.a_2
        @com.a.a.a.c(a = "mac")
        private String mac = "";

        public final String getMac() {
            return this.mac;
        }

        public final void setMac(String str) {
            b.d.b.d.b(str, "<set-?>");
            this.mac = str;
        }

        @com.a.a.a.a_2
        @com.a.a.a.c(a = "name")
        private String name = "";

        public final String getName() {
            return this.name;
        }

        public final void setName(String str) {
            b.d.b.d.b(str, "<set-?>");
            this.name = str;
        }

        @com.a.a.a.a_2
        @com.a.a.a.c(a = "owner")
        private String owner = "";

        public final String getOwner() {
            return this.owner;
        }

        public final void setOwner(String str) {
            b.d.b.d.b(str, "<set-?>");
            this.owner = str;
        }
    }
}
