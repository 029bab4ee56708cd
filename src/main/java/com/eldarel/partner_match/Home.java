/*
 * Shows the main menu, where each item opens another activity. Four items start their screens
 * directly. The partner item first checks connectivity, then runs UserFind, which POSTs the stored
 * user id to the find method and opens Partner_info on ResponseCode "0" or Find_partner otherwise.
 * Top padding on each item scales with screen width, and pressing back ends the whole process.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity implements View.OnClickListener {

	LinearLayout instruction, question, matches, my_account, find_partner,
			logout;
	int swidth = 0, sheight = 0, w7;
	Display display;
	String Url;
	JSONObject jObject;
	JSONArray jarray;
	GlobalApplication ga;
	ProgressDialog process_dialog;
	Match_Preference objPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		ga = (GlobalApplication) getApplicationContext();
		objPref = new Match_Preference(Home.this);

		getScreenDimension();
		// The top padding is 2.18% of the screen width. Example: a width of 480 gives 1046.4/100,
		// truncated to 10 pixels.
		w7 = (int) ((swidth * 2.18) / 100);
		my_account = (LinearLayout) findViewById(R.id.btn_account);
		my_account.setOnClickListener(this);
		my_account.setPadding(0, w7, 0, 0);

		matches = (LinearLayout) findViewById(R.id.btn_match);
		matches.setOnClickListener(this);
		matches.setPadding(0, w7, 0, 0);
		instruction = (LinearLayout) findViewById(R.id.btn_instruction);
		instruction.setOnClickListener(this);
		instruction.setPadding(0, w7, 0, 0);
		question = (LinearLayout) findViewById(R.id.btn_questions);
		question.setOnClickListener(this);
		question.setPadding(0, w7, 0, 0);

		find_partner = (LinearLayout) findViewById(R.id.btn_partner);
		find_partner.setOnClickListener(this);
		find_partner.setPadding(0, w7, 0, 0);
	}

	public void getScreenDimension() {
		display = getWindowManager().getDefaultDisplay();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.swidth = display.getWidth();
		this.sheight = display.getHeight();
	}

	@Override
	public void onClick(View v) {

		if (v == my_account) {
			Intent i = new Intent(Home.this, MyAccount.class);
			startActivity(i);
		}
		if (v == matches) {
			Intent i = new Intent(Home.this, AnswerList.class);
			startActivity(i);
		}
		if (v == instruction) {
			Intent i = new Intent(Home.this, Instructions.class);
			startActivity(i);
		}
		if (v == question) {
			Intent i = new Intent(Home.this, Question_list.class);
			startActivity(i);
		}
		// The only item gated on the network; with no connection nothing opens beyond the alert.
		if (v == find_partner) {
			if (isInternetOn()) {
				UserFind task = new UserFind();
				task.applicationContext = Home.this;
				task.execute();
			}
		}
	}

	/**
	 * Decides which partner screen to open from the server reply. Its progress dialog is stored in
	 * the shared process_dialog field.
	 */
	public class UserFind extends AsyncTask<String, Void, String> {
		protected Context applicationContext;

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, so the dialog closes even when parsing then fails.
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "" + result);
			try {
				// If the reply does not parse, or lacks ResponseMessage or ResponseCode, neither
				// screen opens and the user stays on Home.
				jObject = new JSONObject(result.toString());
				jObject.getString("ResponseMessage");
				// Only the exact string "0" opens Partner_info; every other code, including an
				// empty one, opens Find_partner.
				if (jObject.getString("ResponseCode").equals("0") == true) {
					Intent i = new Intent(Home.this, Partner_info.class);
					startActivity(i);
				} else{
					Intent i = new Intent(Home.this, Find_partner.class);
					startActivity(i);}
			} catch (JSONException e) {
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
			return getFindService();

		}
	}

	public String getFindService()
	{
		// The parameter here is named user_id, unlike the userid key sent by the Find_partner
		// requests.
		String url = ga.Url + "find";
		RestClient client = new RestClient(url);
		client.AddParam("user_id", objPref.getUser_id().toString());
		// Failures from Execute are only printed, and getResponse is still returned to
		// onPostExecute.
		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client.getResponse();
	}

	public void onBackPressed() {
		// System.exit ends the process, so GlobalApplication fields and the static question list
		// are lost, and GlobalApplication.onCreate runs again on the next launch.
		moveTaskToBack(true);
		System.exit(0);

	}

	/* Checking the internet connectivity */

	public final boolean isInternetOn() {

		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

			// Reached when either network is connected or connecting.
			return true;

		} else if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			// The alert appears only when at least one network reports DISCONNECTED.
			this.ShowAlert("Internet connectivity is not avilable");
			return false;
		}
		// Any other state combination returns false without an alert.
		return false;
	}

	/* alert message for internet connectivity */

	public void ShowAlert(String msg) {
		android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(
				this);
		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("  OK  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// The message view exists only after show(), so it is looked up and centered afterwards.
		android.app.AlertDialog alert = alt_bld.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		alert.show();
	}

}
