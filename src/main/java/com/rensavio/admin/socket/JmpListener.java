package com.rensavio.admin.socket;

/**
 * Callbacks for socket events; SocketThread implements this itself and is its only listener.
 */
public interface JmpListener {

	void onConnected();
	void onLoginSucceeded();
	void onLoginFailed();
	void onLogout();
	void onMessageReceived(JmpMessage message);
	void onMessageSended(JmpMessage message);
	void onDisconnected();
}
