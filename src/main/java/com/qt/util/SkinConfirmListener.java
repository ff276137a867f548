/*
 * Positive button of the skin-upgrade dialog: it starts SkinUpdateService with the skin number and
 * name that checkSkinVersion stored in UpdateChecker's static fields.
 */
package com.qt.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.qt.service.SkinUpdateService;

final class SkinConfirmListener implements android.content.DialogInterface.OnClickListener {

	final SkinHandler skinHandler;

	SkinConfirmListener(SkinHandler skinhandler) {
		super();
		skinHandler = skinhandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(skinHandler.owner.context, SkinUpdateService.class);
		// skinNum is the last character of the skin package name, for example "2" for a package
		// ending in 2.
		intent.putExtra("skin_num", UpdateChecker.skinNum);
		intent.putExtra("skin_name", UpdateChecker.skinName);
		skinHandler.owner.context.startService(intent);
	}
}
