/*
 * Reads and writes crash-related flags and texts in a preferences file named "crash_info", using
 * keys looked up from string resources through mContext. It holds the last uncaught exception
 * text, the last JNI failure line, version names for crash reports, the low-memory state and an
 * ABI-incompatibility flag. Getters read mCustomPreferences with a default, and setters write
 * through mSettingsEditor.
 */
package com.vc.data.preference;

import android.annotation.SuppressLint;
import android.content.Context;

import com.vc.app.App;
import com.vc.utils.PackageHelper;
import com.vc.videochat.R;

public class CrashInfoPreferencesManager extends PreferencesManager {

    @SuppressWarnings( "unused" )
    private static final String TAG = "CrashInfoPreferencesManager";

    /**
     * MODE_MULTI_PROCESS makes Android reload the file when another process has changed it, so
     * crash data written there can be read here.
     */
    @SuppressLint( "InlinedApi" )
    private static final int PREFERENCES_FILE_MODE = Context.MODE_MULTI_PROCESS;

    private static final String PREFERENCES_FILE_NAME = "crash_info";

    public CrashInfoPreferencesManager() {
        super( App.getAppContext(), PREFERENCES_FILE_NAME, PREFERENCES_FILE_MODE );
    }

    public void clearLastUncaughtException() {
        // Removing the key makes getLastUncaughtException return "" again, so
        // haveLastUncaughtException turns false.
        mSettingsEditor.remove( mContext.getString( R.string.pref_last_uncaught_exception ) );
        mSettingsEditor.commit();
        if ( App.getConfig().isDebug ) {
            haveLastUncaughtException();
        }
    }

    public String getCrashReportNativeVersionName() {
        return mCustomPreferences.getString( mContext.getString( R.string.pref_crash_report_native_version_name ), "" );
    }


    public String getCrashReportVersionName() {
        // When nothing was stored, this falls back to the running app's version name from
        // PackageHelper.
        return mCustomPreferences.getString( mContext.getString( R.string.pref_crash_report_version_name ),
                PackageHelper.getVersionName( mContext, true ) );
    }

    public String getLastJniFailureString() {
        return mCustomPreferences.getString( mContext.getString( R.string.pref_last_jni_uncaught_exception_line ), "" );
    }


    public String getLastUncaughtException() {
        return mCustomPreferences.getString( mContext.getString( R.string.pref_last_uncaught_exception ), "" );
    }

    public boolean haveLastUncaughtException() {
        return getLastUncaughtException().length() > 0;
    }

    public boolean isLowDeviceMemoryState() {
        return mCustomPreferences.getBoolean( mContext.getString( R.string.pref_is_low_device_memory ), false );
    }

    public boolean isLowMemoryDialogShowed() {
        // Defaults to true, so the low-memory dialog counts as already shown until false is
        // stored.
        return mCustomPreferences.getBoolean( mContext.getString( R.string.pref_is_low_memory_dialog_showed ), true );
    }

    public boolean isPossibleAbiIncompatibilityOccurred(){
        return mCustomPreferences.getBoolean( mContext.getString( R.string.is_possible_abi_incompability_occurred), false );
    }

    public void possibleAbiIncompatibilityStateChecking(boolean isPossibleAbiIncompatibilityOccurred){
        // Saved with apply, which writes in the background. The other setters use commit, which
        // writes before returning.
        mSettingsEditor.putBoolean(mContext.getString(R.string.is_possible_abi_incompability_occurred), isPossibleAbiIncompatibilityOccurred).apply();
    }

    public void putCrashReportNativeVersionName( String version ) {
        mSettingsEditor.putString( mContext.getString( R.string.pref_crash_report_native_version_name ), version ).commit();
    }

    public void putJniFailure( String errorText, String lastLine ) {
        // Both keys are written in one commit. The exception text shares its key with
        // putLastUncaughtException, so whichever write comes last wins.
        mSettingsEditor.putString( mContext.getString( R.string.pref_last_uncaught_exception ), errorText )
                .putString( mContext.getString( R.string.pref_last_jni_uncaught_exception_line ), lastLine ).commit();
    }

    public void putLastUncaughtException( String exceptionLine ) {
        mSettingsEditor.putString( mContext.getString( R.string.pref_last_uncaught_exception ), exceptionLine ).commit();
    }

    public void putLowDeviceMemoryState( boolean isLow ) {
        mSettingsEditor.putBoolean( mContext.getString( R.string.pref_is_low_device_memory ), isLow ).commit();
    }

    public void putLowMemoryDialogShowed( boolean isShowed ) {
        mSettingsEditor.putBoolean( mContext.getString( R.string.pref_is_low_memory_dialog_showed ), isShowed ).commit();
    }

    public void putJniFailure( String errorText ) {
        // Unlike the two-argument form, this leaves the stored JNI line unchanged, so
        // getLastJniFailureString may still return an earlier line.
        mSettingsEditor.putString( mContext.getString( R.string.pref_last_uncaught_exception ), errorText ).commit();
    }
}
