/*
 * Turns dp into pixels by screen density: 10 dp at 2.0 is 20 px.
 */
package com.rensavio.admin.utils;

import com.rensavio.admin.JCAApplication;

public class ViewUtil {

	public static float pixelFromDp(float dp) {
		return dp * JCAApplication.appContext.getResources().getDisplayMetrics().density;
	}
}
