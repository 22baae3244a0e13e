/*
 * Maps every string and fret of a six-string guitar to a raw sample for one of two sound effects.
 * getSound takes each string's open MIDI note, adds the fret and uses the result as an offset into
 * that effect's table of 40 samples.
 */
package com.privelia.ruguitarmater;

/**
 * The guitar samples of each sound effect.
 */
public class SoundManager {

	/** MIDI note of each open string in standard tuning, low E first. */
	private static final int[] OPEN_STRINGS = { 40, 45, 50, 55, 59, 64 };

	/** One sample per note from E2 (MIDI 40) to G5 (MIDI 79), for effect 0 and effect 1. */
	private static final int[][] NOTES = {
		{
			R.raw.sine_40, R.raw.sine_41, R.raw.sine_42, R.raw.sine_43,
			R.raw.sine_44, R.raw.sine_45, R.raw.sine_46, R.raw.sine_47,
			R.raw.sine_48, R.raw.sine_49, R.raw.sine_50, R.raw.sine_51,
			R.raw.sine_52, R.raw.sine_53, R.raw.sine_54, R.raw.sine_55,
			R.raw.sine_56, R.raw.sine_57, R.raw.sine_58, R.raw.sine_59,
			R.raw.sine_60, R.raw.sine_61, R.raw.sine_62, R.raw.sine_63,
			R.raw.sine_64, R.raw.sine_65, R.raw.sine_66, R.raw.sine_67,
			R.raw.sine_68, R.raw.sine_69, R.raw.sine_70, R.raw.sine_71,
			R.raw.sine_72, R.raw.sine_73, R.raw.sine_74, R.raw.sine_75,
			R.raw.sine_76, R.raw.sine_77, R.raw.sine_78, R.raw.sine_79 },
		{
			R.raw.square_40, R.raw.square_41, R.raw.square_42, R.raw.square_43,
			R.raw.square_44, R.raw.square_45, R.raw.square_46, R.raw.square_47,
			R.raw.square_48, R.raw.square_49, R.raw.square_50, R.raw.square_51,
			R.raw.square_52, R.raw.square_53, R.raw.square_54, R.raw.square_55,
			R.raw.square_56, R.raw.square_57, R.raw.square_58, R.raw.square_59,
			R.raw.square_60, R.raw.square_61, R.raw.square_62, R.raw.square_63,
			R.raw.square_64, R.raw.square_65, R.raw.square_66, R.raw.square_67,
			R.raw.square_68, R.raw.square_69, R.raw.square_70, R.raw.square_71,
			R.raw.square_72, R.raw.square_73, R.raw.square_74, R.raw.square_75,
			R.raw.square_76, R.raw.square_77, R.raw.square_78, R.raw.square_79 } };

	/**
	 * @return the sample ids as [string 0 = low E .. 5 = high E][fret 0..15].
	 */
	public static int[][] getSound(int effect) {
		// Builds a new array on every call, so a caller may keep or change it.
		int[][] sounds = new int[6][16];
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 16; j++) {
				// The offset is the string's open note, minus low E, plus the fret. String 3 (MIDI
				// 55) at fret 4 gives 55 - 40 + 4 = 19, the sample for MIDI 59. The highest case
				// is string 5 at fret 15, which gives 24 + 15 = 39, the last of the 40 entries.
				// effect must be 0 or 1.
				sounds[i][j] = NOTES[effect][OPEN_STRINGS[i] - OPEN_STRINGS[0] + j];
			}
		}
		return sounds;
	}
}
