/*
 * Robolectric tests of the solo fretboard. It stays silent until loaded, plays the tapped string
 * and fret, stops a string's earlier sound when the string is struck again, and slides across
 * cells. It also follows several fingers with multitouch, scrolls its window of frets with the
 * arrows and follows settings changes. A SoundPool shadow records stopped streams, and x and y
 * turn a string and a visible row into touch coordinates.
 */
package com.privelia.ruguitarmater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoloTest.StoppingSoundPool.class)
public class SoloTest {

	/** The host's SoundPool, which also tells which streams were stopped. */
	@Implements(SoundPool.class)
	public static class StoppingSoundPool extends ShadowSoundPool {
		/**
		 * Static, so the list outlives each test; clearStops empties it before every test.
		 */
		static List<Integer> stopped = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamId) {
			stopped.add(streamId);
		}
	}

	private SoloActivity solo;
	private SoloView board;
	private int[][] samples = SoundManager.getSound(0);

	@Before
	public void clearStops() {
		StoppingSoundPool.stopped.clear();
	}

	private void open() throws InterruptedException {
		solo = Robolectric.buildActivity(SoloActivity.class).setup().visible().get();
		board = (SoloView) solo.findViewById(R.id.mainGameView);
		Host.draw(board);
		Host.loadSamples(board.soundPool, 0, 16, R.raw.sine_79);
	}

	private float x(int string) {
		// The strings take the left 93% of the width in six equal columns; the arrow taps below
		// use 97% of the width, to the right of the strings.
		return (string + 0.5f) * board.getWidth() * 0.93f / 6;
	}

	private float y(int row, int frets) {
		// Rows start 10 pixels down and share the rest of the height among the visible frets. With
		// a height of 1010 and 9 frets, row 1 is at 10 + 1.5 × 1000 / 9 ≈ 176.7.
		return 10 + (row + 0.5f) * (board.getHeight() - 10) / frets;
	}

	private boolean played(int string, int fret) {
		return shadowOf(board.soundPool).wasResourcePlayed(samples[string][fret]);
	}

	@Test
	public void loadsThenPlaysTheTappedStringStopsARestrikeAndPlaysASlide() throws Exception {
		solo = Robolectric.buildActivity(SoloActivity.class).setup().visible().get();
		board = (SoloView) solo.findViewById(R.id.mainGameView);
		assertTrue(Host.draw(board).contains("Loading..."));
		// A tap before the samples have loaded plays nothing.
		Host.tap(board, x(2), y(1, 9));
		assertFalse(played(2, 1));

		Host.loadSamples(board.soundPool, 0, 16, R.raw.sine_79);
		assertFalse(Host.draw(board).contains("Loading..."));
		// The window starts at fret 0, so row 1 of string 2 plays fret 1.
		Host.tap(board, x(2), y(1, 9));
		assertTrue(played(2, 1));
		assertTrue(StoppingSoundPool.stopped.isEmpty());
		// A second strike on the same string stops that string's earlier stream.
		Host.tap(board, x(2), y(4, 9));
		assertEquals(1, StoppingSoundPool.stopped.size());

		Host.touch(board, MotionEvent.ACTION_DOWN, x(0), y(0, 9));
		// Moving 2 pixels inside the same cell does not play it again. Moving into string 1, row 2
		// plays that cell, fret 2.
		Host.touch(board, MotionEvent.ACTION_MOVE, x(0), y(0, 9) + 2);
		assertEquals(1, shadowOf(board.soundPool).getResourcePlaybacks(samples[0][0]).size());
		Host.touch(board, MotionEvent.ACTION_MOVE, x(1), y(2, 9));
		assertTrue(played(1, 2));
	}

	@Test
	public void multitouchTracksEachFinger() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("multitouch", true).commit();
		open();
		long now = SystemClock.uptimeMillis();
		float[][] fingers = { { x(0), y(0, 9) }, { x(3), y(5, 9) } };
		board.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_DOWN, fingers, 1));
		// POINTER_DOWN carries the new pointer's index, 1, in the bits above
		// ACTION_POINTER_INDEX_SHIFT.
		board.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, 2));
		assertTrue(played(0, 0));
		assertTrue(played(3, 5));
		fingers[1][0] = x(4);
		// Only finger 1 moved to a new cell, string 4 at fret 5; finger 0 is not played again.
		board.dispatchTouchEvent(fingers(now, MotionEvent.ACTION_MOVE, fingers, 2));
		assertTrue(played(4, 5));
		assertEquals(1, shadowOf(board.soundPool).getResourcePlaybacks(samples[0][0]).size());
	}

	private static MotionEvent fingers(long time, int action, float[][] xy, int count) {
		// Each pointer id equals its index. The trailing arguments set no meta or button state,
		// precisions of 1, and a device id, edge flags, source and flags of 0.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
		}
		return MotionEvent.obtain(time, time, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void boardSizeArrowsNumbersAndMenu() throws Exception {
		// Fretboard "0" shows six frets, and with fret numbers on, "0" and "6" are among the drawn
		// labels.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("fretboard", "0").commit();
		open();
		assertTrue(Host.draw(board).containsAll(Arrays.asList("0", "6")));
		float arrows = board.getWidth() * 0.97f;
		// Each tap on the arrows at 80% of the height moves the window down. Twelve taps stop at
		// the last window, frets 10 to 15, so row 5 plays fret 15.
		for (int i = 0; i < 12; i++)
			Host.tap(board, arrows, board.getHeight() * 0.8f);
		Host.tap(board, x(5), y(5, 6));
		assertTrue(played(5, 15));
		assertTrue(Host.draw(board).containsAll(Arrays.asList("10", "16")));
		// One tap at 30% of the height moves the window up one fret, so row 0 plays fret 9.
		Host.tap(board, arrows, board.getHeight() * 0.3f);
		Host.tap(board, x(0), y(0, 6));
		assertTrue(played(0, 9));

		// Fretboard "2" shows 12 frets, and the window starts at fret 0 again, as row 11 playing
		// fret 11 shows. With numbers off, no text is drawn.
		PreferenceManager.getDefaultSharedPreferences(solo).edit()
				.putBoolean("showFretNumbers", false).putString("fretboard", "2").commit();
		assertTrue(Host.draw(board).isEmpty());
		Host.tap(board, x(1), y(11, 12));
		assertTrue(played(1, 11));
		// Four taps move the window to frets 4..15. A touch at the very bottom edge counts as the
		// last row, fret 15, and a move along that edge to string 3 also plays fret 15.
		for (int i = 0; i < 4; i++)
			Host.tap(board, arrows, board.getHeight() * 0.8f);
		Host.touch(board, MotionEvent.ACTION_DOWN, x(2), board.getHeight());
		assertTrue(played(2, 15));
		Host.touch(board, MotionEvent.ACTION_MOVE, x(3), board.getHeight());
		assertTrue(played(3, 15));

		// Menu item 1 opens the settings screen.
		shadowOf(solo).clickMenuItem(1);
		assertEquals(Preferences.class.getName(),
				shadowOf(solo).getNextStartedActivity().getComponent().getClassName());
	}
}
