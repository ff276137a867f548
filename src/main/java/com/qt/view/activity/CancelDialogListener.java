/*
 * Closes the delete confirmation prompt when the user declines, leaving the template as it was.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final TemplateItemMenuListener parent;
	
	CancelDialogListener(TemplateItemMenuListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
