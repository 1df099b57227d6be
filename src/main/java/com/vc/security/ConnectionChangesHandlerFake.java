/*
 * Answers connection and login queries with fixed values for a client that never connects: login
 * not completed, not connected, and an online-service server that is still connecting, while
 * keep-alive reports true. The state-changing methods do nothing, and one instance is shared
 * through a lazily loaded holder class.
 */
package com.vc.security;

import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.model.ExternalInitiatedLoginStateHolder;

import unnamed.RunningStateChecker;

public class ConnectionChangesHandlerFake implements IConnectionChangesHandler {
	public static class SingletonHolder {
		public static final ConnectionChangesHandlerFake HOLDER_INSTANCE = new ConnectionChangesHandlerFake();

		private SingletonHolder() { }
	}

	public static ConnectionChangesHandlerFake getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	@Override
	public void startManager() {
		// Not implemented
	}

	@Override
	public void stopManager() {
		// Not implemented
	}

	@Override
	public void configureManager() {
		// Not implemented
	}

	@Override
	public void updateServerConnection() {
		// Not implemented
	}

	@Override
	public void toLoggedInState() {
		// Not implemented
	}

	@Override
	public void toLoginNotCompletedState() {
		// Not implemented
	}

	@Override
	public void setFutureLoginType(FutureLoginType type) {
		// Not implemented
	}

	@Override
	public void toLoginInProcessState() {
		// Not implemented
	}

	/**
	 * The login state never leaves NOT_COMPLETED, because the transition methods above are empty.
	 */
	@Override
	public AppLoginState getLoginState() {
		return AppLoginState.NOT_COMPLETED;
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public boolean isLoggedInOnlineMode() {
		return false;
	}

	@Override
	public boolean isOldClient() {
		return false;
	}

	/**
	 * The only connection check that answers true.
	 */
	@Override
	public boolean isKeepAlive() {
		return true;
	}

	@Override
	public boolean isConnectedInOnlineMode() {
		return false;
	}

	@Override
	public boolean isServerChange() {
		return false;
	}

	@Override
	public ServerType getServerType() {
		return ServerType.ONLINE_SERVICE;
	}

	@Override
	public ServerState getServerState() {
		return ServerState.CONNECTING;
	}

	@Override
	public void setServerChange(boolean serverChanged) {
		// Not implemented
	}

	@Override
	public boolean isRunning() {
		return RunningStateChecker.check(this);
	}

	@Override
	public void resetConnectionStates() {
		// Not implemented
	}

	/**
	 * Returns a new holder on each call, so state set on one is not seen through later calls.
	 */
	@Override
	public ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState() {
		return new ExternalInitiatedLoginStateHolder();
	}

}
