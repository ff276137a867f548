/*
 * Background worker that refreshes the downloaded message templates when checkMessageVersion
 * reports a newer version, then stores that version.
 */
package com.qt.util;

import java.util.List;

final class MessageUpdateThread extends Thread {

	final UpdateChecker owner;

	MessageUpdateThread(UpdateChecker updatechecker) {
		super();
		owner = updatechecker;
	}

	public final void run() {
		try {
			boolean flag = owner.checkMessageVersion();
			if (flag) {// 有更新
				List messageList = UpdateChecker.fetchMessageList();
				// Old sp2 rows are deleted only after the fetch succeeded, so a failed download
				// leaves them in place.
				owner.clearCatalogMessages();
				owner.saveMessageList(messageList);
				// 最后保存短信版本号
				owner.saveDataVersion(UpdateChecker.messageVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
