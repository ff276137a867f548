/*
 * Handles the OK button of ActionDialog: it encodes the checked mode and its options into one
 * string, checks the character range and the prefix and suffix texts, and on success publishes the
 * results in AppConfig, moves each used prefix or suffix to the top of its suggestion table,
 * messages ActionDialog.callbackHandler and cancels the dialog. A failed check shows a toast and
 * returns, leaving the dialog open and AppConfig untouched by this listener, though the owner's
 * result fields are already overwritten.
 */
package com.qt.view.form;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

import android.database.Cursor;
import android.database.DatabaseUtils;

final class OkClickListener implements View.OnClickListener {
	final ActionDialog owner;

	OkClickListener(ActionDialog owner) {
		this.owner = owner;
	}

	/**
	 * Makes word the only row with order_value 1, inserting it if absent, and sets every
	 * other row to 0. The value is quoted with sqlEscapeString. If several rows match, the last
	 * one read wins. Errors are swallowed.
	 */
	private void updateOrder(ActionDialog owner, String columnName,
			String word) {
		Cursor cursor = null;
		String dbWord = "";
		String dbFlag = "";
		String dbId = "";
		DatabaseManager mDbHelper = null;
		try {
			mDbHelper = new DatabaseManager(owner.context);
			// With column prefix_name and word Mr the selection becomes prefix_name='Mr', the
			// quoting done by sqlEscapeString.
			cursor = mDbHelper.query(columnName, new String[] { "_id",
					columnName, "order_value" },
					new StringBuilder(String.valueOf(columnName)).append("=")
							.append(DatabaseUtils.sqlEscapeString(word)).toString(), null,
					null, "");

			while (cursor.moveToNext()) {
				dbId = cursor.getString(0);
				dbWord = cursor.getString(1);
				dbFlag = cursor.getString(2);
			}

			cursor.close();
			// dbWord stays empty when no row matched, so the word is new: all rows drop to 0 and
			// it is inserted with 1; otherwise the matched row's _id gets the 1.
			if (dbWord == null || dbWord.equals("")) {
				mDbHelper.update(columnName, new String[] { "order_value" },
						new String[] { "0" }, null, null);
				mDbHelper.insert(columnName,
						new String[] { columnName, "order_value" },
						new String[] { word, "1" });
			} else {
				mDbHelper.update(columnName, new String[] { "order_value" },
						new String[] { "0" }, null, null);
				mDbHelper.update(columnName, new String[] { "order_value" },
						new String[] { "1" }, "_id=?",
						new String[] { dbId });
			}
		} catch (Exception e) {
		} finally {
			if (mDbHelper != null)
				try {
					mDbHelper.close();
				} catch (Exception ex) {

				}

		}
	}

