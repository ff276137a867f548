/*
 * Feeds TemplateCatalogListActivity.kindList to the first-level kind list. Each row shows the
 * map's kindTypeValue as its label, coloured from the skin package when one is set. A row view
 * inflated at position 0 also gets the itembg0 background, taken from the skin package or from the
 * app's drawables.
 */
package com.qt.view.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;
import com.qt.util.SkinUtil;

import java.util.Map;

/**
 * Template Catalog List adapter
 */
public final class TemplateCatalogListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int selectedPosition = -1;
    final TemplateCatalogListActivity activity;

    public TemplateCatalogListAdapter(TemplateCatalogListActivity catalogListActivity, Context context) {
        this.activity = catalogListActivity;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count follows the activity's kindList as it stands at each call.
        return activity.kindList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.kindList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CatalogKindHolder holder;

        if (convertView == null) {
            holder = new CatalogKindHolder();

            // 装配布局模板
            convertView = inflater.inflate(R.layout.template_catalog_list_1_item, null);

            holder.kindText = (TextView) convertView.findViewById(R.id.templateKind);
            convertView.setTag(holder);

            // The background is set only while inflating, so it is applied when a view is first
            // created for position 0, not when a recycled view is rebound.
            if (position == 0) {//整行变色
                if (activity.skinPackage != null && !activity.skinPackage.equals("")) {
                    // With a skin package set, drawable/itembg0 comes from that package; otherwise
                    // R.drawable.itembg0 comes from the app.
                    Drawable drawable = SkinUtil.getSkinDrawable(activity.context,
                            activity.skinPackage, "drawable/itembg0");
                    convertView.setBackgroundDrawable(drawable);
                } else {
                    convertView.setBackgroundResource(R.drawable.itembg0);
                }
            }
        } else {
            holder = (CatalogKindHolder) convertView.getTag();
        }

        // 读取映现数据
        holder.kindText.setText((CharSequence) ((Map<?, ?>) activity.kindList.get(position)).get("kindTypeValue"));

        // The label uses the skin's color/mycolor1 when skinPackage is non-empty, and
        // R.color.mycolor1 otherwise.
        if (activity.skinPackage != null && !activity.skinPackage.equals("")) {
            int skinColor = SkinUtil.getSkinColor(activity.context,
                    activity.skinPackage, "color/mycolor1");
            holder.kindText.setTextColor(skinColor);
        } else {
            holder.kindText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
        }

        return convertView;
    }
}
