/*
 * Pages Instructions back and forth and checks the step label, the one visible page and the arrow
 * images at each end. It then checks that both the back image and the header close the screen.
 */
package com.eldarel.partner_match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InstructionsTest extends AppTestBase {

	/**
	 * Step n shows the label "STEP n" and leaves only page n VISIBLE, with the other two pages
	 * GONE.
	 */
	static void assertStep(Instructions ins, int step) {
		assertEquals("STEP " + step, ins.lblstep.getText().toString());
		View[] pages = { ins.scrlfrm1, ins.scrlfrm2, ins.scrlfrm3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1 == step ? View.VISIBLE : View.GONE, pages[i].getVisibility());
		}
	}

	static int image(android.widget.ImageView v) {
		// Gives the resource id the view's drawable was created from, so an image can be compared
		// with R.drawable values.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pagesThroughTheStepsAndCloses() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		click(home.instruction);
		Instructions ins = next(home, Instructions.class);
		assertStep(ins, 1);
		click(ins.img_next);
		assertStep(ins, 2);
		click(ins.img_prev);
		assertStep(ins, 1);
		// At step 1 the previous arrow shows prev_pressed, and another click on it stays at step
		// 1.
		assertEquals(R.drawable.prev_pressed, image(ins.img_prev));
		click(ins.img_prev);
		assertStep(ins, 1);
		click(ins.img_next);
		assertStep(ins, 2);
		assertEquals(R.drawable.prev, image(ins.img_prev));
		click(ins.img_next);
		assertStep(ins, 3);
		// At step 3 the next arrow shows next_pressed and a further click stays at step 3.
		// Stepping back restores next.
		assertEquals(R.drawable.next_pressed, image(ins.img_next));
		click(ins.img_next);
		assertStep(ins, 3);
		click(ins.img_prev);
		assertStep(ins, 2);
		assertEquals(R.drawable.next, image(ins.img_next));
		click(ins.img_next);
		assertStep(ins, 3);
		click(ins.img_prev);
		click(ins.img_prev);
		assertStep(ins, 1);

		click(ins.back_btn);
		assertTrue(ins.isFinishing());
		Instructions again = Robolectric.buildActivity(Instructions.class).setup().get();
		// The header closes the screen just as the back image does.
		click(again.header);
		assertTrue(again.isFinishing());
	}
}
