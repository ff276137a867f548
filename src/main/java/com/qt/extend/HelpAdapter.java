/*
 * Supplies the single help page shown in the contact list when the help group is chosen.
 */
package com.qt.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;

final class HelpAdapter extends BaseAdapter {
	  private LayoutInflater inflater;
	  final ExtendMain main;
	  
	  public HelpAdapter(ExtendMain extendMain,Context context)
	  {
		this.main = extendMain;
	    inflater = LayoutInflater.from(context);
	  }

	  @Override
	  public final int getCount()
	  {
    	// Always exactly one row, holding the whole help layout.
    	return 1;
	  }

	  @Override
	  public final Object getItem(int position)
	  {
	    // Items are just their positions; the adapter has no backing data.
	    return Integer.valueOf(position);
	  }

	  @Override
	  public final long getItemId(int position)
	  {
	    return position;
	  }

	  @Override
	  public final View getView(int position, View convertView, ViewGroup parent)
	  {
	    PhoneViewHolder holder = null;

	    // The layout is inflated once and then reused; the title and info views are looked up but
	    // not filled here.
	    if (convertView == null)
	    {
	      holder = new PhoneViewHolder();
	      convertView = inflater.inflate(R.layout.extend_help, null);

	      holder.nameView = (TextView)convertView.findViewById(R.id.help_title);
	      
	      holder.infoView =  ((TextView)convertView.findViewById(R.id.help_info));
	    }

	    convertView.setTag(holder);
	    return convertView;
	  }
	}
