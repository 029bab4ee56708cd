/*
 * Runs the partner-pairing screen, where the user either shares their own key or enters a key
 * received from someone else. On creation it scales padding to the screen size, then shows the
 * stored key or fetches one through GetKey. Two tab images swap the l1 and l2 panels. The send
 * button validates email and phone, texts the key, posts to the server and opens an email chooser;
 * the accept button posts the typed key. Each AsyncTask shows the shared process_dialog, runs a
 * get* method that POSTs to ga.Url plus a method name in the background, and parses the JSON reply
 * on the UI thread, where ResponseCode "0" means success.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_partner extends Activity implements
		View.OnClickListener {
	LinearLayout l1, header, l2;
	ImageView send_req, accept_req, send, accept, back_btn;
	EditText send_key, email, phone, accept_key;
	Display display;
	/**
	 * swidth and sheight stay 0 until getScreenDimension runs. flag_phone is reset to 0 at the
	 * start of every send press.
	 */
	int swidth = 0, sheight = 0, flag_phone = 0;
	/**
	 * Padding sizes as fixed fractions of the screen, computed once in onCreate.
	 */
	int w5, w10, w20, h5, h10, h20;
	Typeface tf, tf1;
	/**
	 * objPref is the persistent store for user id, key and status; ga holds the in-process copy of
	 * the status.
	 */
	Match_Preference objPref;
	GlobalApplication ga;
	String Url;
	JSONArray jarray;
	/**
	 * Shared by all three tasks: each onPreExecute assigns it and the matching onPostExecute
	 * dismisses it.
	 */
	ProgressDialog process_dialog;
	/**
	 * Reused by every task's onPostExecute, so it always holds the last parsed reply.
	 */
	JSONObject jObject;
	public static final String USER_ID_BUNDLE_KEY = "com.facebook.widget.FriendPickerFragment.UserId";
	public static final String MULTI_SELECT_BUNDLE_KEY = "com.facebook.widget.FriendPickerFragment.MultiSelect";
	public static final String SHOW_TITLE_BAR_BUNDLE_KEY = "com.facebook.widget.PickerFragment.ShowTitleBar";
	TextView btn_facebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_partner);
		ga = (GlobalApplication) getApplicationContext();
		objPref = new Match_Preference(Find_partner.this);
		// Must run before the percentages below, otherwise swidth and sheight are still 0 and
		// every padding value becomes 0.
		getScreenDimension();
		tf = Typeface.createFromAsset(getAssets(), "TiredOfCourier.ttf");
		tf1 = Typeface.createFromAsset(getAssets(), "TR_Courier_New__Bold.ttf");
		// Example for a 480x800 screen: w5=7, w10=14, w20=30, h5=8, h10=16, h20=33. The int cast
		// truncates, so 480*1.56/100 = 7.488 becomes 7.
		w5 = (int) ((swidth * 1.56) / 100);
		w10 = (int) ((swidth * 3.12) / 100);
		w20 = (int) ((swidth * 6.25) / 100);
		h5 = (int) ((sheight * 1.04) / 100);
		h10 = (int) ((sheight * 2.08) / 100);
		h20 = (int) ((sheight * 4.16) / 100);

		l1 = (LinearLayout) findViewById(R.id.l1);
		l1.setPadding(0, 0, 0, 0);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l2.setPadding(0, 0, 0, 0);
		LinearLayout main = (LinearLayout) findViewById(R.id.main);
		main.setPadding(w10, h10, w10, h10);
		TextView label = (TextView) findViewById(R.id.label);
		label.setPadding(0, h20, 0, h20);
		label.setTypeface(tf1);

		TextView lblkey = (TextView) findViewById(R.id.lblkey);
		lblkey.setTypeface(tf, Typeface.BOLD);
		TextView lblPhone = (TextView) findViewById(R.id.lblphone);
		lblPhone.setTypeface(tf, Typeface.BOLD);
		TextView lblEMail = (TextView) findViewById(R.id.lblemail);
		lblEMail.setTypeface(tf, Typeface.BOLD);
		TextView acceptkey = (TextView) findViewById(R.id.lblacceptkey);
		acceptkey.setTypeface(tf, Typeface.BOLD);

		TableRow tr1 = (TableRow) findViewById(R.id.tr1);
		tr1.setPadding(0, h10, 0, 0);
		TableRow tr2 = (TableRow) findViewById(R.id.tr2);
		tr2.setPadding(0, h10, 0, 0);

		TableLayout tl = (TableLayout) findViewById(R.id.tl);
		tl.setPadding(w10, h10, w10, h10);

		LinearLayout child = (LinearLayout) findViewById(R.id.innerchild);
		child.setPadding(w10, h10, w10, h10);

		TextView lblmsg = (TextView) findViewById(R.id.lblmsg);
		lblmsg.setPadding(w5, 0, w5, h10);
		lblmsg.setTypeface(tf, Typeface.BOLD);

		send_req = (ImageView) findViewById(R.id.send_request);
		send_req.setOnClickListener(this);
		// The send tab starts with its pressed image; its enabled state only changes once a tab is
		// clicked.
		send_req.setImageResource(R.drawable.send_request_pressed);
		accept_req = (ImageView) findViewById(R.id.accept_request);
		accept_req.setOnClickListener(this);

		send_key = (EditText) findViewById(R.id.key);
		send_key.setTypeface(tf, Typeface.BOLD);

		email = (EditText) findViewById(R.id.email);
		email.setTypeface(tf, Typeface.BOLD);
		phone = (EditText) findViewById(R.id.mobileno);
		phone.setTypeface(tf, Typeface.BOLD);
		// Tapping the phone field opens a contact picker; the chosen number comes back through
		// onActivityResult.
		phone.setOnClickListener(this);
		send = (ImageView) findViewById(R.id.send);
		send.setOnClickListener(this);
		send.setPadding(0, h10, 0, 0);
		accept_key = (EditText) findViewById(R.id.txtkey);
		accept_key.setTypeface(tf, Typeface.BOLD);
		accept = (ImageView) findViewById(R.id.accept);
		accept.setOnClickListener(this);
		accept.setPadding(0, h10, 0, 0);
		back_btn = (ImageView) findViewById(R.id.btnBack);
		back_btn.setOnClickListener(this);
		back_btn.setPadding(w5, 0, 0, 0);
		header = (LinearLayout) findViewById(R.id.header);
		header.setOnClickListener(this);
		
		btn_facebook = (TextView) findViewById(R.id.btn_facebook);
		btn_facebook.setTypeface(tf1);
		btn_facebook.setOnClickListener(this);
		
		// With no key listener the keyboard cannot edit the key field, so its text only comes from
		// preferences or from GetKey.
		send_key.setKeyListener(null);
		// An empty stored key triggers a server fetch. GetKey then fills the field and saves the
		// key, so later visits read it from preferences instead.
		if (objPref.getUser_key().toString().equals("") == true) {
			GetKey task = new GetKey();
			task.applicationContext = Find_partner.this;
			task.execute();
		} else {
			send_key.setText(objPref.getUser_key().toString());
		}

	}

	/**
	 * Also locks the activity to portrait. The width and height are in pixels and feed the
	 * percentage padding in onCreate.
	 */
	public void getScreenDimension() {
		display = getWindowManager().getDefaultDisplay();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.swidth = display.getWidth();
		this.sheight = display.getHeight();
	}

	@Override
	public void onClick(View v) {
		
		// Each branch is a separate if, and v is compared by identity with the stored view
		// references.
		if(v == phone){
			Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(intent,1);
		}
		// Both the back image and the header start a new Home activity rather than finishing this
		// one.
		if (v == back_btn) {
			Intent i = new Intent(Find_partner.this, Home.class);
			startActivity(i);
		}
		if (v == header) {
			Intent i = new Intent(Find_partner.this, Home.class);
			startActivity(i);
		}
		// Disabling the clicked tab stops it being clicked again while active. The other tab is
		// re-enabled, and the images and l1/l2 visibility are swapped.
		if (v == send_req) {
			send_req.setEnabled(false);
			accept_req.setEnabled(true);
			send_req.setImageResource(R.drawable.send_request_pressed);
			accept_req.setImageResource(R.drawable.accept_request);
			l1.setVisibility(LinearLayout.VISIBLE);
			l2.setVisibility(LinearLayout.GONE);
		}
		if (v == accept_req) {
			accept_req.setEnabled(false);
			send_req.setEnabled(true);
			accept_req.setImageResource(R.drawable.accept_request_pressed);
			send_req.setImageResource(R.drawable.send_request);
			l1.setVisibility(LinearLayout.GONE);
			l2.setVisibility(LinearLayout.VISIBLE);
		}
		if (v == send) {
			// ga gets status "1" before validation runs, so even rejected input changes it;
			// objPref is only updated once all checks pass.
			ga.setUser_status("1");
			int flag_email = 0, flag_key = 0;
			flag_phone = 0;
			if (send_key.getText().toString().equals("")) {
				flag_key = 1;
				send_key.setError("Please enter key");
			}
			if (email.getText().toString().equals("") == false
					&& email.getText().toString()
							.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
				if (phone.getText().toString().equals("")) {
					flag_phone = 1;
					phone.setError("Inavalid phone no");
				}
			} else {
				flag_email = 1;
				email.setError("Invalid email id");
			}

			if (flag_key == 0 && flag_email == 0 && flag_phone == 0) {
				objPref.setUser_status("1");
				String msg = "Your key:" + send_key.getText().toString();
				// Validation already requires a phone number, so this test always passes here.
				if (!phone.getText().toString().equals("")) {
					send_message(phone.getText().toString().trim(), msg);
				}
				// Without a network, Send_req is skipped, yet the SMS above and the email chooser
				// below still go out.
				if (isInternetOn()) {
					Send_req task = new Send_req();
					task.applicationContext = Find_partner.this;
					task.execute();
				}

				// The chooser opens immediately, without waiting for Send_req to finish or
				// succeed.
				String to = email.getText().toString().trim();
				String subject = "Key";
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
				i.putExtra(Intent.EXTRA_SUBJECT, subject);
				i.putExtra(Intent.EXTRA_TEXT, msg);

				// need this to prompts email client only
				i.setType("message/rfc822");

				startActivity(Intent.createChooser(i,
						"Choose an Email client :"));

			}

		}
		if (v == accept) {

			if (accept_key.getText().toString().equals("")) {
				accept_key.setError("Please enter key");
			} else {
				if (isInternetOn()) {
					Accept_req task = new Accept_req();
					task.applicationContext = Find_partner.this;
					task.execute();
				}
			}
		}
	}

	/**
	 * Fetches a key for the stored user id. On ResponseCode "0" it writes the key to send_key and
	 * to objPref; any other code leaves the field empty.
	 */
	public class GetKey extends AsyncTask<String, Void, String> {
		protected Context applicationContext;

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before parsing, so it closes even when the reply fails to
			// parse.
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "" + result);
			try {
				jObject = new JSONObject(result.toString());
				// org.json getString throws when the key is missing, so a reply without
				// ResponseMessage jumps to the catch and skips the success branch.
				jObject.getString("ResponseMessage");
				if (jObject.getString("ResponseCode").equalsIgnoreCase("0")) {
					send_key.setText(jObject.getString("Key").toString());
					objPref.setUser_key(jObject.getString("Key").toString());
				}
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
			return getKey();

		}
	}

	/**
	 * Posts the user id to the send method. On success it toasts and sets status "1" in both ga
	 * and objPref.
	 */
	public class Send_req extends AsyncTask<String, Void, String> {
		protected Context applicationContext;

		@Override
		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "" + result);
			try {
				jObject = new JSONObject(result.toString());
				jObject.getString("ResponseMessage");
				if (jObject.getString("ResponseCode").equalsIgnoreCase("0")) {
					Toast.makeText(Find_partner.this, "Request send....",
							Toast.LENGTH_LONG).show();
					ga.setUser_status("1");
					objPref.setUser_status("1");
				}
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
			return getSendrequest();

		}
	}

	/**
	 * Posts the user id and the typed key. On "0" it saves status "1" and opens Partner_info on
	 * top of this screen; any other code shows "Invalid key".
	 */
	public class Accept_req extends AsyncTask<String, Void, String> {
		protected Context applicationContext;

		@Override
		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "" + result);
			try {
				jObject = new JSONObject(result.toString());

				jObject.getString("ResponseMessage");
				if (jObject.getString("ResponseCode").equalsIgnoreCase("0")) {
					Toast.makeText(Find_partner.this, "Request accepted....",
							Toast.LENGTH_LONG).show();
					ga.setUser_status("1");
					objPref.setUser_status("1");
					Intent i = new Intent(Find_partner.this, Partner_info.class);
					startActivity(i);
				} else {
					ShowAlert("Invalid key");
				}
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
			return getAcceptrequest();

		}
	}

	/**
	 * Appends the method name to ga.Url. Exceptions from Execute are only printed, and getResponse
	 * is returned either way, so onPostExecute receives whatever the client holds.
	 */
	public String getKey() {
		String url = ga.Url + "get_key";
		RestClient client = new RestClient(url);
		client.AddParam("userid", objPref.getUser_id().toString());
		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client.getResponse();

	}

	public String getSendrequest() {
		String url = ga.Url + "send";
		RestClient client = new RestClient(url);
		client.AddParam("userid", objPref.getUser_id().toString());
		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client.getResponse();

	}

	public String getAcceptrequest() {
		String url = ga.Url + "accept";
		RestClient client = new RestClient(url);
		client.AddParam("userid", objPref.getUser_id().toString());
		// The key is trimmed, so spaces around a pasted key are not sent.
		client.AddParam("key", accept_key.getText().toString().trim());
		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client.getResponse();

	}

	/**
	 * Sent with no sent or delivery intents, so no result is reported back to this screen.
	 */
	public void send_message(String mobileno, String msg) {
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(mobileno, null, msg, null, null);
	}

	/**
	 * Returns true when mobile or wifi is connected or connecting. Otherwise, if either reports
	 * DISCONNECTED, it shows an alert and returns false; any other combination returns false
	 * silently. Example: mobile DISCONNECTED and wifi CONNECTED returns true from the first test.
	 */
	public final boolean isInternetOn() {

		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

			return true;

		} else if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			this.ShowAlert("Internet connectivity is not avilable");
			return false;
		}
		return false;
	}

	/**
	 * Builds a dialog that cannot be cancelled, whose OK button closes it.
	 */
	public void ShowAlert(String msg) {
		android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(
				this);
		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("  OK  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// The message view is looked up only after show(), because the dialog's views exist once
		// it is shown; the text is then centered.
		android.app.AlertDialog alert = alt_bld.show();
		TextView messageText = (TextView) alert
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		alert.show();
	}

	/**
	 * super is not called, so this activity is not finished and a new Home goes on top of it.
	 */
	public void onBackPressed() {
		Intent i = new Intent(this, Home.class);
		startActivity(i);
	}

	/**
	 * reqCode and resultCode are not checked; any result carrying a data Uri is handled.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {

		if (data != null) {
			Uri uri = data.getData();

			if (uri != null) {
				Cursor c = null;
				try {
					// The projection order fixes the columns: index 0 is the number and index 1 is
					// the display name.
					c = getContentResolver().query(
							uri,
							new String[] {
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
							null, null, null);

					// Only the first row is used. The finally block closes the cursor whether or
					// not reading succeeds.
					if (c != null && c.moveToFirst()) {
						String number = c.getString(0);
						String name = c.getString(1);

						showSelectedNumber(name, number);
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}

	/**
	 * Only the number is written to the field; the name is accepted but not shown.
	 */
	public void showSelectedNumber(String name, String number) {
		phone.setText(number);
	}

	
	
}
