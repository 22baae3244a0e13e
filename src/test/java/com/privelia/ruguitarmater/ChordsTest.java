/*
 * Robolectric tests of the chord screen, driven through the Host helpers. They cover loading,
 * drawing the chord names and the fretboard, strumming and tapping strings, muted strings, playing
 * a whole chord when it is selected, the wrapping arrow, and edit mode with its saved chords. A
 * string's x position is the centre of its sixth of the view's width, and strings are struck 10
 * pixels above the bottom of the view. Each check asks whether a given string and fret of effect 0
 * was played by the view's SoundPool.
 */
package com.privelia.ruguitarmater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChordsTest {

	private ChordsActivity chords;
	private ChordsView view;
	/**
	 * Effect 0 samples indexed as [string][fret], the table the view plays from by default.
	 */
	private int[][] samples = SoundManager.getSound(0);

	/**
	 * The first draw happens while the samples are still loading. sine_68 is the highest note of
	 * frets 0..4 (64 + 4), and Host waits for it as the last sample queued.
	 */
	private void open() throws InterruptedException {
		chords = Robolectric.buildActivity(ChordsActivity.class).setup().visible().get();
		view = (ChordsView) chords.findViewById(R.id.mainGameView);
		Host.draw(view);
		Host.loadSamples(view.soundPool, 0, 5, R.raw.sine_68);
		Host.draw(view);
	}

	private SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void tapButton(int i) {
		// Assumes the default 12 chords, laid out in four columns.
		float[] centre = Host.chordButton(view, i, 12);
		Host.tap(view, centre[0], centre[1]);
	}

	private float string(int s) {
		return (s + 0.5f) * view.getWidth() / 6;
	}

	private boolean played(int string, int fret) {
		return shadowOf(view.soundPool).wasResourcePlayed(samples[string][fret]);
	}

	@Test
	public void playsTheSelectedChordStrummedAndTapped() throws Exception {
		chords = Robolectric.buildActivity(ChordsActivity.class).setup().visible().get();
		view = (ChordsView) chords.findViewById(R.id.mainGameView);
		// Before any sample is reported as loaded, the view draws its loading text.
		assertTrue(Host.draw(view).contains("Loading..."));
		Host.loadSamples(view.soundPool, 0, 5, R.raw.sine_68);
		List<String> names = Host.draw(view);
		// The default twelve chords: major and then minor for each root.
		assertEquals(Arrays.asList("C", "Cm", "D", "Dm", "E", "Em", "F", "Fm", "G", "Gm", "A", "Am"), names);
		final List<Integer> boards = new ArrayList<Integer>();
		// Records the drawn bitmaps by resource id; the first bitmap drawn is the fretboard image.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				boards.add(shadowOf(bitmap).getCreatedFromResId());
			}
		});
		assertEquals(R.drawable.gryf800, (int) boards.get(0));

		float strings = view.getHeight() - 10;
		// C is selected at the start, and string 1 of C sounds fret 3.
		Host.tap(view, string(1), strings);
		assertTrue(played(1, 3));
		// Selects D. The strum below moves down from string 2 to string 5 and plays D's frets 0,
		// 2, 3 and 2.
		tapButton(2);
		shadowOf(view.soundPool).clearPlayed();
		Host.touch(view, MotionEvent.ACTION_DOWN, string(2), strings);
		for (int s = 3; s < 6; s++)
			Host.touch(view, MotionEvent.ACTION_MOVE, string(s), strings);
		assertTrue(played(2, 0) && played(3, 2) && played(4, 3) && played(5, 2));
	}

	@Test
	public void mutedStringsPlaySelectedAndTheArrowWraps() throws Exception {
		open();
		float strings = view.getHeight() - 10;
		// Without muting, string 0 sounds open (fret 0) under C.
		Host.tap(view, string(0), strings);
		assertTrue(played(0, 0));
		// With muteStrings on, string 0 of C stays silent. With playSelected on, selecting a chord
		// plays the whole chord.
		settings().edit().putBoolean("muteStrings", true).putBoolean("playSelected", true).commit();
		shadowOf(view.soundPool).clearPlayed();
		Host.tap(view, string(0), strings);
		assertFalse(played(0, 0));

		tapButton(4);
		// The selected chord is played through the main looper, so the test lets 200 ms pass
		// before checking E's frets 0, 2, 2, 1, 0, 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(played(0, 0) && played(1, 2) && played(2, 2) && played(3, 1) && played(4, 0) && played(5, 0));

		// From the last chord, Am at index 11, the arrow wraps back to C, whose string 1 plays
		// fret 3.
		tapButton(11);
		tapButton(-1);
		shadowOf(view.soundPool).clearPlayed();
		Host.tap(view, string(1), strings);
		assertTrue(played(1, 3));
	}

	@Test
	public void editModeChangesAChordAndKeepsItAfterARestart() throws Exception {
		open();
		String hint = chords.getString(R.string.edit_button1);
		// Menu item 1 enters edit mode, which shows the hint text.
		shadowOf(chords).clickMenuItem(1);
		assertTrue(Host.draw(view).contains(hint));

		tapButton(0);
		AlertDialog roots = ShadowAlertDialog.getLatestAlertDialog();
		// The root list has 13 items. Choosing item 7 and then item 1 in the next list stores
		// "7.1" for chord 0, which is later named Gm.
		assertEquals(13, shadowOf(roots).getItems().length);
		shadowOf(roots).clickOnItem(7);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tapButton(1);
		// Item 12 of the root list stores "Open" for chord 1 without opening a second list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
		assertEquals("7.1", chords.getPreferences(Context.MODE_PRIVATE).getString("chord0", null));
		assertEquals("Open", chords.getPreferences(Context.MODE_PRIVATE).getString("chord1", null));

		// Tapping a string leaves edit mode, so the hint is gone.
		Host.tap(view, string(3), view.getHeight() - 10);
		assertFalse(Host.draw(view).contains(hint));

		// Reopening the screen reads both chords back from the activity's preferences, and string
		// 5 of the new Gm plays fret 3.
		open();
		assertEquals(Arrays.asList("Gm", "Open"), Host.draw(view).subList(0, 2));
		Host.tap(view, string(5), view.getHeight() - 10);
		assertTrue(played(5, 3));
	}
}
