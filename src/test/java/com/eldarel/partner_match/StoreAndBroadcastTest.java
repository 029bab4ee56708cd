/*
 * Tests two helpers outside the screens: the local dbAdapter answer store and the broadcast sent
 * by CommonUtilities.displayMessage.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ConnectionClass.dbAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreAndBroadcastTest {

	@Test
	public void answerStoreKeepsOneAnswerPerQuestion() {
		dbAdapter db = new dbAdapter(RuntimeEnvironment.getApplication());
		db.insertValues("5", "yes");
		db.insertValues("7", "maybe");
		// A second insert for question 5 replaces its answer, so getAnswers gives one "id answer"
		// entry per question: 5 first, then 7.
		db.insertValues("5", "no");
		assertEquals(Arrays.asList("5 no", "7 maybe"), db.getAnswers());
	}

	@Test
	public void displayMessageBroadcastsTheText() {
		CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "hello");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is the one displayMessage just sent.
		Intent last = sent.get(sent.size() - 1);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, last.getAction());
		assertEquals("hello", last.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}
}
