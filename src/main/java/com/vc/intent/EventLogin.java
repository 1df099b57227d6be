/*
 * An immutable login result: a user id, an integer result code, a cookie and a uid, all set once
 * in the constructor and read through getters.
 */
package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventLogin {
    private final String userId;
    private final int loginResult;
    private final String cookie;
    private final String uid;

    public EventLogin(String userId, int loginResult, String cookie, String uid) {
        this.userId = userId;
        this.loginResult = loginResult;
        this.cookie = cookie;
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public String getCookie() {
        return cookie;
    }

    public String getUid() {
        return uid;
    }
}
