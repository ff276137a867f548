/*
 * Positive-button handler for the template delete dialog. It removes the catalog_message row with
 * the given _id, then reruns the activity's search with its current keyword so the list reflects
 * the change.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

import com.qt.db.DatabaseManager;

final class TemplateDeleteConfirmListener implements DialogInterface.OnClickListener {
	private final String templateId;
	final TemplateItemDialogListener owner;

	TemplateDeleteConfirmListener(TemplateItemDialogListener owner, String templateId) {
		this.owner = owner;
		this.templateId = templateId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DatabaseManager db = null;

		try {
			db = new DatabaseManager(owner.activity.context);
			db.delete("catalog_message", "_id=?", new String[] { templateId });
		} catch (Exception ex) {
			// A failed delete is only printed, and the search below still runs.
			ex.printStackTrace();
		} finally {
			// db stays null if the DatabaseManager constructor threw.
			if (db != null) {
				db.close();
			}
		}
		owner.activity.searchTemplates(owner.activity.keyword);
	}
}
