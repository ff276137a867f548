/*
 * Opens the new-message screen, SmsNew, from the shield list. The shield activity serves as the
 * intent's context.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.view.View;

final class ShieldNewClickListener implements View.OnClickListener {

	final SmsListShield shield;

	ShieldNewClickListener(SmsListShield shield) {
		this.shield = shield;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(shield, SmsNew.class);
		shield.startActivity(intent);
	}
}
