/*
 * Shows the stored user's partner details and lets the user delete that partner. onCreate computes
 * padding from screen percentages and, if a connection is reported, starts UserInfo, which posts
 * the user id to partner_info and fills the name, email and phone views. The delete button asks
 * for confirmation, and OK runs DeletePartner, which posts to delete and, on code "0", stores user
 * status "0" and opens Find_partner. Back, the header and the system back key each start Home
 * without finishing this activity.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Partner_info extends Activity implements View.OnClickListener
{
	TextView username,email,phone;
	ImageView back_btn,delete;
	Typeface tf,tf1;
	String Url;
	ProgressDialog process_dialog;
	JSONArray jarray;
	JSONObject jObject;
	LinearLayout header;
	
	//screen resolution
	Display display;
	/**
	 * Raw display size in pixels; it stays zero until getScreenDimension runs, and every padding
	 * below depends on it.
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
		setContentView(R.layout.partner_info);
		
		ga = (GlobalApplication) getApplicationContext();
		objPref = new Match_Preference(this);
		
		//Screen dimentions and font sizes
		
		getScreenDimension();
		
		tf=Typeface.createFromAsset(getAssets(), "TiredOfCourier.ttf");
		tf1=Typeface.createFromAsset(getAssets(), "TR_Courier_New__Bold.ttf");
		
		
		// For a 480x800 screen: w5 = (int)(480*1.56/100) = 7, w10 = 14, w20 = 30, w200 = 300.
		w5=(int)(swidth*1.56/100);
		w10=(int)(swidth*3.12/100);
		w20=(int)(swidth*6.25/100);
		w200=(int)(swidth*62.5/100);
		
		// With 800 pixels of height: h5 = 8, h10 = (int)(800*2.08/100) = 16, h20 = 33.
		h5=(int)(sheight*1.04/100);
		h10=(int)(sheight*2.08/100);
		h20=(int)(sheight*4.16/100);
		
		LinearLayout main=(LinearLayout)findViewById(R.id.main);
		main.setPadding(w10, h10, w10, h10);
		
		TextView label=(TextView)findViewById(R.id.label);
		label.setTypeface(tf1);
		label.setPadding(0, h10, 0, 0);
		
		TextView partner=(TextView)findViewById(R.id.partner);
		partner.setTypeface(tf1);
		partner.setPadding(0, h20, 0, h10);
		
		TableLayout tl=(TableLayout)findViewById(R.id.tl);
		tl.setPadding(w10, h10, w10, h10);
		
		TextView lblUsername=(TextView)findViewById(R.id.lblusername);
		lblUsername.setTypeface(tf, Typeface.BOLD);
		
		TableRow tr1=(TableRow)findViewById(R.id.tr1);
		tr1.setPadding(0, h10, 0, h10);
		
		TextView lblemail=(TextView)findViewById(R.id.lblemail);
		lblemail.setTypeface(tf, Typeface.BOLD);
		
		TextView lblphone=(TextView)findViewById(R.id.lblphone);
		lblphone.setTypeface(tf, Typeface.BOLD);
		
		delete=(ImageView)findViewById(R.id.delete);
		delete.setOnClickListener(this);
		delete.setPadding(0, h10, 0, 0);
		
		username=(TextView)findViewById(R.id.username);
		username.setTypeface(tf,Typeface.BOLD);
		
		email=(TextView)findViewById(R.id.email);
		email.setTypeface(tf,Typeface.BOLD);
		// Equal minimum and maximum pin the email column at w200 pixels, whatever the address
		// length.
		email.setMinWidth(w200);
		email.setMaxWidth(w200);
		
		phone=(TextView)findViewById(R.id.phone);
		phone.setTypeface(tf,Typeface.BOLD);
		
		back_btn=(ImageView)findViewById(R.id.btnBack);
		back_btn.setOnClickListener(this);
		back_btn.setPadding(w5, 0, 0, 0);
		
		
		header=(LinearLayout)findViewById(R.id.header);
		header.setOnClickListener(this);
		
		
		// The partner details load only when a connection is reported; otherwise the views keep
		// their layout text.
		if(isInternetOn()== true)
		{
			UserInfo objUserinfo=new UserInfo();
			objUserinfo.applicationContext=Partner_info.this;
			objUserinfo.execute();
		}
		
    }
    
    /**
     * Locks the activity to portrait and reads the default display's pixel size; these getters are
     * deprecated, which is why onCreate suppresses deprecation warnings.
     */
    public void getScreenDimension()
	{
		display = getWindowManager().getDefaultDisplay(); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();  
	}    
    
    //Partner info service call
   
	public String getPartnerInfoService() 
	{   
		// Runs off the UI thread from UserInfo; this endpoint takes the id under the key userid,
		// not user_id.
		String baseurlString=ga.Url+"partner_info";
		RestClient client = new RestClient(baseurlString);
		client.AddParam("userid",objPref.getUser_id().toString());
		
		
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
   
   
	public String getDeleteService() 
	{   
		// The request carries only the stored user id and no partner identifier; any exception is
		// printed, and the response is still returned for parsing.
		String baseurlString=ga.Url+"delete";
		RestClient client = new RestClient(baseurlString);
		client.AddParam("userid",objPref.getUser_id().toString());
		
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
	public void onClick(View v) 
	{		
		// Delete opens the confirmation only when a connection is reported; back and header start
		// a new Home activity and leave this one in the back stack.
		if(v==delete)
		{
			if(isInternetOn()== true)
	    	{
			     ShowConfirmAlert("Are you sure you want to delete?");
	    	}
		}
		if(v==back_btn)
		{
			
			Intent i=new Intent(Partner_info.this,Home.class);
			startActivity(i);
		}
		if(v==header)
		{
			Intent i=new Intent(Partner_info.this,Home.class);
			startActivity(i);
			
		}
		
	}
	
		
	
		// check Internet connectivity
	   	
		public final boolean isInternetOn() 
		{
			// get Connectivity Manager object to check connection
			boolean check=false;
			// Returns true when mobile or Wi-Fi is connected or connecting. The alert appears only
			// when one reports DISCONNECTED, and any other mix of states returns false silently.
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
		
		

		//alert message
		public  void ShowConfirmAlert(String msg)
		{
			// The confirmation's OK checks connectivity again, so a connection lost while the
			// dialog is open stops the delete; Cancel only closes the dialog.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(msg).setCancelable(
				false).setPositiveButton("  OK  ",
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						if(isInternetOn()== true)
						{
							DeletePartner objPartner=new DeletePartner();
							objPartner.applicationContext=Partner_info.this;
							objPartner.execute();
						}
						dialog.cancel();
					}
				}).setNegativeButton("CANCEL",new DialogInterface.OnClickListener() 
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
		
		// popup alert show function....
		public void ShowAlert(String msg) 
		{
			// A non-cancelable alert with one OK button; the message view exists only after
			// show(), so it is centred after that call.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(msg).setCancelable(false).setPositiveButton("  OK  ",
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
							dialog.cancel();
					}
				});
			AlertDialog alert = alt_bld.show();
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
	
			alert.show();
		}

    
	 
		/**
		 * Replaces the default behaviour, so the back key opens Home on top of this screen.
		 */
		public void onBackPressed() 
		{
			Intent i=new Intent(Partner_info.this,Home.class);
			startActivity(i);
		}
	
    
    /**
     * onPreExecute opens the progress dialog, doInBackground calls getPartnerInfoService, and
     * onPostExecute dismisses the dialog and fills the three views. applicationContext must be set
     * before execute().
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
				
				// Bad JSON or a missing ResponseCode or ResponseMessage key throws JSONException
				// and leaves the views as they were; a non-zero code changes nothing.
				jObject=new JSONObject(result.toString());
				String ResponseMessage=jObject.getString("ResponseMessage");
				String ResponseCode=jObject.getString("ResponseCode");
				
				if(ResponseCode.equals("0"))
				{
					jarray=jObject.getJSONArray("data");
					
					// Only index 0 of data is used; an empty array throws JSONException here.
					username.setText(jarray.getJSONObject(0).getString("username"));
					email.setText(jarray.getJSONObject(0).getString("email_id"));
					phone.setText(jarray.getJSONObject(0).getString("phoneno"));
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
    		return getPartnerInfoService();
    	}
    }
    
    
 /**
  * Same lifecycle as UserInfo; the background step calls getDeleteService, and only a "0" code has
  * any visible effect.
  */
 public class DeletePartner extends AsyncTask<String, Void, String> 
    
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
					Toast.makeText(Partner_info.this, "Partner deleted successfully...", Toast.LENGTH_LONG).show();
					// The user status is stored as "0" before Find_partner opens, and this
					// activity is not finished.
					objPref.setUser_status("0");
					Intent i=new Intent(Partner_info.this,Find_partner.class);
					startActivity(i);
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
    		return getDeleteService();
    	}
    }
}
