/*
 * Handles a tap on a template kind: it highlights the tapped row, then loads that kind's messages
 * into the catalog. The kind's appConfigMap flag picks how: true loads with a null message type
 * and the third-level flag off, false loads message type -1 with the flag on.
 */
package com.qt.view.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.qt.R;
import com.qt.util.SkinUtil;

import java.util.Map;

final class TemplateKindClickListener implements AdapterView.OnItemClickListener {
	final TemplateCatalogListActivity activity;
	
	TemplateKindClickListener(TemplateCatalogListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int pos,
			long id) {
		this.activity.refreshRequested = false;

		// Without a skin every shown row loses its background, with one they all get itembg2; either
		// way the tapped row is then marked with itembg0.
		if (this.activity.skinPackage == null
				|| this.activity.skinPackage.equals("")) {
			// getChildCount covers only the rows currently laid out, not every kind in the list.
			for (int i = 0; i < this.activity.kindListView.getChildCount(); i++) {
				this.activity.kindListView.getChildAt(i).setBackgroundDrawable(
						null);
			}
			view.setBackgroundResource(R.drawable.itembg0);
		} else {
			for (int i = 0; i < this.activity.kindListView.getChildCount(); i++) {
				this.activity.kindListView.getChildAt(i).setBackgroundResource(
						R.drawable.itembg2);
			}
			// itembg0 is looked up in the skin package, so the selected look follows the skin.
			Drawable selectedDrawable = SkinUtil.getSkinDrawable(
					this.activity.context, this.activity.skinPackage,
					"drawable/itembg0");
			view.setBackgroundDrawable(selectedDrawable);
		}

		Map map = (Map) this.activity.kindList.get(pos);
		String kindType = (String) map.get("kindType");

		// A kind with no entry in appConfigMap gives null, and unboxing it here throws.
		if ((Boolean) this.activity.appConfigMap.get(kindType)) {
			this.activity.loadMessages(kindType, null, false);
		} else {
			this.activity.loadMessages(kindType, "-1", true);
		}
	}
}
