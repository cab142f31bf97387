package com.health.angelabiorhythm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.health.angelabiorhythm.R;

/**
 * Asks whether to leave the app: leaving finishes the given activity, staying only closes the
 * dialog.
 */
public class DialogGoodbye extends AlertDialog {

	public DialogGoodbye(final Activity activity) {
		super(activity);
		setMessage(activity.getString(R.string.str_goodbye));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.str_leave),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.str_stay),
				(DialogInterface.OnClickListener) null);
	}
}
