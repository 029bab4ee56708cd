/*
 * Checks Partner_info for a user linked to a partner. It shows the partner's details, deletes the
 * link only after the confirm dialog's positive button, and sends the back image, the header and
 * the back key to Home. link() registers bert and has the given user accept bert's key.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PartnerInfoTest extends AppTestBase {

	private void link(String id) throws Exception {
		call("accept", "userid", id, "key", call("get_key", "userid", register("bert")).getString("Key"));
	}

	@Test
	public void showsThePartnerAndDeletesAfterConfirming() throws Exception {
		wifiOnly();
		Home home = signIn("anna");
		String id = new Match_Preference(ga).getUser_id();
		link(id);
		click(home.find_partner);
		Partner_info pi = next(home, Partner_info.class);
		assertEquals("bert", pi.username.getText().toString());
		assertEquals("bert@example.com", pi.email.getText().toString());
		// bert's phone is 5554 under register's rule: 555 followed by the name length.
		assertEquals("5554", pi.phone.getText().toString());
		click(pi.delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete?",
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		// Once the link is deleted the service's find returns "1", where "0" means still linked.
		assertEquals("1", call("find", "user_id", id).getString("ResponseCode"));
		assertEquals("Partner deleted successfully...", ShadowToast.getTextOfLatestToast());
		// After the deletion the screen moves on to Find_partner.
		next(pi, Find_partner.class);
	}

	@Test
	public void cancelKeepsThePartnerAndBackHeaderAndBackKeyGoHome() throws Exception {
		String id = register("anna");
		new Match_Preference(ga).setUser_id(id);
		link(id);
		Partner_info pi = Robolectric.buildActivity(Partner_info.class).setup().get();
		idle();
		click(pi.delete);
		// The negative button leaves the link in place, so find still returns "0".
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("0", call("find", "user_id", id).getString("ResponseCode"));
		click(pi.back_btn);
		// Each exit starts Home. getNextStartedActivity consumes its intent, so each assertion
		// sees its own.
		assertEquals(Home.class.getName(), shadowOf(pi).getNextStartedActivity().getComponent().getClassName());
		click(pi.header);
		assertEquals(Home.class.getName(), shadowOf(pi).getNextStartedActivity().getComponent().getClassName());
		pi.onBackPressed();
		assertEquals(Home.class.getName(), shadowOf(pi).getNextStartedActivity().getComponent().getClassName());
	}
}
