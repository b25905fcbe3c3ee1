package com.rensavio.admin.utils;

import java.util.UUID;

public class RainbowID {

	/**
	 * 32 hex digits, new on every call.
	 */
	public static String newID() {
		// A random UUID with its four hyphens removed: 36 characters become 32.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
