/*
 * Leaves the screen through the tab host, but only once ContactCache holds at least one contact;
 * with none, the tap does nothing.
 */
package com.qt.extend;

import android.app.Activity;
import android.view.View;

import com.qt.contact.model.ContactCache;
import com.qt.contact.activity.MainTabActivity;

final class ReturnClickListener implements View.OnClickListener {
    final ExtendMain main;

    ReturnClickListener(ExtendMain paramExtendMain) {
        main = paramExtendMain;
    }

    @Override
    public final void onClick(View paramView) {
        // main.getParent() must be a MainTabActivity, and the result is set on that parent rather
        // than on this activity.
        if(ContactCache.contactMap.size()!= 0){
        ((MainTabActivity)main.getParent()).setResult(Activity.RESULT_OK);        	 
        main.finish();	
    }
        
    }
}
