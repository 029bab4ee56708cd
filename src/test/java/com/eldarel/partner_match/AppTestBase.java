/*
 * Each test gets a new service instance and an app pointed at it. Helpers then chain: call() posts
 * form fields with RestClient just as the app does, register() creates an account and returns its
 * user_id, and signIn() drives Login's UI and hands back the Home that opens. click() and next()
 * run the main looper after each step, so results from tasks and started activities are in place
 * before the next assertion.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app in Robolectric against the web-service replacement in stubs/, started on a free
 * port. AsyncTasks run their background part at once, and idle() delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * A new server is started before each test and stopped after it.
	 */
	HttpServer server;
	GlobalApplication ga;

	@Before
	public void startService() throws Exception {
		// Must run before any activity starts a task. doInBackground then runs inside execute(),
		// while onPostExecute still waits on the main looper for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The replacement lives in the default package, which named packages can only reach by reflection.
		server = (HttpServer) Class.forName("PartnerMatchService").getMethod("start", int.class).invoke(null, 0);
		ga = (GlobalApplication) RuntimeEnvironment.getApplication();
		// The app appends a method name to this base, so the name ends up as the value of the
		// trailing m parameter.
		ga.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/Partner_match/admin/webservice.php?m=");
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	static void idle() {
		// Runs every task queued on the main looper, including task results and dialog or activity
		// work they post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the device a Wi-Fi-only one, such as a tablet with no mobile radio, on Wi-Fi. */
	static void wifiOnly() {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		// A null entry stands for a device that has no mobile network at all.
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Starts the activity that from asked for last, as Android would, after checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The recorded intent is consumed, so a later call sees the next one started.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Built from the intent so its extras reach the new activity; setup() takes it through
		// create, start and resume.
		T a = Robolectric.buildActivity(cls, i).setup().get();
		idle();
		return a;
	}

	/** Posts form fields to the service as the app does, for setting up a partner's side. */
	JSONObject call(String method, String... fields) throws Exception {
		RestClient client = new RestClient(ga.Url + method);
		// Fields alternate name and value, so call("accept", "userid", id, "key", k) posts
		// userid=id&key=k. An odd count runs past the end of the array.
		for (int i = 0; i < fields.length; i += 2) {
			client.AddParam(fields[i], fields[i + 1]);
		}
		client.Execute(RequestMethod.POST);
		// Unlike the app, call() does not catch a failed Execute, so a broken request fails the
		// test here.
		return new JSONObject(client.getResponse());
	}

	String register(String name) throws Exception {
		// Passwords and phone numbers follow from the name, so tests can predict them: "anna" gets
		// password pw-anna and phone 5554.
		call("user_register", "username", name, "password", "pw-" + name, "email_id", name + "@example.com",
				"phoneno", "555" + name.length());
		// The user_id is read from the first entry of the login reply's data array.
		return call("user_login", "username", name, "password", "pw-" + name).getJSONArray("data")
				.getJSONObject(0).getString("user_id");
	}

	/** Registers name and signs in on the launcher screen; returns the Home that opens. */
	Home signIn(String name) throws Exception {
		// The account must exist before the UI login can succeed.
		register(name);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.txtUsername, name);
		type(login, R.id.txtPassword, "pw-" + name);
		click(login.login_button);
		return next(login, Home.class);
	}
}
