/*
 * Screen where the user sends feedback to a server and reads the replies. A submitted advice is
 * posted with a fresh uid and, only if that post succeeds, stored in the local advice table as
 * unanswered. At most once per calendar day, onCreate starts a background task that sends the uids
 * of all unanswered rows to the server. That task writes any returned answers into those rows and
 * then reloads the list the adapter shows. onResume restyles the content area, footer and button
 * from an installed skin package or from bundled resources.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qt.R;
import com.qt.db.DatabaseManager;
import com.qt.util.HttpRequests;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advice extends Activity {
    
    private EditText adviceInput;
    AdviceAdapter adviceAdapter;           // 消息适配器
    List adviceList;                       // 消息指针列表
    /**
     * Holds the uid of the most recent submission: 32 hex characters once submitAdvice has run,
     * empty before.
     */
    String adviceUid = "";  
    TextWatcher adviceTextWatcher = new AdviceLengthWatcher(this);
    /**
     * Set to this activity in onCreate; submitAdvice and onResume rely on it being set.
     */
    Context context = null;
    ListView adviceListView = null;
    
    // 换肤支持
    private RelativeLayout footerLayout;
    private LinearLayout contentLayout;
    private Button adviceButton;
    private boolean hasSkin=false;
    String skinPackageName="";
    TextView textNumber;
    
    /**
     * 查询答复列表
     *
     * @return 未答复建议的uid串；查询或取答复失败时为null
     */
    private String fetchAnswers(){
        DatabaseManager databaseManager = null;
        List list = new ArrayList();
        String uids = "";
        
        try{
            databaseManager = new DatabaseManager(this);
            // Only rows with isanswer=0 are read, newest first, and only the uid column is used.
            Cursor cursor = 
                    databaseManager.query("advice", new String[]{
                        "uid", "advice", "answer", "isanswer", "_id"
                    }, " isanswer=0", null, null, " _id desc");
            
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Each uid is wrapped in single quotes and followed by a comma, so uids a1 and
                    // b2 build 'a1','b2', before trimming.
                    uids += "'"+cursor.getString(0)+"',";
                    
                    cursor.moveToNext();
                }          
            }
            cursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
            // A failed read returns null, which makes onCreate's task leave the stored day
            // unchanged so the fetch is tried again later.
            return null;
        }finally{
            if(databaseManager != null) databaseManager.close();
        }
        
        try{
            // An empty string means there are no unanswered rows; the server is not contacted, and
            // the empty string returned still counts as success.
            if (uids.length() != 0) {
                // Drops the trailing comma, turning 'a1','b2', into 'a1','b2'.
                uids = uids.substring(0, uids.lastIndexOf(","));
                
                Bundle bundle = new Bundle();
                bundle.putString("method", "getUid");
                bundle.putString("uid", uids);
                
                String result = HttpRequests.openUrl("http://203.0.113.10/MiSMSWeb/OpinionServlet", "post", bundle); 
                // The literal "[]" is an empty JSON array; any other reply is parsed as an array
                // of objects, each holding uid and answer.
                if(!result.equals("[]")){
                    JSONArray array = new JSONArray(result);
                    for(int i=0; i<array.length(); ++i){
                        JSONObject obj = array.getJSONObject(i);
                        
                        String uid = obj.getString("uid");
                        String answer = obj.getString("answer");
                        DatabaseManager dm = null;
                        try{
                            dm = new DatabaseManager(this);
                            // Each returned uid marks its row isanswer 1 and stores the answer
                            // text; the uid is escaped with sqlEscapeString before it is joined
                            // into the where clause. A failed update is only logged, so the
                            // remaining rows are still updated and the method still reports
                            // success.
                            dm.update("advice", 
                            		new String[]{ "isanswer", "answer" }, 
                            		new String[]{ "1", answer }, 
                                    "uid=" + DatabaseUtils.sqlEscapeString(uid), null);
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }finally{
                            if(dm != null) dm.close();
                        }
                    }
                }
            }
        }catch(Exception ex){
            // A network or JSON error returns null; updates already written stay in the table.
            ex.printStackTrace();
            return null;
        }
        
        return uids;
    }
    
    /**
     * 提交建议
     */
    void submitAdvice() throws IOException {
        String advice = ((EditText) findViewById(R.id.advice)).getText().toString();
        // A random UUID with its hyphens stripped gives a 32-character hex uid that ties the
        // server record to the local row.
        adviceUid = UUID.randomUUID().toString().replaceAll("-", "");
        
        Bundle bundle = new Bundle();
        bundle.putString("method", "insertUserOpinion");
        bundle.putString("uid", adviceUid);
        bundle.putString("advice", advice);
        bundle.putString("isanswer", "0");
        try{
            HttpRequests.openUrl("http://203.0.113.10/MiSMSWeb/OpinionServlet", "post", bundle);
        }catch(IOException ex){
            ex.printStackTrace();
            throw ex;   // 未送到的建议不记为已提交
        }

        // Reached only after the post returned, so a local row with isanswer 0 exists only for
        // advice the server accepted; that row is what fetchAnswers later sends when asking for
        // replies.
        DatabaseManager dm = new DatabaseManager(context);
        dm.insert("advice", new String[]{ "uid", "advice", "isanswer" }, new String[]{ adviceUid, advice, "0" });
        dm.close();
    }
    
    /**
     * 加载数据库建议信息
     *
     * @return
     */
    public final List loadAdvices() {
    
        DatabaseManager dm = null;
        List tmpArray = new ArrayList();
    
        try{
		    dm = new DatabaseManager(this);
		    
		    // An empty selection reads every row, newest first by _id.
		    Cursor cursor = 
		    		dm.query("advice", new String[]{
		    			"uid", "advice", "answer", "isanswer"
		    		}, "", null, null, " _id desc");
		    
		    // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop is
		    // skipped and an empty list is returned.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		        Map mapData = new LinkedHashMap();
		        mapData.put("uid", cursor.getString(0));
		        mapData.put("advice", cursor.getString(1));
		        
		        // Only rows marked answered get an answer key; unanswered rows have no such entry
		        // in their map.
		        if(cursor.getString(3).equals("1")){
		            mapData.put("answer", cursor.getString(2));
		        }
		        
		        mapData.put("isanswer", cursor.getString(3));
		        
		        tmpArray.add(mapData);
		        cursor.moveToNext();
		    }
		    cursor.close();
    	}catch(Exception ex){
    		// A failure part-way through returns the rows mapped so far rather than null.
    		ex.printStackTrace();
    	}finally{
    		if(dm != null) dm.close();
    	}
    	
        return tmpArray;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, as the window-feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.advice_main);
        context = this;
        
        // 提交按扭
        Button btnSubmit = (Button) findViewById(R.id.advice_but);
        btnSubmit.setOnClickListener(new AdviceSubmitListener(this));
        
        // 提建议地方
        adviceInput = (EditText) findViewById(R.id.advice);
        adviceInput.addTextChangedListener(adviceTextWatcher);
        
        // 文字输入数量提示
        textNumber = (TextView) findViewById(R.id.text_number);
        
        // 换肤支持
        adviceButton = (Button) findViewById(R.id.advice_but);								// 提交按钮
        
        // 查询答复列表
        SharedPreferences sharedPreferences = this.getSharedPreferences("MiSMS", Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");					// 取得yyyyMMdd的日期格式
        // Today as a yyyyMMdd number, compared with the last day on which a reply fetch succeeded;
        // the default of 0 never matches, so the first launch always fetches.
        int nowDay = Integer.parseInt(sdf.format(new Date())); 
        
        int day = sharedPreferences.getInt("nowday", 0);
        Boolean hasNewAnswer = false;
        if(day == nowDay){
        	hasNewAnswer = false;
        }else{
            // 答复在后台取得后刷新列表；取不到时不记日期，下次打开再取
            new AsyncTask<Object, Object, String>() {
                // Runs fetchAnswers off the main thread, because it does both network and database
                // work.
                protected String doInBackground(Object... params) {
                    return fetchAnswers();
                }

                protected void onPostExecute(String uids) {
                    // Only a non-null result records today, so a failed fetch is retried the next
                    // time the screen opens; the list is reloaded either way.
                    if (uids != null) {
                        SharedPreferences.Editor editor = getSharedPreferences("MiSMS", Context.MODE_PRIVATE).edit();
                        editor.putInt("nowday", nowDay);
                        editor.commit();
                    }
                    adviceList = loadAdvices();
                    // adviceAdapter is assigned later in this same onCreate, and onPostExecute
                    // runs on the main thread only after onCreate returns, so the adapter is set
                    // by then.
                    adviceAdapter.notifyDataSetChanged();
                }
            }.execute();
            
            hasNewAnswer = true;
        }
        
        // 加载信息列表
        adviceList = loadAdvices();
        
        // The list is loaded synchronously before the adapter is created; the background task, if
        // started, reloads it afterwards.
        adviceAdapter = new AdviceAdapter(
                this, this);
        adviceListView = (ListView) findViewById(R.id.advicelist);
        
        adviceListView.setAdapter(adviceAdapter);
        
        footerLayout = (RelativeLayout) findViewById(R.id.barFooter);						// 页脚的换肤支持
        contentLayout = (LinearLayout) findViewById(R.id.advice_b111);						// 主要内容部分换肤
        
    }
    
    protected void onResume() {
        super.onResume();
        
        // When no skin package is found, the stored skin name is cleared, so the check below falls
        // through to the bundled resources.
        hasSkin=SkinUtil.loadSkinPackages(context);
        if(!hasSkin){
        	PrefsUtils.writePref(context, "skinPackageName", "");
        }
        skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
        // A non-empty name loads the drawables and colour by resource name from that package;
        // otherwise the app's own resources are used, so every resume restyles the screen.
        if(skinPackageName!=null&&!skinPackageName.equals("")){
	    	// 换肤支持
	    	contentLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/bg_main"));
	    	footerLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/buttom_bg"));
	    	adviceButton.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/btn_bg"));
	    	adviceButton.setTextColor(SkinUtil.getSkinColor(context, skinPackageName, "color/mycolor1"));
        }else{
        	contentLayout.setBackgroundResource(R.drawable.bg_main);
        	footerLayout.setBackgroundResource(R.drawable.buttom_bg);
        	adviceButton.setBackgroundResource(R.drawable.btn_bg);
        	adviceButton.setTextColor(this.getResources().getColor(R.color.mycolor1));
        }
    }
}
