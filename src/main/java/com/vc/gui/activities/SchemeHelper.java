package com.vc.gui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.txt.LinkHelper;
import com.vc.videochat.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SchemeHelper extends TCBaseActivity {

    private final static String TAG = SchemeHelper.class.getSimpleName();
    private final PreferencesManager preferencesManager = new PreferencesManager(App.getAppContext());
    private boolean isBound = false;
    private ServiceConnection mServiceConnection;
    private String schemeSpecificPart = "";

    /**
     * Method that establish connection if only service isn't bounded already
     */
    private void doBind() {
        if (!isBound) {
            isBound = bindService(new Intent(this, ExternalSchemeHelperService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Method that close connection if only service is bounded already
     */
    private void doUnBind() {
        if (isBound) {
            unbindService(mServiceConnection);
        }
        // Reset even when not bound, so the next onStart always binds again.
        isBound = false;
    }

    /**
     * Description: method that converts url in string value without scheme
     * needs for processes(that's only for service)
     *
     * @param intent -> intent that contains url in string value
     */
    private void handleIntent(
            final Intent intent) {
        // The link can hold a password, so only the action is logged.
        Log.i(TAG, "intent action = " + (intent == null ? null : intent.getAction()));
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The raw link is stored before any rewriting below.
                schemeSpecificPart = data.toString();
                preferencesManager.putLastDeepLink(schemeSpecificPart);

                // Removed before decoding, so a percent-encoded target becomes the rest of the
                // string and is decoded next. A plain link is not: the service decodes each value.
                boolean wrapped = schemeSpecificPart.contains("?target_url=");
                schemeSpecificPart = schemeSpecificPart.replace("?target_url=", "");
                try {
                    if (wrapped) schemeSpecificPart = URLDecoder.decode(schemeSpecificPart, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
                }

                schemeSpecificPart = schemeSpecificPart.replaceAll(Html.fromHtml(data.getScheme()).toString() + ":", "");

                if (schemeSpecificPart.startsWith("//")) {
                    schemeSpecificPart = schemeSpecificPart.substring(2);
                }

                // The second argument is passed as 0L.
                if (!LinkHelper.isValidWebUrl(schemeSpecificPart)) {//only links that aren't plain web urls go to the service
                    startService(ExternalSchemeHelperService.generateIntent(this, schemeSpecificPart, 0L));
                }
            }

        }
    }

    /**
     * Description: creating the connection that tracks whether the scheme helper service is bound
     */
    private void initServiceConntection() {
        // Tracks binding state for doBind and doUnBind. The binder is not used.
        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(final ComponentName className, final IBinder pService) {
                isBound = true;
            }

            public void onServiceDisconnected(final ComponentName className) {
                // The binding stays registered until unbindService is called in doUnBind.
            }
        };
    }

    @Override
    public void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_activity_scheme_helper);

        initServiceConntection();
        // The connection must exist before onStart binds, so it is created here first.
        handleIntent(getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        doBind();
    }

    @Override
    public void onStop() {
        // Unbinding in onStop pairs with binding in onStart.
        doUnBind();
        super.onStop();
    }

}
