/*
 * Signs a user in against the server and opens the home screen on success. A tap on the login icon
 * first checks the network with isInternetOn, then runs UserLogin. Its onPreExecute shows a
 * progress dialog, doInBackground posts the entered username and password through getLoginService,
 * and onPostExecute parses the JSON reply. On success it records the login state and user id in
 * Match_Preference and GlobalApplication and starts Home; otherwise it flags the username field.
 * The register icon opens Register, and back sends the task to the background and ends the
 * process.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements OnClickListener {
	ImageView register_button, login_button;
	String UserNameStr = "", PasswordStr = "", Url;
	Display display;
	EditText user_name, password;
	Typeface tf, tf1;
	Match_Preference objPref;
	/**
	 * Application-wide object that supplies the server base Url and receives the signed-in user's
	 * id and name.
	 */
	GlobalApplication ga;
	ProgressDialog process_dialog;
	JSONArray jarray;
	JSONObject jObject;
	int swidth = 0, sheight = 0;
	int w5, w20, h10, h20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// The cast holds only if the app's Application object is a GlobalApplication; otherwise it
		// throws ClassCastException.
		ga = (GlobalApplication) getApplicationContext();
		objPref = new Match_Preference(this);
		// Must run before the w and h values below, which read swidth and sheight.
		getScreenDimension();
		tf = Typeface.createFromAsset(this.getAssets(),
				"TiredOfCourier.ttf");
		tf1 = Typeface.createFromAsset(this.getAssets(),
						"TR_Courier_New__Bold.ttf");

		// Uses the same percentages as the other screens: a 720-pixel-wide screen gives w5 = 11
		// and w20 = 45.
		w5 = (int) ((swidth * 1.56) / 100);
		w20 = (int) ((swidth * 6.25) / 100);

		h10 = (int) ((sheight * 2.08) / 100);
		h20 = (int) ((sheight * 4.16) / 100);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
		l1.setPadding(w20, 0, w20, 0);
		TextView label = (TextView) findViewById(R.id.label);
		label.setPadding(0, 0, 0, h10);
		label.setTypeface(tf1);
		TextView lblusername = (TextView) findViewById(R.id.lblUsername);
		lblusername.setTypeface(tf,Typeface.BOLD);
		TextView lblPassword = (TextView) findViewById(R.id.lblPassword);
		lblPassword.setTypeface(tf,Typeface.BOLD);
		LinearLayout tl = (LinearLayout) findViewById(R.id.tl1);
		tl.setPadding(w20, 0, w20, 0);
		TableRow tr1 = (TableRow) findViewById(R.id.tr1);
		tr1.setPadding(0, h10, 0, 0);
		LinearLayout tr2 = (LinearLayout) findViewById(R.id.tr2);
		tr2.setPadding(0, h10, 0, 0);
		login_button = (ImageView) findViewById(R.id.btnLogin);
		login_button.setOnClickListener(this);
		register_button = (ImageView) findViewById(R.id.btnRegister);
		register_button.setOnClickListener(this);
		user_name = (EditText) findViewById(R.id.txtUsername);      
		user_name.setTypeface(tf,Typeface.BOLD); 
		password = (EditText) findViewById(R.id.txtPassword);
		password.setTypeface(tf,Typeface.BOLD); 
	}

	public void getScreenDimension() {
		display = getWindowManager().getDefaultDisplay();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();

	}
	@Override
	public void onClick(View v) {
		if (v == login_button) {
			UserNameStr = user_name.getText().toString();
			PasswordStr = password.getText().toString();

			// No request is made while offline; in that case isInternetOn shows its own alert.
			if(isInternetOn()){
			UserLogin task = new UserLogin();
			// Set before execute because onPreExecute needs it as the context for the progress
			// dialog.
			task.applicationContext = Login.this;
			task.execute();
			}
		}
		if (v == register_button) {
		Intent i = new Intent(this,Register.class);
		  startActivity(i);
		}
	}
	
	/**
	 * AsyncTask runs onPreExecute on the UI thread and doInBackground on a worker thread. It then
	 * runs onPostExecute back on the UI thread with the returned response.
	 */
	public class UserLogin extends AsyncTask<String, Void, String> {
		protected Context applicationContext;
		
		@Override
		protected void onPostExecute(String result) {
			// process_dialog is the activity field set in onPreExecute. It is dismissed before
			// parsing, so it closes whether or not parsing succeeds.
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "" + result);

			try {
				 jObject = new JSONObject(result.toString());
				String responsemsg = jObject.getString("ResponseMessage");

				// A ResponseCode of "0" marks success; any other code is shown as an error on the
				// username field.
				if (jObject.getString("ResponseCode").equals("0")) {
				    jarray = jObject.getJSONArray("data");
					// Only the first entry of data is read; it supplies both the id and the name.
					String userid = jarray.getJSONObject(0).getString("user_id");
					String username = jarray.getJSONObject(0).getString("username");
					
					objPref.setLogin_status("true");
					ga.setUser_id(userid);
					ga.setUser_name(username);
					// The stored partner key is the last user's: another user fetches their own.
					if (!userid.equals(objPref.getUser_id())) {
						objPref.setUser_key("");
					}
					// Stored only after the comparison above, which must see the previous user's
					// id; writing it first would make that check always equal.
					objPref.setUser_id(userid);
					Intent i2 = new Intent(Login.this, Home.class);
					startActivity(i2);
					// finish removes Login from the back stack, so back from Home does not return
					// here.
					finish();
				} else {
					user_name.setError("Invalid username or password");				}

			} catch (JSONException e) {
				// A reply that is not the expected JSON is only logged; the dialog is already gone
				// and the user stays on this screen.
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait....", true);
			Log.i("onPreExecute", "onPreExecute");
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getLoginService();
		}
	}

	public String getLoginService() {
		String baseurlString;
		// The endpoint name is appended directly to the base URL held by GlobalApplication.
		baseurlString = ga.Url + "user_login";
		RestClient client = new RestClient(baseurlString);
		client.AddParam("username", user_name.getText().toString());
		client.AddParam("password", password.getText().toString());
		
		try {
			// Failures are only logged; whatever getResponse holds is still returned to
			// onPostExecute.
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return client.getResponse();
	}
	
	/**
	 * Returns true if TYPE_MOBILE or TYPE_WIFI is connected or connecting. The alert shows only
	 * when one of them is DISCONNECTED, so other states return false with no message.
	 */
	public final boolean isInternetOn() {
		boolean netstatus = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) != State.CONNECTED
				&& CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) != State.CONNECTING
				&& CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) != State.CONNECTING
				&& CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) != State.CONNECTED) {

			if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == State.DISCONNECTED
					|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == State.DISCONNECTED) {
				ShowAlert("Internet connectivity is not avilable");
			}
			netstatus = false;
		} else {
			netstatus = true;
		}

		return netstatus;
	}

	public void ShowAlert(String msg) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(Login.this);
		alt_bld
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("  OK  ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});
		AlertDialog alert = alt_bld.show();
		// The message view is looked up after show, because the dialog builds its views when it is
		// first shown; the message is then centred.
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		alert.show();
	}
	
	@Override
	public void onBackPressed() {
		// Back from this screen moves the task to the background, then ends the whole process with
		// System.exit.
		moveTaskToBack(true);
		System.exit(0);
	}
}
