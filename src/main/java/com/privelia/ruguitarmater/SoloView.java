/*
 * Draws a guitar fretboard of six string columns and a scrollable window of fret rows, and plays a
 * sampled note from a SoundPool when a cell is touched. Each constructor reads the preferences for
 * fret count, fret numbers, multitouch and sound effect, then starts a background thread that
 * installs a load listener and queues 96 samples (6 strings × 16 frets). Until all 96 report
 * complete, onDraw shows a blurred board with a loading text. A preference listener re-reads the
 * settings and, when the effect changes, replaces the SoundPool and loads again. Touches map to a
 * string column and a fret row plus fretShift, and play ids[string][fret].
 */
package com.privelia.ruguitarmater;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SoloView extends View {

	private Bitmap blurBitmap, g0Bitmap, g1Bitmap, g2Bitmap, circleBitmap,
			arrowUpBitmap, arrowDownBitmap;
	private Rect srcBlurRect, dstBlurRect, arrowSrcRect, arrowDownRect,
			arrowUpRect, srcGRect, dstGRect, srcCircleRect, dstCircleRect;
	private Paint text, loadText;
	private boolean bitmapLoaded = false;
	private Context ctx;
	public SoundPool soundPool;
	public SharedPreferences sp;
	public SharedPreferences.OnSharedPreferenceChangeListener listener;
	/**
	 * SoundPool sample ids indexed [string][fret], 6 × 16, filled by load().
	 */
	private int[][] ids;
	/**
	 * Stream id last started on each string, kept so a restruck string can stop its previous
	 * sound.
	 */
	private int[] stringsStreamIds;
	/**
	 * frets is the number of visible rows (6, 9 or 12) chosen by the preference code in fret.
	 * fretShift is the first visible fret and stays within 0..16-frets, so the window never passes
	 * fret index 15; with 12 frets it runs 0..4 and shows at most frets 4..15.
	 */
	private int frets, fret, pressedFret, pressedString, actualEffect,
			previousEffect, fretShift;
	/**
	 * Count of load-complete callbacks; 96 means every sample is ready.
	 */
	private int loaded = 0;
	private boolean showFretNumbers, multi;
	private float fretHeight, fretWidth;
	private int[][] sounds;

	/**
	 * Per-pointer record of the last string and fret, so a moving finger retriggers only when it
	 * enters a new cell.
	 */
	private MySparse<PointerIdData> mysparse = new MySparse<PointerIdData>();

	public SoloView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		loadBitmaps();

		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		getFrets();
		// Up to six streams at once, one per string.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		stringsStreamIds = new int[6];
		showFretNumbers = sp.getBoolean("showFretNumbers", true);
		multi = sp.getBoolean("multitouch", false);

		// The effect is stored as a string and parsed; a non-numeric value throws
		// NumberFormatException here.
		actualEffect = Integer.parseInt(sp.getString("effect", "0"));
		previousEffect = actualEffect;

		sounds = SoundManager.getSound(actualEffect);

		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				// Runs on any preference change, whatever the key, so every setting is re-read
				// each time.
				getFrets();
				showFretNumbers = sp.getBoolean("showFretNumbers", true);
				multi = sp.getBoolean("multitouch", false);
				setFretHeight();
				actualEffect = Integer.parseInt(sp.getString("effect", "0"));
				if (previousEffect != actualEffect) {
					// Resetting the counter first makes isLoaded false, so the loading screen
					// shows while the new samples arrive.
					loaded = 0;
					// The lock is taken on the pool being released; sound() and load() later lock
					// the replacement pool.
					synchronized (soundPool) {
						soundPool.release();
						soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

						sounds = SoundManager.getSound(actualEffect);
						previousEffect = actualEffect;

					}

					// Loading runs off the calling thread; sound() must precede load() so every
					// completion is counted.
					new Thread(new Runnable() {
						@Override
						public void run() {
							sound();
							load();
						}
					}).start();

				}

				final Runnable r = new Runnable() {
					@Override
					public void run() {
						invalidate();
					}
				};
				// post queues the redraw on the view's UI thread.
				post(r);

			}
		};

		sp.registerOnSharedPreferenceChangeListener(listener);
		// Loading in the background lets the constructor return while samples are still queued.
		Thread reload = new Thread(new Runnable() {

			@Override
			public void run() {
				sound();
				load();
			}
		});
		reload.start();
	}

	/**
	 * Same setup as the attribute constructor, for creation from code; the two must be kept in
	 * step.
	 */
	public SoloView(Context context) {
		super(context);
		ctx = context;
		loadBitmaps();

		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		getFrets();
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		stringsStreamIds = new int[6];
		showFretNumbers = sp.getBoolean("showFretNumbers", true);
		multi = sp.getBoolean("multitouch", false);
		actualEffect = Integer.parseInt(sp.getString("effect", "0"));
		previousEffect = actualEffect;
		sounds = SoundManager.getSound(actualEffect);

		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				getFrets();
				showFretNumbers = sp.getBoolean("showFretNumbers", true);
				multi = sp.getBoolean("multitouch", false);
				setFretHeight();
				actualEffect = Integer.parseInt(sp.getString("effect", "0"));
				if (previousEffect != actualEffect) {
					loaded = 0;
					synchronized (soundPool) {
						soundPool.release();
						soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
						sounds = SoundManager.getSound(actualEffect);
						previousEffect = actualEffect;
					}

					new Thread(new Runnable() {
						@Override
						public void run() {
							sound();
							load();
						}
					}).start();

				}

				final Runnable r = new Runnable() {
					@Override
					public void run() {
						invalidate();
					}
				};
				post(r);

			}
		};

		sp.registerOnSharedPreferenceChangeListener(listener);
		Thread reload = new Thread(new Runnable() {

			@Override
			public void run() {
				sound();
				load();
			}
		});
		reload.start();

	}

	/**
	 * Each completion increments loaded, and the view is redrawn when the count reaches 96; the
	 * status argument is not checked, so failed loads are counted too.
	 */
	private void sound() {
		synchronized (soundPool) {
			soundPool
					.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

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
	 * Queues all 96 samples from the resource ids in sounds[string][fret], which must be at least
	 * 6 × 16. If a load throws, the listener is installed again and the whole load restarts from
	 * the first sample.
	 */
	private void load() {
		synchronized (soundPool) {
			ids = new int[6][16];
			for (int i = 0; i < 6; i++) {
				ids[i] = new int[16];
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 16; j++) {
					try {
						ids[i][j] = soundPool.load(ctx, sounds[i][j], 1);
					} catch (Exception e) {
					    sound();
					    load();
					}
				}
			}
		}
	}

	/**
	 * Needs ctx already set. The fretboard bitmaps are left to the first onDraw, because their
	 * choice depends on the view size.
	 */
	private void loadBitmaps() {

		dstGRect = new Rect();
		dstGRect.left = 0;
		// The 10 px top offset matches the 10.0f used in touch mapping and fret-number placement.
		dstGRect.top = 10;

		dstBlurRect = new Rect();
		dstBlurRect.left = 0;
		dstBlurRect.top = 10;

		dstCircleRect = new Rect();

		text = new Paint();
		text.setColor(Color.LTGRAY);
		text.setStyle(Style.FILL);
		text.setTextAlign(Paint.Align.CENTER);
		text.setAntiAlias(true);

		// The asset font is used only for the loading text.
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");

		loadText = new Paint();
		loadText.setColor(Color.WHITE);
		loadText.setStyle(Style.FILL);
		loadText.setTextAlign(Paint.Align.CENTER);
		loadText.setAntiAlias(true);
		loadText.setTypeface(font);

		arrowDownBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.down);
		arrowUpBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.up);
		arrowSrcRect = new Rect();
		arrowSrcRect.top = 0;
		arrowSrcRect.left = 0;
		// The source rect is sized from the down arrow and reused for the up arrow.
		arrowSrcRect.bottom = arrowDownBitmap.getHeight();
		arrowSrcRect.right = arrowDownBitmap.getWidth();
		arrowUpRect = new Rect();
		arrowDownRect = new Rect();

	}

	/**
	 * Maps the "fretboard" preference 0 → 6, 1 → 9 and anything else → 12 frets. The window is
	 * reset to fret 0 when the choice changes, so fretShift stays inside the new range.
	 */
	private void getFrets() {
		int prevfret = fret;
		fret = Integer.parseInt(sp.getString("fretboard", "1"));
		if(fret != prevfret) fretShift = 0;
		switch (fret) {
		case 0:
			frets = 6;
			break;
		case 1:
			frets = 9;
			break;
		default:
			frets = 12;
			break;
		}

	}

	/**
	 * Row height is roughly the board height divided by frets. For example, bottom 910 and top 10
	 * give 900 × 0.1111 ≈ 100 px per row with 9 frets. This depends on dstBlurRect.bottom, which
	 * onDraw sets.
	 */
	private void setFretHeight() {
		switch (fret) {
		case 0:
			fretHeight = (float) 0.1667
					* (float) (dstBlurRect.bottom - dstBlurRect.top);
			break;
		case 1:
			fretHeight = (float) 0.1111
					* (float) (dstBlurRect.bottom - dstBlurRect.top);
			break;
		default:
			fretHeight = (float) 0.0833
					* (float) (dstBlurRect.bottom - dstBlurRect.top);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size-dependent bitmaps are decoded once, when the view first has a size.
		if (!bitmapLoaded) {
			loadFretboardBitmap();
			bitmapLoaded = true;

		}

		float h = getHeight();
		// The board takes 93% of the width; the strip to its right holds the scroll arrows.
		float w = getWidth() * 0.93f;

		loadText.setTextSize(Math.max(getWidth(), getHeight()) / 10);
		// Arrows span x from 1.03 × w to 0.99 × width. With width 1000, w is 930, so the arrows
		// run from 957 to 990.
		arrowDownRect.left = (int) (1.03 * w);
		arrowUpRect.left = arrowDownRect.left;
		arrowDownRect.right = (int) (0.99 * getWidth());
		arrowUpRect.right = arrowDownRect.right;
		// Six equal string columns.
		fretWidth = w / 6;
		arrowDownRect.top = (int) (0.60 * h);
		arrowDownRect.bottom = (int) (0.95 * h);
		arrowUpRect.top = (int) (0.15 * h);
		arrowUpRect.bottom = (int) (0.5 * h);

		dstBlurRect.right = (int) w;
		dstBlurRect.bottom = (int) h;
		
		
		setFretHeight();

		if (isLoaded()) {
			
			drawFretboard(canvas);
			// Each arrow shows only while the window can still move that way.
			if (fretShift < 16-frets) canvas.drawBitmap(arrowDownBitmap, arrowSrcRect,
						arrowDownRect, null);
			if (fretShift > 0) canvas.drawBitmap(arrowUpBitmap, arrowSrcRect,
						arrowUpRect, null);
			
			if (showFretNumbers) 
			{
				
				text.setTextSize(0.4f*fretHeight);
				// Labels the absolute fret numbers at x = 30, each placed three quarters of the
				// way down its row below the 10 px offset.
				for (int i = fretShift; i <= frets+fretShift; i++) {
					canvas.drawText("" + (i), 30, (float) (10.0 + ((i-fretShift)* fretHeight + 0.75*fretHeight)),
							text);
		
				}
			}
		} else {
			canvas.drawBitmap(blurBitmap, srcBlurRect, dstBlurRect, null);
			canvas.drawText("Loading...", Math.min(getWidth(), getHeight()) / 2,
					Math.max(getWidth(), getHeight()) / 2, loadText);
		}

	}

	private void loadFretboardBitmap() {
		

		g0Bitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.g0);
		g1Bitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.g1);
		g2Bitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.g2);
		circleBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.circle);

		if (getScreenSize() == 1)
			blurBitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.gryf_800_blur);
		if (getScreenSize() == 2)
			blurBitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.gryf_960_blur);
		else
			blurBitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.gryf_960_blur);


		srcBlurRect = new Rect();
		srcBlurRect.left = 0;
		// The source covers the whole bitmap, so it is scaled into dstBlurRect.
		srcBlurRect.right = blurBitmap.getWidth();
		srcBlurRect.top = 0;
		srcBlurRect.bottom = blurBitmap.getHeight();
	}


	/**
	 * Only valid after the first onDraw, since these bitmaps are created there; the view must not
	 * draw again afterwards.
	 */
	public void Destroy() {
		g0Bitmap.recycle();
		g1Bitmap.recycle();
		g2Bitmap.recycle();
		circleBitmap.recycle();
		blurBitmap.recycle();
	}

	/**
	 * Returns 1 if both sides are ≤ 800, 2 if both are ≤ 960, otherwise 3. For example, 720 × 960
	 * gives 2.
	 */
	private int getScreenSize() {
		if (getHeight() <= 960 && getWidth() <= 960) {
			if (getHeight() <= 800 && getWidth() <= 800) {

				return 1;
			} else
				return 2;
		} else {

			return 3;
		}

	}

	/**
	 * Stacks frets rows downward from y = 10, each fretHeight tall. srcGRect and srcCircleRect are
	 * never assigned, so they are null and drawBitmap uses the whole source bitmap.
	 */
	private void drawFretboard(Canvas canvas) {
		
		dstGRect.top = 10;
		dstGRect.left = 0;
		dstGRect.right = (int) (0.93f * getWidth());
		dstGRect.bottom = (int) (dstGRect.top + fretHeight);
		float dotWidth = dstGRect.right - dstGRect.left;
		// The dot is scaled by the same factor that maps g0 onto a row. The smaller axis is then
		// used for both, so the dot stays round; for example, 60 wide by 40 high becomes 40 × 40.
		float circleOnFretWidth = circleBitmap.getWidth()*(dstGRect.right - dstGRect.left)/g0Bitmap.getWidth();
		float circleOnFretHeight = circleBitmap.getHeight()*(dstGRect.bottom - dstGRect.top)/g0Bitmap.getHeight();
		if(circleOnFretWidth < circleOnFretHeight)
			{
				circleOnFretHeight = circleOnFretWidth;
			}
		else 
			{
				circleOnFretWidth = circleOnFretHeight;
			}
		int j = 0;
		// The nut bitmap g0 is drawn only when the window starts at fret 0; j = 1 then starts the
		// loop on the second row.
		if(fretShift == 0)
		{
			canvas.drawBitmap(g0Bitmap, srcGRect, dstGRect, null);
			dstGRect.top = dstGRect.bottom;
			dstGRect.bottom = (int) (dstGRect.top + fretHeight);
			j++;
		}
		for (int i = j; i < frets ; i++) {
			// the first drawn fret below the nut or the top edge uses g1, the rest g2
			canvas.drawBitmap((i > j)?g2Bitmap:g1Bitmap, srcGRect, dstGRect, null);
			// Markers follow absolute fret numbers (row plus fretShift). Frets 3, 5, 7, 9 and 15
			// get one dot at 0.53125 of the width and 0.4222 of the row height.
			if ((i+fretShift) == 3 || (i+fretShift) == 5 || (i+fretShift) == 7 || (i+fretShift) == 9 || (i+fretShift) == 15) {

				dstCircleRect.left = (int) (0.53125 * dotWidth - circleOnFretWidth/2);
				dstCircleRect.right = (int) (dstCircleRect.left + circleOnFretWidth);
				dstCircleRect.top = (int) ((dstGRect.top + (dstGRect.bottom - dstGRect.top) * 0.4222) - circleOnFretHeight/2);
				dstCircleRect.bottom = (int) (dstCircleRect.top + circleOnFretHeight);

				canvas.drawBitmap(circleBitmap, srcCircleRect, dstCircleRect,
						null);

			}
			// Fret 12 gets two dots, at 0.1875 and 0.8875 of the width.
			if ((i+fretShift) == 12) {
				dstCircleRect.left = (int) (0.1875 * dotWidth - circleOnFretWidth/2);
				dstCircleRect.right = (int) (dstCircleRect.left + circleOnFretWidth);
				dstCircleRect.top = (int) ((dstGRect.top + (dstGRect.bottom - dstGRect.top) * 0.4222) - circleOnFretHeight/2);
				dstCircleRect.bottom = (int) (dstCircleRect.top + circleOnFretHeight);

				canvas.drawBitmap(circleBitmap, srcCircleRect, dstCircleRect,
						null);
				
				dstCircleRect.left = (int) (0.8875 * dotWidth - circleOnFretWidth/2);
				dstCircleRect.right = (int) (dstCircleRect.left + circleOnFretWidth);
				dstCircleRect.top = (int) ((dstGRect.top + (dstGRect.bottom - dstGRect.top) * 0.4222) -circleOnFretHeight/2);
				dstCircleRect.bottom = (int) (dstCircleRect.top + circleOnFretHeight);

				canvas.drawBitmap(circleBitmap, srcCircleRect, dstCircleRect,
						null);
			}

			// Moves the rect down one row for the next fret.
			dstGRect.top = dstGRect.bottom;
			dstGRect.bottom = (int) (dstGRect.top + fretHeight);
		}

	}

	/**
	 * 96 is 6 strings × 16 frets.
	 */
	private boolean isLoaded() {
		if (loaded == 96)
			return true;
		else
			return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The multitouch preference chooses between this single-pointer path and moreTouch.
		if (!multi) {
			if ((event.getAction() == MotionEvent.ACTION_DOWN)
					|| (event.getAction() == MotionEvent.ACTION_UP)
					|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Single-touch mode always tracks the touch under pointer id 0. The record is
					// kept between touches, so re-striking its last string can stop that stream.
					if (!mysparse.hasPointerId(0))
						mysparse.put(0, new PointerIdData());
					press(event.getX(), event.getY(), 0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					select(event.getX(), event.getY());

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					move(event.getX(), event.getY(), 0);

				}

				return true;
			} else {
				// Other actions, such as cancel, go to the superclass but are still reported as
				// handled.
				super.onTouchEvent(event);
				return true;
			}
		} else {
			return moreTouch(event);
		}

	}

	private boolean moreTouch(MotionEvent event) {
		// Decodes the pointer index from the action bits. For example, 0x0105 gives index 1, and
		// masking gives 5, which is ACTION_POINTER_DOWN.
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerCount = event.getPointerCount();
		final int pointerId = event.getPointerId(pointerIndex);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			if (!mysparse.hasPointerId(pointerId))
				mysparse.put(pointerId, new PointerIdData());
			press(event.getX(pointerIndex), event.getY(pointerIndex), pointerId);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// MOVE carries no pointer index, so every active pointer is updated.
			for (int i = 0; i < pointerCount; i++) {
				move(event.getX(i), event.getY(i), event.getPointerId(i));
			}

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			// Lifting only recomputes pressedString; the pointer's record stays in mysparse.
			select(event.getX(pointerIndex), event.getY(pointerIndex));

			break;
		}

		}

		return true;

	}

	/**
	 * The arrows are tested before the right-edge check because they lie to the right of the
	 * board.
	 */
	private void press(float x, float y, int pointerId) {
		if ((y > dstBlurRect.bottom) || (y < dstBlurRect.top) || (x < dstBlurRect.left))
			return;
		if (arrowUpRect.contains((int) x, (int) y)) {
			if (fretShift > 0) {
				fretShift--;
				invalidate();
			}

			return;
		}
		if (arrowDownRect.contains((int) x, (int) y)) {
			if (fretShift < 16 - frets) {
				fretShift++;
				invalidate();
			}

			return;
		}
		if (x > dstBlurRect.right)
			return;
		
		// With width 1000, fretWidth is 155, so x = 400 gives string 2. With y = 355, fretHeight
		// 100 and fretShift 2, (345 / 100) + 2 gives fret 5.
		pressedString = (int) ((x - dstBlurRect.left) / fretWidth);
		if (pressedString > 5)
			pressedString = 5;
		pressedFret = (int) ((y - 10.0f) / fretHeight) + fretShift;
		// The bottom edge rounds to row frets, so it is clamped to the last row.
		if (pressedFret >= frets + fretShift)
			pressedFret = frets + fretShift - 1;
		if (isLoaded()) {
			// Restriking the same string first stops its previous stream, but only for a pointer
			// that has a record.
			if (mysparse.hasPointerId(pointerId)) {
				if (mysparse.get(pointerId).getLastPressedString() == pressedString)
					soundPool.stop(stringsStreamIds[pressedString]);
				mysparse.get(pointerId).setLastPressedFret(pressedFret);
				mysparse.get(pointerId).setLastPressedString(pressedString);

			}
			// Plays at full volume on both channels, priority 1, no loop and normal rate, and
			// keeps the stream id for that string.
			stringsStreamIds[pressedString] = soundPool.play(
					ids[pressedString][pressedFret], 1, 1, 1, 0, 1);
			
		}

	}

	/**
	 * Recomputes the column under x, capped at 5; it plays nothing.
	 */
	private void select(float x, float y) {
		pressedString = (int) ((x - dstBlurRect.left) / fretWidth);
		if (pressedString > 5)
			pressedString = 5;
		return;
	}

	private void move(float x, float y, int pointerId) {
	
		// Points outside the board, including the arrow strip, are ignored.
		if ((y > dstBlurRect.bottom) || (y < dstBlurRect.top) || (x < dstBlurRect.left) || (x > dstBlurRect.right))
			return;

		// Subtracting 1 puts a point on an exact column boundary into the left column. For
		// example, x = 310 with fretWidth 155 gives 309 / 155 = 1 rather than 2.
		pressedString = (int) ((x - dstBlurRect.left - 1) / fretWidth);
		if (pressedString > 5)
			pressedString = 5;
		pressedFret = (int) ((y - 10.0f) / fretHeight) + fretShift;
		if (pressedFret >= frets + fretShift)
			pressedFret = frets + fretShift - 1;
		// A sound starts only on entering a new cell, and the previous stream is not stopped.
		if (isLoaded() && (mysparse.hasPointerId(pointerId))) {
			if ((mysparse.get(pointerId).getLastPressedString() != pressedString)
					|| (mysparse.get(pointerId).getLastPressedFret() != pressedFret))
				stringsStreamIds[pressedString] = soundPool.play(
						ids[pressedString][pressedFret], 1, 1, 1, 0, 1);

			mysparse.get(pointerId).setLastPressedFret(pressedFret);
			mysparse.get(pointerId).setLastPressedString(pressedString);
		}

	}

	

}
