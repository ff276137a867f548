/*
 * Receives software check results on the thread that built UpdateChecker. It first closes any
 * progress dialog left by a manual check, then shows an upgrade dialog or, for a manual check, an
 * up-to-date toast.
 */
package com.qt.util;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateHandler extends Handler {

	final UpdateChecker owner;

	UpdateHandler(UpdateChecker updatechecker) {
		super();
		owner = updatechecker;
	}

	public final void handleMessage(Message msg) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			// Cleared so that a later message, such as one from an automatic check, does not
			// dismiss the same dialog again.
			owner.progressDialog = null;
		}
		Bundle bundle = msg.getData();
		String checkway = bundle.getString("checkway");
		boolean ishaveupdate = bundle.getBoolean("flag");
		String feature = bundle.getString("info");
		if (ishaveupdate) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setTitle("软件升级").setMessage("发现新版本, 建议立即更新!" + feature)
					.setPositiveButton("更新", new UpdateConfirmListener(this))
					.setNegativeButton("取消", new UpdateCancelListener(this));
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		} else if (checkway.equals("manual")) {
			Toast.makeText(owner.context, "您的版本已经是最新的了！", Toast.LENGTH_LONG).show();// 最新版本
		}
	}
}
