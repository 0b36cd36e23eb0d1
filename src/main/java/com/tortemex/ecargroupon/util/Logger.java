/*
 * Only logDebugIf produces output: it writes the message at debug level under the tag "ECAR" when
 * flag is true. Every other method ignores its arguments.
 */
package com.tortemex.ecargroupon.util;

import android.util.Log;

public class Logger {
	public static void logDebug(String message) {
	}

	public static void logDebugIf(String message, boolean flag) {

		if (flag) {
			Log.d("ECAR", message);
		}
	}

	public static void logInfo(String message) {
	}

	public static void logWarning(String message) {
	}

	public static void logVerbose(String message) {
	}

	public static void logError(String message) {
	}

	public static void logException(String message, Exception e) {
	}

	public static void logTrace(String message) {
	}
}
