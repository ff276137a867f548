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
	  
	  public HelpAdapter(ExtendMain extendMain,Context paramContext)
	  {
		this.main = extendMain;
	    inflater = LayoutInflater.from(paramContext);
	  }

	  @Override
	  public final int getCount()
	  {
    	return 1;
	  }

	  @Override
	  public final Object getItem(int paramInt)
	  {
	    return Integer.valueOf(paramInt);
	  }

	  @Override
	  public final long getItemId(int paramInt)
	  {
	    return paramInt;
	  }

	  @Override
	  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	  {
	    PhoneViewHolder holder = null;

	    if (paramView == null)
	    {
	      holder = new PhoneViewHolder();
	      paramView = inflater.inflate(R.layout.extend_help, null);

	      holder.nameView = (TextView)paramView.findViewById(R.id.help_title);
	      
	      holder.infoView =  ((TextView)paramView.findViewById(R.id.help_info));
	    }

	    paramView.setTag(holder);
	    return paramView;
	  }
	}
