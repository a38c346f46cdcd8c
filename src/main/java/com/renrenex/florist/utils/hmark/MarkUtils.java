/*
 * Sends activity lifecycle events to the application-wide subject: on resume the name is added, on
 * pause it is removed, and notifyObserver runs after each change.
 */
package com.renrenex.florist.utils.hmark;

import com.renrenex.florist.MyApplication;

public class MarkUtils {
	public static void onResume(String activitName) {
		MyApplication.getInstance().subject.addObserver(activitName);
		MyApplication.getInstance().subject.notifyObserver();
	}
	
	public static void onPause(String activitName) {
		MyApplication.getInstance().subject.deleteObserver(activitName);
		MyApplication.getInstance().subject.notifyObserver();
	}
}
