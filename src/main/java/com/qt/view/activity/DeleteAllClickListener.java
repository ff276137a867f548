package com.qt.view.activity;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAllClickListener implements View.OnClickListener {
	final OutboxDanfaActivity activity;// reference to owner

	// --------------------------------------------------------------------
	// constructor
	// --------------------------------------------------------------------
	DeleteAllClickListener(OutboxDanfaActivity activity) {
		this.activity = activity;
	}// constructor

	// --------------------------------------------------------------------
	// ask before deleting all single sent messages
	// --------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);

		// The dialog cannot be cancelled with back or an outside tap, so the user has to pick one
		// of the buttons. Only messages sent singly are deleted.
		builder.setTitle("提醒").setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("确定删除软件已发箱中所有单条发出去的短信?").setCancelable(false)
				.setPositiveButton("确认", new DeleteAllConfirmListener(this))
				.setNegativeButton("取消", new DeleteAllCancelListener(this));

		// display the dialog for the user
		builder.show();
	}

}// end class DeleteAllClickListener
