/*
 * Checks the main menu: the title uses a font other than the default, each of the three buttons
 * uses that same Typeface object, and clicking buttons 1, 2 and 3 starts the solo, chord and
 * settings screens in that order.
 */
package com.privelia.ruguitarmater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void menuUsesTheAppFontAndEachButtonOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Typeface font = ((TextView) main.findViewById(R.id.title)).getTypeface();
		assertNotEquals(Typeface.DEFAULT, font);
		int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3 };
		Class<?>[] screens = { SoloActivity.class, ChordsActivity.class, Preferences.class };
		for (int i = 0; i < 3; i++) {
			TextView button = (TextView) main.findViewById(buttons[i]);
			// assertSame, so each button must hold the title's Typeface instance, not just an
			// equal one.
			assertSame(font, button.getTypeface());
			button.performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
