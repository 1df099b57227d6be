/*
 * Keeps the SDK's settings in an Android SharedPreferences file, named vc_preferences and private
 * by default, or with a name and mode that a caller gives. Reads go through mCustomPreferences,
 * and every write goes through the one editor made in the constructor and ends with apply(), which
 * updates memory at once and writes to disk in the background. Most getters return a fixed default
 * when a key was never stored. updatePreferences first stores the running app version and then
 * pushes the id, proximity and codec values into the in-memory PreferenceHolder;
 * isAppVersionChanged compares that stored version with the one it saved on its previous call.
 */
package com.vc.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.vc.app.App;
import com.vc.utils.PackageHelper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** The SDK's settings kept on the device (one preferences file; subclasses may keep their own). */
public class PreferencesManager {
    private static final String FILE_NAME = "vc_preferences";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_SERVER_IP = "server_ip";
    private static final String KEY_CUSTOM_SERVER = "custom_server";
    private static final String KEY_SERVERS = "servers";
    private static final String KEY_LAST_PERFORM_CONNECTION_SERVER = "last_perform_connection_server";
    private static final String KEY_LAST_SERVER_CONNECTION_ERROR = "last_server_connection_error";
    private static final String KEY_BACKUP_FLAG = "backup_flag";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_LOGOUT_CAUSE = "logout_cause";
    private static final String KEY_LAST_DEEP_LINK = "last_deep_link";
    private static final String KEY_INVITE_SHOWN_FOR_LOGIN = "invite_shown_for_login";
    private static final String KEY_NEED_ADD_ACCOUNT = "need_add_account";
    private static final String KEY_FIRST_APP_LAUNCH = "first_app_launch";
    private static final String KEY_SHOW_APP_STATUS = "show_app_status";
    private static final String KEY_IGNORE_PROXIMITY_SENSOR = "ignore_proximity_sensor";
    /**
     * Only a prefix: each codec key adds a suffix, for example "hardware_codec_" plus
     * "encoded_vp8" gives "hardware_codec_encoded_vp8".
     */
    private static final String KEY_HARDWARE_CODEC = "hardware_codec_";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_LOGIN_APP_VERSION = "login_app_version";

    protected final Context mContext;
    protected final SharedPreferences mCustomPreferences;
    /**
     * One editor is shared by every write, and each apply() sends out all changes still pending in
     * it, including those put by other methods.
     */
    protected final SharedPreferences.Editor mSettingsEditor;

