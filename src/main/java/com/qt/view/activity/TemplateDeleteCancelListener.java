/*
 * Negative-button handler for the template delete dialog. It cancels the dialog and leaves the
 * database untouched.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

final class TemplateDeleteCancelListener implements DialogInterface.OnClickListener {
	TemplateDeleteCancelListener(TemplateItemDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final TemplateItemDialogListener owner;
}
