/*
 * Runs the skin version check off the UI thread and posts the result to the owner's skinHandler as
 * a Bundle with checkway, flag and info keys.
 */
package com.qt.util;

import android.os.Bundle;
import android.os.Message;

final class SkinCheckThread extends Thread {

	private final String skinPack;
	final UpdateChecker owner;

	SkinCheckThread(UpdateChecker updatechecker, String skinPack) {
		super();
		owner = updatechecker;
		this.skinPack = skinPack;
	}

	public final void run() {
		try {
			boolean has_skin_update = owner.checkSkinVersion(skinPack);
			Bundle bundle = new Bundle();
			bundle.putString("checkway", "manual");
			bundle.putBoolean("flag", has_skin_update);
			// versionFeature is a static field that checkSkinVersion fills, so it must be read
			// after that call returns.
			bundle.putString("info", UpdateChecker.versionFeature);
			Message message = new Message();
			message.setData(bundle);
			owner.skinHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
