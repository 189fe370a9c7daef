/*
 * Maps a Gson response whose "data" array holds devices, each with a mac, name and owner string.
 * Gson reads and writes only the fields marked with Expose when it is set to exclude the others,
 * and the JSON keys come from SerializedName. Each string starts empty, and its setter rejects
 * null.
 */
package com.ixtafen.harmony.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceList {
    /**
     * Created once and never reassigned here; getDevices returns this same list, so callers that
     * add or remove entries change this object.
     */
    @Expose
    @SerializedName("data")
    private final ArrayList<Device> devices = new ArrayList<>();

    public final ArrayList<Device> getDevices() {
        return this.devices;
    }

    public static final class Device {
        @Expose
        @SerializedName("mac")
        private String mac = "";

        public final String getMac() {
            return this.mac;
        }

        public final void setMac(String str) {
            // Kotlin's parameter check throws at once on null, so a setter never stores null.
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.mac = str;
        }

        @Expose
        @SerializedName("name")
        private String name = "";

        public final String getName() {
            return this.name;
        }

        public final void setName(String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.name = str;
        }

        @Expose
        @SerializedName("owner")
        private String owner = "";

        public final String getOwner() {
            return this.owner;
        }

        public final void setOwner(String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.owner = str;
        }
    }
}
