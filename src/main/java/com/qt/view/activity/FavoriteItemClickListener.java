/*
 * Handles taps on the favorites list of TemplateFavoriteListActivity. A tap that comes while the
 * activity's resumed flag is set only clears that flag. Otherwise it clears the refreshing flag
 * and reads the tapped row's map from activity.items. It then acts on activity.fromSource, either
 * handing the template back to the caller or opening the action dialog.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qt.application.AppConfig;

import java.util.Map;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final TemplateFavoriteListActivity activity;

    FavoriteItemClickListener(TemplateFavoriteListActivity templateFavoriteListActivity) {
        activity = templateFavoriteListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The resumed flag swallows exactly one click: it is reset here and the tap does nothing
        // else.
        if (activity.resumed) {
            activity.resumed = false;
        } else {
            activity.refreshing = false;
            Boolean hasRemoteData = true;

            // Each row is a map of strings looked up by position in activity.items, so that list
            // must match what the adapter is showing.
            String id3 = (String) ((Map<?, ?>) activity.items.get(position)).get("id");
            String kindType = (String) ((Map<?, ?>) activity.items.get(position)).get("kindType");
            String messageType = (String) ((Map<?, ?>) activity.items.get(position)).get("messageType");
            String contentId = (String) ((Map<?, ?>) activity.items.get(position)).get("contentId");
            String template_content = (String) ((Map<?, ?>) activity.items.get(position)).get("template_content");


            // fromSource picks the action. "TemplateChoose" stores the content in
            // AppConfig.chosenTemplate and returns RESULT_OK with the launching intent.
            // "TemplateManage" opens the action dialog. Any other value does nothing.
            if (activity.fromSource.equals("TemplateChoose")) {
                AppConfig.chosenTemplate = template_content;

                Intent intent = activity.getIntent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (activity.fromSource.equals("TemplateManage")) {
                // fromSource must not be null, since equals is called on it. Here it is passed on
                // as the dialog's source tag.
                activity.showActionDialog(id3, contentId, template_content, messageType, kindType, activity.fromSource);
            }
        }
    }
}
