/*
 * Exercises Find_partner: the key fetched from the service and saved in preferences, sending it by
 * SMS and through an email chooser, input checks on send and accept, linking with a partner's key,
 * filling the phone field from a picked contact, and the ways back to Home. open() stores a key in
 * preferences before creating the screen, so onCreate sees it. Contacts stands in for the contacts
 * provider during the picking test.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class FindPartnerTest extends AppTestBase {

	private Find_partner open(String key) {
		new Match_Preference(ga).setUser_key(key);
		Find_partner fp = Robolectric.buildActivity(Find_partner.class).setup().get();
		// Delivers the result of any task the screen starts on create.
		idle();
		return fp;
	}

	@Test
	public void fetchesAndKeepsTheKeyAndSendsItBySmsAndEmail() throws Exception {
		wifiOnly();
		Home home = signIn("anna");
		click(home.find_partner);
		Find_partner fp = next(home, Find_partner.class);
		// The key the service reports for this user is the one the screen must show and store.
		String key = call("get_key", "userid", new Match_Preference(ga).getUser_id()).getString("Key");
		assertEquals(key, fp.send_key.getText().toString());
		assertEquals(key, new Match_Preference(ga).getUser_key());
		// A mixed-case address with dots, a digit and a hyphen has to pass the email check.
		type(fp, R.id.email, "Bert.B@mail-2.Example.org");
		type(fp, R.id.mobileno, "5551234");
		click(fp.send);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		// The SMS text is "Your key:" directly followed by the key, with no space.
		assertEquals("Your key:" + key, sms.getText());
		assertEquals("Request send....", ShadowToast.getTextOfLatestToast());
		// The mail goes through a chooser, and the ACTION_SEND intent travels inside its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(fp).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Bert.B@mail-2.Example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Your key:" + key, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anotherUserSigningInOnTheDeviceGetsTheirOwnKey() throws Exception {
		Home home = signIn("anna");
		click(home.find_partner);
		next(home, Find_partner.class);
		// A second sign-in on the same device must replace the first user's stored key with the
		// second user's.
		home = signIn("bert");
		click(home.find_partner);
		Find_partner fp = next(home, Find_partner.class);
		assertEquals(call("get_key", "userid", ga.getUser_id()).getString("Key"), fp.send_key.getText().toString());
	}

	@Test
	public void storedKeyIsShownAndSendRefusesBadEmailEmptyPhoneAndNoKey() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the default manager outlives a test
		Find_partner fp = open("STORED");
		assertEquals("STORED", fp.send_key.getText().toString());
		// The checks run in order: email, then phone, then key. Each step fixes the previous fault
		// so that the next check is the one reached.
		type(fp, R.id.email, "bert@example");
		type(fp, R.id.mobileno, "5551234");
		click(fp.send);
		assertEquals("Invalid email id", fp.email.getError().toString());
		type(fp, R.id.email, "bert@example.com");
		type(fp, R.id.mobileno, "");
		click(fp.send);
		assertEquals("Inavalid phone no", fp.phone.getError().toString());
		// With the key field cleared, an otherwise valid send is refused on the key.
		type(fp, R.id.key, "");
		type(fp, R.id.mobileno, "5551234");
		click(fp.send);
		assertEquals("Please enter key", fp.send_key.getError().toString());
		// None of the three refusals sent an SMS or started the mail chooser.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertNull(shadowOf(fp).getNextStartedActivity());
	}

	@Test
	public void acceptRefusesNoKeyAndAWrongOneAndLinksWithThePartnersKey() throws Exception {
		// bert is registered first so that his key exists. anna's id is put straight into
		// preferences instead of signing in through the UI.
		String other = register("bert"), id = register("anna");
		new Match_Preference(ga).setUser_id(id);
		Find_partner fp = open("");
		click(fp.accept_req);
		assertEquals(View.VISIBLE, fp.l2.getVisibility());
		click(fp.accept);
		// An empty key is refused on the field before any request is made.
		assertEquals("Please enter key", fp.accept_key.getError().toString());
		type(fp, R.id.txtkey, "NOPE");
		click(fp.accept);
		// A wrong key is answered by an alert dialog instead of a field error.
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		assertEquals("Invalid key", message.getText().toString());
		type(fp, R.id.txtkey, call("get_key", "userid", other).getString("Key"));
		click(fp.accept);
		// The right key opens Partner_info, and the service's find then reports "0" for anna,
		// meaning she is linked.
		next(fp, Partner_info.class);
		assertEquals("0", call("find", "user_id", id).getString("ResponseCode"));
	}

	@Test
	public void phoneFieldFillsFromThePickedContact() {
		// Registers Contacts under the contacts authority, so the screen's query after the pick
		// reaches it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Find_partner fp = open("K");
		click(fp.phone);
		Intent pick = shadowOf(fp).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Phone.CONTENT_TYPE, pick.getType());
		// The picked uri names row 7, but the provider ignores the uri and returns its single row,
		// so that row's number fills the field.
		shadowOf(fp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
		assertEquals("5559876", fp.phone.getText().toString());
	}

	@Test
	public void backHeaderAndBackKeyGoHome() {
		// Each exit starts Home. getNextStartedActivity consumes its intent, so each assertion
		// sees its own.
		Find_partner fp = open("K");
		click(fp.back_btn);
		assertEquals(Home.class.getName(), shadowOf(fp).getNextStartedActivity().getComponent().getClassName());
		click(fp.header);
		assertEquals(Home.class.getName(), shadowOf(fp).getNextStartedActivity().getComponent().getClassName());
		fp.onBackPressed();
		assertEquals(Home.class.getName(), shadowOf(fp).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Answers every query with one fixed row of number and display name, whatever the uri,
	 * projection or selection. The other operations change nothing.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME });
			c.addRow(new Object[] { "5559876", "Bert" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
