/*
 * Negative button of the skin-upgrade dialog: it closes the dialog and returns to
 * ThemeTabActivity, the same screen SkinHandler opens when no update exists.
 */
package com.qt.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.qt.view.activity.ThemeTabActivity;

final class SkinCancelListener implements android.content.DialogInterface.OnClickListener {

	final SkinHandler skinHandler;

	SkinCancelListener(SkinHandler skinhandler) {
		super();
		skinHandler = skinhandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent();
		Bundle b = new Bundle();
		intent.putExtras(b);
		intent.setClass(skinHandler.owner.context, ThemeTabActivity.class);
		// CLEAR_TOP reuses an existing ThemeTabActivity in the task and finishes the activities
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		skinHandler.owner.context.startActivity(intent);
	}
}
