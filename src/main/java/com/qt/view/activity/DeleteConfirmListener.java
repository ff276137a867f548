/*
 * Handles the confirm button of the template delete prompt: it removes the catalog_message row
 * with the stored _id, then reloads the list for the same kind and message type.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

import com.qt.db.DatabaseManager;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final String id;
	private final String kindType;
	private final String messageType;
	final TemplateItemMenuListener parent;
	
	DeleteConfirmListener(TemplateItemMenuListener parent, String id,
			String kindType, String messageType) {
		this.parent = parent;
		this.id = id;
		this.kindType = kindType;
		this.messageType = messageType;
	}

	public final void onClick(DialogInterface dialog, int which) {
		DatabaseManager dbManager = null;
		try {
			dbManager = new DatabaseManager(this.parent.activity.context);
			dbManager.delete("catalog_message", "_id=?",
					new String[] { id });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing in finally releases the database even when delete throws; the list is still
			// reloaded afterwards.
			if (dbManager != null) {
				dbManager.close();
			}
		}

		// The kind's appConfigMap flag is inverted: true reloads with the third-level flag off,
		// false with it on; a kind missing from the map gives null, and unboxing it throws.
		boolean isThirdLevel = ((Boolean) this.parent.activity.appConfigMap
				.get(kindType)).booleanValue() ? false : true;
		this.parent.activity.loadMessages(kindType, messageType,
				isThirdLevel);
	}
}
