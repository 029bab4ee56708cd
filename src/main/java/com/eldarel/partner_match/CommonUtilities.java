package com.eldarel.partner_match;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class CommonUtilities {

	// give your server registration url here
	static final String SERVER_URL = "http://192.168.1.21/gcm_server_php/register.php"; 

	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID"; 

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	/**
	 * Receivers must register for exactly this action to get displayMessage broadcasts. The text
	 * travels under EXTRA_MESSAGE.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Sent with no receiver permission, so any receiver matching the action gets it.
		context.sendBroadcast(intent);
	}

	/**
	 * The state of the device's network of the given type (TYPE_MOBILE, TYPE_WIFI), or UNKNOWN where
	 * the device has no such network: a Wi-Fi-only tablet has no mobile one.
	 */
	static NetworkInfo.State networkState(ConnectivityManager connec, int type) {
		NetworkInfo info = connec.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
	}
}
