/*
 * String constants for a message's opeType field, which SocketThread compares when it sends and
 * dispatches messages.
 */
package com.rensavio.admin.socket;

public class OpeTypes extends Thread {

	public static String Connect = "Connect";
	public static String Login = "Login";
	public static String Logout = "Logout";
	public static String Send = "Send";
	public static String Arrived = "Arrived";
	public static String DisConnect = "DisConnect";
}
