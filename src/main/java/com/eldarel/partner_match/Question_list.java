package com.eldarel.partner_match;

import ConnectionClass.dbAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells the views apart by reference.
 */
public class Question_list extends Activity implements View.OnClickListener {

	dbAdapter objDB;
	/**
	 * The application object; service methods take the base address from its Url field and append
	 * an endpoint name.
	 */
	GlobalApplication ga;
	LinearLayout header;
	/**
	 * Holds all persistent state as strings; counters are parsed with Integer.parseInt at each
	 * use, so a stored value that is not a number throws NumberFormatException at that point.
	 */
	Match_Preference objPref;
	ImageView normal_que, random_que;
	/**
	 * Two sets of answer buttons share the same roles; showAnswerButtons shows the plain set, and
	 * CallQuestionNext shows the set ending in 1 while an older question from the history is on
	 * screen.
	 */
	ImageView yes, no, skip, maybe, back, view_matches, back_btn, yes1, no1,
			skip1, maybe1;
	/**
	 * nor_Ans and ran_Ans hold the answer for the question shown in each tab: "yes", "no",
	 * "maybe", "skip" or "" for none. normal_id and random_id hold the shown ids. Service methods
	 * read these fields in doInBackground, so they must be assigned before execute() is called.
	 */
	String ans = "", Url, que_id = "", normal_id = "", random_id = "",nor_Ans="",ran_Ans="";
	TextView lblQuestion, txtNormal, txtRandom, txtAnswer, txtRandomAnswer;
	int cnt = 0, total_count = 0, que_flag = 0, count_flag = 0;
	/**
	 * Each task's onPreExecute replaces this with a newly shown dialog, and each onPostExecute
	 * dismisses whatever it refers to at that moment.
	 */
	ProgressDialog process_dialog;
	/**
	 * Reassigned by every task's onPostExecute with the newest parsed response.
	 */
	JSONObject jObject;
	JSONArray jarray, jarray1;
	/**
	 * The history arrays start with one element so that index length - 1 is valid before any
	 * history has been loaded.
	 */
	String[] nor_que_ids = { "" }, ran_que_ids = { "" }, answer = null;
	String ids = "", total_ans = "";
	Typeface tf, tf1, tf2;
	List<Integer> generated = new ArrayList<Integer>();
	String[] x;
	Display display;
	/**
	 * Screen size in pixels, filled in by getScreenDimension and read by the padding calculations
	 * in onCreate.
	 */
	int swidth = 0, sheight = 0;
	boolean success = false;
	/**
	 * Padding sizes taken as fixed percentages of the screen size; see onCreate for the factors.
	 */
	int w10,h10,w5,h5,w20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question_list);

		// The cast succeeds only when the application class is GlobalApplication; any other class
		// throws ClassCastException here.
		ga = (GlobalApplication) getApplicationContext();
		objPref = new Match_Preference(Question_list.this);
		objDB = new dbAdapter(getApplicationContext());
		process_dialog = new ProgressDialog(Question_list.this);

		// Has to run before the padding values below, because they are computed from swidth and
		// sheight.
		getScreenDimension();
		
		// Width padding is 3.12% of the width and height padding is 2.08% of the height, truncated
		// to int. For a 320 x 480 screen, w10 = (int) 9.984 = 9, h10 = (int) 9.984 = 9, w5 = (int)
		// 4.992 = 4, h5 = (int) 4.992 = 4 and w20 = (int) 20.0 = 20.
		w10 = (int) ((swidth * 3.12) /100);
		h10 = (int) ((sheight * 2.08) /100);
		w5 = (int) ((swidth * 1.56) /100);
		h5 = (int) ((sheight * 1.04) /100);
		w20 = (int) ((swidth * 6.25) /100);
		
		LinearLayout main = (LinearLayout)findViewById(R.id.main);
		main.setPadding(w10, 0, w10, 0);
		
		LinearLayout l5 = (LinearLayout)findViewById(R.id.l5);
		l5.setPadding(0, 0, 0, h10);
		
		LinearLayout l6 = (LinearLayout)findViewById(R.id.l6);
		l6.setPadding(w5, 0, w5, h5);
		
		LinearLayout l1 = (LinearLayout)findViewById(R.id.l1);
		l1.setPadding(0, h5, 0, h10);
		
		LinearLayout l7 = (LinearLayout)findViewById(R.id.l7);
		l7.setPadding(w20, 0, 0, 0);
		
		LinearLayout l2 = (LinearLayout)findViewById(R.id.l2);
		l2.setPadding(w20, 0, 0, 0);
		
		LinearLayout l3 = (LinearLayout)findViewById(R.id.l3);
		l3.setPadding(w10, 0, 0, 0);
		
		LinearLayout l4 = (LinearLayout)findViewById(R.id.l4);
		l4.setPadding(w10, 0, 0, 0);
		
		LinearLayout last = (LinearLayout)findViewById(R.id.last);
		last.setPadding(0, h10, 0, 0);
		
		// Typefaces are loaded from the assets folder, and a missing file fails here while the
		// screen starts.
		tf = Typeface.createFromAsset(getAssets(), "TiredOfCourier.ttf");
		tf1 = Typeface.createFromAsset(getAssets(), "TR_Courier_New__Bold.ttf");
		tf2 = Typeface.createFromAsset(getAssets(), "HelveticaNeueLight.ttf");

		txtNormal = (TextView) findViewById(R.id.txtNormalQue);
		txtNormal.setTypeface(tf2, Typeface.BOLD);

		txtRandom = (TextView) findViewById(R.id.txtRandomQue);
		txtRandom.setTypeface(tf2, Typeface.BOLD);

		txtAnswer = (TextView) findViewById(R.id.txtAnswer);
		txtAnswer.setTypeface(tf2, Typeface.BOLD);

		txtRandomAnswer = (TextView) findViewById(R.id.txtRandomAnswer);
		txtRandomAnswer.setTypeface(tf2, Typeface.BOLD);

		normal_que = (ImageView) findViewById(R.id.normal_question);
		normal_que.setOnClickListener(this);

		random_que = (ImageView) findViewById(R.id.random_question);
		random_que.setOnClickListener(this);

		lblQuestion = (TextView) findViewById(R.id.lblQuestion);
		lblQuestion.setTypeface(tf1);
		lblQuestion.setPadding(0, 0, 0, h5);

		yes = (ImageView) findViewById(R.id.yes);
		yes.setOnClickListener(this);

		yes1 = (ImageView) findViewById(R.id.yes1);
		yes1.setOnClickListener(this);

		no = (ImageView) findViewById(R.id.no);
		no.setOnClickListener(this);

		no1 = (ImageView) findViewById(R.id.no1);
		no1.setOnClickListener(this);

		maybe = (ImageView) findViewById(R.id.maybe);
		maybe.setOnClickListener(this);

		maybe1 = (ImageView) findViewById(R.id.maybe1);
		maybe1.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		skip = (ImageView) findViewById(R.id.skip);
		skip.setOnClickListener(this);

		skip1 = (ImageView) findViewById(R.id.skip1);
		skip1.setOnClickListener(this);

		view_matches = (ImageView) findViewById(R.id.view_matches);
		view_matches.setOnClickListener(this);

		back_btn = (ImageView) findViewById(R.id.btnBack);
		back_btn.setOnClickListener(this);
		back_btn.setPadding(w5, 0, 0, 0);
		
		header = (LinearLayout) findViewById(R.id.header);
		header.setOnClickListener(this);

		// Normal_flag "0" marks the first entry. It is set to "1" before the network check, so if
		// the device is offline now, the first normal question is not loaded on a later onCreate
		// either.
		if (objPref.getNormal_flag().toString().equals("0")) {
			objPref.setNormal_flag("1");
			if (isInternetOn()) {

				// The count check comes before every load. With Totalcnt "10", a Normalcnt of "10"
				// still loads, but "11" opens Sugession instead.
				if (Integer.parseInt(objPref.getNormalcnt()) > Integer
						.parseInt(objPref.getTotalcnt())) {
					Intent i = new Intent(Question_list.this, Sugession.class);
					startActivity(i);
				} else {

					// applicationContext has to be set before execute(), because onPreExecute uses
					// it to show the progress dialog.
					CallQuestionTask task = new CallQuestionTask();
					task.applicationContext = Question_list.this;
					task.execute();

				}
			}
		}

		// Restores whichever tab was active last, using the question, id and answer the tasks
		// saved in preferences.
		if (objPref.getNormal_random().toString().equals("0")) {

			normal_que.setImageResource(R.drawable.normal_question_pressed);
			txtNormal.setVisibility(View.VISIBLE);
			txtAnswer.setVisibility(View.VISIBLE);
			txtRandom.setVisibility(View.GONE);
			txtRandomAnswer.setVisibility(View.GONE);

			txtNormal.setText(objPref.getNormal_question().toString());

			// An empty or "skip" stored answer counts as unanswered, so no earlier-choice text is
			// shown.
			if (objPref.getNormal_answer().toString().equals("")
					|| objPref.getNormal_answer().toString().equalsIgnoreCase("skip")) {
				txtAnswer.setText("");
			} else {
				txtAnswer
						.setText("You Selected "
								+ objPref.getNormal_answer().toString()
								+ " for this (would you like to change your mind)");
			}			

			normal_id = objPref.getNormal_queid().toString();
			nor_Ans = objPref.getNormal_answer().toString();
			// Loads the saved normal history so LoadNext and CallQuestionNext can check whether
			// the current id is its last entry.
			nor_que_ids = objPref.getTotal_ids().toString().split(",");
			
		} else {
			random_que.setImageResource(R.drawable.random_question_pressed);
			txtRandom.setVisibility(View.VISIBLE);
			txtRandomAnswer.setVisibility(View.VISIBLE);
			txtAnswer.setVisibility(View.GONE);
			txtNormal.setVisibility(View.GONE);

			txtRandom.setText(objPref.getRandom_question().toString());

			if (objPref.getRandom_answer().toString().equals("") || objPref.getRandom_answer().toString().equalsIgnoreCase("skip")) {
				txtRandomAnswer.setText("");
			} else {
				txtRandomAnswer
						.setText("Previously selected "
								+ objPref.getRandom_answer().toString() + " for this (would you like to change your mind)");
			}
			
			random_id = objPref.getRandom_queid().toString();
			ran_Ans = objPref.getRandom_answer().toString();
			ran_que_ids = objPref.getRandom_ids().toString().split(",");

		}

		// The rating prompt appears when the answer counter has reached its threshold and Rate is
		// still 0; rateapp moves the threshold or sets Rate to "1".
		if (Integer.parseInt(objPref.getLevel_counter()) == Integer
				.parseInt(objPref.getTotal_counter()) && Integer.parseInt(objPref.getRate()) == 0) {
			rateapp();
		}

	}

	public void getScreenDimension() {

		// Uses the deprecated Display width and height getters, which give the size in pixels.
		display = getWindowManager().getDefaultDisplay();
		// The size is read after the orientation request.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();
	}

	/**
	 * Posts the current normal answer to the "normal" endpoint and shows the question it returns,
	 * or opens Congratulations when ResponseCode is not "0".
	 */
	public class CallQuestionTask extends AsyncTask<String, Void, String> {

		protected Context applicationContext;

		/**
		 * Runs on the UI thread before doInBackground; the dialog is indeterminate and uses the
		 * context the caller set.
		 */
		protected void onPreExecute() {

			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait....", true);
			Log.i("onPreExecute", "onPreExecute");
		}

		/**
		 * Runs off the UI thread and only does the network call; all view changes wait for
		 * onPostExecute.
		 */
		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getNormalService();
		}

		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");

			Log.i("Response======", "" + result);

			try {
				// A JSONException from parsing or from a missing key is caught and printed, and
				// the screen stays as it was.
				jObject = new JSONObject(result.toString());

				String response = jObject.getString("ResponseMessage");
				String response_code = jObject.getString("ResponseCode");

				if (response_code.equals("0")) {

					// Cleared before the returned answer is read, so the answer to the old
					// question does not carry over to the new one.
					nor_Ans="";
					
					skip.setEnabled(true);
					yes.setEnabled(true);
					maybe.setEnabled(true);
					no.setEnabled(true);

					back.setEnabled(true);
					back.setImageResource(R.drawable.back_toggle);

					// Saved right away so onCreate and the normal tab button can restore this
					// question later.
					normal_id = jObject.getString("que_id").toString();
					objPref.setNormal_queid(normal_id);

					txtNormal.setVisibility(View.VISIBLE);
					txtRandom.setVisibility(View.GONE);
					txtAnswer.setVisibility(View.VISIBLE);
					txtRandomAnswer.setVisibility(View.GONE);

					txtNormal.setText(jObject.getString("question").toString());
					objPref.setNormal_question(jObject.getString("question")
							.toString());
					
					// Every loaded normal question adds 1 to Normalcnt, for example "10" becomes
					// "11"; with Totalcnt "10" the next load then opens Sugession.
					int p = Integer.parseInt(objPref.getNormalcnt());
					p = p + 1;
					Log.e("TAG", "====random cnt : =====" + p);
					objPref.setNormalcnt(String.valueOf(p));
					
					String ans = jObject.getString("answer")
							.toString();
					// A stored answer of "0", "" or "skip" counts as none; any other value is kept
					// in nor_Ans and shown as the earlier choice.
					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtAnswer.setText("");
						nor_Ans="";
					} else {
						nor_Ans = ans;
						txtAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}					
					objPref.setNormal_answer(nor_Ans);

					String flag = jObject.getString("flag").toString();

					// flag "true" disables back. Otherwise back is disabled only when the current
					// id is the first history entry: with Total_ids "12,15,18", id 12 disables it
					// and id 15 leaves it enabled.
					if (flag.equals("true")) {
						back.setEnabled(false);
						back.setImageResource(R.drawable.back_que_pressed);
					} else {

						back.setEnabled(true);
						back.setImageResource(R.drawable.back_toggle);

						if (!objPref.getTotal_ids().toString().equals("")) {

							String back_id[] = objPref.getTotal_ids()
									.toString().split(",");

							if (back_id[0].toString().equals(normal_id)) {
								back.setEnabled(false);
								back.setImageResource(R.drawable.back_que_pressed);
							} else {

								back.setEnabled(true);
								back.setImageResource(R.drawable.back_toggle);

							}
						}
					}

				} else {

					Intent i2 = new Intent(Question_list.this,
							Congratulations.class);
					startActivity(i2);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Fetches the question and saved answer for the current id of the active tab from
	 * "get_answer"; the tab buttons use it to refresh the view after a switch.
	 */
	public class GetAnswerTask extends AsyncTask<String, Void, String> {

		protected Context applicationContext;

		protected void onPreExecute() {

			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait....", true);
			Log.i("onPreExecute", "onPreExecute");
		}

		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getAnswerService();
		}

		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");

			Log.i("Response======", "" + result);

			try {
				jObject = new JSONObject(result.toString());

				String response = jObject.getString("ResponseMessage");
				String response_code = jObject.getString("ResponseCode");
				
				// The tab is chosen from Normal_random when the response arrives, not when the
				// request started; ResponseCode is read but does not change the branch.
				if (objPref.getNormal_random().toString().equals("0")) {

					nor_Ans = "";
					normal_id = jObject.getString("que_id").toString();

					txtNormal.setVisibility(View.VISIBLE);
					txtRandom.setVisibility(View.GONE);
					txtAnswer.setVisibility(View.VISIBLE);
					txtRandomAnswer.setVisibility(View.GONE);

					txtNormal.setText(jObject.getString("question").toString());

					// A refresh also adds 1 to Normalcnt, the same as loading a new question.
					int p = Integer.parseInt(objPref.getNormalcnt());
					p = p + 1;
					Log.e("TAG", "====random cnt : =====" + p);
					objPref.setNormalcnt(String.valueOf(p));
					
					String ans = jObject.getString("answer")
							.toString();
					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtAnswer.setText("");
						nor_Ans="";
					} else {
						nor_Ans = ans;
						txtAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}	
					// Saved so the tab can be restored on the next onCreate.
					objPref.setNormal_queid(normal_id);					
					objPref.setNormal_question(jObject.getString("question").toString());					
					objPref.setNormal_answer(nor_Ans);
					
				} else {

					ran_Ans="";
					random_id = jObject.getString("que_id").toString();

					txtNormal.setVisibility(View.GONE);
					txtRandom.setVisibility(View.VISIBLE);					
					txtAnswer.setVisibility(View.GONE);
					txtRandomAnswer.setVisibility(View.VISIBLE);

					txtRandom.setText(jObject.getString("question").toString());

					// The random branch counts refreshes in Randomcnt, which is tested against
					// Totalcnt in the same way.
					int p = Integer.parseInt(objPref.getRandomcnt());
					p = p + 1;
					Log.e("TAG", "====random cnt : =====" + p);
					objPref.setRandomcnt(String.valueOf(p));
					
					String ans = jObject.getString("answer")
							.toString();
					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtRandomAnswer.setText("");
						ran_Ans="";
					} else {
						ran_Ans = ans;
						txtRandomAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}
					
					objPref.setRandom_queid(random_id);
					objPref.setRandom_question(jObject.getString("question").toString());
					objPref.setRandom_answer(ran_Ans);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Random-tab version of CallQuestionTask: posts ran_Ans to "random" and shows the next random
	 * question, or ends at Congratulations.
	 */
	public class GetRandom extends AsyncTask<String, Void, String> {

		protected Context applicationContext;

		protected void onPreExecute() {

			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait....", true);
			Log.i("onPreExecute", "onPreExecute");
		}

		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getRandomService();
		}

		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");

			Log.i("Response======", "" + result);

			try {
				jObject = new JSONObject(result.toString());

				String response = jObject.getString("ResponseMessage");

				if (jObject.getString("ResponseCode").equalsIgnoreCase("0")) {
					
					// Cleared before the returned answer is read, so an earlier answer is not
					// carried onto the new question.
					ran_Ans="";
					
					yes.setEnabled(true);
					maybe.setEnabled(true);
					no.setEnabled(true);
					skip.setEnabled(true);

					txtRandom.setVisibility(View.VISIBLE);
					txtNormal.setVisibility(View.GONE);
					txtAnswer.setVisibility(View.GONE);
					txtRandomAnswer.setVisibility(View.VISIBLE);

					random_id = jObject.getString("que_id").toString();
					txtRandom.setText(jObject.getString("question").toString());

					// Each random question loaded adds 1 to Randomcnt; UserAnswer and the random
					// tab compare it with Totalcnt before loading.
					int p = Integer.parseInt(objPref.getRandomcnt());
					p = p + 1;
					Log.e("TAG", "====random cnt : =====" + p);
					objPref.setRandomcnt(String.valueOf(p));

					String ans = jObject.getString("answer")
							.toString();
					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtRandomAnswer.setText("");
						ran_Ans="";
					} else {
						ran_Ans = ans;
						txtRandomAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}
					
					objPref.setRandom_queid(random_id);
					objPref.setRandom_question(jObject.getString("question").toString());
					objPref.setRandom_answer(ran_Ans);
					
					// Same back-button rule as CallQuestionTask, checked against the random
					// history.
					String flag = jObject.getString("flag").toString();

					if (flag.equals("true")) {
						back.setEnabled(false);
						back.setImageResource(R.drawable.back_que_pressed);
					} else {
						back.setEnabled(true);
						back.setImageResource(R.drawable.back_toggle);
						if (!objPref.getRandom_ids().toString().equals("")) {
							String back_id[] = objPref.getRandom_ids()
									.toString().split(",");
							if (back_id[0].toString().equals(random_id)) {
								back.setEnabled(false);
								back.setImageResource(R.drawable.back_que_pressed);
							} else {
								back.setEnabled(true);
								back.setImageResource(R.drawable.back_toggle);
							}
						}
					}
				} else {

					// When no question comes back, the answer buttons are disabled so nothing more
					// is posted from this tab, and back stays enabled so earlier questions can
					// still be opened.
					ran_Ans = "";
					
					back.setEnabled(true);
					back.setImageResource(R.drawable.back_toggle);

					yes.setEnabled(false);
					maybe.setEnabled(false);
					no.setEnabled(false);
					skip.setEnabled(false);

					Intent i2 = new Intent(Question_list.this,
							Congratulations.class);
					startActivity(i2);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Moves forward one step through the history after a revisited question is answered: posts the
	 * answer to "normal_next" and shows the question that follows.
	 */
	public class CallQuestionNext extends AsyncTask<String, Void, String> {

		protected Context applicationContext;

		protected void onPreExecute() {

			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait...", true);
			Log.i("onPreExecute", "onPreExecute");
		}

		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getNextService();
		}

		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");

			Log.i("Response======", "HEllo" + result);

			try {
				jObject = new JSONObject(result.toString());

				String response = jObject.getString("ResponseMessage");
				String response_code = jObject.getString("ResponseCode");

				// All buttons are enabled first; the history check at the end may disable back
				// again.
				skip.setEnabled(true);
				yes.setEnabled(true);
				maybe.setEnabled(true);
				no.setEnabled(true);

				back.setEnabled(true);
				back.setImageResource(R.drawable.back_toggle);

				// Read once here and used by both tab branches below.
				String ans = jObject.getString("answer");
				if (objPref.getNormal_random().toString().equals("0")) {

					normal_id = jObject.getString("que_id").toString();

					txtRandom.setVisibility(View.GONE);
					txtNormal.setVisibility(View.VISIBLE);
					txtAnswer.setVisibility(View.VISIBLE);
					txtRandomAnswer.setVisibility(View.GONE);

					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtAnswer.setText("");
						nor_Ans="";
					} else {
						nor_Ans = ans;
						txtAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}				

					txtNormal.setText(jObject.getString("question").toString());

					// Stepping forward also adds 1 to the tab's count, the same as a fresh load.
					int p = Integer.parseInt(objPref.getNormalcnt());
					p = p + 1;

					Log.e("TAG", "====random cnt : =====" + p);

					objPref.setNormalcnt(String.valueOf(p));
					objPref.setNormal_queid(normal_id);
					objPref.setNormal_question(jObject.getString("question")
							.toString());
					objPref.setNormal_answer(nor_Ans);

					// nor_que_ids starts as an empty history, and is filled from Total_ids in
					// onCreate or from "values" in CallQuestionBack. If the id just loaded is the
					// last history entry, the user is back at the newest question: Back_flag drops
					// to "0" and the main buttons return. Otherwise the "1" buttons stay visible,
					// and they call CallQuestionNext directly.
					if (nor_que_ids[nor_que_ids.length - 1].toString().equals(
							normal_id)) {
						Log.e("if...", "if..");
						objPref.setBack_flag("0");
						showAnswerButtons();

					} else {
						Log.e("else...", "else..");
						objPref.setBack_flag("1");

						skip.setVisibility(View.GONE);
						yes.setVisibility(View.GONE);
						maybe.setVisibility(View.GONE);
						no.setVisibility(View.GONE);

						skip1.setVisibility(View.VISIBLE);
						yes1.setVisibility(View.VISIBLE);
						maybe1.setVisibility(View.VISIBLE);
						no1.setVisibility(View.VISIBLE);

					}

				} else {

					random_id = jObject.getString("que_id").toString();

					txtNormal.setVisibility(View.GONE);
					txtRandom.setVisibility(View.VISIBLE);
					txtRandom.setText(jObject.getString("question").toString());

					txtAnswer.setVisibility(View.GONE);
					txtRandomAnswer.setVisibility(View.VISIBLE);

					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtRandomAnswer.setText("");
						ran_Ans="";
					} else {
						ran_Ans = ans;
						txtRandomAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}

					objPref.setRandom_queid(random_id);
					objPref.setRandom_question(jObject.getString("question")
							.toString());

					int p = Integer.parseInt(objPref.getRandomcnt());
					p = p + 1;
					Log.e("TAG", "====random cnt : =====" + p);
					objPref.setRandomcnt(String.valueOf(p));
					objPref.setRandom_answer(ran_Ans);

					// Same rule for random questions, using ran_que_ids. That array starts empty, and
					// is filled in onCreate when random mode was active or by CallQuestionBack.
					if (ran_que_ids[ran_que_ids.length - 1].toString().equals(
							random_id)) {
						Log.e("if...", "if..");
						objPref.setBack_flag("0");
						showAnswerButtons();

					} else {
						Log.e("else...", "else..");
						objPref.setBack_flag("1");

						skip.setVisibility(View.GONE);
						yes.setVisibility(View.GONE);
						maybe.setVisibility(View.GONE);
						no.setVisibility(View.GONE);

						skip1.setVisibility(View.VISIBLE);
						yes1.setVisibility(View.VISIBLE);
						maybe1.setVisibility(View.VISIBLE);
						no1.setVisibility(View.VISIBLE);

					}

				}

				// Runs after either branch and sets the back state from the first history entry,
				// which can undo the enable made earlier in this method.
				if (objPref.getNormal_random().toString().equals("0")) {
					if (!objPref.getTotal_ids().toString().equals("")) {

						String back_id[] = objPref.getTotal_ids().toString()
								.split(",");

						if (back_id[0].toString().equals(normal_id)) {
							back.setEnabled(false);
							back.setImageResource(R.drawable.back_que_pressed);
						} else {

							back.setEnabled(true);
							back.setImageResource(R.drawable.back_toggle);
						}
					}
				} else {
					if (!objPref.getRandom_ids().toString().equals("")) {

						String back_id[] = objPref.getRandom_ids().toString()
								.split(",");

						if (back_id[0].toString().equals(random_id)) {
							back.setEnabled(false);
							back.setImageResource(R.drawable.back_que_pressed);
						} else {

							back.setEnabled(true);
							back.setImageResource(R.drawable.back_toggle);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the question before the current one from "normal_back", then replaces the tab's
	 * history with the response's values list.
	 */
	public class CallQuestionBack extends AsyncTask<String, Void, String> {

		protected Context applicationContext;

		protected void onPreExecute() {

			process_dialog = ProgressDialog.show(applicationContext, "",
					"Please wait...", true);
			Log.i("onPreExecute", "onPreExecute");
		}

		protected String doInBackground(String... params) {
			Log.i("doInBackground--Object", "doInBackground--Object");
			return getBackService();
		}

		protected void onPostExecute(String result) {
			process_dialog.dismiss();
			Log.i("onPostExecute", "onPostExecute");

			Log.i("Response======", "HEllo" + result);

			try {
				jObject = new JSONObject(result.toString());

				String response = jObject.getString("ResponseMessage");
				String response_code = jObject.getString("ResponseCode");

				// Both answer and flag are read before any view changes, so a missing key stops
				// the whole update.
				String ans = jObject.getString("answer");
				String flag = jObject.getString("flag");

				// flag "true" marks the oldest question; back is disabled while skip stays usable.
				if (flag.equals("true")) {
					back.setEnabled(false);
					back.setImageResource(R.drawable.back_que_pressed);
					skip.setEnabled(true);
				} else {
					back.setEnabled(true);
					back.setImageResource(R.drawable.back_toggle);
				}

				if (objPref.getNormal_random().toString().equals("0")) {

					normal_id = jObject.getString("que_id").toString();

					txtNormal.setVisibility(View.VISIBLE);
					txtRandom.setVisibility(View.GONE);
					txtAnswer.setVisibility(View.VISIBLE);
					txtRandomAnswer.setVisibility(View.GONE);

					txtNormal.setText(jObject.getString("question").toString());

					objPref.setNormal_queid(normal_id);
					objPref.setNormal_question(jObject.getString("question")
							.toString());

					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtAnswer.setText("");
						nor_Ans="";
					} else {
						nor_Ans = ans;
						txtAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}
					objPref.setNormal_answer(nor_Ans);
					

				} else {

					random_id = jObject.getString("que_id").toString();

					txtNormal.setVisibility(View.GONE);
					txtRandom.setVisibility(View.VISIBLE);
					txtAnswer.setVisibility(View.GONE);
					txtRandomAnswer.setVisibility(View.VISIBLE);

					if (ans.equals("0") || ans.equals("") || ans.equalsIgnoreCase("skip")) {
						txtRandomAnswer.setText("");
						ran_Ans="";
					} else {
						ran_Ans = ans;
						txtRandomAnswer.setText("Previously selected " + ans
								+ " for this (would you like to change your mind)");
					}

					txtRandom.setText(jObject.getString("question").toString());

					objPref.setRandom_queid(random_id);
					objPref.setRandom_question(jObject.getString("question")
							.toString());
					objPref.setRandom_answer(ran_Ans);
					
				}

				// Re-enables the answer buttons, including after GetRandom disabled them when
				// questions ran out.
				yes.setEnabled(true);
				maybe.setEnabled(true);
				no.setEnabled(true);
				skip.setEnabled(true);

				// values is the tab's history as comma-separated ids. It replaces both the stored
				// list and the array, so "12,15,18" becomes ["12","15","18"], and later checks
				// treat 18 as the newest question.
				String back_id = jObject.getString("values").toString();

				if (objPref.getNormal_random().toString().equals("0")) {
					objPref.setTotal_ids(back_id.toString());

					nor_que_ids = back_id.split(",");

					if (!objPref.getTotal_ids().toString().equals("")) {

						String back_ids[] = objPref.getTotal_ids().toString()
								.split(",");

						if (back_ids[0].toString().equals(normal_id)) {
							back.setEnabled(false);
							back.setImageResource(R.drawable.back_que_pressed);
						} else {

							back.setEnabled(true);
							back.setImageResource(R.drawable.back_toggle);
						}
					}
				} else {

					objPref.setRandom_ids(back_id.toString());

					ran_que_ids = back_id.split(",");

					if (!objPref.getRandom_ids().toString().equals("")) {

						String back_ids[] = objPref.getRandom_ids().toString()
								.split(",");

						if (back_ids[0].toString().equals(random_id)) {
							back.setEnabled(false);
							back.setImageResource(R.drawable.back_que_pressed);
						} else {

							back.setEnabled(true);
							back.setImageResource(R.drawable.back_toggle);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from CallQuestionTask on a background thread; sends the user id, the current normal
	 * answer and id, and a skip flag to the "normal" endpoint.
	 */
	public String getNormalService() {

		RestClient client = new RestClient(ga.Url + "normal");
		client.AddParam("user_id", objPref.getUser_id().toString());
			
		client.AddParam("answer", nor_Ans);
		client.AddParam("que_id", normal_id);
		
		// Skip_flag "true" becomes "1" in the request; any other stored value becomes "0".
		if (objPref.getSkip_flag().equals("true")) {
			client.AddParam("skip_flag", "1");
		} else {
			client.AddParam("skip_flag", "0");
		}

		// An exception during the request is printed and not rethrown, and whatever getResponse
		// then holds is returned to onPostExecute.
		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return client.getResponse();
	}

	/**
	 * Called from GetAnswerTask; sends only the user id and the current id of the active tab,
	 * without an answer.
	 */
	public String getAnswerService() {

		RestClient client = new RestClient(ga.Url + "get_answer");
		client.AddParam("user_id", objPref.getUser_id().toString());

		if (objPref.getNormal_random().toString().equals("0")) {
			client.AddParam("que_id", normal_id);
		} else {
			client.AddParam("que_id", random_id);
		}

		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return client.getResponse();
	}

	/**
	 * Called from GetRandom; the random-tab version of getNormalService, sending ran_Ans and
	 * random_id to "random".
	 */
	public String getRandomService() {

		RestClient client = new RestClient(ga.Url + "random");
		client.AddParam("user_id", objPref.getUser_id().toString());
		client.AddParam("answer", ran_Ans);
		client.AddParam("que_id", random_id);
		
		
		if (objPref.getSkip_flag().equals("true")) {
			client.AddParam("skip_flag", "1");
		} else {
			client.AddParam("skip_flag", "0");
		}

		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return client.getResponse();
	}

	/**
	 * Called from CallQuestionNext; sends the active tab's id and answer, and Normal_random as
	 * flag so a single endpoint serves both tabs.
	 */
	public String getNextService() {

		RestClient client = new RestClient(ga.Url + "normal_next");
		client.AddParam("user_id", objPref.getUser_id().toString());

		if (objPref.getNormal_random().toString().equals("0")) {
			client.AddParam("que_id", normal_id);
			client.AddParam("answer", nor_Ans);
		} else {
			client.AddParam("que_id", random_id);
			client.AddParam("answer", ran_Ans);
		}
		client.AddParam("flag", objPref.getNormal_random().toString());

		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return client.getResponse();
	}

	/**
	 * Called from CallQuestionBack; sends the active tab's id and the same flag, with no answer.
	 */
	public String getBackService() {

		RestClient client = new RestClient(ga.Url + "normal_back");
		client.AddParam("user_id", objPref.getUser_id().toString());

		if (objPref.getNormal_random().toString().equals("0")) {
			client.AddParam("que_id", normal_id);
		} else {
			client.AddParam("que_id", random_id);
		}
		client.AddParam("flag", objPref.getNormal_random().toString());

		try {
			client.Execute(RequestMethod.POST);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return client.getResponse();
	}

	/**
	 * The first test is a separate if, and the else-if chain starts at random_que, so a tap on
	 * normal_que is also compared with random_que; that test fails and none of the other branches
	 * run.
	 */
	@Override
	public void onClick(View v) {

		if (v == normal_que) {

			// The active tab's button is disabled and the other one enabled, so only a real switch
			// reaches this code.
			normal_que.setEnabled(false);
			random_que.setEnabled(true);

			if (Integer.parseInt(objPref.getLevel_counter()) == Integer
					.parseInt(objPref.getTotal_counter())
					&& Integer.parseInt(objPref.getRate()) == 0) {
				rateapp();
			}

			// The id and question come from preferences before the refresh; GetAnswerTask replaces
			// them when its response arrives.
			normal_id = objPref.getNormal_queid().toString();

			txtNormal.setText(objPref.getNormal_question().toString());

			// Normal_random has to change before GetAnswerTask starts, because its service method
			// and onPostExecute both choose the tab from it.
			objPref.setNormal_random("0");
			// Switching tabs leaves any revisit, so the next answer posts through UserAnswer and
			// not LoadNext.
			objPref.setBack_flag("0");
			showAnswerButtons();

			txtNormal.setVisibility(View.VISIBLE);
			txtRandom.setVisibility(View.GONE);
			txtAnswer.setVisibility(View.VISIBLE);

			// nor_Ans still holds the answer from the last time this tab was shown, so it is
			// displayed right away, before the refresh.
			if (nor_Ans.equals("") || nor_Ans.equalsIgnoreCase("skip")) {
				txtAnswer.setText("");
			} else {
				txtAnswer
						.setText("Previously selected " + nor_Ans
								+ " for this (would you like to change your mind)");
			}

			txtRandomAnswer.setVisibility(View.GONE);

			normal_que.setImageResource(R.drawable.normal_question_pressed);
			random_que.setImageResource(R.drawable.random_question);

			if (isInternetOn()) {

				if (Integer.parseInt(objPref.getNormalcnt()) > Integer
						.parseInt(objPref.getTotalcnt())) {
					Intent i = new Intent(Question_list.this, Sugession.class);
					startActivity(i);
				} else {
					GetAnswerTask task = new GetAnswerTask();
					task.applicationContext = Question_list.this;
					task.execute();
				}
			}

			// With no normal history saved, back is enabled.
			if (objPref.getTotal_ids().toString().equals("")) {
				back.setEnabled(true);
				back.setImageResource(R.drawable.back_toggle);

			} else {

				String backid[] = objPref.getTotal_ids().toString().split(",");

				if (backid[0].toString().equals(normal_id)) {

					back.setEnabled(false);
					back.setImageResource(R.drawable.back_que_pressed);

				} else {

					back.setEnabled(true);
					back.setImageResource(R.drawable.back_toggle);

				}
			}
		}

		if (v == random_que) {

			normal_que.setEnabled(true);
			random_que.setEnabled(false);

			if (Integer.parseInt(objPref.getLevel_counter()) == Integer
					.parseInt(objPref.getTotal_counter())
					&& Integer.parseInt(objPref.getRate()) == 0) {
				rateapp();
			}

			// Same steps as the normal tab, but on the random fields and Random_ids.
			random_id = objPref.getRandom_queid().toString();

			txtRandom.setText(objPref.getRandom_question().toString());

			// Any value other than "0" means random; this branch stores "1".
			objPref.setNormal_random("1");

			count_flag = 1;
			objPref.setBack_flag("0");
			showAnswerButtons();

			txtNormal.setVisibility(View.GONE);
			txtRandom.setVisibility(View.VISIBLE);
			txtAnswer.setVisibility(View.GONE);
			txtRandomAnswer.setVisibility(View.VISIBLE);

			if (ran_Ans.equals("") || ran_Ans.equalsIgnoreCase("skip")) {
				txtRandomAnswer.setText("");
			} else {
				txtRandomAnswer.setText("Previously selected " + ran_Ans
						+ " for this (would you like to change your mind)");
			}

			cnt = 0;

			normal_que.setImageResource(R.drawable.normal_question);
			random_que
					.setImageResource(R.drawable.random_question_pressed);

			// first visit to the random questions loads a new one
			if (objPref.getRandom_flag().toString().equalsIgnoreCase("0")) {

				// Set before the network check, so later visits refresh with GetAnswerTask even if
				// this first load did not run.
				objPref.setRandom_flag("1");

				if (isInternetOn()) {

					if (Integer.parseInt(objPref.getRandomcnt()) > Integer
							.parseInt(objPref.getTotalcnt())) {
						Intent i = new Intent(Question_list.this,
								Sugession.class);
						startActivity(i);
					} else {
						GetRandom task = new GetRandom();
						task.applicationContext = Question_list.this;
						task.execute();
					}
				}

			} else {
				if (isInternetOn()) {

					if (Integer.parseInt(objPref.getRandomcnt()) > Integer
							.parseInt(objPref.getTotalcnt())) {
						Intent i = new Intent(Question_list.this, Sugession.class);
						startActivity(i);
					} else {
						GetAnswerTask task = new GetAnswerTask();
						task.applicationContext = Question_list.this;
						task.execute();
					}
				}
			}

			// Unlike the normal tab, an empty Random_ids leaves the back button as it was.
			if (!objPref.getRandom_ids().toString().equals("")) {

				String backid[] = objPref.getRandom_ids().toString().split(",");

				if (backid[0].toString().equals(random_id)) {

					back.setEnabled(false);
					back.setImageResource(R.drawable.back_que_pressed);

				} else {

					back.setEnabled(true);
					back.setImageResource(R.drawable.back_toggle);

				}
			}

		}

		else if (v == yes) {
			// The rating check runs before Level_counter goes up. With Total_counter 20, a tap at
			// level 19 only raises it to 20; the next answer tap finds 20 == 20, shows the prompt,
			// and moves the level to 21.
			if (Integer.parseInt(objPref.getLevel_counter()) == Integer
					.parseInt(objPref.getTotal_counter())
					&& Integer.parseInt(objPref.getRate()) == 0) {
				rateapp();
			}
			objPref.setLevel_counter(Integer.toString(Integer.parseInt(objPref
					.getLevel_counter()) + 1));

			// The answer goes to the active tab's field, which the service method then sends.
			if (objPref.getNormal_random().toString().equals("0")) {

				nor_Ans = "yes";

			} else {

				ran_Ans = "yes";

			}

			// Back_flag "1" means a question reached through back is on screen, so LoadNext
			// decides between stepping forward and loading new. Otherwise UserAnswer posts the
			// answer and loads a new question.
			if (objPref.getBack_flag().toString().equals("1")) {

				LoadNext();

			} else {
				objPref.setBack_flag("0");
				UserAnswer();
			}
		}

		else if (v == no) {
			// Same flow as yes, with the answer "no".
			if (Integer.parseInt(objPref.getLevel_counter()) == Integer
					.parseInt(objPref.getTotal_counter())
					&& Integer.parseInt(objPref.getRate()) == 0) {
				rateapp();
			}
			objPref.setLevel_counter(Integer.toString(Integer.parseInt(objPref
					.getLevel_counter()) + 1));

			if (objPref.getNormal_random().toString().equals("0")) {

				nor_Ans = "no";

			} else {

				ran_Ans = "no";
			}

			if (objPref.getBack_flag().toString().equals("1")) {

				LoadNext();

			} else {
				objPref.setBack_flag("0");
				UserAnswer();
			}

		}

		else if (v == maybe) {
			// Same flow as yes, with the answer "maybe".
			if (Integer.parseInt(objPref.getLevel_counter()) == Integer
					.parseInt(objPref.getTotal_counter())
					&& Integer.parseInt(objPref.getRate()) == 0) {
				rateapp();
			}
			objPref.setLevel_counter(Integer.toString(Integer.parseInt(objPref
					.getLevel_counter()) + 1));

			if (objPref.getNormal_random().toString().equals("0")) {

				nor_Ans = "maybe";

			} else {

				ran_Ans = "maybe";

			}

			if (objPref.getBack_flag().toString().equals("1")) {

				LoadNext();

			} else {
				objPref.setBack_flag("0");
				UserAnswer();
			}

		}

		else if (v == yes1) {

			// << ---------- store the answer for the current question type
			if (objPref.getNormal_random().toString().equals("0")) {

				nor_Ans = "yes";

			} else {

				ran_Ans = "yes";

			}

			// The buttons ending in 1 go straight to CallQuestionNext; they skip the Sugession
			// count check, the rating check and the Level_counter increment.
			if (isInternetOn()) {
				CallQuestionNext task = new CallQuestionNext();
				task.applicationContext = Question_list.this;
				task.execute();

			}
		}

		else if (v == no1) {

			// << ---------- store the answer for the current question type
			if (objPref.getNormal_random().toString().equals("0")) {

				nor_Ans = "no";

			} else {

				ran_Ans = "no";

			}

			if (isInternetOn()) {
				CallQuestionNext task = new CallQuestionNext();
				task.applicationContext = Question_list.this;
				task.execute();

			}
		}

		else if (v == maybe1) {

			// << ---------- store the answer for the current question type
			if (objPref.getNormal_random().toString().equals("0")) {

				nor_Ans = "maybe";

			} else {

				ran_Ans = "maybe";

			}

			if (isInternetOn()) {
				CallQuestionNext task = new CallQuestionNext();
				task.applicationContext = Question_list.this;
				task.execute();

			}
		}

		else if (v == skip) {
			if (Integer.parseInt(objPref.getLevel_counter()) == Integer
					.parseInt(objPref.getTotal_counter())
					&& Integer.parseInt(objPref.getRate()) == 0) {
				rateapp();
			}
			objPref.setLevel_counter(Integer.toString(Integer.parseInt(objPref
					.getLevel_counter()) + 1));

			if (objPref.getNormal_random().toString().equals("0")) {

				// Skip keeps an earlier answer: if a revisited question already holds "no", skip
				// sends "no" again, and only an empty answer becomes "skip".
				if (nor_Ans.equals("")) {

					nor_Ans = "skip";

				}

			} else {

				if (ran_Ans.equals("")) {

					ran_Ans = "skip";

				}
			}

			if (objPref.getBack_flag().toString().equals("1")) {
				
				LoadNext();
				
			}else{
				objPref.setBack_flag("0");
				UserAnswer();
			}

		} else if (v == skip1) {

			// Leaves the answer field unchanged, so CallQuestionNext sends whatever answer the
			// current question already holds.
			Log.i("skip1 is", "clicked 1");
			if (isInternetOn()) {
				CallQuestionNext task = new CallQuestionNext();
				task.applicationContext = Question_list.this;
				task.execute();
			}

		}

		else if (v == back) {

			// Set before the network check, so the next answer tap goes through LoadNext even if
			// no back request was made.
			objPref.setBack_flag("1");
			if (isInternetOn()) {
				CallQuestionBack task = new CallQuestionBack();
				task.applicationContext = Question_list.this;
				task.execute();

			}
		}

		else if (v == view_matches) {
			// Opens AnswerList on top of this screen without finishing it.
			Intent i = new Intent(Question_list.this, AnswerList.class);
			startActivity(i);
		}

		else if (v == back_btn) {

			// The back image and the header both close the screen, the same as onBackPressed.
			finish();

		}
		
		else if (v == header) {

			finish();

		}
	}
	
	/** Shows the main answer buttons, for a tab that is not revisiting its history. */
	public void showAnswerButtons() {
		skip1.setVisibility(View.GONE);
		yes1.setVisibility(View.GONE);
		maybe1.setVisibility(View.GONE);
		no1.setVisibility(View.GONE);

		yes.setVisibility(View.VISIBLE);
		maybe.setVisibility(View.VISIBLE);
		no.setVisibility(View.VISIBLE);
		skip.setVisibility(View.VISIBLE);
	}

	/**
	 * Called when an answer is given while Back_flag is "1", that is, while revisiting a question
	 * reached through back. If the current id is the last entry of the history list, it is the
	 * newest question, so UserAnswer posts the answer and fetches a new one. Otherwise
	 * CallQuestionNext steps forward in the history. Back_flag is reset to "0" first, so a second
	 * tap is not treated as revisiting.
	 */
	public void LoadNext(){

		// << -------- called while revisiting a previously answered question:
		// load the next one, or a new one when at the end of the list

		objPref.setBack_flag("0");
		
		if (objPref.getNormal_random().toString().equals("0")) {			

			if (nor_que_ids[nor_que_ids.length - 1].toString().equals(
					normal_id)) {

				UserAnswer();

			} else {

				if (isInternetOn()) {

					// The count check runs only on the forward step; when the end of the history
					// is reached, UserAnswer does its own check.
					if (Integer.parseInt(objPref.getNormalcnt()) > Integer
							.parseInt(objPref.getTotalcnt())) {
						Intent i = new Intent(Question_list.this,
								Sugession.class);
						startActivity(i);
					} else {
						CallQuestionNext task = new CallQuestionNext();
						task.applicationContext = Question_list.this;
						task.execute();

					}
				}
			}

		}else {

			if (ran_que_ids[ran_que_ids.length - 1].toString().equals(
					random_id)) {

				UserAnswer();

			} else {

				if (isInternetOn()) {

					if (Integer.parseInt(objPref.getRandomcnt()) > Integer
							.parseInt(objPref.getTotalcnt())) {
						Intent i = new Intent(Question_list.this,
								Sugession.class);
						startActivity(i);
					} else {
						CallQuestionNext task = new CallQuestionNext();
						task.applicationContext = Question_list.this;
						task.execute();
					}
				}
			}
		}
		
	}

	/**
	 * Posts the active tab's answer and loads a new question, unless that tab's count already
	 * exceeds Totalcnt. The earlier-choice text is cleared first so it is not left on screen
	 * during the load.
	 */
	public void UserAnswer() {

		if (objPref.getNormal_random().toString().equals("0")) {

			txtAnswer.setText("");
			
			if (isInternetOn()) {
				if (Integer.parseInt(objPref.getNormalcnt()) > Integer
						.parseInt(objPref.getTotalcnt())) {
					Intent i = new Intent(Question_list.this, Sugession.class);
					startActivity(i);
				} else {
					CallQuestionTask task = new CallQuestionTask();
					task.applicationContext = Question_list.this;
					task.execute();

				}
			}

		} else {
			
			txtRandomAnswer.setText("");
			
			if (isInternetOn()) {

				if (Integer.parseInt(objPref.getRandomcnt()) > Integer
						.parseInt(objPref.getTotalcnt())) {
					Intent i = new Intent(Question_list.this, Sugession.class);
					startActivity(i);
				} else {
					GetRandom task = new GetRandom();
					task.applicationContext = Question_list.this;
					task.execute();
				}
			}
		}
	}

	// <------------------- Method to check internet is available or not
	// ---------------------->
	public final boolean isInternetOn() {

		// Mobile or Wi-Fi CONNECTING counts as online. The alert shows
		// only when one of them reports DISCONNECTED; other states return false silently.
		boolean connected = false;

		// The network state of each type is read through CommonUtilities and compared with the
		// standard NetworkInfo.State values.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
			connected = true;
		} else if (CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			ShowAlert("Internet connectivity is not avilable");
		}
		return connected;
	}

	// < -------------- Method to Show Alerts ------------- >
	public void ShowAlert(String msg) {

		// The dialog cannot be cancelled, so only OK closes it.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("  OK  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// The message view exists only once the dialog is showing, which is why its gravity is set
		// after show().
		AlertDialog alert = alt_bld.show();
		// <--------------------------- Set message gravity-------------------->
		TextView msgTxt = (TextView) alert.findViewById(android.R.id.message);
		msgTxt.setGravity(Gravity.CENTER);
		// <--------------------------- Set message gravity-------------------->
		alert.show();
	}

	/**
	 * Builds the three-choice rating prompt that the answer counters trigger.
	 */
	public void rateapp() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage("Rate this application!");

		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton("Rate Now",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// Rate "1" makes the Rate == 0 check fail, so the prompt stops while Rate
						// stays "1".
						objPref.setRate("1");
						objPref.setNorate("1");

						String url = "https://www.google.co.in/";
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

					}
				});
		alertDialogBuilder.setNegativeButton("Remind me later",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// Moves the threshold 30 answers ahead: if the prompt showed at level 20
						// with Total_counter 20, it appears again when Level_counter reaches 50.
						objPref.setTotal_counter(Integer.toString(Integer
								.parseInt(objPref.getTotal_counter()) + 30));

						dialog.dismiss();
					}
				});

		alertDialogBuilder.setNeutralButton("No,Thank you",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Declining stores the same values as rating, so the prompt stops in the
						// same way.
						objPref.setRate("1");
						objPref.setNorate("1");
						dialog.dismiss();
					}
				});

		alertDialogBuilder.show();
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the screen, just like the back image and the header do.
		finish();
	}

}
