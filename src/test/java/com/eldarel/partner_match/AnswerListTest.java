/*
 * Drives AnswerList against the service. open() signs one user in through the UI, registers a
 * partner, links the two with the partner's key, posts both users' answers and then opens
 * AnswerList from Home's matches item. rows() reads the text of each row in ansblock. Expected
 * rows are fetched from the service through question(), so no question text is hard-coded.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnswerListTest extends AppTestBase {

	/** The texts of the rows that AnswerList built in ansblock. */
	static List<String> rows(AnswerList list) {
		// Each row is expected to be a LinearLayout whose first child is a TextView; any other
		// layout makes the casts throw.
		LinearLayout block = list.findViewById(R.id.ansblock);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < block.getChildCount(); i++) {
			texts.add(((TextView) ((LinearLayout) block.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return texts;
	}

	/**
	 * Set by open() and used afterwards by question() and by the tests.
	 */
	String me, partner;

	AnswerList open(String... answers) throws Exception {
		Home home = signIn("anna");
		me = new Match_Preference(ga).getUser_id();
		partner = register("bert");
		// The signed-in user accepts the partner's key, which links the pair before any answers
		// are posted.
		String key = call("get_key", "userid", partner).getString("Key");
		call("accept", "userid", me, "key", key);
		// answers: que_id, mine, the partner's, ...
		for (int i = 0; i < answers.length; i += 3) {
			call("normal", "user_id", me, "que_id", answers[i], "answer", answers[i + 1], "skip_flag", "0");
			call("normal", "user_id", partner, "que_id", answers[i], "answer", answers[i + 2], "skip_flag", "0");
		}
		click(home.matches);
		return next(home, AnswerList.class);
	}

	String question(int id) throws Exception {
		return call("get_answer", "user_id", me, "que_id", String.valueOf(id)).getString("question");
	}

	@Test
	public void tabsListTheMatchesAndTheChoiceIsKept() throws Exception {
		wifiOnly();
		// Question 1 is yes for both users, question 2 is maybe against yes, and question 3 is yes
		// against no. Only question 1 appears on the tab shown at opening.
		AnswerList list = open("1", "yes", "yes", "2", "maybe", "yes", "3", "yes", "no");
		assertEquals(Arrays.asList(question(1)), rows(list));
		// The button of the tab being shown is disabled.
		assertFalse(list.btn_tryit.isEnabled());

		click(list.btn_discuss);
		assertEquals(Arrays.asList(question(2)), rows(list));
		// A fresh instance with no intent opens on the discuss tab, which shows that the choice
		// outlives the activity.
		AnswerList reopened = Robolectric.buildActivity(AnswerList.class).setup().get();
		idle();
		assertFalse(reopened.btn_discuss.isEnabled());
		assertEquals(Arrays.asList(question(2)), rows(reopened));
	}

	@Test
	public void emptyListsShowTheirOopsTexts() throws Exception {
		AnswerList list = open();
		assertEquals(Arrays.asList("Oops! your partner has not answered any questions yet."), rows(list));

		// Once the partner has one answer on record, the other tabs each show their own text
		// instead of the not-yet one.
		call("normal", "user_id", partner, "que_id", "1", "answer", "no", "skip_flag", "0");
		click(list.btn_discuss);
		assertEquals(Arrays.asList("Oops! your partner has not answered any questions as maybe."), rows(list));
		click(list.btn_tryit);
		assertEquals(Arrays.asList("Oops! your partner has not answered any questions as yes."), rows(list));
	}
}
