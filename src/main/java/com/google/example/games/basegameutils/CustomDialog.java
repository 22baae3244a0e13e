/*
 * Builds an untitled dialog from a layout the caller supplies. A Builder collects the layout, a
 * price and two image buttons with their listeners; create then inflates the layout, fills or
 * hides the "gold" text and wires both buttons. Views are found by name through MResource, so the
 * layout must contain ids "gold", "positiveButton" and "negativeButton". The buttons never dismiss
 * the dialog themselves; each listener decides what happens.
 */
package com.google.example.games.basegameutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnobex.ad.util.MResource;

/**
 * The ad layer's dialog: a layout with a "gold" text and the image buttons "positiveButton" and
 * "negativeButton".
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		/**
		 * create passes this straight to the inflater, so it must be set before create is called.
		 */
		private int layoutRes;
		private int gold;
		private boolean showGold;
		private int positiveRes, negativeRes;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setLayoutRes(int layoutRes) {
			this.layoutRes = layoutRes;
			return this;
		}

		/**
		 * The price shows only when show is true.
		 */
		public Builder setRemove_gold(int gold, boolean show) {
			this.gold = gold;
			this.showGold = show;
			return this;
		}

		public Builder setPositiveButton(int drawable, DialogInterface.OnClickListener listener) {
			positiveRes = drawable;
			positiveListener = listener;
			return this;
		}

		/**
		 * A drawable of 0 leaves the dialog without this button.
		 */
		public Builder setNegativeButton(int drawable, DialogInterface.OnClickListener listener) {
			negativeRes = drawable;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// The platform accepts a window feature only before content is set, so this call must
			// stay ahead of setContentView below.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(layoutRes, null);
			TextView goldText = (TextView) layout.findViewById(MResource.getIdByName(context, "id", "gold"));
			// When show is false, the price view is removed from the layout (GONE), not just left
			// blank.
			if (showGold)
				goldText.setText(String.valueOf(gold));
			else
				goldText.setVisibility(View.GONE);
			setButton(dialog, layout, "positiveButton", positiveRes, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, layout, "negativeButton", negativeRes, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Both buttons use this method, so a drawable of 0 hides the positive button as well as
		 * the negative one, and no listener is attached to a hidden button.
		 */
		private void setButton(final CustomDialog dialog, View layout, String name, int drawable,
				final DialogInterface.OnClickListener listener, final int which) {
			ImageButton button = (ImageButton) layout.findViewById(MResource.getIdByName(context, "id", name));
			if (drawable == 0) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setImageResource(drawable);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the dialog together with BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
					// listener can serve both buttons; the dialog stays open unless the listener
					// closes it.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
