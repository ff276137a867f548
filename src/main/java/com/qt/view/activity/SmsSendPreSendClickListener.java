/*
 * Turns the preview screen's selections into a send batch. It gathers each recipient whose check
 * box is on and builds one AccountInfo per recipient with a fresh id, the recipient's name, a
 * display name built from their note, the message text and the current send state, stored in
 * sendItems keyed by number without the +86 prefix. SendSmsTask then queues that map in the
 * background while the screen returns to SmsNew, closing any activities above it.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qt.contact.model.ContactRecord;
import com.qt.model.AccountInfo;
import com.qt.util.CommonUtils;
import com.qt.util.SmileyParser;

import java.util.LinkedHashMap;

final class SmsSendPreSendClickListener implements View.OnClickListener {
	final SmsSendPreListActivity activity;
	
	SmsSendPreSendClickListener(SmsSendPreListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.sendQueue.clear();
		// checkStates and recipients are read with the same index, so both lists must keep the
		// same order.
		for (int i = 0; i < this.activity.adapter.checkStates.size(); i++) {
			if ((Boolean) (this.activity.adapter.checkStates.get(i))) {
				this.activity.sendQueue.add(this.activity.recipients
						.get(i));
			}
		}
		int queueSize = this.activity.sendQueue.size();
		// With nothing checked, only a toast is shown and nothing is queued.
		if (queueSize == 0) {
			Toast.makeText(this.activity.context, "请至少选择一个收件人",
					Toast.LENGTH_SHORT).show();
		} else {
			this.activity.sendButton.setEnabled(false);
			this.activity.progressBar.setVisibility(View.VISIBLE);
			if (queueSize != 0) {
				this.activity.sendItems = new LinkedHashMap<String, AccountInfo>();
				// Two or more selected recipients give "1", exactly one gives "0"; every item in
				// the batch carries the same flag.
				String batchFlag = queueSize > 1 ? "1" : "0";
				for (int i = 0; i < queueSize; i++) {
					String messageId = CommonUtils.generateUuid();
					ContactRecord recipient = (ContactRecord) (this.activity.sendQueue
							.get(i));
					String originalKey = recipient.getSortKey();
					String recipientName;
					String displayName;
					String messageContent;
					
					// an edited message for this recipient takes precedence over the template
					if (this.activity.pendingMessages.containsKey(originalKey)) {
						AccountInfo pendingMsg = (AccountInfo) this.activity.pendingMessages
								.get(originalKey);
						// On this path the edited entry's email field holds the name, its avatar
						// field the note and its address field the message text.
						recipientName = pendingMsg.getEmail();
						String note = pendingMsg.getAvatar();
						if (note == null) {
							displayName = "";
						} else {
							displayName = SmileyParser.buildDisplayName(
									this.activity.priChecked, this.activity.nikeChoice,
									note, recipientName);
						}
						messageContent = pendingMsg.getAddress();
					} else {
						recipientName = recipient.getName();
						String note = recipient.getAddress();
						if (note == null) {
							displayName = "";
						} else {
							displayName = SmileyParser.buildDisplayName(
									this.activity.priChecked, this.activity.nikeChoice,
									note, recipientName);
						}
						// The template's #sign# placeholder becomes the display name; e.g. with
						// display name X, "Hi #sign#" becomes "Hi X", and a null note leaves "Hi
						// ".
						messageContent = this.activity.templateContent.replace("#sign#",
								displayName);
					}

					// The pendingMessages lookup above uses the number as stored; only the
					// sendItems key is stripped, so "+86123" and "123" share one key and the later
					// recipient overwrites the earlier.
					originalKey = originalKey.replace("+86", "");
					this.activity.sendItems.put(originalKey,
							new AccountInfo(messageId, originalKey, recipientName,
									displayName, messageContent,
									this.activity.sendState, "", batchFlag));
				}

				SendSmsTask smsSender = new SendSmsTask(
						this.activity);
				// sendItems is complete before execute because doInBackground reads it; the task
				// keeps its own reference to the activity after finish().
				smsSender.execute(new String[0]);

				Intent newIntent = new Intent();
				newIntent.setClass(this.activity.context,
						SmsNew.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing SmsNew forward and closes the
				// activities above it in the task.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(newIntent);

				this.activity.finish();
			}
		}
	}
}
