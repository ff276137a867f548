/*
 * Confirm button for the groups tab. When ContactCache.contactMap is non-empty, it sets RESULT_OK
 * on the hosting MainTabActivity and finishes this tab. An empty map ignores the click.
 */
package com.qt.contact.activity;

import android.app.Activity;
import android.view.View;

import com.qt.contact.model.ContactCache;

/**
 * 返回监听。
 */
final class GroupConfirmClickListener implements View.OnClickListener {
	final GroupConActivity activity;

	/**
	 * 构造。
	 * 
	 * @param activity
	 */
	GroupConfirmClickListener(GroupConActivity activity) {
		this.activity = activity;
	}

	/**
	 * 事件。
	 */
	@Override
	public final void onClick(View v) {
		if (ContactCache.contactMap.size() != 0) {
			// 获取父activity 隐藏按钮的parent为MainTabActivity;
			MainTabActivity parent = (MainTabActivity)this.activity.getParent();
			parent.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
