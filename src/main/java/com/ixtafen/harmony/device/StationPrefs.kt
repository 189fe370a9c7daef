/*
 * Stores app state in several private SharedPreferences files, each named after the key it holds.
 * It keeps login data, station names by uuid, a set of kid names and a Gson-serialized DeviceList
 * of stations. User and password are written to the "account" file only while keep-login is on;
 * otherwise they stay in companion fields shared by all instances. Most methods are @Synchronized
 * on the instance, so read-modify-write updates on one StationPrefs do not interleave. Writes use
 * apply(), which saves asynchronously.
 */
package com.ixtafen.harmony.device

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.ixtafen.harmony.device.DeviceList.Device
import java.util.HashSet
import java.util.Locale

class StationPrefs(private val context: Context) {
    /**
     * Each key names both the preferences file and the entry inside it, except the account file,
     * which holds the keep, who and day entries.
     */
    private val keyAccount = "account"
    private val keyKeepLogin = "keep"
    private val keyUser = "who"
    private val keyPassword = "day"
    private val keyWhat = "what"
    private val keyName = "name"
    private val keyKids = "kids"
    private val keyStations = "stations"
    private val keyPwdChange = "pwd_change"

    @Synchronized
    private fun getPrefs(name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @Synchronized
    fun saveStation(data: Device): DeviceList {
        // The stations getter parses a new copy each time, so edits to its devices count only once
        // the list is serialized and saved below.
        val list = stations
        var found = false
        for (i in list.devices) {
            // Devices match by MAC ignoring case, so "AA:bb" matches "aa:BB". A match takes only
            // name and owner from data and keeps its other stored fields. With no match, data is
            // appended as a new device.
            if (i.mac.equals(data.mac, ignoreCase = true)) {
                i.name = data.name
                i.setOwner(data.getOwner())

                found = true

                break
            }
        }

        if (!found) {
            list.devices.add(data)
        }

        // Only @Expose-annotated fields are written, the same Gson setup the stations getter reads
        // with.
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(list)
        val editor = getPrefs(keyStations).edit()
        if (editor != null) {
            editor.putString(keyStations, json)
            editor.apply()
        }

        return list
    }

    @Synchronized
    fun setPwdChange(pwdChange: Int) {
        val editor = getPrefs(keyPwdChange).edit()
        if (editor != null) {
            editor.putInt(keyPwdChange, pwdChange)
            editor.apply()
        }
    }

    @Synchronized
    fun setUser(user: String) {
        // With keep-login off, the user goes only to the companion field, which every instance
        // shares and which starts empty in each new process.
        if (this.isKeepLogin()) {
            val editor = getPrefs(keyAccount).edit()
            if (editor != null) {
                editor.putString(keyUser, user)
                editor.apply()
            }
        } else {
            pendingUser = user
        }
    }

    @Synchronized
    fun saveName(uuid: String, value: String) {

        val editor = getPrefs(keyName).edit()
        val key = "$keyName-$uuid"
        if (editor != null) {
            // The key is lowercased with the default locale, so any casing of a uuid shares one
            // entry: "AB12" and "ab12" both map to "name-ab12".
            editor.putString(key.lowercase(Locale.getDefault()), value)
            editor.apply()
        }

    }

    @Synchronized
    fun setKeepLogin(keepLogin: Boolean) {
        val editor = getPrefs(keyAccount).edit()
        if (editor != null) {
            editor.putBoolean(keyKeepLogin, keepLogin)
            editor.apply()
        }
    }

    @Synchronized
    fun isKeepLogin(): Boolean {
        return getPrefs(keyAccount).getBoolean(keyKeepLogin, false)
    }

    @Synchronized
    fun getUser(): String {
        // The source depends on the flag at call time, so changing keep-login after setUser
        // changes which stored value is returned.
        if (this.isKeepLogin()) {
            return getPrefs(keyAccount).getString(keyUser, "") ?: ""
        }

        return pendingUser
    }

    @Synchronized
    fun setPassword(pwd: String) {
        if (this.isKeepLogin()) {
            val editor = getPrefs(keyAccount).edit()
            if (editor != null) {
                editor.putString(keyPassword, pwd)
                editor.apply()
            }
        } else {
            pendingPassword = pwd
        }
    }

    @Synchronized
    fun getPassword(): String {
        if (this.isKeepLogin()) {
            return getPrefs(keyAccount).getString(keyPassword, "") ?: ""
        }

        return pendingPassword
    }

    @Synchronized
    fun needsPasswordChange(model: String): Boolean {
        // A stored flag of 1 turns the check off. Otherwise the result is true only when the model
        // equals VR-3060 in any case and the user and password equal root and 12345 exactly; model
        // "vr-3060" with those values returns true.
        if (this.getPwdChange() == 1) {
            return false
        }

        return model.equals(
            "VR-3060",
            ignoreCase = true
        ) && this.getUser().equals("root", ignoreCase = false) && this.getPassword().equals(
            "12345",
            ignoreCase = false
        )
    }

    @Synchronized
    fun getPwdChange(): Int {
        return getPrefs(keyPwdChange).getInt(keyPwdChange, 0)
    }

    @Synchronized
    fun getName(uuid: String): String? {

        val prefs = getPrefs(keyName)
        val key = "$keyName-$uuid"

        return prefs.getString(key.lowercase(Locale.getDefault()), null)
    }

    @Synchronized
    fun getKids(): HashSet<String> {
        return getPrefs(keyKids).getStringSet(keyKids, HashSet<String>()) as HashSet<String>
    }

    @Synchronized
    fun addKid(name: String) {
        val prefs = getPrefs(keyKids)
        val set = prefs.getStringSet(keyKids, HashSet<String>()) ?: HashSet<String>()
        set.add(name)

        val editor = prefs.edit()
        if (editor != null) {
            // The file is cleared before the set is put back, so the kids file holds only the
            // keyKids entry.
            editor.clear()
            editor.putStringSet(keyKids, set)
            editor.apply()
        }
    }

    @get:Synchronized
    val stations: DeviceList
        get() {
            val json = getPrefs(keyStations).getString(keyStations, "") ?: ""
            // A missing or empty value yields a fresh empty DeviceList instead of being parsed.
            if (json.isEmpty()) {
                return DeviceList()
            }

            return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson<DeviceList>(
                json,
                DeviceList::class.java
            )
        }

    @Synchronized
    fun removeKid(name: String) {
        val prefs = getPrefs(keyKids)
        val set = prefs.getStringSet(keyKids, HashSet<String>()) ?: HashSet<String>()
        // Removing a name that is not in the set still rewrites the unchanged set.
        set.remove(name)

        val editor = prefs.edit()
        if (editor != null) {
            editor.clear()
            editor.putStringSet(keyKids, set)
            editor.apply()
        }
    }

    fun clearStation(name: String) {
        val list = this.stations
        var clear = false

        for (i in list.devices) {
            if (i.getOwner().equals(name, ignoreCase = true)) {
                i.setOwner("")
                clear = true
            }
        }

        if (clear) {
            val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(list)
            val editor = getPrefs(keyStations).edit()
            if (editor != null) {
                editor.putString(keyStations, json)
                editor.apply()
            }
        }
    }

    companion object {
        /**
         * These live in the companion object, so every StationPrefs instance shares them, and they
         * are reset to empty each time the process starts.
         */
        private var pendingUser: String
        private var pendingPassword: String

        init {
            pendingUser = ""
            pendingPassword = ""
        }
    }
}
