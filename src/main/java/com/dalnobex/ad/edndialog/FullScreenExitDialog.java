/*
 * Builds a full-screen dialog from the layout named "full_screen_exit" and sends its two button
 * clicks to one listener. Each button first dismisses the dialog and then calls exitFull or
 * dismissFull. The listener must therefore be set through setFullScreenExitOnClickListen before
 * either button is clicked.
 */
package com.dalnobex.ad.edndialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalnobex.ad.util.MResource;

/**
 * The full-screen dialog that Back shows: its exit button calls exitFull, its cancel button closes
 * it and calls dismissFull.
 */
public class FullScreenExitDialog extends Dialog {

	public interface FullScreenExitOnClickListen {
		void dismissFull();

		void exitFull();
	}

	/**
	 * Both click handlers read this field at click time, not when the dialog is built.
	 */
	private FullScreenExitOnClickListen listen;

	public FullScreenExitDialog(Activity activity, View parentView) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(MResource.getIdByName(activity, "layout", "full_screen_exit"));
		findViewById(MResource.getIdByName(activity, "id", "exit")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is closed before the listener runs, so a listener that
						// finishes the activity finds the dialog already dismissed.
						dismiss();
						listen.exitFull();
					}
				});
		findViewById(MResource.getIdByName(activity, "id", "cancel")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
						listen.dismissFull();
					}
				});
	}

	public void setFullScreenExitOnClickListen(FullScreenExitOnClickListen listen) {
		this.listen = listen;
	}

	public void showFullExitAd() {
		show();
	}
}
