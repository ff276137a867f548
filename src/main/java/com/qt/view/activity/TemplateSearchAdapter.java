/*
 * Adapts activity.results, a list of maps, to the search list. A row is shown as a category header
 * when messageTypeValue is set, and otherwise as a template with its source and its edited and
 * collected icons. getView reuses views through TemplateSearchViewHolder, renders text with smiley
 * spans and then applies font sizes and a text color on every bind. getCount and getItem read
 * activity.results live, so after the list is replaced, notifyDataSetChanged is enough to show it.
 */
package com.qt.view.activity;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.util.SkinUtil;
import com.qt.util.SmileyParser;

import java.util.Map;

public final class TemplateSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int selectedPosition = -1;
	final TemplateSearchActivity activity;

	public TemplateSearchAdapter(TemplateSearchActivity activity, Context context) {
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.results.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateSearchViewHolder holder;

		if (convertView == null) {
			holder = new TemplateSearchViewHolder();
			convertView = mInflater.inflate(
					R.layout.template_search_list_item, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_typeOrContent);
			holder.sourceView = (TextView) convertView
					.findViewById(R.id.tv_messageSource);
			holder.editedIcon = (ImageView) convertView
					.findViewById(R.id.img_message_edited);
			holder.favoriteIcon = (ImageView) convertView
					.findViewById(R.id.img_message_favorite);
			convertView.setTag(holder);
		} else {
			holder = (TemplateSearchViewHolder) convertView.getTag();
		}
		// The row's map is looked up again for each key, and absent keys yield null.
		String messageTypeName = (String) ((Map) activity.results.get(position))
				.get("messageTypeValue");
		String content = (String) ((Map) activity.results.get(position))
				.get("template_content");
		// A null messageTypeValue selects the template layout. A map whose messageTypeValue is "X"
		// is drawn as a header showing only "X".
		if (messageTypeName == null) {
			SpannableString spannableString = new SpannableString(content);
			SmileyParser parser = new SmileyParser(activity.context);
			// Visibility is set on each bind because a recycled view may last have shown the other
			// kind of row.
			holder.sourceView.setVisibility(View.VISIBLE);
			holder.contentView.setText(parser.addSmileySpans(spannableString));

			String messageSource = (String) ((Map) activity.results.get(position))
					.get("messageSource");
			// The source label comes from AppConfig's getCategoryLabel for the row's
			// messageSource.
			holder.sourceView.setText("来源: "
					+ AppConfig.getInstance().getCategoryLabel(messageSource));
			String isEdited = (String) ((Map) activity.results.get(position))
					.get("isEdited");
			String isCollected = (String) ((Map) activity.results.get(position))
					.get("isCollected");

			// In template rows, isEdited and isCollected must be present. "1" shows the icon, and
			// any other value hides it.
			if (isEdited.equals("1")) {
				holder.editedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.editedIcon.setVisibility(View.GONE);
			}

			if (isCollected.equals("1")) {
				holder.favoriteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.favoriteIcon.setVisibility(View.GONE);
			}
		} else {
			SpannableString spannableString = new SpannableString(
					messageTypeName);
			SmileyParser parser = new SmileyParser(activity.context);
			holder.favoriteIcon.setVisibility(View.GONE);
			holder.editedIcon.setVisibility(View.GONE);
			holder.sourceView.setVisibility(View.GONE);
			holder.contentView.setText(parser.addSmileySpans(spannableString));
		}

		// Both sizes are reloaded on every getView. The call passes 16 or 14 together with the
		// layout and view ids.
		activity.contentFontSize = activity.loadFontSize(
				16,
				R.layout.template_search_list_item, R.id.tv_typeOrContent);
		holder.contentView.setTextSize(activity.contentFontSize);
		activity.sourceFontSize = activity.loadFontSize(
				14,
				R.layout.template_search_list_item, R.id.tv_messageSource);
		holder.sourceView.setTextSize(activity.sourceFontSize);
		//setContentTextColor
		if (activity.skinPackageName != null
				&& !activity.skinPackageName.equals("")) {
			int resourceId = SkinUtil.getSkinColor(activity.context,
					activity.skinPackageName, "color/mycolor1");
			holder.contentView.setTextColor(resourceId);
		} else {
			holder.contentView.setTextColor(activity.getResources().getColor(
					R.color.mycolor1));
		}
		return convertView;
	}

}
