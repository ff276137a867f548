/*
 * Positive button of the software-upgrade dialog: it starts AppUpdateService, passing the app
 * name's string resource id, not its text, as titleId.
 */
package com.qt.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.qt.R;
import com.qt.service.AppUpdateService;

final class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

	final UpdateHandler updateHandler;

	UpdateConfirmListener(UpdateHandler updatehandler) {
		super();
		updateHandler = updatehandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(updateHandler.owner.context, AppUpdateService.class);
		intent.putExtra("titleId", R.string.app_name);
		updateHandler.owner.context.startService(intent);
	}
}
