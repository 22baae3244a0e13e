/*
 * Checks that the settings screen offers every key the two playing views read. It then changes the
 * chord count and the sound effect and checks that views already open follow the change: both
 * replace their SoundPool and load the new effect's samples, and the chord screen draws 25 chords
 * and plays from effect 1.
 */
package com.privelia.ruguitarmater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsHoldEveryKeyAndAChangeReachesTheOpenViews() throws Exception {
		ChordsActivity chords = Robolectric.buildActivity(ChordsActivity.class).setup().visible().get();
		ChordsView chordsView = (ChordsView) chords.findViewById(R.id.mainGameView);
		SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().visible().get();
		SoloView soloView = (SoloView) solo.findViewById(R.id.mainGameView);
		// The chord view loads frets 0..4 and the solo view loads frets 0..15, so their last
		// samples are MIDI 68 and 79 (64 + 4 and 64 + 15).
		Host.loadSamples(chordsView.soundPool, 0, 5, R.raw.sine_68);
		Host.loadSamples(soloView.soundPool, 0, 16, R.raw.sine_79);
		SoundPool chordsPool = chordsView.soundPool, soloPool = soloView.soundPool;

		PreferenceActivity settings = Robolectric.buildActivity(Preferences.class).setup().get();
		for (String key : new String[] { "fretboard", "showFretNumbers", "multitouch", "effect", "muteStrings",
				"playSelected", "arrow", "edit", "chordsNumber" })
			assertNotNull(key, settings.findPreference(key));
		// Writes through the settings screen's own preferences, which are the default preferences
		// the views listen to; both values are stored as strings.
		settings.getPreferenceScreen().getSharedPreferences().edit()
				.putString("chordsNumber", "25").putString("effect", "1").commit();

		// Each view builds a new SoundPool for the new effect, so the old references must differ
		// from the current ones.
		assertNotSame(chordsPool, chordsView.soundPool);
		assertNotSame(soloPool, soloView.soundPool);
		assertTrue(Host.draw(chordsView).contains("Loading..."));
		Host.loadSamples(chordsView.soundPool, 1, 5, R.raw.square_68);
		Host.loadSamples(soloView.soundPool, 1, 16, R.raw.square_79);
		// All 25 chord names are drawn, and no other text.
		assertEquals(25, Host.draw(chordsView).size());

		// the last of 25 chords, A#m (x13321), in the fifth column
		float[] last = Host.chordButton(chordsView, 24, 25);
		Host.tap(chordsView, last[0], last[1]);
		// An x of 4.5 sixths of the width is the centre of string 4. A#m sounds fret 2 there,
		// played from the effect 1 table.
		Host.tap(chordsView, 4.5f * chordsView.getWidth() / 6, chordsView.getHeight() - 10);
		assertTrue(shadowOf(chordsView.soundPool).wasResourcePlayed(SoundManager.getSound(1)[4][2]));
	}
}
