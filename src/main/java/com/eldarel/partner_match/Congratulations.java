/*
 * Shows the end-of-round message and restarts the game. onCreate displays the text held in ga.msg
 * and rewrites the stored progress preferences to their starting values: empty question ids and
 * texts, flags "0", level counter "1" and total counter "30". The play-again button saves the
 * checkbox as skip_flag, checks connectivity and posts the user id to the play_again endpoint on a
 * worker thread; only a ResponseCode of exactly "0" opens Question_list. The back key is ignored
 * on this screen.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Congratulations extends Activity implements OnClickListener  {
	
	Button play_again;
	CheckBox chk;
	JSONObject jObject;
	JSONArray jarray;
	String Url;
	ProgressDialog process_dialog;
	GlobalApplication ga;
	Match_Preference objPref;
	Typeface tf;
	/**
	 * Screen size in pixels and percentage paddings on the same scale as AnswerList: on a
	 * 480-pixel-wide screen w10 is 14 and w20 is (int) 30.0 = 30.
	 */
	int swidth=0,sheight = 0,w10,h10,h5,w5,w20,h20;
	Display display;
	TextView msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.congratulations);
		
		ga=(GlobalApplication)getApplicationContext();
		objPref=new Match_Preference(this);
		// Must precede the padding math below, otherwise every derived size stays 0.
		getScreenDimension();
		tf = Typeface.createFromAsset(getAssets(), "TiredOfCourier.ttf");
		
		w5=(int) (swidth * 1.56 / 100);
		w10=(int) (swidth * 3.12 / 100);
		w20=(int) (swidth * 6.25 / 100);
		h5=(int) (sheight * 1.04 / 100);
		h10=(int) (sheight * 2.08 / 100);
		h20=(int) (sheight * 4.16 / 100);
		
		
		msg=(TextView)findViewById(R.id.msg);
		// The message text comes from the shared application object, not from the intent that
		// opened this screen.
		msg.setText(ga.msg);
		msg.setPadding(0,0,0, h10);
		msg.setTypeface(tf,Typeface.BOLD);
		
		play_again=(Button)findViewById(R.id.paly_gain);
		play_again.setOnClickListener(this);
		
		LinearLayout main =(LinearLayout)findViewById(R.id.main);
		main.setPadding(w10, h10, w10, h10);
		
		chk=(CheckBox)findViewById(R.id.chknew);
		chk.setTypeface(tf, Typeface.BOLD);
		
		// The reset runs every time this screen is created, so progress stored by the previous
		// round is cleared even if play again is never tapped. try_discuss returns to "0", so the
		// answer list next opens in try-it mode.
		objPref.setNormal_queid("");
		objPref.setNormal_question("");
		objPref.setNormal_random("0");
		objPref.setNormal_answer("");
		objPref.setRandom_queid("");
		objPref.setRandom_question("");
		objPref.setRandom_answer("");
		objPref.setQuestion_flag("0");
		objPref.setTry_discuss("0");
		objPref.setTotal_ids("");
		objPref.setRandom_ids("");
		objPref.setNormal_flag("0");
		objPref.setRandom_flag("0");
		objPref.setBack_flag("0");
		// Level restarts at 1 with a total of 30, both stored as strings like the other values.
		objPref.setLevel_counter("1");
		objPref.setTotal_counter("30");
	
		
	}
	public void getScreenDimension() {

		display = getWindowManager().getDefaultDisplay();
		// set orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();

	}
	@Override
	public void onClick(View v) {
		if(v==play_again)
		{
			// The default "false" is replaced by the checkbox test just below, so the stored value
			// always matches the checkbox at the moment of the tap.
			objPref.setSkip_flag("false");
			objPref.setRandom_flag("0");
			if(chk.isChecked())
				objPref.setSkip_flag("true");
			else
				objPref.setSkip_flag("false");
			
			// Without a connection no request is sent; isInternetOn may show an alert, and the
			// flags written above stay saved.
			if (isInternetOn()) {
				PlayAgain task = new PlayAgain();
				task.applicationContext = Congratulations.this;
				task.execute();
			}
			
		}
		
	}
	/**
	 * applicationContext must be set before execute, since onPreExecute builds the progress dialog
	 * from it; process_dialog is the activity's field and is dismissed in onPostExecute.
	 */
	public class PlayAgain extends AsyncTask<String, Void, String> {
		protected Context applicationContext;
		@Override
		protected void onPreExecute() {
			process_dialog = ProgressDialog.show(applicationContext, "","Please wait....", true);
			Log.i("onPreExecute", "onPreExecute");
		}
		@Override
		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getPlayAgainService();
		}
		@Override
		protected void onPostExecute(String result) {
			process_dialog.dismiss();

			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "" + result);
			try {
				jObject = new JSONObject(result.toString());
				jObject.getString("ResponseMessage");
				// Exact match on "0"; any other code leaves the user on this screen with the
				// dialog gone and no message, and a missing key throws a JSONException that is
				// only printed.
				if (jObject.getString("ResponseCode").equals("0")) {
					Intent i=new Intent(Congratulations.this,Question_list.class);
					// This activity is not finished, so it stays on the back stack under
					// Question_list.
					startActivity(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	/* NetWork task */
	public String getPlayAgainService() {
		// The user id is read from the application object here, not from Match_Preference.
		String baseurlString = ga.Url + "play_again";
		RestClient client = new RestClient(baseurlString);
		client.AddParam("user_id", ga.getUser_id().toString());
		
		
		try {
			client.Execute(RequestMethod.POST);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return client.getResponse();
	}
	/**
	 * Checking for all possible internet providers
	 **/
	public final boolean isInternetOn() {
		boolean status = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Same test as AnswerList: mobile or Wi-Fi connected or connecting.
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) {

			status = true;
		} else {
			// Same rule as AnswerList: only a DISCONNECTED network type raises the alert, and
			// other non-connected states return false with no message.
			if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED
					|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED) {
				ShowAlert("Internet connectivity is not avilable");
			}
		}
		return status;

	}
	public void ShowAlert(String msg) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("  OK  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// Shown before centering because the message view exists only once the dialog has been
		// shown.
		AlertDialog alert = alt_bld.show();

		TextView alert_text = (TextView) alert.findViewById(android.R.id.message);
		alert_text.setGravity(Gravity.CENTER);
		alert.show();
	}
	/**
	 * The empty override ignores back presses, so the back key cannot leave this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
