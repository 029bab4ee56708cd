/*
 * Opens MyAccount and checks the user's stored details and password changes. change() fills the
 * old, new and confirm fields and clicks the change button. Results are checked on the screen and
 * also through the service's user_login.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyAccountTest extends AppTestBase {

	private void change(MyAccount a, String old, String pw, String confirm) {
		type(a, R.id.old_password, old);
		type(a, R.id.new_password, pw);
		type(a, R.id.confirm_password, confirm);
		click(a.chang_pswd);
	}

	@Test
	public void showsTheUserAndChangesThePassword() throws Exception {
		wifiOnly();
		Home home = signIn("anna");
		click(home.my_account);
		MyAccount a = next(home, MyAccount.class);
		assertEquals("anna", a.username.getText().toString());
		assertEquals("anna@example.com", a.email.getText().toString());
		// 5554 follows from register's phone rule: 555 followed by the length of "anna".
		assertEquals("5554", a.phno.getText().toString());
		change(a, "pw-anna", "secret", "secret");
		assertEquals("Password change successfully", ShadowToast.getTextOfLatestToast());
		// All three password fields are cleared after a successful change.
		for (EditText f : new EditText[] { a.old_pass, a.new_pass, a.confirm_pass }) {
			assertEquals("", f.getText().toString());
		}
		// Logging in with the new password returns code "0", which shows the server stored it.
		assertEquals("0", call("user_login", "username", "anna", "password", "secret").getString("ResponseCode"));
	}

	@Test
	public void emptyOldMismatchAndWrongOldAreMarkedAndChangeNothing() throws Exception {
		new Match_Preference(ga).setUser_id(register("anna"));
		MyAccount a = Robolectric.buildActivity(MyAccount.class).setup().get();
		idle();
		// Each refusal marks its own field: empty old password, then mismatched new passwords,
		// then a wrong old password.
		change(a, "", "a", "a");
		assertEquals("Please enter old password", a.old_pass.getError().toString());
		change(a, "pw-anna", "b", "c");
		assertEquals("Password mismatch", a.confirm_pass.getError().toString());
		change(a, "wrong", "d", "d");
		assertEquals("Invalid password", a.old_pass.getError().toString());
		// No toast appears for any of the refusals.
		assertEquals(0, ShadowToast.shownToastCount());
		// The original password still logs in, so none of the refused attempts changed it.
		assertEquals("0", call("user_login", "username", "anna", "password", "pw-anna").getString("ResponseCode"));
	}
}
