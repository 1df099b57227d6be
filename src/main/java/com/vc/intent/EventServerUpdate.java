/*
 * Holds four values fixed by the constructor and read back through one getter each. Nothing checks
 * or converts them, so the server type and result integers reach subscribers exactly as the poster
 * passed them.
 */
package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventServerUpdate {
    private final int serverType;
    private final int result;
    private final boolean autologin;
    private final boolean keepAlive;

    public EventServerUpdate(int serverType, int result, boolean autologin, boolean keepAlive) {
        this.serverType = serverType;
        this.result = result;
        this.autologin = autologin;
        this.keepAlive = keepAlive;
    }

    public int getServerType() {
        return serverType;
    }

    public int getResult() {
        return result;
    }

    public boolean isAutologin() {
        return autologin;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }
}
