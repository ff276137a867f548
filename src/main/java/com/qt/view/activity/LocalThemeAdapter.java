/*
 * Lists the themes in the owning LocalThemeActivity's themeList, where each entry is a
 * LinkedHashMap whose ItemImage1 and ItemImage2 keys hold drawables and ItemText1 and ItemText2
 * hold strings. getView fills a new or recycled row from that map and shows the check image only
 * on the row whose ItemText2 equals activity.skinPackageName.
 */
package com.qt.view.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.R;

import java.util.LinkedHashMap;

final class LocalThemeAdapter extends BaseAdapter {

	final LocalThemeActivity activity;

	LocalThemeAdapter(LocalThemeActivity localThemeActivity) {
		activity = localThemeActivity;
	}

	@Override
	public final int getCount() {
		return activity.themeList.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed position rather than the map, so callers must index themeList
		// themselves.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder thv = null;
		LayoutInflater inflater = LayoutInflater.from(activity.context);
		View v = null;
		if (convertView == null) {
			thv = new ThemeViewHolder(activity);
			v = inflater.inflate(R.layout.local_theme_main_item, null);
			thv.previewImage = (ImageView) v.findViewById(R.id.ItemImage1);
			thv.checkedImage = (ImageView) v.findViewById(R.id.ItemImage2);
			thv.titleText = (TextView) v.findViewById(R.id.ItemText1);
			thv.packageText = (TextView) v.findViewById(R.id.ItemText2);
			v.setTag(thv);
		} else {
			v = convertView;
			thv = (ThemeViewHolder) v.getTag();
		}
		LinkedHashMap listItem = (LinkedHashMap) activity.themeList.get(position);
		thv.previewImage.setImageDrawable((Drawable) listItem.get("ItemImage1"));
		thv.checkedImage.setImageDrawable((Drawable) listItem.get("ItemImage2"));
		thv.titleText.setText((String) listItem.get("ItemText1"));
		thv.packageText.setText((String) listItem.get("ItemText2"));
		// 判断是不是选中的主题包名
		if (((String) listItem.get("ItemText2")).equals(activity.skinPackageName)) {
			thv.checkedImage.setVisibility(View.VISIBLE);
		} else {
			thv.checkedImage.setVisibility(View.GONE);
		}

		return v;
	}
}
