/*
 * Main contact screen: the left list shows the account's groups plus a trailing help entry, and
 * the right list shows the chosen group's contacts for selection. Data comes from the account's
 * local database through loadGroups and ContactGroupStore. With no logged-in account, or no rows
 * for it, the demo account "a" is shown with the help page. The sync button opens
 * ExtendLoginActivity, and its RESULT_OK starts SyncThread, which has the server export the
 * account's database and downloads it. SyncHandler then reloads both lists and records the login.
 */
package com.qt.extend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.qt.R;
import com.qt.extend.database.ContactDatabase;
import com.qt.view.activity.AdjustFontSizeActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ExtendMain extends AdjustFontSizeActivity {
	
	/**
	 * Written by ScrollListener on every scroll of the contact list.
	 */
	int firstVisible;
	int visibleCount;
    int nameFontSize;
    int numberFontSize;
	/**
	 * Spinner shown during a sync; SyncHandler dismisses it.
	 */
	ProgressDialog dialog;
	Context context = null;
	GroupAdapter groupAdapter;
	ExtendPhoneAdapter contactAdapter = null;
	HelpAdapter helpAdapter = null;
	Vector contacts = null;
	List pendingList = new ArrayList();
	CheckBox selectAllBox;
	SharedPreferences  prefs2;
	SharedPreferences.Editor prefsEditor2;
	/**
	 * prefs and prefs2 both open the same "EXTEND" file that the login screen writes.
	 */
	SharedPreferences prefs;
	/**
	 * Holds "1" once a sync has completed; SyncHandler writes it.
	 */
	String loginFlag;
	
	int selectedIndex = 0;

    String userid = "";
    
    /**
     * Filled from the login screen's result extras and read by SyncThread and SyncHandler.
     */
    String loginId = "";
    String userpwd = "";
    
    /**
     * Shared by the export request, and SyncThread builds the download address from it.
     */
    String serverUrl = "http://203.0.113.52/smsinfo/";
    
    
	
	
	private View.OnClickListener sendClickListener = new ReturnClickListener(this);
	private View.OnClickListener selectAllListener = new SelectAllListener(this);
	
	private View.OnClickListener syncClickListener = new LoginLaunchListener(this);
    Handler syncHandler = new SyncHandler(this);
    
    
     //请求服务器导出账号的数据库
     //导出成功（服务器回应200）时返回true
     static boolean requestExport(ExtendMain main, String userId)
     {
        // Any exception, network failures included, yields false, and the client is shut down in
        // finally on every path.
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(com.qt.util.HttpRequests.resolveServer(main.serverUrl+"sqlitexport.action"));
        List<NameValuePair> uid = new ArrayList<NameValuePair>();

        uid.add(new BasicNameValuePair("uidFromMobile", userId));

		try {
			// An encoding error is only logged, and the request then goes out without a body.
			httpPost.setEntity(new UrlEncodedFormEntity(uid,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {  
			return defaultHttpClient.execute(httpPost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;  
		} catch (Exception e) {  

			e.printStackTrace();  
			return false;
		} finally {
			defaultHttpClient.getConnectionManager().shutdown();
		}
     }
    
     @Override
     public final void onFontSizeIncreased()
     {
       // Each size is first loaded from storage with 16 as the default, then stepped and applied
       // to the name and number views of contactAdapter's rows.
       nameFontSize = super.loadFontSize(16, R.layout.extendphonelist, R.id.phoneName);
       nameFontSize = super.increaseFontSize("ListView", nameFontSize, R.layout.extendphonelist, R.id.phoneName, contactAdapter, null);
       numberFontSize = super.loadFontSize(16, R.layout.extendphonelist, R.id.phoneNumber);
       numberFontSize = super.increaseFontSize("ListView", numberFontSize, R.layout.extendphonelist, R.id.phoneNumber, contactAdapter, null);
     }
     
     @Override
     public final void onFontSizeDecreased()
     {
       // Works like the increase handler, but steps both stored sizes down.
       nameFontSize = super.loadFontSize(16, R.layout.extendphonelist, R.id.phoneName);
       nameFontSize = super.decreaseFontSize("ListView", nameFontSize, R.layout.extendphonelist, R.id.phoneName, contactAdapter, null);
       numberFontSize = super.loadFontSize(16, R.layout.extendphonelist, R.id.phoneNumber);
       numberFontSize = super.decreaseFontSize("ListView", numberFontSize, R.layout.extendphonelist, R.id.phoneNumber, contactAdapter, null);
       
     }
     
     public final void showGroupContacts(GroupItem item) {
        Vector contacts = null;
        ListView listView = null; 
        
        // The help entry is recognised by its text starting with "说明", the same label used by
        // loadGroups and the fallbacks.
        if(item.getText().startsWith("说明")){
      	  
    		
            ContactGroupStore.getInstance(context).setOffset(0);
            listView = (ListView) super.findViewById(R.id.PhoneNumberList);
            
            this.selectAllBox.setVisibility(View.INVISIBLE);
            
            helpAdapter = new HelpAdapter(this,this);


            // contactAdapter is replaced here as well, so select-all and font changes no longer
            // act on the previous group's rows.
            contactAdapter = new ExtendPhoneAdapter(this,this);
    		
    		listView.setAdapter(helpAdapter);
    		
      	
        }else{
        	
            contacts = ContactGroupStore.getInstance(context).getContacts(item.getText(), item.getUserId());
            // The group's click count becomes the store's offset; the help branch resets it to 0.
            ContactGroupStore.getInstance(context).setOffset(item.getClickCount());
            listView = (ListView) super.findViewById(R.id.PhoneNumberList);
            
            this.selectAllBox.setVisibility(View.VISIBLE);

            contactAdapter = new ExtendPhoneAdapter(this,this);
            //将新的LIST内容放在旧的LIST容器中
            contactAdapter.setContacts(contacts);
    		
    		listView.setAdapter(contactAdapter);

            listView.setOnScrollListener(scrollListener);
            // The listener gets the same Vector as the adapter, so a row position finds its
            // record.
            listView.setOnItemClickListener(new ContactItemClickListener(this, contacts));
        }

    }
    
     private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
  
     public final void loadGroups(String userId) {
    	    
          Vector groups = new Vector();
    	    
    	    String dbStr = userId+".db";
    	    // Worked example: "1001" opens "1001.db", while the demo id "a" opens "MiSMS_DEMO.db".
    	    if(userId.equals("a")){
    	    	
    	    	dbStr = "MiSMS_DEMO.db";

    		
    		}else{
    			dbStr = userId+".db";
    		}


          ContactDatabase myDB = new ContactDatabase(ExtendMain.this,dbStr);
          // DISTINCT leaves one row per group name, in _id order.
          String sql = "select distinct groupname from AddressBook where userid=? order by _id";
          Cursor cs = myDB.query(sql,new String[]{userId});
          while (cs.moveToNext()) {
	           GroupItem item = new GroupItem();
	           String groupname= cs.getString(cs.getColumnIndex("groupname"));
	   
	           item.setTitle(groupname);
	           item.setText(groupname);
	           item.setUserId(userId);
	   
	           groups.add(item);
          }   
          cs.close();
    	  //增加用户帮助说明分组
          GroupItem helpItem = new GroupItem();
   	   
   	      helpItem.setTitle("说明");
   	      helpItem.setText("说明");
          helpItem.resetClickCount();
          helpItem.setUserId(userId);
   	   //插入到VECTOR的最后一个位置
          groups.add(helpItem);


         if(myDB !=null){
    	    myDB.close(); 
    	    myDB = null;
          }  
          ListView listView = (ListView) super.findViewById(R.id.azList);
          groupAdapter = new GroupAdapter(this);
          groupAdapter.setItems(groups);
          listView.setAdapter(groupAdapter);
          // The click listener shares the groups Vector with the adapter, so positions match after
          // every reload.
          listView.setOnItemClickListener(new GroupItemClickListener(this, groups));
    }
     
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 // Only RESULT_OK is handled, so leaving the login screen by its finish button does
    	 // nothing here. In the OK case data must carry the extras set by LoginThread.
    	 switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				loginId = extras.getString("loginid");
				userpwd = extras.getString("userpwd");
				dialog = new ProgressDialog(this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setTitle("同步数据");
				dialog.setMessage("数据正在下载，请稍等...");
				dialog.show();
			    // The download runs off the UI thread; when it is done SyncThread messages
			    // syncHandler, which dismisses this dialog.
			    Thread thread = new SyncThread(this);
			    thread.start();
			    break;
		}
     }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extendcontactslist);
		context = this;
		
	    prefs2 = getSharedPreferences("EXTEND", MODE_PRIVATE);
	    prefsEditor2 = prefs2.edit();		
		
		this.prefs = getSharedPreferences("EXTEND", MODE_PRIVATE);
        
		this.selectAllBox = (CheckBox) this.findViewById(R.id.ckb_Contacts_selectAll);
		selectAllBox.setOnClickListener(selectAllListener);
		
		
		//是否登录
		loginFlag = prefs.getString("LoginOK", "");
		//读取SP记录，显示分组联系人
		if(loginFlag.equalsIgnoreCase("1")){
		    // The stored user id is used only when LoginOK is "1", that is, after a completed
		    // sync.
		    this.userid = prefs.getString("USERID", "");
		}
		
		
		if (this.userid!= null && !this.userid.equals("")) {


			
	        loadGroups(this.userid);
			GroupItem firstGroup = ContactGroupStore.getInstance(context).getFirstGroup(this.userid);
			// There are no group rows for this account, so the demo groups are loaded and the help
			// page is shown instead.
			if(firstGroup.getUserId()==null){
				//用户没有记录
				
				//分类信息
				loadGroups("a");
                GroupItem demoHelp = new GroupItem();
          	   
          	    demoHelp.setText("说明");
          	    demoHelp.setUserId("a");
          	 

       	        showGroupContacts(demoHelp);
				
			}else{
				
                showGroupContacts(firstGroup);
                
        	    
			}




		}else{

			//分类信息
			loadGroups("a");
            GroupItem item = new GroupItem();
      	   
      	    item.setText("说明");
      	    item.setUserId("a");

     	    //显示联系人
    	   showGroupContacts(item);
    	   this.selectAllBox.setVisibility(View.INVISIBLE);
			
		}
		


		Button sendBtn = (Button) super.findViewById(R.id.send);
		sendBtn.setOnClickListener(sendClickListener);

		Button synBtn = (Button) super.findViewById(R.id.synchrodata);
		synBtn.setOnClickListener(syncClickListener);
	}



	@Override
	protected void onResume() {
		super.onResume();
        // Each time the screen comes back, the stored font sizes (default 16) are reapplied to the
        // contact rows.
        nameFontSize = super.loadFontSize(16, R.layout.extendphonelist, R.id.phoneName);
        super.applyFontSize("ListView",nameFontSize,R.layout.extendphonelist,R.id.phoneName,contactAdapter,null);
        numberFontSize = super.loadFontSize(16, R.layout.extendphonelist, R.id.phoneNumber);
        super.applyFontSize("ListView",numberFontSize,R.layout.extendphonelist,R.id.phoneNumber,contactAdapter,null);
       
        ListView listView = (ListView) super.findViewById(R.id.PhoneNumberList);
        // touchListener comes from AdjustFontSizeActivity.
        listView.setOnTouchListener(super.touchListener);
        
	}

}