    public PreferencesManager(Context context) {
        this(context, FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Subclasses use this constructor to keep their own file and mode; the editor is made once
     * here and kept for the object's whole life.
     */
    public PreferencesManager(Context context, String name, int mode) {
        mContext = context;
        mCustomPreferences = context.getSharedPreferences(name, mode);
        mSettingsEditor = mCustomPreferences.edit();
    }

    /** The SDK runs with the default theme. */
    public static boolean isDefaultAppTheme() {
        return true;
    }

    /** This device's id for the server, made once. */
    public String getUUID() {
        // A null default marks "never stored", which an empty stored string would not do.
        String uuid = mCustomPreferences.getString(KEY_UUID, null);
        if (uuid == null) {
            // Made only on the first call; it is stored at once, so every later call returns the
            // same text, and a new id appears only if the stored one is removed.
            uuid = UUID.randomUUID().toString();
            mSettingsEditor.putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** Notes the running version (the last login's is kept apart, see isAppVersionChanged) and refreshes the SDK's settings in memory from these. */
    public void updatePreferences() {
        // Written before the holder is updated, so isAppVersionChanged, called after this,
        // compares against the version that is running now.
        mSettingsEditor.putString(KEY_APP_VERSION, PackageHelper.getVersionName(mContext, true)).apply();
        // Needs App's managers to be set up already; the holder then reads back uuid, the
        // proximity flag and the codec flags through this object's getters.
        App.getManagers().getData().getPreferenceHolder().update(this);
    }

    /** Whether the app's version differs from the one of the last login; notes the running one for the next. */
    public boolean isAppVersionChanged() {
        // If updatePreferences never ran, running is "" here.
        String running = mCustomPreferences.getString(KEY_APP_VERSION, "");
        // A missing login version gives null, so the first call returns true; for example, with
        // "2.1" stored from the last call and "2.1" running, it returns false.
        boolean changed = !running.equals(mCustomPreferences.getString(KEY_LOGIN_APP_VERSION, null));
        // Saved on every call, even when nothing changed, so a second call right after the first
        // returns false.
        mSettingsEditor.putString(KEY_LOGIN_APP_VERSION, running).apply();
        return changed;
    }

    public String getServerIp() {
        // Returns an empty string, not null, when no server was stored.
        return mCustomPreferences.getString(KEY_SERVER_IP, "");
    }

    public void putServerIp(String server) {
        mSettingsEditor.putString(KEY_SERVER_IP, server).apply();
    }

    public void putCustomServer(String server) {
        mSettingsEditor.putString(KEY_CUSTOM_SERVER, server).apply();
    }

    /** The servers connected to before, in order. */
    public void addToServersArray(String server) {
        // A null or empty name is ignored, so it never enters the stored set.
        if (server == null || server.isEmpty()) {
            return;
        }
        // Copied into a new set because the set that getStringSet returns must not be changed in
        // place; a server that is already stored is not added a second time.
        Set<String> servers = new LinkedHashSet<>(mCustomPreferences.getStringSet(KEY_SERVERS, new LinkedHashSet<>()));
        servers.add(server);
        mSettingsEditor.putStringSet(KEY_SERVERS, servers).apply();
    }

    public String getLastPerformConnectionServer() {
        // Empty when no connection has been recorded.
        return mCustomPreferences.getString(KEY_LAST_PERFORM_CONNECTION_SERVER, "");
    }

    public void putLastPerformConnectionServer(String server) {
        mSettingsEditor.putString(KEY_LAST_PERFORM_CONNECTION_SERVER, server).apply();
    }

    public void putLastServerConnectionError(int error) {
        mSettingsEditor.putInt(KEY_LAST_SERVER_CONNECTION_ERROR, error).apply();
    }

    /** Whether the server allowed logging in again by itself (the last server update's flag). */
    public void putBackupFlag(boolean autologin) {
        // The value is stored under the backup_flag key, whatever the parameter is called.
        mSettingsEditor.putBoolean(KEY_BACKUP_FLAG, autologin).apply();
    }

    public String getLogin() {
        return mCustomPreferences.getString(KEY_LOGIN, "");
    }

    public void clearLogin() {
        // Removes the key, so getLogin then returns an empty string.
        mSettingsEditor.remove(KEY_LOGIN).apply();
    }

    public void putLogoutCause(int cause) {
        mSettingsEditor.putInt(KEY_LOGOUT_CAUSE, cause).apply();
    }

    public void putLastDeepLink(String link) {
        mSettingsEditor.putString(KEY_LAST_DEEP_LINK, link).apply();
    }

    public void putInviteShownForLogin(String login) {
        mSettingsEditor.putString(KEY_INVITE_SHOWN_FOR_LOGIN, login).apply();
    }

    /** Whether the SDK's account is still to be added to the phone's contacts. */
    public boolean getNeedAddAccount() {
        // True until putNeedAddAccount has run, so a fresh install asks for the account to be
        // added.
        return mCustomPreferences.getBoolean(KEY_NEED_ADD_ACCOUNT, true);
    }

    /** The account has been added: not again. */
    public void putNeedAddAccount() {
        mSettingsEditor.putBoolean(KEY_NEED_ADD_ACCOUNT, false).apply();
    }

    public boolean isFirstAppLaunch() {
        // True until firstLaunchOccurred stores false.
        return mCustomPreferences.getBoolean(KEY_FIRST_APP_LAUNCH, true);
    }

    public void firstLaunchOccurred() {
        mSettingsEditor.putBoolean(KEY_FIRST_APP_LAUNCH, false).apply();
    }

    public boolean isShowAppStatus() {
        // Defaults to true; this class has no method that stores a value for this key.
        return mCustomPreferences.getBoolean(KEY_SHOW_APP_STATUS, true);
    }

    public boolean isIgnoreProximitySensor() {
        return mCustomPreferences.getBoolean(KEY_IGNORE_PROXIMITY_SENSOR, false);
    }

    public boolean isUseHardwareEncoded_VP8() {
        // Each codec getter defaults to false and reads the same key that its matching put method
        // writes.
        return mCustomPreferences.getBoolean(KEY_HARDWARE_CODEC + "encoded_vp8", false);
    }

    public void putUseHardwareEncoded_VP8(boolean use) {
        mSettingsEditor.putBoolean(KEY_HARDWARE_CODEC + "encoded_vp8", use).apply();
    }

    public boolean isUseHardwareEncoded_H264() {
        return mCustomPreferences.getBoolean(KEY_HARDWARE_CODEC + "encoded_h264", false);
    }

    public void putUseHardwareEncoded_H264(boolean use) {
        mSettingsEditor.putBoolean(KEY_HARDWARE_CODEC + "encoded_h264", use).apply();
    }

    public boolean isUseHardwareDecoded_VP8() {
        return mCustomPreferences.getBoolean(KEY_HARDWARE_CODEC + "decoded_vp8", false);
    }

    public void putUseHardwareDecoded_VP8(boolean use) {
        mSettingsEditor.putBoolean(KEY_HARDWARE_CODEC + "decoded_vp8", use).apply();
    }

    public boolean isUseHardwareDecoded_H264() {
        return mCustomPreferences.getBoolean(KEY_HARDWARE_CODEC + "decoded_h264", false);
    }

    public void putUseHardwareDecoded_H264(boolean use) {
        mSettingsEditor.putBoolean(KEY_HARDWARE_CODEC + "decoded_h264", use).apply();
    }
}
