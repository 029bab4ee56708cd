/*
 * Shows questions returned by the server for the signed-in user, filtered by the answer mode held
 * in ans: "0" while the try-it button is active, "1" while discuss is active. The mode is saved in
 * Match_Preference, restored in onCreate, and switched by the two buttons. Each switch calls
 * loadMatches, which checks connectivity and starts CallAnswerTask. That task posts user_id and
 * ans on a worker thread, then on the UI thread rebuilds the list area with one text block per
 * returned question, or with a message when there are none.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerList extends Activity implements OnClickListener {

	ProgressDialog process_dialog;
	JSONObject jObject;
	JSONArray jarray;
	ImageView back_btn,btn_tryit,btn_discuss;
	Match_Preference objPref;
	GlobalApplication ga;
	/**
	 * Answer filter sent to the server; it also chooses which empty-list message is shown.
	 */
	String ans="0";
	String Url,que_id="";
	LinearLayout header,ansblock;
	Typeface tf,tf1;
	/**
	 * Screen size in pixels, filled by getScreenDimension, and paddings derived from it as fixed
	 * percentages.
	 */
	int swidth = 0, sheight = 0, w10, h10, h5, w5;
	Display display;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.answer_list);
		ga=(GlobalApplication)getApplicationContext();
		objPref=new Match_Preference(this);
		// Must run before the padding values below are computed, since swidth and sheight start at
		// 0 and every derived padding would then be 0.
		getScreenDimension();
		
		tf = Typeface.createFromAsset(getAssets(), "TiredOfCourier.ttf");
		tf1 = Typeface.createFromAsset(getAssets(), "TR_Courier_New__Bold.ttf");
		
		// On a 480 by 800 screen, w5 = (int) 7.488 = 7, w10 = (int) 14.976 = 14, h10 = (int) 16.64
		// = 16 and h5 = (int) 8.32 = 8.
		w5=(int) (swidth * 1.56 / 100);
		w10=(int) (swidth * 3.12 / 100);
		h10=(int) (sheight * 2.08 / 100);
		h5=(int) (sheight * 1.04 / 100);
		
		LinearLayout main =(LinearLayout)findViewById(R.id.main);
		main.setPadding(w10, h10, w10, h10);
		
		LinearLayout l1 =(LinearLayout)findViewById(R.id.l1);
		l1.setPadding(0, h10, 0, 0);
		
		btn_tryit=(ImageView)findViewById(R.id.try_it);
		btn_tryit.setOnClickListener(this);
		
		btn_discuss=(ImageView)findViewById(R.id.discuss);
		btn_discuss.setOnClickListener(this);
		
		back_btn=(ImageView)findViewById(R.id.btnBack);
		back_btn.setOnClickListener(this);
		back_btn.setPadding(w5, 0, 0, 0);
		
		header=(LinearLayout)findViewById(R.id.header);
		header.setOnClickListener(this);
	
		TextView label=(TextView)findViewById(R.id.matches_label);
		label.setTypeface(tf1);
		label.setText("Matches: Username & Partner");
		
		// Any stored value other than "0" opens in discuss mode; both branches load the list and
		// differ only in ans and which button is disabled.
		if(objPref.getTry_discuss().toString().equals("0"))
		{
			ans="0";
			btn_tryit.setImageResource(R.drawable.letstry_pressed);
			btn_discuss.setImageResource(R.drawable.letsdiscuss);
			btn_tryit.setEnabled(false);
			btn_discuss.setEnabled(true);
			loadMatches();
		}
		else
		{
			ans="1";
			btn_discuss.setImageResource(R.drawable.letsdiscuss_pressed);
			btn_tryit.setImageResource(R.drawable.letstry);
			btn_tryit.setEnabled(true);
			btn_discuss.setEnabled(false);
			loadMatches();
		}
		
	}
	public void getScreenDimension() {

		display = getWindowManager().getDefaultDisplay();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();

	}
	/**
	 * Starts the fetch only when a connection is present; otherwise isInternetOn may show an alert
	 * and the current list stays as it was.
	 */
	public void loadMatches()
	{
		if (isInternetOn()) {
			CallAnswerTask task = new CallAnswerTask();
			task.applicationContext = AnswerList.this;
			task.execute();
		}
	}
	@Override
	public void onClick(View v) {
		// The active mode's button is disabled so tapping it again cannot reload the same list.
		// ans must be set before loadMatches because the background task reads it, and the
		// preference write makes the next opening of this screen restore the mode.
		if(v==btn_tryit)
		{
			btn_tryit.setEnabled(false);
			btn_discuss.setEnabled(true);
			objPref.setTry_discuss("0");
			ans="0";
			btn_tryit.setImageResource(R.drawable.letstry_pressed);
			btn_discuss.setImageResource(R.drawable.letsdiscuss);
			loadMatches();
		}
		if(v==btn_discuss)
		{
			btn_tryit.setEnabled(true);
			btn_discuss.setEnabled(false);
			objPref.setTry_discuss("1");
			ans="1";
			btn_discuss.setImageResource(R.drawable.letsdiscuss_pressed);
			btn_tryit.setImageResource(R.drawable.letstry);
			loadMatches();
		}
		if(v==back_btn)
		{
			finish();
		}
		// The header returns to Home and closes this screen, while back_btn only closes it.
		if(v==header)
		{
			Intent i=new Intent(AnswerList.this,Home.class);
			startActivity(i);
			finish();
		}
	}
	/**
	 * applicationContext must be set before execute, because onPreExecute builds the progress
	 * dialog from it; process_dialog is the activity's field and is dismissed in onPostExecute.
	 */
	public class CallAnswerTask extends AsyncTask<String, Void, String> {
		protected Context applicationContext;
		@Override
		protected void onPreExecute() {
			process_dialog = ProgressDialog.show(applicationContext, "", "Please wait....", true);
			Log.i("onPreExecute", "onPreExecute");
		}
		@Override
		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			// Runs on a worker thread, so the blocking network call stays off the UI thread.
			return getMatchesService();
		}
		@Override
		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			ansblock=(LinearLayout)findViewById(R.id.ansblock);
			// Cleared first so switching modes replaces the previous list rather than appending to
			// it.
			ansblock.removeAllViews();
			
			Log.i("onPostExecute", "onPostExecute");
			Log.i("Response======", "HEllo" + result);
			try {
				jObject = new JSONObject(result.toString());
				jObject.getString("ResponseMessage");
				// Only ResponseCode "0" leads to reading the data array; any other code shows the
				// not-answered-yet message instead.
				if (jObject.getString("ResponseCode").compareToIgnoreCase("0") == 0) {
					jarray = jObject.getJSONArray("data");
					
					if(jarray.length()>0)
					{
						
						// One padded block per entry, showing only its question text.
						for (int i = 0; i < jarray.length(); i++) {
							LinearLayout block = new LinearLayout(AnswerList.this);
							block.setPadding(0, h5, 0, h5);
							TextView title_tv = new TextView(AnswerList.this);
							title_tv.setBackgroundResource(R.drawable.question_patch);
							title_tv.setText(jarray.getJSONObject(i).getString("question"));
							title_tv.setTextSize(18);
							title_tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
							title_tv.setPadding(5, 5, 5, 5);
							title_tv.setTypeface(tf);
							block.addView(title_tv);
							ansblock.addView(block);
						}
					}
					else
					{
						ansblock.removeAllViews();
						LinearLayout block = new LinearLayout(AnswerList.this);
						block.setPadding(0, h5, 0, h5);
						TextView title_tv = new TextView(AnswerList.this);
						title_tv.setBackgroundResource(R.drawable.question_patch);
						// Try-it mode ("0") reports no yes answers; discuss mode ("1") reports no
						// maybe answers.
						if(ans=="0")
						{
							title_tv.setText("Oops! your partner has not answered any questions as yes.");
						}
						else
						{
							title_tv.setText("Oops! your partner has not answered any questions as maybe.");
						}
						title_tv.setTypeface(tf);
						title_tv.setTextSize(18);
						title_tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						title_tv.setPadding(5, 5, 5, 5);
						block.addView(title_tv);
						ansblock.addView(block);
					}

				} else {
					ansblock.removeAllViews();
					LinearLayout block = new LinearLayout(AnswerList.this);
					block.setPadding(0, h5, 0, h5);
					TextView title_tv = new TextView(AnswerList.this);
					title_tv.setBackgroundResource(R.drawable.question_patch);
					title_tv.setText("Oops! your partner has not answered any questions yet.");
					title_tv.setTypeface(tf);
					title_tv.setTextSize(18);
					title_tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					title_tv.setPadding(5, 5, 5, 5);
					block.addView(title_tv);
					ansblock.addView(block);
				}
			} catch (JSONException e) {
				// A malformed response leaves the list area empty, since it was cleared before
				// parsing.
				e.printStackTrace();
			}
		}
	}

	/* NetWork task */
	public String getMatchesService() {
		// Posts user_id and ans to the ans_yes endpoint; ans is read when the worker thread runs,
		// so it holds the mode set just before loadMatches.
		String baseurlString=ga.Url+"ans_yes";
		RestClient client = new RestClient(baseurlString);
		client.AddParam("user_id", objPref.getUser_id().toString());
		client.AddParam("ans", ans);
		

		try {
			// A failed request is only printed; the client's response is still returned and parsed
			// in onPostExecute.
			client.Execute(RequestMethod.POST);

		} catch (Exception e) {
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
		// Either mobile or Wi-Fi connecting already counts as online.
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) {

			status = true;
		} else {
			// The alert appears only when a network type reports DISCONNECTED. For example, on a
			// Wi-Fi-only tablet with Wi-Fi SUSPENDED, mobile reads UNKNOWN, so the method returns
			// false with no alert and nothing visibly happens.
			if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED
					|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED)
				ShowAlert("Internet connectivity is not avilable");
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
		// The dialog is shown first because its message view is built when the dialog is shown;
		// looking it up earlier would find nothing to center.
		AlertDialog alert = alt_bld.show();

		TextView alert_text = (TextView) alert.findViewById(android.R.id.message);
		alert_text.setGravity(Gravity.CENTER);
		alert.show();
	}
	

	
	@Override
	public void onBackPressed() {
		// Back closes the screen without going to Home, the same as back_btn.
		finish();
		
	}

}
