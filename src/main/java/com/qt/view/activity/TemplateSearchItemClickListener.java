/*
 * Handles taps on a search result row according to activity.fromSource. "TemplateChoose" hands the
 * row's content back to the caller and closes. "TemplateManage" opens the operation menu with the
 * row's fields. For any other source, the tap only clears AppConfig.chosenTemplate.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qt.application.AppConfig;

import java.util.Map;

final class TemplateSearchItemClickListener implements AdapterView.OnItemClickListener {
	final TemplateSearchActivity activity;

	TemplateSearchItemClickListener(TemplateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View listItem,
			int position, long id) {
		// A set resumed flag swallows exactly one tap and is then cleared, so the next tap is
		// handled normally.
		if (activity.resumed)
			activity.resumed = false;
		else {
			// Each field is read from the row's map at the tapped position, and absent keys give
			// null.
			String itemId = (String) ((Map) activity.results.get(position))
					.get("id");
			String contentId = (String) ((Map) activity.results.get(position))
					.get("contentId");
			String content = (String) ((Map) activity.results.get(position))
					.get("template_content");
			String kindType = (String) ((Map) activity.results.get(position))
					.get("kindType");
			String messageType = (String) ((Map) activity.results
					.get(position)).get("messageType");
			String messageSource = (String) ((Map) activity.results
					.get(position)).get("messageSource");
			String isCollected = (String) ((Map) activity.results
					.get(position)).get("isCollected");
			// chosenTemplate is cleared on every handled tap, so an earlier choice is never left
			// behind.
			AppConfig.chosenTemplate = "";

			// fromSource must be non-null here, since equals is called on it.
			if (activity.fromSource.equals("TemplateChoose")) {
				/**
				 * 用AppConfig.chosenTemplate传递要发送的短信内容
				 */
				AppConfig.chosenTemplate = content;
				Intent intent = activity.getIntent();
				// The caller reads the chosen content from AppConfig.chosenTemplate,
				// not from the intent.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else if (activity.fromSource.equals("TemplateManage")) {
				activity.showOperationMenu(itemId, contentId, content,
						messageType, kindType, messageSource, isCollected,
						activity.fromSource);
			}
		}
	}

}
