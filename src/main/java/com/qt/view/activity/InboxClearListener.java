/*
 * Deletes stored received messages for each selected inbox row, matching rows by phone number,
 * then deselects those rows. It then clears the shared ContactCache map and reloads the inbox.
 * When the adapter is empty it only shows a toast.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.Toast;

import com.qt.contact.model.ContactCache;
import com.qt.db.DatabaseManager;

final class InboxClearListener implements View.OnClickListener {
	final InboxActivity activity;

	InboxClearListener(InboxActivity inboxActivity) {
		activity = inboxActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.inboxAdapter.getCount() != 0) {
			DatabaseManager db = new DatabaseManager(activity.context);
			for (int i = 0; i < activity.inboxAdapter.getCount(); i++) {
				InboxItem item = (InboxItem) activity.inboxItems.elementAt(i);
				if (item.isSelected()) {
					// The flag is cleared as each selected row is deleted.
					item.setSelected(false);
					db.delete("receivemessage", " ContactNumber=? ",
							new String[] { item.getPhone() });
				}
			}
			try {
				db.close();
			} catch (Exception ex) {

			}

			// InboxSendClickListener then sees an empty map until contacts are picked again.
			ContactCache.contactMap.clear();
			InboxActivity.loadInboxItems(activity);
		} else {
			Toast.makeText(activity.context, "当前无待回短信！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
