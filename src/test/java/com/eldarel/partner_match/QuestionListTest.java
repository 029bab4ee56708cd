/*
 * Robolectric tests of the Question_list screen. Each test signs in a fresh user, presses the
 * screen's buttons, and then checks the question text shown, which buttons are visible, the stored
 * preferences and the answers the service holds. Expected text comes from q, where que_id n is
 * line n of stubs/questions.txt. Stored answers come from answer, which calls get_answer for the
 * signed-in user. Preferences or service answers are seeded before open, because open builds pref
 * and clicks Home's question button.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuestionListTest extends AppTestBase {
	/**
	 * Format for the previous-answer line; %s is filled with the stored answer word, e.g. "maybe".
	 */
	static final String PREV = "Previously selected %s for this (would you like to change your mind)";
	/**
	 * Set only by open, so it is null until the screen is opened; tests that seed preferences
	 * earlier build their own Match_Preference.
	 */
	Match_Preference pref;

	Question_list open(Home home) {
		pref = new Match_Preference(ga);
		click(home.question);
		return next(home, Question_list.class);
	}

	static String q(Object n) throws Exception {
		// que_id is 1-based and the list is 0-based, so q(5) returns the element at index 4;
		// taking Object lets int literals and id strings read from preferences both be passed.
		return Files.readAllLines(Paths.get("stubs/questions.txt")).get(Integer.parseInt(n.toString()) - 1);
	}

	static String text(TextView t) {
		return t.getText().toString();
	}

	String answer(Object que) throws Exception {
		return call("get_answer", "user_id", pref.getUser_id(), "que_id", que.toString()).getString("answer");
	}

	static String started(Question_list q) {
		// getNextStartedActivity removes the intent it returns, so a second call in the same test
		// sees only a later start.
		return shadowOf(q).getNextStartedActivity().getComponent().getClassName();
	}

	static AlertDialog ratePrompt() {
		// Dismissed dialogs are skipped, so once the prompt has been answered this returns null.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog
					&& "Rate this application!".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void normalAnswersArePostedAndBackStepsThroughTheHistory() throws Exception {
		wifiOnly();
		Home home = signIn("anna");
		Question_list q = open(home);
		assertEquals(q(1), text(q.txtNormal));
		// At the first question there is no history to step back into.
		assertFalse(q.back.isEnabled());
		click(q.yes);
		click(q.no);
		click(q.maybe);
		click(q.skip);
		assertEquals(q(5), text(q.txtNormal));
		// A skip is stored as the word skip rather than left unanswered.
		assertEquals("yes no maybe skip", answer(1) + " " + answer(2) + " " + answer(3) + " " + answer(4));

		click(q.back);
		click(q.back);
		// Two backs from question 5 reach question 3, and its earlier answer is offered for a
		// change of mind.
		assertEquals(q(3), text(q.txtNormal));
		assertEquals(String.format(PREV, "maybe"), text(q.txtAnswer));
		click(q.yes);
		assertEquals(q(4), text(q.txtNormal));
		// Answering a revisited question moves forward and shows the revisit button set (skip1)
		// instead of skip.
		assertEquals(View.VISIBLE, q.skip1.getVisibility());
		click(q.skip1);
		assertEquals(q(5), text(q.txtNormal));
		// Reaching the newest question again brings back the normal buttons.
		assertEquals(View.VISIBLE, q.skip.getVisibility());
		click(q.no);
		assertEquals(q(6), text(q.txtNormal));
		// The revisit overwrote question 3 with yes, while 4 kept skip.
		assertEquals("yes skip no", answer(3) + " " + answer(4) + " " + answer(5));

		click(q.back_btn);
		// Reopening resumes at question 6 instead of starting over.
		assertEquals(q(6), text(open(home).txtNormal));
	}

	@Test
	public void anAnswerGivenBeforeShowsAndSkipKeepsIt() throws Exception {
		Home home = signIn("bert");
		// Seeds an answer of no for question 2 on the service before the screen opens.
		call("normal_next", "user_id", new Match_Preference(ga).getUser_id(), "que_id", "2", "answer", "no", "flag", "0");
		Question_list q = open(home);
		click(q.yes);
		assertEquals(String.format(PREV, "no"), text(q.txtAnswer));
		click(q.skip);
		assertEquals(q(3), text(q.txtNormal));
		// Skipping left the earlier answer in place.
		assertEquals("no", answer(2));
	}

	@Test
	public void noQuestionLeftOpensCongratulationsInEitherTab() throws Exception {
		Question_list q = open(signIn("cara"));
		for (int i = 0; i < 12; i++) {
			click(q.yes);
		}
		// After twelve answers no question is left, so Congratulations starts; the random tab then
		// behaves the same way.
		assertEquals(Congratulations.class.getName(), started(q));
		click(q.random_que);
		for (int i = 0; i < 12; i++) {
			click(q.no);
		}
		assertEquals(Congratulations.class.getName(), started(q));
		// Once both tabs are used up, the answer buttons are disabled.
		assertFalse(q.yes.isEnabled());
	}

	@Test
	public void randomTabHasItsOwnHistoryAndTabsReloadTheirQuestion() throws Exception {
		Home home = signIn("dora");
		Question_list q = open(home);
		click(q.random_que);
		// The random question's id is read from preferences because it cannot be predicted.
		String r1 = pref.getRandom_queid();
		assertEquals(q(r1), text(q.txtRandom));
		assertEquals(View.GONE, q.txtNormal.getVisibility());
		click(q.yes);
		String r2 = pref.getRandom_queid();
		assertNotEquals(r1, r2);
		assertEquals("yes", answer(r1));
		click(q.back);
		assertEquals(q(r1), text(q.txtRandom));
		assertEquals(String.format(PREV, "yes"), text(q.txtRandomAnswer));
		// The random tab keeps its own id history, while the normal one (total_ids) stays empty.
		assertEquals(r1 + "," + r2, pref.getRandom_ids());
		assertEquals("", pref.getTotal_ids());

		// Changes question 1's answer on the service directly, so switching to the normal tab must
		// refetch the question to show it.
		call("normal_next", "user_id", pref.getUser_id(), "que_id", "1", "answer", "maybe", "flag", "0");
		click(q.normal_que);
		assertEquals(q(1), text(q.txtNormal));
		assertEquals(String.format(PREV, "maybe"), text(q.txtAnswer));
		// flag 1 selects the random history, so this rewrites r1's answer there.
		call("normal_next", "user_id", pref.getUser_id(), "que_id", r1, "answer", "no", "flag", "1");
		click(q.random_que);
		assertEquals(String.format(PREV, "no"), text(q.txtRandomAnswer));

		click(q.back_btn);
		assertEquals(q(r1), text(open(home).txtRandom));
	}

	@Test
	public void aTabSwitchEndsARevisitAndAnAnswerAfterABackWithNoHistoryIsSaved() throws Exception {
		Question_list q = open(signIn("ivan"));
		click(q.random_que);
		click(q.normal_que);
		click(q.random_que);
		String r1 = pref.getRandom_queid();
		assertTrue(q.back.isEnabled());
		click(q.back);
		click(q.no);
		// The back did not move away from r1, and the no that followed was saved for it.
		assertEquals("no", answer(r1));

		click(q.normal_que);
		click(q.yes);
		click(q.yes);
		click(q.yes);
		click(q.back);
		click(q.back);
		click(q.yes);
		// Two backs and then an answer leave the screen in revisit mode, which shows yes1.
		assertEquals(View.VISIBLE, q.yes1.getVisibility());
		click(q.random_que);
		assertEquals(View.VISIBLE, q.yes.getVisibility());
		// Switching tabs ends revisit mode and restores the normal button set.
		assertEquals(View.GONE, q.yes1.getVisibility());
	}

	@Test
	public void rateNowOpensTheLinkAndNeverAsksAgain() throws Exception {
		Home home = signIn("emma");
		// A level counter of 30 makes the rate prompt appear as soon as the screen opens.
		new Match_Preference(ga).setLevel_counter("30");
		Question_list q = open(home);
		ratePrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent web = shadowOf(q).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.google.co.in/", web.getDataString());
		click(q.yes);
		// After rating, later answers never bring the prompt back.
		assertNull(ratePrompt());
	}

	@Test
	public void promptComesOnTheAnswerReachingTheThresholdAndCanBePutOffOrRefused() throws Exception {
		Home home = signIn("finn");
		new Match_Preference(ga).setLevel_counter("29");
		Question_list q = open(home);
		click(q.yes);
		// Starting from 29, the first answer raises no prompt and the second one does.
		assertNull(ratePrompt());
		click(q.yes);
		ratePrompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Putting the prompt off sets total_counter to 60; once level_counter is also set to 60,
		// the next answer prompts again.
		assertEquals("60", pref.getTotal_counter());
		pref.setLevel_counter("60");
		click(q.no);
		ratePrompt().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		pref.setLevel_counter("60");
		click(q.no);
		// After the neutral button, even a counter of 60 brings no prompt.
		assertNull(ratePrompt());
	}

	@Test
	public void tooManyQuestionsShownOpensSugessionInsteadOfAFetch() throws Exception {
		Home home = signIn("gina");
		new Match_Preference(ga).setNormalcnt("100");
		Question_list q = open(home);
		// With normalcnt at 100, no question is shown and Sugession opens instead.
		assertEquals("", text(q.txtNormal));
		Sugession s = next(q, Sugession.class);
		click(s.btn_purchase);
		assertEquals("Purchase is clicked...", ShadowToast.getTextOfLatestToast());
		// The user's first normal fetch still returns question 1, which shows the screen never
		// fetched one.
		assertEquals("1", call("normal", "user_id", pref.getUser_id()).getString("que_id"));
	}

	@Test
	public void theQuestionThatReachesTheLimitIsStillShown() throws Exception {
		Home home = signIn("hugo");
		new Match_Preference(ga).setNormalcnt("99");
		Question_list q = open(home);
		// At 99 the question that reaches the limit is still shown; answering it then opens
		// Sugession.
		assertEquals(q(1), text(q.txtNormal));
		click(q.yes);
		next(q, Sugession.class);
	}
}
