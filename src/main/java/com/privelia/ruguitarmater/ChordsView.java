/*
 * Shows a grid of chord buttons over a fretboard image and plays one sampled note per string when
 * the lower area is tapped or swept, using the fret that the selected chord gives each string. The
 * constructor reads settings, builds the chord slots through chords(), getChord() and
 * getChordName(), and loads thirty samples into a SoundPool on a background thread; loaded counts
 * finished loads and gates playing and drawing. pushButton() turns the selected chord's
 * six-character pattern into stringsFrets, which press() and move() use to index ids. onDraw()
 * lays out the buttonsRects, arrow and edit rectangles that the touch handlers hit-test. Edit mode
 * routes a chord tap into two dialogs that overwrite a slot and persist it as "root.index" in the
 * activity's private preferences.
 */
package com.privelia.ruguitarmater;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Must be inflated from a ChordsActivity, since the constructor casts its Context to that type to
 * reach the activity's private preferences.
 */
public class ChordsView extends View {
	private Context ctx;
	private ChordsActivity ca;
	private Paint text;
	// /TEKSTURY
	private Bitmap gBitmap; // gryfy
	private Bitmap buttonNormal;
	private Bitmap buttonSelected;
	private Bitmap arrowBitmap;
	private Bitmap editBitmap;
	private Rect buttonSrcRect;
	private Rect arrowSrcRect;
	private Rect editSrcRect;
	private Rect srcGRect;
	private Rect dstGRect;
	private Rect arrowDstRect;
	private Rect editDstRect;
	/**
	 * One rectangle per chord slot, recreated by chords(); positions are only filled in by
	 * onDraw(), and press() and move() hit-test against them and use the last one's bottom edge as
	 * the top of the string area.
	 */
	private Rect[] buttonsRects;
	/**
	 * Set by a tap on the arrow so it is drawn highlighted; select() clears it when the pointer
	 * lifts.
	 */
	private boolean arrowPressed = false;
	private int height, width;
	/**
	 * Index into chords and chordsNames of the chord whose frets are in stringsFrets; drawn with
	 * the selected button image.
	 */
	private int selectedButton;
	private int buttonHeight;
	private int buttonWidth;
	/**
	 * Turns true once the first onDraw() has decoded the blurred fretboard shown while sounds
	 * load.
	 */
	private boolean bitmapLoaded = false;
	/**
	 * Turns true once the sharp fretboard has replaced the blurred one after all samples loaded,
	 * so that decode runs only once.
	 */
	private boolean load = false;
	public SharedPreferences sp;
	// /USTAWIENIA PREFERENCJI
	private boolean mute;
	private boolean playSelected;
	private boolean multi;
	private boolean arrowButton;
	private boolean editButton = true;
	/**
	 * Root index picked in the first edit dialog; secondDialog() uses it to pick the chord list
	 * and stores it as the part before the dot of the saved value.
	 */
	private int choice;
	private boolean editPressed = false;

	/**
	 * Incremented from the load-complete callback; 30 means all 6 strings × 5 frets are ready.
	 */
	private int loaded = 0; // ile dzwiekow zostalo zaladowanych
	/**
	 * Tracks, per pointer id, the last string that pointer sounded, so a drag only replays when it
	 * crosses into a different string.
	 */
	private MySparse<PointerIdData> mysparse = new MySparse<PointerIdData>();
	private Paint loadText;
	private Typeface font;
	/**
	 * Sample ids returned by SoundPool.load(), indexed [string][fret] with frets 0 to 4.
	 */
	private int[][] ids;
	/**
	 * Fret to play on each of the six strings for the selected chord; -1 marks a string shown as
	 * 'x' in the chord pattern.
	 */
	private int[] stringsFrets;
	private int pressedString;
	private int actualEffect;
	private int previousEffect;
	/**
	 * Raw resource ids from SoundManager for the current effect, indexed like ids; load() reads
	 * sounds[i][j] for 6 × 5 entries.
	 */
	private int[][] sounds;
	/**
	 * Scratch array overwritten by getChord() and the edit dialogs with whichever root's fingering
	 * list was needed last.
	 */
	private String[] chordsStrings;
	/**
	 * Scratch array overwritten by getChordName() and the edit dialogs with whichever root's name
	 * list was needed last.
	 */
	private String[] chordsNamesArray;
	/**
	 * A sixth of the view width; a touch's x divided by it gives the string index.
	 */
	private int stringWidth;
	public SoundPool soundPool;
	private int chordsNumber; // liczba akordow dobrana w preferencjach
	private String[] chords;
	private String[] chordsNames;
	/**
	 * Held in a field because SharedPreferences keeps registered listeners only through weak
	 * references, so an anonymous listener with no other reference could be collected.
	 */
	public OnSharedPreferenceChangeListener listener;
	private boolean editMode;

