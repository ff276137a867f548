/*
 * Lists single-send outbox records from OutboxDanfaActivity.smsList and builds each row with the
 * static bindRow, which OutboxQunfaAdapter also uses for its child rows. Every call inflates a new
 * view and ignores convertView, so the font sizes are looked up again for each row shown.
 */
package com.qt.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;

import java.util.Map;

/**
 * Rows of the single-send outbox, read from the activity's smsList: each element's "smsInfo"
 * holds time, number, name, body, isHandle and sent state joined by "@gyg@".
 */
final class OutboxDanfaAdapter extends BaseAdapter {
	final OutboxDanfaActivity activity;
	private Context context;

	OutboxDanfaAdapter(OutboxDanfaActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	// 按"@gyg@"拆开一条发送记录并填入一行（群发的子项也用它）
	static View bindRow(AdjustFontSizeActivity activity, Context context, String smsInfo) {
		// At least five fields are read, and a sixth unless isHandle is "0"; fewer fields throw
		// ArrayIndexOutOfBoundsException.
		String[] f = smsInfo.split("@gyg@");
		View view = LayoutInflater.from(context).inflate(R.layout.outbox_list_item_child, null);
		int[] ids = { R.id.sendMan, R.id.sendTime, R.id.isSent, R.id.sendBody };
		// A stored name of the literal text "null" is shown as blank, so after trim the header
		// holds only the number.
		String name = f[2].equals("null") ? "" : f[2];
		// Status text: isHandle "0" means waiting; otherwise a sent state of "1" means success and
		// anything else failure. For example, fields ending "1@0" show 发送失败.
		String[] texts = { (name + " " + f[1]).trim(), f[0], "0".equals(f[4]) ? "待发送"
				: "1".equals(f[5]) ? "发送成功" : "发送失败", f[3] };
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) view.findViewById(ids[i]);
			tv.setText(texts[i]);
			// Each of the four views gets its size from the activity, looked up by this layout and
			// the view's id, with 16 as the first argument.
			tv.setTextSize(activity.loadFontSize(16, R.layout.outbox_list_item_child, ids[i]));
		}
		return view;
	}

	@Override
	public int getCount() {
		return activity.smsList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.smsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever smsList changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(activity, context, (String) ((Map) getItem(position)).get("smsInfo"));
	}
}
