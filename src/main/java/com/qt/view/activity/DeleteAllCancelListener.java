/*
 * Closes the delete-all confirmation dialog without deleting anything; the stored
 * DeleteAllClickListener is held but never read here.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements
		DialogInterface.OnClickListener {
	final DeleteAllClickListener deleteListener;

	DeleteAllCancelListener(DeleteAllClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
