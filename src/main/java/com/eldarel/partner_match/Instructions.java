/*
 * Shows the instruction screen as three scrollable steps and moves between them. onCreate sizes
 * the padding from the screen size, sets fonts on the text views and wires the click listener.
 * onClick then either closes the screen (back icon or header) or slides the current step out and
 * the next one in. It also updates the step label, the arrow icons and cnt.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Three-step instruction pager. Only one of scrlfrm1..3 is visible at a time. cnt is the shown
 * step less one: 0, 1 or 2.
 */
public class Instructions extends Activity implements OnClickListener {
	TextView txts11,txts12,txts13,txts14,txts15,txts16;
	TextView txts21,txts22,txts23,txts24,txts25,txts26,txts27;
	TextView txts31,txts32,txts33,txts34;
	TextView lblstep;
	ImageView back_btn,img_next,img_prev;
	LinearLayout header;
	Display display;
	/**
	 * swidth and sheight are filled by getScreenDimension and stay 0 until it runs, so onCreate
	 * calls it before deriving the padding sizes.
	 */
	int swidth=0,sheight=0,cnt = 0;
	ScrollView scrlfrm1,scrlfrm2,scrlfrm3;
	int w5,w10,w20,h5,h10,h20;
	Typeface tf,tf1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features that are requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_instructions);
		
		// Runs first so that the w and h values below come from real sizes rather than 0.
		getScreenDimension();	
		tf = Typeface.createFromAsset(this.getAssets(),
				"TiredOfCourier.ttf");
		tf1 = Typeface.createFromAsset(this.getAssets(),
						"TR_Courier_New__Bold.ttf");

			// Padding units are fixed fractions of the screen, w of width and h of height. For a
			// 720x1280 screen, w5 = (int)(720*1.56/100) = 11, w10 = 22, w20 = 45, h5 = 13, h10 =
			// 26 and h20 = 53.
			w5 = (int) ((swidth * 1.56) / 100);
			w10 = (int) ((swidth * 3.12) / 100);
			w20 = (int) ((swidth * 6.25) / 100);

			h5 = (int) ((sheight * 1.04) / 100);
			h10 = (int) ((sheight * 2.08) / 100);
			h20 = (int) ((sheight * 4.16) / 100);

		LinearLayout main = (LinearLayout) findViewById(R.id.main);
		main.setPadding(w10, h10, w10, h10);
		FrameLayout innerBg = (FrameLayout) findViewById(R.id.innerbg);
		innerBg.setPadding(w10, h10, w10, h10);
		TextView label = (TextView) findViewById(R.id.label);
		label.setPadding(0, 0, 0, h10);
		label.setTypeface(tf1);
		
		txts11 = (TextView) findViewById(R.id.txts11);
		txts11.setTypeface(tf1);
		txts12 = (TextView) findViewById(R.id.txts12);
		txts12.setTypeface(tf1);
		txts13 = (TextView) findViewById(R.id.txts13);
		txts13.setTypeface(tf1);
		txts14 = (TextView) findViewById(R.id.txts14);
		txts14.setTypeface(tf1);
		txts15 = (TextView) findViewById(R.id.txts15);
		txts15.setTypeface(tf1);		
		txts16 = (TextView) findViewById(R.id.txts16);
		txts16.setTypeface(tf1);
		
		txts21 = (TextView) findViewById(R.id.txts21);
		txts21.setTypeface(tf1);
		txts22 = (TextView) findViewById(R.id.txts22);
		txts22.setTypeface(tf1);
		txts23 = (TextView) findViewById(R.id.txts23);
		txts23.setTypeface(tf1);
		txts24 = (TextView) findViewById(R.id.txts24);
		txts24.setTypeface(tf1);
		txts25 = (TextView) findViewById(R.id.txts25);
		txts25.setTypeface(tf1);		
		txts26 = (TextView) findViewById(R.id.txts26);
		txts26.setTypeface(tf1);
		txts27 = (TextView) findViewById(R.id.txts27);
		txts27.setTypeface(tf1);
		
		txts31 = (TextView) findViewById(R.id.txts31);
		txts31.setTypeface(tf1);
		txts32 = (TextView) findViewById(R.id.txts32);
		txts32.setTypeface(tf1);
		// This step's text is set in code, replacing whatever the layout gives txts32.
		txts32.setText("To check the results, click on the MATCHES option, There you will see two options, i.e \"LET'S TRY IT\" and \"LET'S DISCUSS\"");
		txts33 = (TextView) findViewById(R.id.txts33);
		txts33.setTypeface(tf1);
		txts34 = (TextView) findViewById(R.id.txts34);
		txts34.setTypeface(tf1);
		
		// The back icon, the header bar and the system back key all just finish this activity.
		back_btn = (ImageView) findViewById(R.id.btnBack);		
		back_btn.setOnClickListener(this);
		back_btn.setPadding(w5, 0, 0, 0);
		
		header = (LinearLayout) findViewById(R.id.header);		
		header.setOnClickListener(this);
		
		scrlfrm1 = (ScrollView) findViewById(R.id.scrlfrm1);
		scrlfrm2 = (ScrollView) findViewById(R.id.scrlfrm2);
		scrlfrm3 = (ScrollView) findViewById(R.id.scrlfrm3);
		img_next = (ImageView) findViewById(R.id.img_next);
		img_next.setOnClickListener(this);
		img_prev = (ImageView) findViewById(R.id.img_prev);
		img_prev.setOnClickListener(this);
		lblstep = (TextView) findViewById(R.id.lblstep);
		lblstep.setTypeface(tf1, Typeface.BOLD);
		// The pager starts on step 1, matching cnt = 0.
		lblstep.setText("STEP 1");
	}

	public void getScreenDimension() {
		display = getWindowManager().getDefaultDisplay();
		// Locks the screen to portrait, then reads the display's width and height in pixels.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		swidth = display.getWidth();
		sheight = display.getHeight();

	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-if, but each view matches at most one branch, so
		// only one runs per tap.
		if(v==back_btn){
			Log.e("TAG","back is call");
			finish();
		}
		if(v==header){
			Log.e("TAG","Header is call");
			finish();
		}
		if(v==img_prev){
			Log.e("TAG","cnt is : "+cnt);
			// After any backward tap the next arrow is no longer at the end, so it goes back to
			// its normal icon.
			img_next.setImageResource(R.drawable.next);
			// At 0 the first step is already shown, so only the next icon changes.
			if(cnt>=1){
			// Fresh animations are loaded on every tap: the incoming step enters from the left and
			// the outgoing one leaves to the right.
			Animation slideInleftAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_left);
			Animation slideOutrightAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_right);
			if(cnt==1){
				scrlfrm1.startAnimation(slideInleftAni);
				scrlfrm2.startAnimation(slideOutrightAni);	
				lblstep.setText("STEP 1");
				scrlfrm2.setVisibility(View.GONE);
				scrlfrm1.setVisibility(View.VISIBLE);
				// Back on step 1, the prev arrow shows its pressed icon to mark that there is
				// nowhere further back.
				img_prev.setImageResource(R.drawable.prev_pressed);								
			}			
			else if(cnt==2){
				scrlfrm2.startAnimation(slideInleftAni);	
				scrlfrm3.startAnimation(slideOutrightAni);	
				lblstep.setText("STEP 2");
				scrlfrm3.setVisibility(View.GONE);
				scrlfrm2.setVisibility(View.VISIBLE);
			}
			// This is reached only when cnt >= 1, so cnt never drops below 0. For example, on step
			// 3 (cnt 2) a tap shows step 2 and leaves cnt at 1.
			cnt--;
		}
		}
		if(v==img_next){
			Log.e("TAG","cnt is : "+cnt);
			// Moving forward means a previous step exists, so the prev arrow returns to its normal
			// icon.
			img_prev.setImageResource(R.drawable.prev);
			// At cnt 2 (step 3) nothing happens, so cnt never goes above 2.
			if(cnt<=1){
			Animation slideLeftAni = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.out_to_left);
			Animation slideInrightAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right);			
			if(cnt==0){
				scrlfrm1.startAnimation(slideLeftAni);
				scrlfrm2.startAnimation(slideInrightAni);	
				lblstep.setText("STEP 2");
				scrlfrm1.setVisibility(View.GONE);
				scrlfrm2.setVisibility(View.VISIBLE);		
			}			
			else if(cnt==1){
				scrlfrm2.startAnimation(slideLeftAni);
				scrlfrm3.startAnimation(slideInrightAni);
				lblstep.setText("STEP 3");
				scrlfrm2.setVisibility(View.GONE);
				scrlfrm3.setVisibility(View.VISIBLE);
				// Reaching step 3 shows the next arrow's pressed icon, mirroring the prev arrow on
				// step 1.
				img_next.setImageResource(R.drawable.next_pressed);
			}
			cnt++;
		}
		}		
	}
	@Override
	public void onBackPressed() {	
	finish();
	}
}
