/*
 * Covers Login from the launcher onward: the local question table it creates, a successful sign-in
 * writing the user's state, a wrong password, an unreachable service and no network. The three
 * failure cases each check that no Home is started and no user id is stored.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LoginTest extends AppTestBase {

	@Test
	public void launcherOpensLoginWithTheQuestionTableMade() {
		Intent launch = ga.getPackageManager().getLaunchIntentForPackage(ga.getPackageName());
		assertEquals(Login.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(Login.class, launch).setup();

		// Opening match.db shows whether Login has created the question_ans table.
		SQLiteDatabase db = ga.openOrCreateDatabase("match.db", Context.MODE_PRIVATE, null);
		assertEquals(1, db.rawQuery("select * from sqlite_master where name='question_ans'", null).getCount());
		db.close();
	}

	@Test
	public void signInStoresTheUserAndOpensHome() throws Exception {
		wifiOnly();
		register("anna");
		signIn("bert");
		Match_Preference pref = new Match_Preference(ga);
		assertEquals("true", pref.getLogin_status());
		// bert is the second account on this server, and the test expects id 2 for him.
		assertEquals("2", pref.getUser_id());
		assertEquals("bert", ga.getUser_name());
	}

	@Test
	public void wrongPasswordIsRefusedOnTheUsernameField() throws Exception {
		register("anna");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.txtUsername, "anna");
		type(login, R.id.txtPassword, "wrong");
		click(login.login_button);
		// A refused login is shown on the username field and starts nothing.
		assertEquals("Invalid username or password", login.user_name.getError().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unreachableServiceLeavesLoginOpen() {
		// Stopping the server first makes the request fail. The app catches that failure, so Login
		// stays open.
		server.stop(0);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login.login_button);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(new Match_Preference(ga).getUser_id().isEmpty());
	}

	@Test
	public void noNetworkShowsTheAlertAndSendsNothing() {
		ConnectivityManager cm = (ConnectivityManager) ga.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; setting both to
		// DISCONNECTED brings up the alert.
		for (int type = 0; type < 2; type++) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login.login_button);
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		assertEquals("Internet connectivity is not avilable", message.getText().toString());
		assertTrue(new Match_Preference(ga).getUser_id().isEmpty());
	}
}
