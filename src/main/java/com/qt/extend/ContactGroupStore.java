/*
 * Reads contact groups and contacts for one account from that account's SQLite file, and keeps the
 * shared list of selected contact keys. Each query opens a ContactDatabase on "<userId>.db" (or
 * the demo file for id "a") and runs one AddressBook query bound to the user id. It closes both
 * cursor and database before returning, so no connection outlives a call. ExtendMain and
 * SyncHandler read groups through the single instance, while the click listeners add keys to
 * selectedKeys and remove them.
 */
package com.qt.extend;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.qt.contact.model.ContactRecord;
import com.qt.extend.database.ContactDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ContactGroupStore {
	  private static ContactGroupStore instance = null;
	  
	  /**
	   * Sort keys of the contacts currently selected, which getContacts fills with phone numbers.
	   * The list is shared by every screen and cleared by SyncHandler after a sync.
	   */
	  public static List selectedKeys = new ArrayList();
	  
	  private Context context = null;
	  private int offset = 0;
	  private int pageSize = 50;

	  /**
	   * The first caller's Context is kept for all later calls; contexts passed afterwards are
	   * ignored.
	   */
	  public static synchronized ContactGroupStore getInstance(Context context)
	  {
	    if (instance == null) {
	      instance = new ContactGroupStore(context);
	    }
	    return instance;
	  }

	  private ContactGroupStore(Context context)
	  {
	    this.context = context;
	  }

	  /**
	   * 返回账号数据库中的第一个分组
	   */
      public final GroupItem getFirstGroup(String userId)
	 {
		 // Worked example: userId "1001" opens "1001.db", while "a" opens "MiSMS_DEMO.db".
		 String dbStr = userId+".db";
		 if(userId.equals("a")){
		    	
		    	dbStr = "MiSMS_DEMO.db";
		
			
			}else{
				dbStr = userId+".db";
			}
       
        GroupItem group = new GroupItem();

        ContactDatabase myDB = new ContactDatabase(this.context,dbStr); 
        String sql = "select distinct groupname from AddressBook where userid=? order by _id";
        Cursor cs = myDB.query(sql,new String[]{userId});
        // Only the first row, the group with the lowest _id, is used. With no rows the item stays
        // unfilled, and callers treat its null user id as "no groups".
        if(cs.moveToNext()){
        	
        	String grpStr = cs.getString(cs.getColumnIndex("groupname"));
        	group.setTitle(grpStr);
        	group.setText(grpStr);
        	group.setUserId(userId);
        }else{
        	Log.e("====getFirstGroup=======", "没有数据");
        }
        cs.close();
        
        
        
        if(myDB !=null){
       	    myDB.close(); 
       	    myDB = null;
         }
            
         return group;
     }
     
     /**
      * 返回联系人的集合
      * @param groupName 组名称
      * @param userid      账号
      */
     public final Vector getContacts(String groupName,String userid)
     {
       Vector vector = new Vector();
       
       String dbStr = userid+".db";
       if(userid.equals("a")){
    	    	
    	    	dbStr = "MiSMS_DEMO.db";
    		
    		}else{
    			dbStr = userid+".db";
    		}
       
       ContactDatabase myDB = new ContactDatabase(this.context,dbStr); 
       
       String sql = "select customer,phonenum1 from AddressBook where userid=? and groupname=?";
       Cursor cs = myDB.query(sql,new String[]{userid,groupName});
       
       while(cs.moveToNext()){
    	   
    	   ContactRecord record = new ContactRecord();
           String cusname = cs.getString(0);
           String phonenum = cs.getString(1);
           
    	   record.setName(cusname);
           
           // The phone number becomes the sort key, which is the key later added to selectedKeys
           // and removed from ContactCache.contactMap.
           record.setSortKey(phonenum);
           
           vector.add(record);
       }
       cs.close();
       
       if(myDB !=null){
       	    myDB.close(); 
       	    myDB = null;
        }
     return vector;
   }

  public final void setOffset(int offset)
  {
    this.offset = offset;
  }
}
