package com.vc.jnilib.convention;

/** Methods the native side calls on the callback object registered under its tag. */
public interface ILoginCallback {
    void OnLogin(byte[] _myId, int _Res, byte[] _cookie, byte[] _uid);
    void OnLogout(int _result, int cause);
    void OnRightsUpdated(int _new_rights);
    void OnUserLoginProcessing(byte[] _id, byte[] _cookie);
}
