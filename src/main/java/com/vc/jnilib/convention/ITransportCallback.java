package com.vc.jnilib.convention;

/** Methods the native side calls on the callback object registered under its tag. */
public interface ITransportCallback {
    void OnFSMStateChanged(int _oldState, int _newState);
    void OnServerUnavailable(byte[] _server, boolean _reject_recoinect);
    void OnServerUpdate(boolean _is_online, byte[] _host, int _port, int _res, boolean _autologin, boolean _keepalive);
}
