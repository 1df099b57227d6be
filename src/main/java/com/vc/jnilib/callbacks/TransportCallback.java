/*
 * Turns transport callbacks about the FSM state and the server connection into connection-handler
 * state changes, EventBus events and SDK notifications. OnServerUpdate acts only when a connection
 * attempt ends. There it resets the remembered login id, records the autologin flag and reports
 * the server type. OnServerUnavailable moves servers other than the online service back to the
 * login-not-completed state and always asks the app to reconnect.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ServerType;
import com.vc.intent.EventFSMStateChanged;
import com.vc.intent.EventServerUnavailable;
import com.vc.intent.EventServerUpdate;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.ITransportCallback;
import com.vc.utils.txt.FormatHelper;

import de.greenrobot.event.EventBus;

public class TransportCallback extends ContextWrapper implements IClassRegisterTag, ITransportCallback {
	
	private static final String TAG = TransportCallback.class.getSimpleName();

    public TransportCallback(Context _context) {
		super(_context);
	}

    /**
     * Result codes for a server update: handshake results 0 to 6 plus 255, and SSL results 256 to
     * 264.
     */
    public enum ServerUpdateResults {
        HANDSHAKE_OK                            (0),
        HANDSHAKE_ERROR_OLD_CLIENT              (1),
        HANDSHAKE_ERROR_UNKNOWN                 (2),
        HANDSHAKE_ERROR_OLD_SERVER              (3),
        HANDSHAKE_ERROR_ALIEN_SERVER            (4),
        HANDSHAKE_ERROR_BUSY                    (5),
        HANDSHAKE_ERROR_VERIFY                  (6),
        HANDSHAKE_ERROR_ARCHITECT               (255),

        SSL_E_NO_ERROR                          (256),
        SSL_E_NO_INIT                           (257),
        SSL_E_CRYPT_NOT_SUPPORT                 (258),
        SSL_E_BUF_SIZE_EXPECTED_VALUE           (259),
        SSL_E_DATE_ARE_NOT_CERTIFICATE          (260),
        SSL_E_VERIFICATION_FAILED               (261),
        SSL_E_ARG_NOT_VALID                     (262),
        SSL_E_DECRYPT_KEYS                      (263),
        SSL_E_UNKNOWN_ERRORS                    (264)
        ;

        private int value;

        private ServerUpdateResults(int value) {
            this.value = value;
        }

        public int toInt() { return value; }
    }

	@Override
	public void OnFSMStateChanged(int _oldState, int _newState) {
        // The event constructor takes the new state first and the old state second, the reverse of
        // this method's parameters.
        EventBus.getDefault().post(new EventFSMStateChanged(_newState, _oldState));
	}

	@Override
	public void OnServerUnavailable(byte[] _server, boolean _reject_recoinect) {
		String serverId = FormatHelper.fromUTF8(_server);
		if (App.getConfig().isLogJniCallbacks)
			Log.e(TAG, "OnServerUnavailable. serverId=" + serverId);
		// For any server type except the online service, the login state is reset and an internet
		// check is requested. The event and the reconnect happen in every case.
		if (App.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() != ServerType.ONLINE_SERVICE) {

			App.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();

			App.getManagers().getAppLogic().getCheckNetworkHelper().sendCheckInetIntent();
		}
        EventBus.getDefault().post(new EventServerUnavailable());
		// Reconnection is requested after the event is posted.
		App.connectToServer();
	}

	@Override
	public void OnServerUpdate(boolean _is_online, byte[] _host, int _port,
			int _res, boolean _autologin, boolean _keepalive) {

        String host = FormatHelper.fromUTF8(_host);

		// Only result 0 has a case. Every other result, including the SSL codes, passes through
		// with no effect.
		switch (_res){
            case 0://окончание процесса соединения с сервером
                if (App.getConfig().isLogJniCallbacks)
                    Log.e(TAG, "OnServerUpdate. service = " + _is_online + " host = " + host + " port = " + _port + " result = " + _res + " autologin = " + _autologin + " keepalive = "
                        + _keepalive);

                // Drops the id from any earlier login, in line with the login-not-completed state
                // set just after.
                LoginCallback.resetMyId();
                MyProfile.setAutologinAvailable(_autologin);

                App.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();

                // The online flag picks the server type code sent with the event.
                int server_type = _is_online ?
                        ServerType.ONLINE_SERVICE.toInt() : ServerType.CUSTOM_SERVER.toInt();
                EventBus.getDefault().post(new EventServerUpdate(server_type, _res, _autologin, _keepalive));
                // The SDK receives its own connection check together with the host and port.
                TrueConfSDK.getInstance().onServerStatus(TrueConfSDK.getInstance().isConnectedToServer(), host, _port);
		}

	}

	@Override
	public String getTag() {
		return "com.trueconf.videochat.VSJActivityTransportHelper";
	}
	

}
