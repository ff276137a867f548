/*
 * Builds the long-press menu of a message in SmsInfoList, with five fixed items, unless the
 * resumed flag asks for one empty menu.
 */
package com.qt.view.activity;

import android.view.ContextMenu;
import android.view.View;

final class SmsInfoListContextMenuListener implements View.OnCreateContextMenuListener {

	final SmsInfoList infoList;

	SmsInfoListContextMenuListener(SmsInfoList infoList) {
		this.infoList = infoList;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Right after a pinch the menu stays empty once.
		if (infoList.resumed) {
			// The flag is cleared here, so only the first menu request after it is set stays
			// empty.
			infoList.resumed = false;
			return;
		}
		// The ids must match SmsInfoList.onContextItemSelected.
		menu.setHeaderTitle("信息选项");
		menu.add(0, 0, 0, "转为短信");
		menu.add(0, 1, 1, "转为模板");
		menu.add(0, 2, 2, "复制文本");
		menu.add(0, 3, 3, "删除短信");
		menu.add(0, 4, 4, "删除本会话");
	}
}
