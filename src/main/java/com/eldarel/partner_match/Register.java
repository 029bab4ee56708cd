/*
 * Lets a new user create an account. onCreate derives padding from the screen size, sets the fonts
 * and sends clicks on the register and back images to onClick. A register click checks
 * isInternetOn and then runs UserRegister: onPreExecute shows process_dialog, doInBackground calls
 * getRegisterService off the main thread to post the four fields through RestClient, and
 * onPostExecute dismisses the dialog and reads ResponseCode from the JSON reply. The task and the
 * activity share process_dialog, jObject and the EditText fields, so onCreate must have run before
 * any click.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen, opened from Login. It posts the new account to ga.Url + "user_register" and, on
 * response code "0", goes back to Login; any other code is shown on the username field.
 */
public class Register extends Activity implements OnClickListener {
	ImageView register_button, back_btn;
	EditText user_name, password, email, phone;
	Display display;
	Typeface tf, tf1;
	GlobalApplication ga;
	/**
	 * Created by the task's onPreExecute and dismissed in its onPostExecute, so it belongs to
	 * whichever task ran last.
	 */
	ProgressDialog process_dialog;
	JSONObject jObject;
	/**
	 * Screen size in pixels. Both stay 0 until getScreenDimension runs, and every padding below is
	 * derived from them.
	 */
	int swidth = 0, sheight = 0;
	/**
	 * Padding in pixels, truncated by the int casts in onCreate. A 480 by 800 screen gives w5 = 7
	 * (from 7.488), w20 = 30 and h10 = 16 (from 16.64).
	 */
	int w5, w20, h10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		ga = (GlobalApplication) getApplicationContext();
		// Must run before the padding math, which would otherwise see zero sizes and pad nothing.
		// It also locks the screen to portrait.
		getScreenDimension();
		tf = Typeface.createFromAsset(this.getAssets(), "TiredOfCourier.ttf");
		tf1 = Typeface.createFromAsset(this.getAssets(), "TR_Courier_New__Bold.ttf");

		// Same percentages as Login.
		w5 = (int) ((swidth * 1.56) / 100);
		w20 = (int) ((swidth * 6.25) / 100);
		h10 = (int) ((sheight * 2.08) / 100);
		LinearLayout main = (LinearLayout) findViewById(R.id.main);
		main.setPadding(w20, h10, w20, h10);
		TextView label = (TextView) findViewById(R.id.label);
		label.setPadding(0, 0, 0, h10);
		label.setTypeface(tf1);
		((TextView) findViewById(R.id.lblUsername)).setTypeface(tf, Typeface.BOLD);
		((TextView) findViewById(R.id.lblPassword)).setTypeface(tf, Typeface.BOLD);
		((TextView) findViewById(R.id.lblEmail)).setTypeface(tf, Typeface.BOLD);
		((TextView) findViewById(R.id.lblPhone)).setTypeface(tf, Typeface.BOLD);
		user_name = (EditText) findViewById(R.id.txtUsername);
		user_name.setTypeface(tf, Typeface.BOLD);
		password = (EditText) findViewById(R.id.txtPassword);
		password.setTypeface(tf, Typeface.BOLD);
		email = (EditText) findViewById(R.id.txtEmail);
		email.setTypeface(tf, Typeface.BOLD);
		phone = (EditText) findViewById(R.id.txtPhone);
		phone.setTypeface(tf, Typeface.BOLD);
		register_button = (ImageView) findViewById(R.id.btnRegister);
		register_button.setOnClickListener(this);
		back_btn = (ImageView) findViewById(R.id.btnBack);
		back_btn.setOnClickListener(this);
		back_btn.setPadding(w5, 0, 0, 0);
	}

	public void getScreenDimension() {
		display = getWindowManager().getDefaultDisplay();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by identity against the fields, so onCreate must have assigned them
		// before any click arrives.
		if (v == register_button) {
			// When this is false, no request is made and the task never starts.
			if (isInternetOn()) {
				UserRegister task = new UserRegister();
				// Set before execute() because execute() calls onPreExecute at once, and that
				// method builds the progress dialog on this context.
				task.applicationContext = Register.this;
				task.execute();
			}
		}
		if (v == back_btn) {
			finish();
		}
	}

	/**
	 * Inner (non-static) class, so it can write the activity's process_dialog and jObject and read
	 * its EditText fields. Its String parameters are never used.
	 */
	public class UserRegister extends AsyncTask<String, Void, String> {
		protected Context applicationContext;

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing, so the dialog closes even when the reply is not valid
			// JSON.
			process_dialog.dismiss();
			Log.i("Response======", "" + result);
			try {
				// An empty reply, as left by a failed request, throws JSONException here. The
				// exception is only printed, so the screen stays open with no message.
				jObject = new JSONObject(result.toString());
				if (jObject.getString("ResponseCode").equals("0")) {
					Toast.makeText(Register.this, "Registered successfully",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					// The server's ResponseMessage is shown on the username field, whichever field
					// it concerns.
					user_name.setError(jObject.getString("ResponseMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait....", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and reads the EditText contents from there.
			return getRegisterService();
		}
	}

	public String getRegisterService() {
		RestClient client = new RestClient(ga.Url + "user_register");
		client.AddParam("username", user_name.getText().toString());
		client.AddParam("password", password.getText().toString());
		client.AddParam("email_id", email.getText().toString());
		client.AddParam("phoneno", phone.getText().toString());
		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns this request's body, or "" when Execute threw before storing one, since a fresh
		// RestClient starts with an empty response.
		return client.getResponse();
	}

	/**
	 * True when the mobile or Wi-Fi network is connected or connecting. Otherwise the alert
	 * appears only when at least one of the two reports DISCONNECTED, and false comes back either
	 * way.
	 */
	public final boolean isInternetOn() {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == State.CONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == State.CONNECTED) {
			return true;
		}
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == State.DISCONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == State.DISCONNECTED) {
			ShowAlert("Internet connectivity is not avilable");
		}
		return false;
	}

	/**
	 * Shows a dialog that only its OK button can close. The message view is looked up after show()
	 * because AlertDialog creates its views when shown, and the message is then centred.
	 */
	public void ShowAlert(String msg) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(Register.this);
		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("  OK  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.show();
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}
}