	@Override
	public final void onClick(View v) {
		StringBuffer sBuffer = new StringBuffer("");
		// Each mode writes its digit and then #_#-separated parts, with the literal null for an
		// unchecked prefix or suffix: second mode with prefix Mr and suffix unchecked gives
		// 1#_#Mr#_#null.
		if (owner.radioFirstMode.isChecked()) {
			owner.nickNameData = "0";
			sBuffer.append("#_#");
			if (owner.prefixCheck.isChecked())
				sBuffer.append(owner.prefixEdit.getText().toString());
			else
				sBuffer.append("null");
			sBuffer.append("#_#");
			if (owner.suffixCheck.isChecked())
				sBuffer.append(owner.suffixEdit.getText().toString());
			else
				sBuffer.append("null");
			owner.nickNameData = new StringBuilder(String
					.valueOf(owner.nickNameData)).append(sBuffer.toString())
					.toString();
		} else if (owner.radioSecondMode.isChecked()) {
			owner.nickNameData = "1";
			sBuffer.append("#_#");
			if (owner.prefixCheck.isChecked())
				sBuffer.append(owner.prefixEdit.getText().toString());
			else
				sBuffer.append("null");
			sBuffer.append("#_#");
			if (owner.suffixCheck.isChecked())
				sBuffer.append(owner.suffixEdit.getText().toString());
			else
				sBuffer.append("null");
			owner.nickNameData = new StringBuilder(String
					.valueOf(owner.nickNameData)).append(sBuffer.toString())
					.toString();
		} else if (owner.radioThirdMode.isChecked()) {
			owner.nickNameData = "2";
			sBuffer.append("#_#");
			if (owner.prefixCheck.isChecked())
				sBuffer.append(owner.prefixEdit.getText().toString());
			else
				sBuffer.append("null");
			sBuffer.append("#_#");
			if (owner.suffixCheck.isChecked())
				sBuffer.append(owner.suffixEdit.getText().toString());
			else
				sBuffer.append("null");
			owner.nickNameData = new StringBuilder(String
					.valueOf(owner.nickNameData)).append(sBuffer.toString())
					.toString();
		} else if (owner.radioFourthMode.isChecked()) {
			// The fourth mode also carries the range: start 2, end 5 and no prefix or suffix give
			// 3#_#2#_#5#_#null#_#null.
			owner.nickNameData = "3";
			sBuffer.append("#_#");
			sBuffer.append(owner.numStart.getText().toString());
			sBuffer.append("#_#");
			sBuffer.append(owner.numEnd.getText().toString());
			sBuffer.append("#_#");
			if (owner.prefixCheck.isChecked())
				sBuffer.append(owner.prefixEdit.getText().toString());
			else
				sBuffer.append("null");
			sBuffer.append("#_#");
			if (owner.suffixCheck.isChecked())
				sBuffer.append(owner.suffixEdit.getText().toString());
			else
				sBuffer.append("null");
			owner.nickNameData = new StringBuilder(String
					.valueOf(owner.nickNameData)).append(sBuffer.toString())
					.toString();
		} else {
			// With no radio checked the choice is empty, yet the checks below still run.
			owner.nickNameData = "";
		}
		if (owner.preferNoteCheck.isChecked())
			owner.preferNoteFlag = "1";
		else
			owner.preferNoteFlag = "";
		if (owner.saveCheck.isChecked())
			owner.saveFlag = "1";
		else
			owner.saveFlag = "";

		// 判断范围有效性
		if (!owner.numStart.getText().toString().equals("")
				&& !owner.numEnd.getText().toString().equals("")) {
			// Both range fields are required whatever mode is checked, and must hold integers or
			// parseInt throws; an end below the start, such as 5 to 3, is refused, while equal
			// values pass.
			int numStart = Integer.parseInt(owner.numStart.getText().toString());
			int numEnd = Integer.parseInt(owner.numEnd.getText().toString());
			if (numEnd < numStart) {
				Toast.makeText(owner.context, "提取字数范围有误!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else {
			Toast.makeText(owner.context, "提取字数范围有误!", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String prefixName = owner.prefixEdit.getText().toString();
		String suffixName = owner.suffixEdit.getText().toString();
		Boolean prefixNull = false;
		Boolean suffixNull = false;
		// Only a checked box with empty text is an error; an unchecked box may leave its text
		// empty.
		if (owner.prefixCheck.isChecked() && prefixName.equals("")) {
			prefixNull = true;

		}
		if (owner.suffixCheck.isChecked() && suffixName.equals("")) {
			suffixNull = true;

		}
		if (prefixNull && !suffixNull) {
			Toast.makeText(owner.context, "前面加文字不能为空!", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (!prefixNull && suffixNull) {
			Toast.makeText(owner.context, "后面加文字不能为空!", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (prefixNull && suffixNull) {
			Toast.makeText(owner.context, "前面和后面加文字不能为空!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Written only after every check above passed, so a refused OK leaves these values as they
		// were.
		AppConfig.nickPrimaryFlag = owner.preferNoteFlag;
		AppConfig.nickSaveFlag = owner.saveFlag;
		AppConfig.nickChoice = owner.nickNameData;
		// Words are recorded only when their box is checked and the text non-empty, so updateOrder
		// never stores a blank.
		if (owner.prefixCheck.isChecked() && !prefixName.equals("")) {
			updateOrder(owner, "prefix_name", prefixName);
		}
		if (owner.suffixCheck.isChecked() && !suffixName.equals("")) {
			updateOrder(owner, "suffix_name", suffixName);
		}

		// 发送消息通知
		Bundle bd = new Bundle();
		bd.putString("from", ActionDialog.pageName);
		Message msg1 = new Message();
		msg1.setData(bd);
		// callbackHandler must be non-null here; the message carries only the page name under
		// from.
		ActionDialog.callbackHandler.sendMessage(msg1);
		owner.dialog.cancel();
	}
}
