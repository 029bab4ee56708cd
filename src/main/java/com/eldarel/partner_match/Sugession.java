/*
 * Shows an Android screen whose single purchase button is handled by the activity itself, and pops
 * up a short toast message when that button is tapped.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

public class Sugession extends Activity implements OnClickListener {

	Button btn_purchase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugession);

		// This lookup must follow setContentView, or the button is not found and setting its
		// listener fails.
		btn_purchase = (Button) findViewById(R.id.btn_purchase);
		btn_purchase.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Compares by reference, so only this exact button instance triggers the toast.
		if (v == btn_purchase) {
			Toast.makeText(this, "Purchase is clicked...", Toast.LENGTH_SHORT).show();
		}

	}

}
