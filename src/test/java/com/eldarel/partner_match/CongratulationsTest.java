/*
 * Records answers for a signed-in user and sets the preferences as they would stand at the end of
 * a round. It then checks that opening Congratulations shows ga.msg, clears the stored question id
 * and sets the level counter back to "1". Playing again with the box checked should set the skip
 * flag and open Question_list on question 2, the one answered "skip".
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CongratulationsTest extends AppTestBase {

	@Test
	public void playAgainStartsOverWithNewQuestionsOnly() throws Exception {
		wifiOnly();
		signIn("anna");
		String me = ga.getUser_id();
		call("normal", "user_id", me, "que_id", "", "answer", "", "skip_flag", "0");
		call("normal", "user_id", me, "que_id", "1", "answer", "yes", "skip_flag", "0");
		call("normal", "user_id", me, "que_id", "2", "answer", "skip", "skip_flag", "0");
		Match_Preference pref = new Match_Preference(ga);
		pref.setNormal_flag("1");
		pref.setNormal_queid("3");
		// These three values are the ones Congratulations is expected to reset or act on.
		pref.setLevel_counter("12");

		Congratulations done = Robolectric.buildActivity(Congratulations.class).setup().get();
		assertEquals(ga.msg, done.msg.getText().toString());
		assertEquals("", pref.getNormal_queid());
		assertEquals("1", pref.getLevel_counter());

		// A checked box is what makes play again store "true" as the skip flag.
		done.chk.setChecked(true);
		click(done.play_again);
		assertEquals("true", pref.getSkip_flag());
		Question_list questions = next(done, Question_list.class);
		// The expected text comes from the service, so the test does not depend on the question
		// wording.
		String second = call("get_answer", "user_id", me, "que_id", "2").getString("question");
		assertEquals(second, questions.txtNormal.getText().toString());
	}
}