	/**
	 * Order matters here: chords() must fill chords before pushButton(0) reads chords[0], and
	 * loadBitmaps() must create the paints before the first onDraw().
	 */
	public ChordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		ca = (ChordsActivity) ctx;
		choice = 1;
		stringsFrets = new int[6];

		for (int i = 0; i < 6; i++)
			stringsFrets[i] = 0;

		// Six streams, so up to six notes, one per string, can sound at once.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		selectedButton = 0;
		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		mute = sp.getBoolean("muteStrings", false);
		playSelected = sp.getBoolean("playSelected", false);
		multi = sp.getBoolean("multitouch", false);
		arrowButton = sp.getBoolean("arrow", true);
		editButton = sp.getBoolean("edit", true);
		// The effect and the chord count are stored as strings, so they are parsed to int here and
		// in the listener.
		actualEffect = Integer.parseInt(sp.getString("effect", "0"));
		previousEffect = actualEffect;
		chordsNumber = Integer.parseInt(sp.getString("chordsNumber", "12"));
		chords();
		// sounds must be set before the loader thread starts, since load() reads it.
		sounds = SoundManager.getSound(actualEffect);

		// sound() registers the completion listener before load() queues any sample, so every
		// finished load is counted toward the 30.
		new Thread(new Runnable() {

			@Override
			public void run() {
				sound();
				load();
			}
		}).start();

