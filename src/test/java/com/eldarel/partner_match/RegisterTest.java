/*
 * Robolectric tests of registration. A new account made on the Register screen can sign in from
 * Login and reach Home. A name that is already registered is refused with an error on the username
 * field, and the screen stays open.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTestBase {

	@Test
	public void newUserRegistersThenSignsInOnLogin() {
		wifiOnly();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login.register_button);
		Register register = next(login, Register.class);
		type(register, R.id.txtUsername, "carl");
		type(register, R.id.txtPassword, "secret");
		type(register, R.id.txtEmail, "carl@example.com");
		type(register, R.id.txtPhone, "5551234");
		click(register.register_button);
		// Register finishes itself when registration succeeds.
		assertTrue(register.isFinishing());

		type(login, R.id.txtUsername, "carl");
		type(login, R.id.txtPassword, "secret");
		click(login.login_button);
		next(login, Home.class);
	}

	@Test
	public void takenUsernameIsRefusedOnScreen() throws Exception {
		// Registers carl beforehand so that the name is taken.
		register("carl");
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.txtUsername, "carl");
		type(register, R.id.txtPassword, "other");
		click(register.register_button);
		assertEquals("Username already taken", register.user_name.getError().toString());
		assertFalse(register.isFinishing());
	}
}
