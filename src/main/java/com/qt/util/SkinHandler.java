/*
 * Receives SkinCheckThread results on the handler's thread. If there is an update, it shows an
 * upgrade dialog wired to SkinConfirmListener and SkinCancelListener; otherwise it goes straight
 * to ThemeTabActivity.
 */
package com.qt.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qt.view.activity.ThemeTabActivity;

final class SkinHandler extends Handler {

	final UpdateChecker owner;

	SkinHandler(UpdateChecker updatechecker) {
		super();
		owner = updatechecker;
	}

	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String checkway = bundle.getString("checkway");
		boolean ishaveupdate = bundle.getBoolean("flag");
		String feature = bundle.getString("info");
		if (ishaveupdate) {
			// feature is appended directly after the prompt, so the server's lastVersionFeature
			// text appears in the dialog body.
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setTitle("皮肤包升级").setMessage("\"" + UpdateChecker.skinName + "\"皮肤已发现新版本, 建议立即更新!" + feature)
					.setPositiveButton("更新", new SkinConfirmListener(this))
					.setNegativeButton("取消", new SkinCancelListener(this));
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		}
		else {
			// Without an update the user reaches the theme screen at once. With one, the user gets
			// there only through the cancel button, because confirming starts the download service
			// instead.
			Intent intent = new Intent();
			Bundle b = new Bundle();
			intent.putExtras(b);
			intent.setClass(owner.context, ThemeTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.context.startActivity(intent);
		}
	}
}
