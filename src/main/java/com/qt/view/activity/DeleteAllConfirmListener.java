/*
 * Runs when the user confirms the delete-all dialog. If AppConfig.sendQueue still has entries it
 * only shows a toast. Otherwise it deletes rows with smsType=0 from three tables, then empties the
 * outbox list and redraws it.
 */
package com.qt.view.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

final class DeleteAllConfirmListener implements
		DialogInterface.OnClickListener {
	final DeleteAllClickListener deleteListener;

	DeleteAllConfirmListener(DeleteAllClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		DatabaseManager dbManager = null;
		
		//如果有后台发送服务正在运行
		if(AppConfig.sendQueue.size()>0)
		{
			Toast.makeText(deleteListener.activity.context, "后台发送服务运行中, 请稍候再操作!", Toast.LENGTH_SHORT).show();
		}
		else //如果没有后台发送服务正在运行
		{
			try
			{
				// On any exception the method returns at once, so smsList is left as it was. The
				// finally block still closes the manager first.
				dbManager = new DatabaseManager(deleteListener.activity.context);
				
				// 删除已发送短信表中smsType=0的消息
				dbManager.delete("sendSMSHis", "smsType=0", null);
				
				// 删除smsBroadcastReceive表中smsType=0的记录
				dbManager.delete("smsBroadcastReceive", "smsType=0", null);
	
				// 删除smsObserverReply表中smsType=0的记录
				dbManager.delete("smsObserverReply", "smsType=0", null);
			}
			catch(Exception e)
			{
				return;
			}
			finally
			{
				if (dbManager != null) dbManager.close();
			}
			
			// This runs only after all three deletes succeed. The in-memory list is cleared
			// directly rather than reloaded.
			deleteListener.activity.smsList.clear();
			deleteListener.activity.adapter.notifyDataSetChanged();
		}
	}
}
