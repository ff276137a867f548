/*
 * Negative button of the software-upgrade dialog; it only closes the dialog, so the next automatic
 * prompt waits until a later day.
 */
package com.qt.util;

import android.content.DialogInterface;

final class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {

	final UpdateHandler updateHandler;

	UpdateCancelListener(UpdateHandler updatehandler) {
		super();
		updateHandler = updatehandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
