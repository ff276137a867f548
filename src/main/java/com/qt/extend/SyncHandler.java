/*
 * Finishes a sync on the UI thread. It dismisses the progress dialog, reloads the groups and first
 * contacts of the new account, records the login in preferences and drops the previous selection.
 */
package com.qt.extend;

import android.os.Handler;
import android.os.Message;

import com.qt.contact.model.ContactCache;

final class SyncHandler extends Handler {
    final ExtendMain main;

    SyncHandler(ExtendMain paramExtendMain) {
        main = paramExtendMain;
    }

    @Override
    public final void handleMessage(Message msg) {
    	main.dialog.dismiss();
        
	    //刷新联系人
        main.loadGroups(main.loginId);
        // A null user id means the database has no rows for this account, so the demo groups and
        // the help page are shown.
        GroupItem firstGroup = ContactGroupStore.getInstance(main.context).getFirstGroup(main.loginId);
       	if(firstGroup.getUserId()==null){
			//用户没有记录
			
			//分类信息
			main.loadGroups("a");
            GroupItem demoHelp = new GroupItem();
      	   
      	    demoHelp.setText("说明");
      	    demoHelp.setUserId("a");
            
   	        main.showGroupContacts(demoHelp);
			
		}else{
			
            main.showGroupContacts(firstGroup);
            
    	    
    	    
		}

       	main.prefsEditor2.putString("USERID", main.loginId);
       	// The password is kept only when the login screen stored FLAG "1"; otherwise null removes
       	// it.
       	main.prefsEditor2.putString("PASSWORD", "1".equals(main.prefs2.getString("FLAG", "")) ? main.userpwd : null);
       	// Marks the login so that onCreate reloads this account next time.
       	main.prefsEditor2.putString("LoginOK", "1");
		
		main.prefsEditor2.commit();
	
       	 //首次登录，去除选中记录
       	
		if(!ContactCache.contactMap.isEmpty()){
				// Each selected key is removed from ContactCache.contactMap before the list is
				// emptied; selectedKeys is cleared only when contactMap had entries.
				if(ContactGroupStore.selectedKeys.size()>0){
					for(int i=0;i<ContactGroupStore.selectedKeys.size();i++){
						ContactCache.contactMap.remove(ContactGroupStore.selectedKeys.get(i));
					}
				}
		    ContactGroupStore.selectedKeys.clear();
		
		}

    }
}
