/*
 * Starts the app the way a launcher would and prints what its first screen shows. The launch
 * intent is resolved from the package manager, the activity it names is built with that intent,
 * and the service URL is printed with each visible view's id name and text.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here (README): the web-service replacement runs on 127.0.0.1, the app is pointed
 * at it, and Robolectric, the app's host, launches the MAIN/LAUNCHER activity that the manifest
 * names, as a launcher would. Prints what the first screen shows. Run: mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The class comes from the manifest's launcher entry, not from a name fixed in the test.
		Intent launch = ga.getPackageManager().getLaunchIntentForPackage(ga.getPackageName());
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(first, launch).setup().get();
		System.out.println("Service: " + ga.getUrl() + "\nScreen: " + first.getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth-first. An invisible view is skipped together with its children.
	 */
	void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views with no id get an empty name, since View.NO_ID is negative.
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		// Buttons and EditTexts are TextViews, so they print their text and hint. Only ViewGroups
		// are searched further, and views of other kinds print nothing.
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			System.out.println("  " + name + ": " + t.getText() + (t.getHint() != null ? " (" + t.getHint() + ")" : ""));
		} else if (v instanceof ImageView) {
			System.out.println("  " + name + ": [button]");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
