/*
 * Exposes connection, login and server state as enums and flags. It offers three calls that move
 * the login state (logged in, in process, not completed), plus setters for the server-change flag
 * and the future login type. The setter for the server-change flag pairs with isServerChange.
 */
package com.vc.interfaces;

import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.model.ExternalInitiatedLoginStateHolder;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IConnectionChangesHandler extends IManagers {
    ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState();
    AppLoginState getLoginState();
    ServerState getServerState();
    ServerType getServerType();
    boolean isConnected();
    boolean isConnectedInOnlineMode();
    boolean isKeepAlive();
    boolean isLoggedInOnlineMode();
    boolean isOldClient();
    boolean isServerChange();
    void resetConnectionStates();
    void setFutureLoginType(FutureLoginType type);
    /**
     * Writes the flag that isServerChange above reads.
     */
    void setServerChange(boolean serverChanged);
    void toLoggedInState();
    void toLoginInProcessState();
    void toLoginNotCompletedState();
    void updateServerConnection();
}
