/*
 * Shows the signed-in user's name, email and phone, and lets the user change their password.
 * onCreate sizes padding from screen percentages and applies two asset fonts. If a connection is
 * reported, it starts UserInfo, which posts the stored user id to get_info and fills the three
 * value views. The change button validates the fields in onClick and then runs ChangePassword,
 * which posts the old and new passwords. Both tasks use the single process_dialog and jObject
 * fields: each onPreExecute writes the dialog and the matching onPostExecute dismisses it.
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
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MyAccount extends Activity implements View.OnClickListener 
{
	/**
	 * Value views filled from the get_info response; onCreate later declares locals with the same
	 * names for the label views, and those locals do not replace these fields.
	 */
	TextView username,email,phno;
	ImageView back_btn,chang_pswd;
	EditText old_pass,new_pass,confirm_pass;
	LinearLayout header;
	Typeface tf,tf1;
	String Url;
	ProgressDialog process_dialog;
	JSONArray jarray;
	JSONObject jObject;
	
	//screen resolution
		Display display;
		/**
		 * Raw display size in pixels, zero until getScreenDimension runs; every w and h padding
		 * below is derived from these, so that call must come first.
		 */
		int swidth=0,sheight=0;
		int w5,w10,w20,w200,h5,h10,h20;	
		Match_Preference objPref;
		GlobalApplication ga;
	
	    @SuppressWarnings("deprecation")
		protected void onCreate(Bundle savedInstanceState) 
	    {
			super.onCreate(savedInstanceState);		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.my_account);
			
			ga = (GlobalApplication) getApplicationContext();
			objPref = new Match_Preference(this);
			
			
			
			getScreenDimension();
			
			tf=Typeface.createFromAsset(getAssets(), "TiredOfCourier.ttf");
			tf1=Typeface.createFromAsset(getAssets(), "TR_Courier_New__Bold.ttf");
			
			// Paddings are fixed percentages of the screen width; for a 720-pixel-wide screen w5 =
			// (int)(720*1.56/100) = 11, w10 = 22, w20 = 45 and w200 = 450.
			w5=(int)(swidth*1.56/100);
			w10=(int)(swidth*3.12/100);
			w20=(int)(swidth*6.25/100);
			w200=(int)(swidth*62.5/100);
			
			// Same idea on the height; a 1280-pixel-tall screen gives h5 = 13, h10 =
			// (int)(1280*2.08/100) = 26 and h20 = 53.
			h5=(int)(sheight*1.04/100);
			h10=(int)(sheight*2.08/100);
			h20=(int)(sheight*4.16/100);
			
			username=(TextView)findViewById(R.id.username);
			username.setTypeface(tf,Typeface.BOLD);
			
			email=(TextView)findViewById(R.id.email);
			// Equal minimum and maximum fix the email column at w200 pixels, so a long address
			// cannot widen the row past it.
			email.setMinWidth(w200);
			email.setMaxWidth(w200);
			email.setTypeface(tf,Typeface.BOLD);
			
			phno=(TextView)findViewById(R.id.phone);
			phno.setTypeface(tf,Typeface.BOLD);
			
			old_pass=(EditText)findViewById(R.id.old_password);
			old_pass.setTypeface(tf,Typeface.BOLD);
			
			new_pass=(EditText)findViewById(R.id.new_password);
			new_pass.setTypeface(tf,Typeface.BOLD);
			
			confirm_pass=(EditText)findViewById(R.id.confirm_password);
			confirm_pass.setTypeface(tf,Typeface.BOLD);
			
			//for change password
			chang_pswd=(ImageView)findViewById(R.id.btn_change);
			chang_pswd.setOnClickListener(this);
			chang_pswd.setPadding(0, h10, 0, 0);
			
			//for back
			back_btn=(ImageView)findViewById(R.id.btnBack);
			back_btn.setOnClickListener(this);
			back_btn.setPadding(w5, 0, 0, 0);
			
			//main
			LinearLayout main=(LinearLayout)findViewById(R.id.main);
			main.setPadding(w10, h10, w10, h10);
			
			TextView label=(TextView)findViewById(R.id.label);
			label.setTypeface(tf1);
			
			TextView basicinfo=(TextView)findViewById(R.id.basicinfo);
			basicinfo.setTypeface(tf1);
			basicinfo.setPadding(0, h10, 0, 0);
			
			TextView changepasswd=(TextView)findViewById(R.id.changepasswd);
			changepasswd.setTypeface(tf1);
			changepasswd.setPadding(0, h10, 0, h10);
			
			// This local username, like the email and phone locals below, is the label view; it
			// shadows the field only inside onCreate, and the field keeps pointing at the value
			// view set earlier.
			TextView username=(TextView)findViewById(R.id.lblUname);
			username.setTypeface(tf,Typeface.BOLD);
			
			TextView email=(TextView)findViewById(R.id.lblEmail);
			email.setTypeface(tf,Typeface.BOLD);
			
			TextView phone=(TextView)findViewById(R.id.lblPhone);
			phone.setTypeface(tf,Typeface.BOLD);
			
			TableRow tr1=(TableRow)findViewById(R.id.tr1);
			tr1.setPadding(0, h10, 0, h10);
			
			TableLayout tl1=(TableLayout)findViewById(R.id.tl1);
			tl1.setPadding(w10, h10, w10, h10);
			
			TableLayout tl2=(TableLayout)findViewById(R.id.tl2);
			tl2.setPadding(w10, h10, w10, h10);
			
			TextView oldpaswd=(TextView)findViewById(R.id.lbloldpasswd);
			oldpaswd.setTypeface(tf,Typeface.BOLD);
			
			TextView newpasswd=(TextView)findViewById(R.id.newpasswd);
			newpasswd.setTypeface(tf,Typeface.BOLD);
			
			TextView confirmpasswd=(TextView)findViewById(R.id.confirmpasswd);
			confirmpasswd.setTypeface(tf,Typeface.BOLD);
			
			TableRow tr2=(TableRow)findViewById(R.id.tr2);
			tr2.setPadding(0, h10, 0, h10);
			
			header=(LinearLayout)findViewById(R.id.header);
			// Tapping the header closes the screen, the same as the back button.
			header.setOnClickListener(this);
			
			
			// The profile only loads when isInternetOn returns true; otherwise the value views
			// keep their layout text.
			if(isInternetOn()== true)
			{
				UserInfo objUserinfo=new UserInfo();
				objUserinfo.applicationContext=MyAccount.this;
				objUserinfo.execute();
			}
			
	    }
	    
	    /**
	     * Locks the activity to portrait and records the default display's pixel width and height;
	     * these Display getters are deprecated, which is why onCreate suppresses deprecation
	     * warnings.
	     */
	    public void getScreenDimension()
		{
			display = getWindowManager().getDefaultDisplay(); 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			swidth = display.getWidth();
			sheight = display.getHeight();  
		}    
	    
	   //Get User info
	   
	   public String getInfoService() 
		{   
			// Called from UserInfo.doInBackground, off the UI thread; appends get_info to the
			// application's base Url, posts the stored user id and returns the raw response text.
			String baseurlString=ga.Url+"get_info";
			RestClient client = new RestClient(baseurlString);
			client.AddParam("user_id",objPref.getUser_id().toString());
			
			// A failed request is only printed, so the method still returns whatever getResponse
			// holds, and onPostExecute parses that.
			try   
			{   
				client.Execute(RequestMethod.POST);
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
	    	}      
			return client.getResponse();
		}
	   
	   
	   //Password change
	   
	   public String getPasswordService() 
		{   
			// Reads the EditText contents from ChangePassword's background thread; only the old
			// and new passwords are sent, because the confirmation was already compared in
			// onClick.
			String baseurlString=ga.Url+"change_passwd";
			RestClient client = new RestClient(baseurlString);
			client.AddParam("user_id",objPref.getUser_id().toString());
			client.AddParam("old_passwd",old_pass.getText().toString());
			client.AddParam("new_passwd",new_pass.getText().toString());
			
			try   
			{   
				client.Execute(RequestMethod.POST);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
	    	}      
			return client.getResponse();
		}
	    
	    
		@Override
		public void onClick(View v) {
			// Back and header both finish the activity; the change button checks the old password
			// first and the match second, and starts ChangePassword only when both checks pass and
			// a connection is reported.
			if(v==back_btn)
			{
				this.finish();
			}
			if(v==header)
			{
				this.finish();
			}
			if(v==chang_pswd)
			{
				if(old_pass.getText().length()!=0)
				{
					// This is an exact string comparison, so an empty new password with an empty
					// confirmation passes; a mismatch marks only the confirmation field.
					if(new_pass.getText().toString().equals(confirm_pass.getText().toString()))
					{
					     	if(isInternetOn()== true)
							{
								ChangePassword objPassword=new ChangePassword();
								objPassword.applicationContext=MyAccount.this;
								objPassword.execute();
							}
					}
					else
					{
						confirm_pass.setError("Password mismatch");
					}

				}
				else
				{
					old_pass.setError("Please enter old password");
				}
				
			}
		}
		
		
		//check Internet connectivity
	   	
		public final boolean isInternetOn() 
		{
			// get Connectivity Manager object to check connection
			boolean check=false;
			// Returns true when mobile or Wi-Fi is connected or connecting. The alert appears only
			// when one of them reports DISCONNECTED, and any other mix of states returns false
			// with no message.
			ConnectivityManager connec =
			                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Check for network connections
	        if (   CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED
			        || CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING
			        || CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING
			        || CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) 
	        {
			    // if connected with internet
				check=true;
			} 
	        else if (   CommonUtilities.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED 
			        		||  CommonUtilities.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED ) 
	        {
				ShowAlert("Internet connectivity is not avilable");
				check =false;
			}
			return check;
		}
		
		//popup alert show function....
		public  void ShowAlert(String msg)
		{
			// Builds a non-cancelable dialog whose OK button closes it; the message view is looked
			// up after show() because the dialog's views exist only once it is shown, and then it
			// is centred.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(msg).setCancelable(
				false).setPositiveButton("  OK  ",
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
			AlertDialog alert = alt_bld.show();
			TextView  messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
	
			alert.show();
		}


	 //for back button press
	    public void onBackPressed()
		{
			// Closes this screen, matching the back and header taps.
			this.finish();
		}
	  
	    
	    /**
	     * Loads the profile. onPreExecute opens the progress dialog on the UI thread,
	     * doInBackground calls getInfoService, and onPostExecute dismisses the dialog and fills
	     * the views. applicationContext must be set before execute(), because onPreExecute uses it
	     * to host the dialog.
	     */
	    public class UserInfo extends AsyncTask<String, Void, String> 
	    {
	    	protected Context applicationContext;
	    	@Override
	    	protected void onPostExecute(String result) 
	    	{
	    		process_dialog.dismiss();
	    		
	    		Log.i("onPostExecute", "onPostExecute");
	    		Log.i("Response======", result+"");
	    		
	    		try 
	    		{
					
					// A non-JSON body, or a missing ResponseMessage or ResponseCode key, throws
					// JSONException and leaves the views unchanged; a non-zero code is ignored
					// with no message.
					jObject=new JSONObject(result.toString());
					String ResponseMessage=jObject.getString("ResponseMessage");
					String ResponseCode=jObject.getString("ResponseCode");
					
					if(ResponseCode.equals("0"))
					{
						jarray=jObject.getJSONArray("data");
						
						// Only the first entry of data is read; an empty array throws
						// JSONException here, before any view is set.
						username.setText(jarray.getJSONObject(0).getString("username"));
						email.setText(jarray.getJSONObject(0).getString("email_id"));
						phno.setText(jarray.getJSONObject(0).getString("phoneno"));
					}
					
				}
	    		catch (JSONException e)
	    		{
					e.printStackTrace();
				}
	    	}

	    	@Override
	    	protected void onPreExecute() 
	    	{
	    		process_dialog = ProgressDialog.show(applicationContext,"", "Please wait....", true);
	    		Log.i("onPreExecute", "onPreExecute");
	    	}

	    	@Override
	    	protected String doInBackground(String... params) 
	    	{
	    		Log.i("doInBackground--Object", "doInBackground--Object");
	    		return getInfoService();
	    	}
	    }  
	    
	    
	    /**
	     * Follows the same lifecycle as UserInfo but calls getPasswordService; the result decides
	     * whether the fields are cleared or the old password is flagged.
	     */
	    public class ChangePassword extends AsyncTask<String, Void, String> 
	    {
	    	protected Context applicationContext;
	    	@Override
	    	protected void onPostExecute(String result) 
	    	{
	    		process_dialog.dismiss();
	
	    		Log.i("onPostExecute", "onPostExecute");
	    		Log.i("Response======", result+"");
	    		
	    		try 
	    		{
					
					jObject=new JSONObject(result.toString());
					String ResponseMessage=jObject.getString("ResponseMessage");
					String ResponseCode=jObject.getString("ResponseCode");
					
					if(ResponseCode.equals("0"))
					{
						// On code "0" all three password fields are emptied, so a second tap fails
						// the old-password check until the user types again.
						Toast.makeText(getApplicationContext(), "Password change successfully", Toast.LENGTH_LONG).show();
						old_pass.setText("");
						new_pass.setText("");
						confirm_pass.setText("");
					}
					else
					{
						// Every non-zero code is shown as a wrong old password, whatever
						// ResponseMessage contains.
						old_pass.setError("Invalid password");
					}
					
				}
	    		catch (JSONException e)
	    		{
					e.printStackTrace();
				}
	    	}

	    	@Override
	    	protected void onPreExecute() 
	    	{
	    		process_dialog = ProgressDialog.show(applicationContext,"", "Please wait....", true);
	    		Log.i("onPreExecute", "onPreExecute");
	    	}

	    	@Override
	    	protected String doInBackground(String... params) 
	    	{
	    		Log.i("doInBackground--Object", "doInBackground--Object");
	    		return getPasswordService();
	    	}
	    }
}
