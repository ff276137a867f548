/*
 * Supplies the rows of the pre-send preview list: one row per recipient, showing the recipient
 * name, a check box for whether to send, and an editable message. Rows are inflated once per
 * position and kept in viewCache, so convertView is never used and a row's edits stay with it
 * while scrolling. checkStates is a parallel list of flags, all true at first, that
 * SmsSendPreSendClickListener reads by index to pick recipients; each new row gets a
 * PreviewCheckListener, an ItemTouchListener and a MessageEditWatcher.
 */
package com.qt.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.R;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class SmsSendPreListAdapter extends BaseAdapter {
	final SmsSendPreListActivity activity;
	/**
	 * Maps an Integer position to its inflated row view; getView fills an entry the first time
	 * that position is shown.
	 */
	HashMap viewCache = new HashMap();
	List items = new ArrayList();
	/**
	 * Built with one true per data item, so index i says whether recipient i is selected.
	 */
	List checkStates;

	public SmsSendPreListAdapter(SmsSendPreListActivity activity,
			List data) {
		this.activity = activity;
		this.items = data;
		this.checkStates = new ArrayList();
		for (int i = 0; i < data.size(); i++)
			this.checkStates.add(true);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		SmsPreviewViewHolder holder;
		View rowView;

		// A cached row is returned whatever convertView holds, so the text and listeners below are
		// set only once per position.
		if (viewCache.get(position) == null) {
			LayoutInflater inflater = (LayoutInflater) this.activity.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.sms_send_preview_list_item,
					null);
			holder = new SmsPreviewViewHolder();

			holder.checkBox = (CheckBox) rowView.findViewById(R.id.list_select);
			holder.nameView = (TextView) rowView.findViewById(R.id.list_name);
			holder.imageView = (ImageView) rowView.findViewById(R.id.list_img);
			// Starts hidden; the same image view is handed to MessageEditWatcher below.
			holder.imageView.setVisibility(View.INVISIBLE);
			holder.contentEdit = (EditText) rowView
					.findViewById(R.id.list_content);

			ImageView imageView = holder.imageView;
			EditText contentEdit = holder.contentEdit;

			this.viewCache.put(position, rowView);

			// The recipient name and first message text come from the activity by position.
			holder.nameView.setText("收件人 : "
					+ this.activity.getDisplayName(position));
			holder.checkBox.setChecked((Boolean) this.checkStates.get(position));
			holder.checkBox.setOnClickListener(new PreviewCheckListener(
					this, position));
			holder.contentEdit.setText(this.activity
					.buildMessage(position));
			holder.contentEdit.setOnTouchListener(new ItemTouchListener(this,
					position));
			holder.contentEdit.addTextChangedListener(new MessageEditWatcher(
					this, imageView));

			rowView.setTag(holder);

		} else {
			rowView = (View) this.viewCache.get(position);
			holder = (SmsPreviewViewHolder) rowView.getTag();
		}

		// The name colour is set on every call, cached row or not: with a saved skin package
		// color/mycolor1 is read from that skin, and with none or an empty value the app's own
		// mycolor1 is used.
		String skinName = PrefsUtils.readPref(this.activity.context,
				"skinPackageName");
		if ((skinName != null) && !skinName.equals("")) {
			int skinColor = SkinUtil.getSkinColor(this.activity.context,
					skinName, "color/mycolor1");
			holder.nameView.setTextColor(skinColor);
		} else {
			holder.nameView.setTextColor(this.activity.getResources()
					.getColor(R.color.mycolor1));
		}

		return rowView;
	}
}