		// Re-reads every flag on any preference change, but only rebuilds chord slots when the
		// chord count differs and only reloads audio when the effect differs.
		listener = new OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				mute = sp.getBoolean("muteStrings", false);
				playSelected = sp.getBoolean("playSelected", false);
				multi = sp.getBoolean("multitouch", false);
				arrowButton = sp.getBoolean("arrow", true);
				editButton = sp.getBoolean("edit", true);
				actualEffect = Integer.parseInt(sp.getString("effect", "0"));
				if (chordsNumber != Integer.parseInt(sp.getString(
						"chordsNumber", "12"))) {
					chordsNumber = Integer.parseInt(sp.getString(
							"chordsNumber", "12"));
					chords();
				}
				if (previousEffect != actualEffect) {
					previousEffect = actualEffect;
					// An effect change discards the old pool with all its samples, starts a new
					// one with loaded back at 0 so isLoaded() is false until the new set is in,
					// and leaves edit mode.
					synchronized (soundPool) {
						soundPool.release();
						soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
						loaded = 0;
						sounds = SoundManager.getSound(actualEffect);
						editMode = false;
					}
					// Reloads on a fresh thread for the new pool, repeating the startup sequence
					// of listener first, then loads.
					new Thread(new Runnable() {

						@Override
						public void run() {
							sound();
							load();
						}
					}).start();

				}
				// The redraw is posted to the view's message queue so invalidate() runs on the UI
				// thread.
				Runnable run2 = new Runnable() {

					@Override
					public void run() {
						invalidate();
					}
				};
				ChordsView.this.post(run2);
			}
		};
		sp.registerOnSharedPreferenceChangeListener(listener);
		editMode = false;
		chordsNamesArray = getResources().getStringArray(R.array.CchordType);
		chordsStrings = getResources().getStringArray(R.array.Cstrings);
		// Selects slot 0 at startup so stringsFrets holds a real chord before any touch.
		pushButton(0);
		loadBitmaps();
	}

	/**
	 * Each slot i reads key "chord<i>" from the activity's private preferences, falling back to
	 * getDefaultChord(i); for example, with no saved value slot 2 gets "2.0", which getChord()
	 * resolves to entry 0 of the Dstrings array. The rectangles start empty until the next draw
	 * places them.
	 */
	private void chords() {
		SharedPreferences data = ca.getPreferences(Context.MODE_PRIVATE);
		buttonsRects = new Rect[chordsNumber];
		for (int i = 0; i < chordsNumber; i++) {
			buttonsRects[i] = new Rect();
		}
		chords = new String[chordsNumber];
		for (int i = 0; i < chordsNumber; i++) {
			chords[i] = getChord(data.getString(String.format("chord%d", i),
					getDefaultChord(i)));
		}

		chordsNames = new String[chordsNumber];
		for (int i = 0; i < chordsNumber; i++) {
			chordsNames[i] = getChordName(data.getString(
					String.format("chord%d", i), getDefaultChord(i)));
		}

		invalidate();
	}

	/**
	 * Parses "root.index": "7.1" gives id1 = 7, which loads Gstrings, and id2 = 1, so it returns
	 * Gstrings[1]. "Open" short-circuits to six zeros, every string at fret 0. A root outside 0 to
	 * 11 matches no case and indexes whichever array chordsStrings held before.
	 */
	private String getChord(String c) {
		String result;
		if (c.equals("Open"))
			return "000000";
		else {
			int id1 = Integer.parseInt(c.substring(0, c.indexOf(".")));
			int id2 = Integer.parseInt(c.substring(c.indexOf(".") + 1,
					c.length()));
			switch (id1) {
			case 0:
				chordsStrings = getResources().getStringArray(R.array.Cstrings);
				break;
			case 1:
				chordsStrings = getResources()
						.getStringArray(R.array.C2strings);
				break;
			case 2:
				chordsStrings = getResources().getStringArray(R.array.Dstrings);
				break;
			case 3:
				chordsStrings = getResources()
						.getStringArray(R.array.D2strings);
				break;
			case 4:
				chordsStrings = getResources().getStringArray(R.array.Estrings);
				break;
			case 5:
				chordsStrings = getResources().getStringArray(R.array.Fstrings);
				break;
			case 6:
				chordsStrings = getResources()
						.getStringArray(R.array.F2strings);
				break;
			case 7:
				chordsStrings = getResources().getStringArray(R.array.Gstrings);
				break;
			case 8:
				chordsStrings = getResources()
						.getStringArray(R.array.G2strings);
				break;
			case 9:
				chordsStrings = getResources().getStringArray(R.array.Astrings);
				break;
			case 10:
				chordsStrings = getResources()
						.getStringArray(R.array.A2strings);
				break;
			case 11:
				chordsStrings = getResources().getStringArray(R.array.Bstrings);
				break;
			}
			result = chordsStrings[id2];
		}
		return result;
	}

	/**
	 * Same "root.index" parsing as getChord(), but it picks the display name from the matching
	 * chordType array, so a slot's name and fingering share one index.
	 */
	private String getChordName(String c) {
		String result;
		if (c.equals("Open"))
			return "Open";
		else {
			int id1 = Integer.parseInt(c.substring(0, c.indexOf(".")));
			int id2 = Integer.parseInt(c.substring(c.indexOf(".") + 1,
					c.length()));
			switch (id1) {
			case 0:
				chordsNamesArray = getResources().getStringArray(
						R.array.CchordType);
				break;
			case 1:
				chordsNamesArray = getResources().getStringArray(
						R.array.C2chordType);
				break;
			case 2:
				chordsNamesArray = getResources().getStringArray(
						R.array.DchordType);
				break;
			case 3:
				chordsNamesArray = getResources().getStringArray(
						R.array.D2chordType);
				break;
			case 4:
				chordsNamesArray = getResources().getStringArray(
						R.array.EchordType);
				break;
			case 5:
				chordsNamesArray = getResources().getStringArray(
						R.array.FchordType);
				break;
			case 6:
				chordsNamesArray = getResources().getStringArray(
						R.array.F2chordType);
				break;
			case 7:
				chordsNamesArray = getResources().getStringArray(
						R.array.GchordType);
				break;
			case 8:
				chordsNamesArray = getResources().getStringArray(
						R.array.G2chordType);
				break;
			case 9:
				chordsNamesArray = getResources().getStringArray(
						R.array.AchordType);
				break;
			case 10:
				chordsNamesArray = getResources().getStringArray(
						R.array.A2chordType);
				break;
			case 11:
				chordsNamesArray = getResources().getStringArray(
						R.array.BchordType);
				break;
			}
			result = chordsNamesArray[id2];
		}
		return result;
	}

	/**
	 * Default slots 0 to 13 take entries 0 and 1 of roots 0, 2, 4, 5, 7, 9 and 11 in turn, slot 14
	 * is "Open", and slots 15 to 24 take entries 0 and 1 of roots 1, 3, 6, 8 and 10. So the
	 * default 12-slot set uses only the first six of those roots, and a 25-slot set covers every
	 * case.
	 */
	private String getDefaultChord(int i) {
		String result;
		switch (i) {
		case 0:
			result = "0.0";
			break;
		case 1:
			result = "0.1";
			break;
		case 2:
			result = "2.0";
			break;
		case 3:
			result = "2.1";
			break;
		case 4:
			result = "4.0";
			break;
		case 5:
			result = "4.1";
			break;
		case 6:
			result = "5.0";
			break;
		case 7:
			result = "5.1";
			break;
		case 8:
			result = "7.0";
			break;
		case 9:
			result = "7.1";
			break;
		case 10:
			result = "9.0";
			break;
		case 11:
			result = "9.1";
			break;
		case 12:
			result = "11.0";
			break;
		case 13:
			result = "11.1";
			break;
		case 14:
			result = "Open";
			break;
		case 15:
			result = "1.0";
			break;
		case 16:
			result = "1.1";
			break;
		case 17:
			result = "3.0";
			break;
		case 18:
			result = "3.1";
			break;
		case 19:
			result = "6.0";
			break;
		case 20:
			result = "6.1";
			break;
		case 21:
			result = "8.0";
			break;
		case 22:
			result = "8.1";
			break;
		case 23:
			result = "10.0";
			break;
		case 24:
			result = "10.1";
			break;
		default:
			result = "12.0";
			break;
		}
		return result;
	}

	private void disableEditMode() {
		editMode = false;
		invalidate();
	}

	private void enableEditMode() {
		editMode = true;
		invalidate();
	}

	/**
	 * Opens the root list; picking an item stores its position in choice and chains straight to
	 * secondDialog() for the same slot, so the slot change happens only after both picks.
	 */
	private void editChord(final int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(R.string.edit_chord_root_title).setItems(
				R.array.chordRoot, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						choice = which;
						secondDialog(i);
					}
				});
		builder.show();
	}

	/**
	 * 30 equals the 6 × 5 loads queued by load().
	 */
	private boolean isLoaded() {
		return (loaded == 30);
	}

	/**
	 * Each completed sample load bumps loaded; on reaching 30 the view is invalidated so onDraw()
	 * swaps the loading screen for the buttons and the sharp fretboard.
	 */
	private void sound() {
		synchronized (soundPool) {

			soundPool
					.setOnLoadCompleteListener(new OnLoadCompleteListener() {

						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							loaded++;
							if (isLoaded()) {
								invalidate();
							}
						}
					});
		}
	}

	/**
	 * Queues all thirty samples with priority 1 and keeps the returned ids, which play() needs
	 * later.
	 */
	private void load() {
		synchronized (soundPool) {
			ids = new int[6][5];
			// ///ladowanie dzwiekow
			for (int j = 0; j < 6; j++) {
				ids[j] = new int[5];
			}

			for (int i = 0; i < 6; i++) {

				for (int j = 0; j < 5; j++) {

					if (soundPool == null) {
						loaded = i * 5 + j;
						sound();
					}
					ids[i][j] = soundPool.load(ctx, sounds[i][j], 1);
				}
			}
		}
	}

	/**
	 * Each source rectangle spans the whole bitmap, so drawBitmap() scales the full image into
	 * whatever destination rectangle onDraw() computes.
	 */
	private void loadBitmaps() {
		text = new Paint();
		text.setColor(Color.BLACK);
		text.setStyle(Style.FILL);
		text.setTextAlign(Align.CENTER);
		text.setAntiAlias(true);

		buttonNormal = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.button_normal_small);
		buttonSelected = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.button_selected_small);
		arrowBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.arrow);
		editBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.edit);

		buttonSrcRect = new Rect();
		buttonSrcRect.left = 0;
		buttonSrcRect.right = buttonNormal.getWidth();
		buttonSrcRect.top = 0;
		buttonSrcRect.bottom = buttonNormal.getHeight();

		arrowSrcRect = new Rect();
		arrowSrcRect.left = 0;
		arrowSrcRect.right = arrowBitmap.getWidth();
		arrowSrcRect.top = 0;
		arrowSrcRect.bottom = arrowBitmap.getHeight();

		editSrcRect = new Rect();
		editSrcRect.left = 0;
		editSrcRect.top = 0;
		editSrcRect.right = editBitmap.getWidth();
		editSrcRect.bottom = editBitmap.getHeight();

		arrowDstRect = new Rect();
		editDstRect = new Rect();

		// Loaded from the assets folder and used only for the loading text.
		font = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");

		loadText = new Paint();
		loadText.setColor(Color.WHITE);
		loadText.setStyle(Style.FILL);
		loadText.setTextAlign(Align.CENTER);
		loadText.setAntiAlias(true);
		loadText.setTypeface(font);

	}

	/**
	 * Zwalnia bmapy
	 */
	public void Destroy() {
		// gBitmap is only decoded inside onDraw(), so this expects the view to have been drawn at
		// least once.
		buttonNormal.recycle();
		buttonSelected.recycle();
		arrowBitmap.recycle();
		editBitmap.recycle();
		gBitmap.recycle();

	}

	// /AKCJE DOTYKU
	private void move(float x, float y, final int pointer) {
		if ((y > dstGRect.bottom) || (y < dstGRect.top) || (x < dstGRect.left)
				|| (x > dstGRect.right))
			return;
		// Points above the bottom of the last chord button belong to the button grid, not the
		// strings.
		if (y < buttonsRects[chordsNumber - 1].bottom)
			return;
		if (arrowButton) {
			if (arrowDstRect.contains((int) x, (int) y))
				return;
		}
		if (editMode)
			return;
		synchronized (soundPool) {
			// The cap at 5 catches x at the right edge: with width 722, stringWidth is 120 and x =
			// 721 gives 6.
			pressedString = (int) ((x - 1) / stringWidth);
			if (pressedString > 5)
				pressedString = 5;
			if (mysparse.hasPointerId(pointer)) {
				if (mysparse.get(pointer).getLastPressedString() != pressedString) {
					// ostatnia struna jest rozna od nacisnietej
					if (stringsFrets[pressedString] == -1) {
						// przycisk z X
						if (!mute) {
							if (isLoaded())
								soundPool
										.play(ids[pressedString][0], 1, 1, 1, 0, 1);
						}
					} else {
						if (isLoaded())
							soundPool
									.play(ids[pressedString][stringsFrets[pressedString]], 1,
											1, 1, 0, 1);
					}

					mysparse.get(pointer).setLastPressedString(pressedString);
				}

			}
		}
	}

	/**
	 * Checks in order: arrow, edit, string area, then chord buttons. The arrow and edit buttons
	 * sit below the grid, inside the string area, so they must be tested first or a tap on them
	 * would play a string. Outside edit mode the arrow advances the selection and wraps from the
	 * last slot to 0.
	 */
	private void press(float x, float y, final int pointer) {
		if (!((y > dstGRect.bottom) || (y < dstGRect.top)
				|| (x < dstGRect.left) || (x > dstGRect.right))) {
			if (!editMode) {
				if (arrowButton && arrowDstRect.contains((int) x, (int) y)) {
					arrowPressed = true;
					if (selectedButton < chordsNumber - 1)
						pushButton(selectedButton + 1);
					else
						pushButton(0);
					invalidate();
				} else if (editButton && editDstRect.contains((int) x, (int) y)) {
					editPressed = true;
					enableEditMode();
				} else if (y > buttonsRects[chordsNumber - 1].bottom) {
					// Records the string for this pointer so a following drag across the same
					// string does not replay it.
					pressedString = (int) ((x - 1) / stringWidth);
					if (pressedString > 5)
						pressedString = 5;

					if (mysparse.hasPointerId(pointer)) {
						if (mysparse.get(pointer).getLastPressedString() != pressedString) {
							mysparse.get(pointer).setLastPressedString(
									pressedString);
						}
					}
					// A fretted string plays ids[string][fret]; an 'x' string plays the open
					// sample unless muted.
					if (stringsFrets[pressedString] != -1) {
						soundPool
								.play(ids[pressedString][stringsFrets[pressedString]],
										1, 1, 1, 0, 1);
					} else {
						if (!mute) {
							if (isLoaded())
								soundPool.play(ids[pressedString][0], 1, 1,
										1, 0, 1);
						}
					}
				} else {
					//sprawdza czy nie nacisnal akordu
					for (int i = 0; i < chordsNumber; i++) {
						if (buttonsRects[i].contains((int) x, (int) y)) {
							pushButton(i);
							invalidate();
							// gramy jesli to potrzebne
							if (playSelected
									&& y < buttonsRects[chordsNumber - 1].bottom) {
								// Strums by scheduling each non-'x' string 25 ms after the
								// previous one: string 0 at 0 ms up to string 5 at 125 ms.
								for (int s = 0; s < 6; s++) {
									final int fs = s;
									if (stringsFrets[fs] != -1) {
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												// Frets are re-read when each delayed play runs, so
												// a chord change within the strum uses the new
												// frets, and a fret outside 0 to 4 is skipped rather
												// than indexing past ids.
												if (fs <= 5 && fs >= 0
														&& stringsFrets[fs] <= 4
														&& stringsFrets[fs] >= 0) {
													if (isLoaded())
														soundPool
																.play(ids[fs][stringsFrets[fs]],
																		1, 1, 1,
																		0, 1);
												}
											}
										}, s * 25);
									}
								}
							}

						}
					}
				}
			} else {
				// tryb edycji
				if (editButton && editDstRect.contains((int) x, (int) y)) {
					editPressed = true;
					disableEditMode();
				} else {
					for (int i = 0; i < chordsNumber; i++) {
						if (buttonsRects[i].contains((int) x, (int) y)) {
							pushButton(i);
							invalidate();
							editChord(i);
							return;
						}
					}
					disableEditMode();
					return;
				}

			}
		} else {
			return;
		}

	}

	/**
	 * Nacisniecie na akord
	 * 
	 * @param i
	 *            indeks akordu
	 */
	private void pushButton(int i) {
		selectedButton = i;
		String chord = chords[i];
		for (int num = 0; num < 6; num++) {
			if (chord.charAt(num) == 'x') {
				stringsFrets[num] = -1;
			} else {
				stringsFrets[num] = Integer.parseInt("" + chord.charAt(num));
			}
		}

	}

	/**
	 * choice picks one of twelve fingering and name list pairs; the tapped item's position, which,
	 * indexes both, so the slot's pattern and label stay paired. The slot is saved as choice + "."
	 * + which, the same format chords() parses at startup. Any other choice sets the slot to Open
	 * straight away with no second dialog.
	 */
	private void secondDialog(final int index) {
		switch (choice) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(R.string.edit_chord_title).setItems(
					R.array.CchordType, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Cstrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.CchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder.show();
			break;
		case 1:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
			builder1.setTitle(R.string.edit_chord_title).setItems(
					R.array.C2chordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.C2strings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.C2chordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder1.show();
			break;
		case 2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
			builder2.setTitle(R.string.edit_chord_title).setItems(
					R.array.DchordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Dstrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.DchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder2.show();
			break;
		case 3:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(ctx);
			builder3.setTitle(R.string.edit_chord_title).setItems(
					R.array.D2chordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.D2strings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.D2chordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder3.show();
			break;
		case 4:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(ctx);
			builder4.setTitle(R.string.edit_chord_title).setItems(
					R.array.EchordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Estrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.EchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder4.show();
			break;
		case 5:
			AlertDialog.Builder builder5 = new AlertDialog.Builder(ctx);
			builder5.setTitle(R.string.edit_chord_title).setItems(
					R.array.FchordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Fstrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.FchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder5.show();
			break;
		case 6:
			AlertDialog.Builder builder6 = new AlertDialog.Builder(ctx);
			builder6.setTitle(R.string.edit_chord_title).setItems(
					R.array.F2chordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.F2strings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.F2chordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder6.show();
			break;
		case 7:
			AlertDialog.Builder builder7 = new AlertDialog.Builder(ctx);
			builder7.setTitle(R.string.edit_chord_title).setItems(
					R.array.GchordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Gstrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.GchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder7.show();
			break;
		case 8:
			AlertDialog.Builder builder8 = new AlertDialog.Builder(ctx);
			builder8.setTitle(R.string.edit_chord_title).setItems(
					R.array.G2chordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.G2strings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.G2chordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder8.show();
			break;
		case 9:
			AlertDialog.Builder builder9 = new AlertDialog.Builder(ctx);
			builder9.setTitle(R.string.edit_chord_title).setItems(
					R.array.AchordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Astrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.AchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder9.show();
			break;
		case 10:
			AlertDialog.Builder builder10 = new AlertDialog.Builder(ctx);
			builder10.setTitle(R.string.edit_chord_title).setItems(
					R.array.A2chordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.A2strings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.A2chordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder10.show();
			break;
		case 11:
			AlertDialog.Builder builder11 = new AlertDialog.Builder(ctx);
			builder11.setTitle(R.string.edit_chord_title).setItems(
					R.array.BchordType,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							chordsStrings = getResources().getStringArray(
									R.array.Bstrings);
							chords[index] = chordsStrings[which];
							chordsNamesArray = getResources().getStringArray(
									R.array.BchordType);
							chordsNames[index] = chordsNamesArray[which];
							ca.getPreferences(Context.MODE_PRIVATE)
									.edit()
									.putString("chord" + index,
											choice + "." + which).commit();
							invalidate();
						}
					});
			builder11.show();
			break;
		default:
			// Mirrors the "Open" case of getChord() and getChordName(): six open strings, saved as
			// the literal "Open".
			chords[index] = "000000";
			chordsNames[index] = "Open";
			ca.getPreferences(Context.MODE_PRIVATE).edit().putString("chord" + index, "Open")
					.commit();
			invalidate();
		}

	}

	/**
	 * Runs on every pointer lift to remove the pressed highlight from the arrow and edit buttons.
	 */
	private void select(float x, float y) {
		arrowPressed = false;
		editPressed = false;
		invalidate();

	}

	// ///RYSOWANIE
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!bitmapLoaded) {
			if (getHeight() <= 960 && getWidth() <= 960) {
				if (getHeight() <= 800 && getWidth() <= 800)
					gBitmap = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.gryf800_blur);
				else
					gBitmap = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.gryf800_blur);
			} else {
				gBitmap = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.gryf960_blur);
			}
			bitmapLoaded = true;
		}
		height = getHeight();
		width = getWidth();
		loadText.setTextSize(Math.max(getWidth(), getHeight()) / 10);
		stringWidth = width / 6;
		srcGRect = new Rect();
		srcGRect.left = 0;
		srcGRect.top = 0;
		srcGRect.right = gBitmap.getWidth();
		srcGRect.bottom = gBitmap.getHeight();
		dstGRect = new Rect();
		dstGRect.left = 0;
		dstGRect.top = 0;
		dstGRect.right = width;
		dstGRect.bottom = height;

		// Until all 30 samples have loaded, only the blurred fretboard and "Loading..." are drawn;
		// the buttons, and so their positions, appear afterwards.
		if (isLoaded()) {
			if (!load) {
				if (getHeight() <= 960 && getWidth() <= 960) {
					if (getHeight() > 800 || getWidth() > 800)
						gBitmap = BitmapFactory.decodeResource(ctx.getResources(),
								R.drawable.gryf800);
					else
						gBitmap = BitmapFactory.decodeResource(ctx.getResources(),
								R.drawable.gryf800);
				} else {
					gBitmap = BitmapFactory.decodeResource(ctx.getResources(),
							R.drawable.gryf960);
				}
				load = true;
			}
			canvas.drawBitmap(gBitmap, srcGRect, dstGRect, null);
			// ///NARYSOWANIE PRZYCISKOW
			int columns = 4;
			// Four columns by default, five when there are 25 slots, giving five even rows.
			if (chordsNumber == 25) {
				columns = 5;
			}

			// With width 720 and 4 columns: buttonWidth = (720 - 80) / 4 = 160 and buttonHeight =
			// 128. Slot 5 sits in column 1, row 1: left = 170 + 20 = 190, top = 138 + 20 + 64 =
			// 222, bottom = 350.
			buttonWidth = (width - 80) / columns;
			buttonHeight = (int) (0.8 * buttonWidth);
			for (int i = 0; i < chordsNumber; i++) {

				text.setColor(Color.BLACK);
				text.setTextSize(0.3f * buttonHeight);
				Rect button = buttonsRects[i];
				button.left = (i % columns) * (buttonWidth + 10) + 20;
				button.right = button.left + buttonWidth;
				button.top = (int) ((i / columns) * (buttonHeight + 10) + 20 + 0.5 * buttonHeight);
				button.bottom = buttonsRects[i].top + buttonHeight;
				if (selectedButton != i)
					canvas.drawBitmap(buttonNormal, buttonSrcRect, buttonsRects[i],
							null);
				else
					canvas.drawBitmap(buttonSelected, buttonSrcRect,
							buttonsRects[i], null);
				canvas.drawText(chordsNames[i],
						buttonsRects[i].left + buttonWidth / 2, (float) (buttonsRects[i].top + 0.65*buttonHeight), text);
			}
			// The arrow sits under the last slot's column, 0.3 of a button height below the grid;
			// the edit button sits the same distance under the first column.
			if (arrowButton) {
				arrowDstRect.left = buttonsRects[chordsNumber - 1].left;
				arrowDstRect.right = arrowDstRect.left + buttonWidth;
				arrowDstRect.top = (int) (buttonsRects[chordsNumber - 1].bottom + 0.3*buttonHeight);
				arrowDstRect.bottom = arrowDstRect.top + buttonHeight;
				if (arrowPressed)
					canvas.drawBitmap(buttonSelected, buttonSrcRect, arrowDstRect,
							null);
				else
					canvas.drawBitmap(buttonNormal, buttonSrcRect, arrowDstRect,
							null);
				canvas.drawBitmap(arrowBitmap, arrowSrcRect, arrowDstRect, null);
			}
			if (editButton) {
				editDstRect.left = buttonsRects[0].left;
				editDstRect.right = editDstRect.left + buttonWidth;
				editDstRect.top = (int) (buttonsRects[chordsNumber - 1].bottom + 0.3*buttonHeight);
				editDstRect.bottom = editDstRect.top + buttonHeight;
				if (editPressed)
					canvas.drawBitmap(buttonSelected, buttonSrcRect, editDstRect,
							null);
				else
					canvas.drawBitmap(buttonNormal, buttonSrcRect, editDstRect,
							null);
				canvas.drawBitmap(editBitmap, editSrcRect, editDstRect, null);
			}
			// The edit hint is drawn at 2.3 button heights below the grid, clearing the arrow and
			// edit buttons, which end 1.3 heights below it.
			if (editMode) {
				// tryb edycji
				text.setTextSize(0.3f * buttonHeight);
				text.setColor(Color.WHITE);
				canvas.drawText(ctx.getString(R.string.edit_button1),
						getWidth() / 2, buttonsRects[chordsNumber - 1].bottom + 2.3f * buttonHeight, text);
			}
		} else {
			canvas.drawBitmap(gBitmap, srcGRect, dstGRect, null);

			// x uses the smaller dimension and y the larger, which centres the text on a portrait
			// screen.
			canvas.drawText("Loading...", Math.min(getWidth(), getHeight()) / 2,
					Math.max(getWidth(), getHeight()) / 2, loadText);

		}

	}

	// ////BIERZE PRZYCISK
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		if (!multi) {

			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mysparse.put(0, new PointerIdData());
					press(event.getX(), event.getY(), 0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mysparse.hasPointerId(0))
						mysparse.remove(0);
					select(event.getX(), event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					move(event.getX(), event.getY(), 0);
				}
			} else
				super.onTouchEvent(event);
		} else {
			ret = moreTouch(event);
		}
		return ret;
	}

	@SuppressLint("NewApi")
	private boolean moreTouch(MotionEvent event) {
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerMax = event.getPointerCount();
		int pointerId = event.getPointerId(pointerIndex);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			mysparse.put(pointerId, new PointerIdData());
			press(event.getX(pointerIndex), event.getY(pointerIndex), pointerId);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (mysparse.hasPointerId(pointerId))
				mysparse.remove(pointerId);
			select(event.getX(pointerIndex), event.getY(pointerIndex));
			break;
		case MotionEvent.ACTION_MOVE: // a pointer was moved
			for (int i = 0; i < pointerMax; i++)
				move(event.getX(i), event.getY(i), event.getPointerId(i));
			break;
		}
		// Returning true for every action keeps this view receiving the rest of the gesture.
		return true;
	}

	/**
	 * Only switches edit mode on; leaving it is left to press().
	 */
	public void turnEditMode() {
		if (!editMode) {
			editMode = true;
			invalidate();
		}

	}

}
