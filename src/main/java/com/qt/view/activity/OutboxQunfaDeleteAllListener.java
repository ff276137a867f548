/*
 * Acts as both the delete-all button's click handler and the positive button of its confirmation
 * dialog. The button click shows the dialog with this object as the listener, and confirming
 * removes every smsType=1 row from three tables and then empties the on-screen list.
 */
package com.qt.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

/**
 * Asks, then deletes every group send, as DeleteAllClickListener does for single sends.
 */
final class OutboxQunfaDeleteAllListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final OutboxQunfaActivity activity;

	OutboxQunfaDeleteAllListener(OutboxQunfaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity.context).setTitle("提醒")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("确定删除软件已发箱中所有群发出去的短信?").setCancelable(false)
				.setPositiveButton("确认", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		//如果有后台发送服务正在运行
		if (AppConfig.sendQueue.size() > 0) {
			// Nothing is deleted while AppConfig.sendQueue holds entries; the user is told to try
			// again later.
			Toast.makeText(activity.context, "后台发送服务运行中, 请稍候再操作!", Toast.LENGTH_SHORT).show();
			return;
		}
		DatabaseManager dbManager = null;
		try {
			dbManager = new DatabaseManager(activity.context);
			// The three deletes run in order, and an exception stops the remaining ones.
			dbManager.delete("sendSMSHis", "smsType=1", null);
			dbManager.delete("smsBroadcastReceive", "smsType=1", null);
			dbManager.delete("smsObserverReply", "smsType=1", null);
		} catch (Exception e) {
			// On failure the list is left as it is, even if earlier deletes succeeded; the finally
			// block still closes the database.
			return;
		} finally {
			if (dbManager != null) dbManager.close();
		}
		// The lists are cleared in place instead of being reloaded, because every group send has
		// just been removed.
		activity.adapter.groups.clear();
		activity.adapter.children.clear();
		activity.adapter.notifyDataSetChanged();
	}
}
