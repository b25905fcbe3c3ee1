/*
 * Both logging methods have empty bodies, so calls do nothing.
 */
package com.rensavio.admin.utils;

public class RainbowLogger {
    public static void info(String info) {
    }

    public static void error(Exception ex) {
    }
}
