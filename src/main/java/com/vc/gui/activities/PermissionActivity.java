/*
 * Gates an outgoing call on runtime permissions: the microphone is always checked, the camera only
 * for video calls. If nothing is missing, the call starts at once through ContactActions.makeCall
 * with the peer id and conference flag from the launching intent, and the activity finishes.
 * Otherwise the missing permissions are requested and the same call is made from the result
 * callback.
 */
package com.vc.gui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vc.app.App;
import com.vc.gui.logic.actions.ContactActions;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class PermissionActivity extends TCBaseActivity {

    private static final int REPEATED_AUDIO_REQUEST = 5533;
    public static final String PEER_ID = "peerID";
    public static final String IS_AUDIO_CALL = "audioCall";
    public static final String IS_CONF = "is_conf";

    boolean mIsAudioCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mIsAudioCall = intent.getBooleanExtra(IS_AUDIO_CALL, false);

        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        // Audio calls skip the camera even when it is denied.
        if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && !mIsAudioCall) {
            permissionList.add(Manifest.permission.CAMERA);
        }

        if (!permissionList.isEmpty()) {
            String[] permissionArray = new String[permissionList.size()];
            for (int i = 0; i < permissionArray.length; i++) {
                permissionArray[i] = permissionList.get(i);
            }
            ActivityCompat.requestPermissions(PermissionActivity.this, permissionArray, REPEATED_AUDIO_REQUEST);
        } else {
            ContactActions.makeCall(this, intent.getStringExtra(PEER_ID), mIsAudioCall, intent.getBooleanExtra(IS_CONF, false));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        // An empty permissions array means the request was interrupted; the activity then stays
        // open without calling.
        if (permissions.length == 0) {
            return;
        }

        if (requestCode == REPEATED_AUDIO_REQUEST) {
            // The call goes ahead whatever grantResults holds, reading the extras again from the
            // launching intent.
            ContactActions.makeCall(this, getIntent().getStringExtra(PEER_ID), mIsAudioCall, getIntent().getBooleanExtra(IS_CONF, false));
            finish();
        }
    }
}
