/*
 * Shows a reward screen whose text is the static gold value prefixed with "+" (300 shows as
 * "+300") and finishes when "ok" is clicked.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnobex.ad.util.MResource;

/**
 * Shows the gold just earned on the offer wall and closes on its button.
 */
public class TaskFinishedActivity extends Activity {
	/**
	 * Static, so it must be set before the activity starts; onCreate reads it once.
	 */
	public static int gold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "task_finished"));
		((TextView) findViewById(MResource.getIdByName(this, "id", "gold"))).setText("+" + gold);
		findViewById(MResource.getIdByName(this, "id", "ok")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}
}
