/*
 * Lets the tests play the platform's part for the chord and solo views. It reports SoundPool loads
 * through Robolectric's shadow, draws a view onto a Canvas that records text, and sends touch
 * events. chordButton repeats the chord screen's layout arithmetic to find where to tap.
 */
package com.privelia.ruguitarmater;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part in the tests: sample loads reported, views drawn, touches sent.
 */
class Host {

	/**
	 * Waits for the view's loader thread to queue its last sample (lastRes, loaded once and last),
	 * then reports every sample of frets 0..frets-1 as loaded.
	 */
	static void loadSamples(SoundPool pool, int effect, int frets, int lastRes) throws InterruptedException {
		// notifyResourceLoaded throws IllegalArgumentException until the view's loader has queued
		// that resource. The loop therefore retries every 10 ms and rethrows after about 1000
		// tries.
		for (int tries = 0;; tries++) {
			try {
				shadowOf(pool).notifyResourceLoaded(lastRes, true);
				break;
			} catch (IllegalArgumentException notYetQueued) {
				if (tries > 1000)
					throw notYetQueued;
				Thread.sleep(10);
			}
		}
		// Uses a set because neighbouring strings share notes, and each sample should be reported
		// once. With frets 0..4, string 3 at fret 4 and string 4 at fret 0 are both MIDI 59.
		Set<Integer> resources = new LinkedHashSet<Integer>();
		for (int[] string : SoundManager.getSound(effect))
			for (int fret = 0; fret < frets; fret++)
				resources.add(string[fret]);
		// lastRes has already been reported by the loop above.
		resources.remove(lastRes);
		for (int res : resources)
			shadowOf(pool).notifyResourceLoaded(res, true);
	}

	/** Draws the view as the host would and returns the texts that it drew. */
	static List<String> draw(View view) {
		final List<String> texts = new ArrayList<String>();
		// Only drawText is intercepted, recording the text instead of drawing it; every other call
		// draws on the bitmap as usual.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** The centre of chord button i, or of the arrow button (i = -1). */
	static float[] chordButton(View view, int i, int chordsNumber) {
		// 25 chords use five columns and any other count uses four. With a width of 480 and 12
		// chords, each button is (480 - 80) / 4 = 100 wide and 80 high. Chord 5 sits in column 1,
		// row 1, with left 130 and top 150, so its centre is (180, 190).
		int columns = chordsNumber == 25 ? 5 : 4;
		int width = (view.getWidth() - 80) / columns, height = (int) (0.8 * width);
		int slot = i >= 0 ? i : chordsNumber - 1;
		float left = (slot % columns) * (width + 10) + 20;
		float top = (int) ((slot / columns) * (height + 10) + 20 + 0.5 * height);
		// The arrow sits in the last chord's slot, moved down by 1.3 button heights.
		if (i < 0)
			top += height + 0.3f * height;
		return new float[] { left + width / 2, top + height / 2 };
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Builds a one-pointer event whose down time and event time are both the current time, and
		// recycles it after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}
}
