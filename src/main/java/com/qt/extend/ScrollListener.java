/*
 * Copies the contact list's first visible row and visible row count into ExtendMain on every
 * scroll; scroll state changes are ignored.
 */
package com.qt.extend;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener{
    final ExtendMain main;
    
    ScrollListener(ExtendMain paramExtendMain){
    	this.main = paramExtendMain;
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		this.main.firstVisible = firstVisibleItem;
		
		this.main.visibleCount = visibleItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
