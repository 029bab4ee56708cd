/*
 * Checks that each Home menu item starts its screen. It also checks that find_partner chooses its
 * target at click time: Find_partner while the user has no partner, Partner_info once a key has
 * been accepted.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	@Test
	public void menuOpensItsScreens() throws Exception {
		Home home = signIn("anna");
		View[] items = { home.my_account, home.matches, home.instruction, home.question };
		Class<?>[] screens = { MyAccount.class, AnswerList.class, Instructions.class, Question_list.class };
		// items and screens are parallel arrays, so item i must open screen i.
		for (int i = 0; i < items.length; i++) {
			click(items[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void findPartnerOpensFindPartnerAloneAndPartnerInfoWhenPartnered() throws Exception {
		wifiOnly();
		String other = register("bert");
		Home home = signIn("anna");
		click(home.find_partner);
		next(home, Find_partner.class);
		// The link is made through the service after the first visit, so only the second click can
		// see it.
		call("accept", "userid", new Match_Preference(ga).getUser_id(), "key",
				call("get_key", "userid", other).getString("Key"));
		click(home.find_partner);
		next(home, Partner_info.class);
	}
}
