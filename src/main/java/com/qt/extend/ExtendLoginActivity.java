/*
 * Login screen that checks a user name and password against the server and hands them back to the
 * caller. A tap on the login button runs LoginThread, which calls login() off the UI thread. On
 * success the thread saves the entries in the "EXTEND" preferences and sets RESULT_OK with
 * "loginid" and "userpwd" extras. It then posts to loginHandler, which hides the progress bar and
 * either finishes or shows an error toast. onCreate refills the fields from the same preferences
 * when the remember flag was saved as "1".
 */
package com.qt.extend;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.qt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendLoginActivity extends Activity {
	
	private Button loginButton;
	private Button finishButton;
	EditText userInput;
	EditText passwordInput;
	String dbName;
	CheckBox rememberCheck;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ProgressBar progressBar;
	
	/**
	 * Receives "s_userid" from the server reply after a successful login.
	 */
	private LinkedHashMap loginInfo = new LinkedHashMap();
	public float fontScale = 1.0F;
	Context activityContext = null;
	NetworkInfo networkInfo = null;

	/**
	 * Base address; "login.action" is appended and passed through HttpRequests.resolveServer
	 * before use.
	 */
	private String serverUrl = "http://203.0.113.52/smsinfo/";

    
	View.OnClickListener loginClickListener = new LoginClickListener(this);

    Handler loginHandler = new LoginHandler(this);
	View.OnClickListener finishClickListener = new FinishClickListener(this);

    	 /**
    	  * Blocks on network I/O, so it is only called from LoginThread. Returns true only when
    	  * the server answers 200 with a body whose JSON "result" is "ok"; any transport, status
    	  * or parse failure gives false.
    	  */
    	 final boolean login()
	  {
	    boolean success = false;
	    String username = userInput.getText().toString();
	    String password = passwordInput.getText().toString();
		DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
        //1.建立服务器验证参数
		HttpPost mHttpPost = new HttpPost(com.qt.util.HttpRequests.resolveServer(serverUrl+"login.action"));
		//2.记录登录信息
		List<NameValuePair> nameAndPwd = new ArrayList<NameValuePair>();
		nameAndPwd.add(new BasicNameValuePair("username", username));
		nameAndPwd.add(new BasicNameValuePair("pwd",password));
		nameAndPwd.add(new BasicNameValuePair("type","mobile"));
		
		try {
			// An encoding error is only logged, and the POST then goes out without a body.
			mHttpPost.setEntity(new UrlEncodedFormEntity(nameAndPwd,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
		    //3.进行服务器验证
			HttpResponse response = mDefaultHttpClient.execute(mHttpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity mHttpEntity = response.getEntity();
				if(mHttpEntity!=null){
				    //4.返回响应
		
					String result = EntityUtils.toString(mHttpEntity);
	
					// Both start empty, so a JSON parse failure reaches the "ok" check and counts
					// as a failed login.
					String loginResult = "";
					String userid="";
					try {
						JSONObject mJSONObject = new JSONObject(result);
						loginResult = mJSONObject.getString("result");
						userid  = mJSONObject.getString("userid");
					} catch (JSONException e) {

						e.printStackTrace();
					}
					 
					if(loginResult.equals("ok")){//验证通过
						
						loginInfo.put("s_userid", userid);
						loginInfo.put("s_username", "");
						success = true;	
					}
					
					
				    
				}
				}
	
			}
			 catch (ClientProtocolException e) {
			e.printStackTrace();
			} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, releasing the client's connections whether the request succeeded
			// or threw.
			mDefaultHttpClient.getConnectionManager().shutdown();
		}
	   //5.处理登录结果
	
	    return success;
      
			
}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.extendlogin);

		// Reads the values LoginThread stored: USERID, PASSWORD (kept only when remember was
		// checked) and FLAG.
		SharedPreferences prefs=getSharedPreferences("EXTEND",
				MODE_PRIVATE);
		String userId =prefs.getString("USERID","");
        String pwd =prefs.getString("PASSWORD","");
        String flag = prefs.getString("FLAG","");

        activityContext = this;

        // The field is assigned separately from the local prefs above; LoginThread writes through
        // prefsEditor.
        this.prefs = getSharedPreferences("EXTEND", MODE_PRIVATE);
        prefsEditor = this.prefs.edit();
		
		userInput = (EditText) this.findViewById(R.id.user);
		
		loginButton = (Button) this.findViewById(R.id.loginBtn);
		loginButton.setOnClickListener(loginClickListener);
		finishButton = (Button) this.findViewById(R.id.finishBtn);
		finishButton.setOnClickListener(finishClickListener);
		rememberCheck=(CheckBox)this.findViewById(R.id.chk_pwd);
		passwordInput=(EditText)this.findViewById(R.id.password);
		progressBar = (ProgressBar)findViewById(R.id.myprogressBar);
		// LoginClickListener makes the bar visible when a login starts, and LoginHandler hides it
		// again.
		progressBar.setIndeterminate(false);
		
		if (flag.equals("1")) {
			rememberCheck.setChecked(true);
			userInput.setText(userId);
			passwordInput.setText(pwd);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
