/*
 * Feeds the main screen's grid: the constructor pairs each icon with its title as a menu entry,
 * and getView inflates or reuses a grid cell, fills in its title and icon, then colours the title.
 * The colour depends on state read from the owning activity (skin package name, today's date key,
 * festival text), so the activity must set those before the grid draws. The adapter also writes
 * the parsed festival code back into the activity.
 */
package com.qt.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.R;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 为提供List数据的适配器
 */
final class MenuAdapter extends BaseAdapter {
	/**
	 * Holds one MenuEntry per icon. It is filled only in the constructor.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;		
	final MiSMSActivity activity;

	/**
	 * 数据源构造
	 * 
	 * @param titles
	 *            标题数据
	 * @param icons
	 *            图标数据
	 * @param context
	 *            上下文
	 */
	public MenuAdapter(MiSMSActivity activity, String[] titles, int[] icons,
			Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		// The loop runs over icons, so titles must have at least as many entries; a shorter titles
		// array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < icons.length; i++) {
			items.add(new MenuEntry(activity, titles[i], icons[i]));
		}
	}

	// 总的记录条数
	public final int getCount() {
		return (items != null) ? items.size() : 0;
	}

	// 指定索引指向的数据项
	public final Object getItem(int position) {
		return items.get(position);
	}

	// 指定索引指向的数据ID
	public final long getItemId(int position) {
		// Ids are plain positions, since the list does not change after construction.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no cell to recycle, so one is inflated and its two
		// views are cached in a ViewHolder tag; later calls then skip findViewById.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.griditem, null);
			holder = new ViewHolder(activity);
			
			holder.titleView=(TextView)convertView.findViewById(R.id.fun_name);
			holder.iconView=(ImageView)convertView.findViewById(R.id.fun_Img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(((MenuEntry) items.get(position)).getTitle());
		holder.titleView.setTextSize(14);
		holder.iconView
				.setImageResource(((MenuEntry) items.get(position)).getIconRes());
		
		// Skin Adapter
		if(activity.skinPackageName!=null&&activity.skinPackageName.equals("")==false){ 
			// Skin branch: an active skin package supplies the normal title colour, while the
			// festival override works as in the no-skin branch.
			int color;
			// If today's key appears in festivalText, the two characters right after it are the
			// festival code; e.g. a key found at index 10 gives startSub 18 and a code of
			// characters 18 and 19. festivalText must hold two characters after the key, or
			// substring throws.
			if(activity.festivalText.indexOf(activity.todayKey)>=0){
				// Black is the fallback when none of the codes checked below match.
				color = activity.getResources().getColor(R.color.black);
				int startSub;
				startSub = activity.festivalText.indexOf(activity.todayKey)+activity.todayKey.length();
				activity.festivalCode = activity.festivalText.substring(startSub,startSub+2);
				if(activity.festivalCode.equals("CJ")) color=activity.getResources().getColor(R.color.white);
				if(activity.festivalCode.equals("YX")) color=activity.getResources().getColor(R.color.festival1);
				if(activity.festivalCode.equals("QM")) color=activity.getResources().getColor(R.color.festival);
				if(activity.festivalCode.equals("DW")) color=activity.getResources().getColor(R.color.festival);
				if(activity.festivalCode.equals("QX")) color=activity.getResources().getColor(R.color.white);
				if(activity.festivalCode.equals("ZQ")) color=activity.getResources().getColor(R.color.festival1);
				if(activity.festivalCode.equals("CY")) color=activity.getResources().getColor(R.color.festival);
			}else{
				// No festival today, so the colour named mycolor1 is looked up in the skin
				// package.
				color = SkinUtil.getSkinColor(activity.context,activity.skinPackageName,"color/mycolor1");
			}
			holder.titleView.setTextColor(color);
		}else{
			// No skin is active: the festival override is the same, but the normal colour comes
			// from the app's own resources.
			int color;
			if(activity.festivalText.indexOf(activity.todayKey)>=0){
				color = activity.getResources().getColor(R.color.black);
				int startSub;
				startSub = activity.festivalText.indexOf(activity.todayKey)+activity.todayKey.length();
				activity.festivalCode = activity.festivalText.substring(startSub,startSub+2);
				if(activity.festivalCode.equals("CJ")) color=activity.getResources().getColor(R.color.white);
				if(activity.festivalCode.equals("YX")) color=activity.getResources().getColor(R.color.festival1);
				if(activity.festivalCode.equals("QM")) color=activity.getResources().getColor(R.color.festival);
				if(activity.festivalCode.equals("DW")) color=activity.getResources().getColor(R.color.festival);
				if(activity.festivalCode.equals("QX")) color=activity.getResources().getColor(R.color.white);
				if(activity.festivalCode.equals("ZQ")) color=activity.getResources().getColor(R.color.festival1);
				if(activity.festivalCode.equals("CY")) color=activity.getResources().getColor(R.color.festival);
			}else{
				color = activity.getResources().getColor(R.color.mycolor1);
			}
			holder.titleView.setTextColor(color);
		}
		
		return convertView;
	}

}
